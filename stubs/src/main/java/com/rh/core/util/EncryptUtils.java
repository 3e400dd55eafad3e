/*
 * Stand-in for the host platform's EncryptUtils: DES (ECB, PKCS5) with the key of the setting
 * SY_DES_KEY as hex text, and MD5 as hex text.
 */
package com.rh.core.util;

import com.rh.core.comm.ConfMgr;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class EncryptUtils {
    public static final String DES = "DES";

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        byte[] key = ConfMgr.getConf("SY_DES_KEY", "").getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance(DES).generateSecret(new DESKeySpec(java.util.Arrays.copyOf(key, 8))));
        return cipher;
    }

    public static String desEncrypt(String text) {
        try {
            return Lang.toHex(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text of a DES hex text; "" when the text is empty or was not made with this key. */
    public static String desDecrypt(String hex) {
        if (hex == null || hex.isEmpty()) {
            return "";
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Lang.fromHex(hex)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    public static String encrypt(String text, String type) {
        if (DES.equalsIgnoreCase(type)) {
            return desEncrypt(text);
        }
        try {
            return Lang.toHex(MessageDigest.getInstance(type).digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
