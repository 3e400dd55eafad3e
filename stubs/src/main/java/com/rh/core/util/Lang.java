/*
 * Stand-in for the host platform's Lang: ids and hex text.
 */
package com.rh.core.util;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Lang {
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static byte[] fromHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex text");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** The bytes of a hex text read as UTF-8 text. */
    public static String hexToStr(String hex) {
        return new String(fromHex(hex), StandardCharsets.UTF_8);
    }
}
