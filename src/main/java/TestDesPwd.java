/*
 * Encrypts a sample string with EncryptUtils.desEncrypt and prints it, then prints the desDecrypt
 * result for several fixed hex strings and the Lang.hexToStr conversion of one of them.
 */
import com.rh.core.util.EncryptUtils;
import com.rh.core.util.Lang;

public class TestDesPwd {

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// The printed ciphertext can be fed back into desDecrypt to confirm the two calls
		// round-trip.
		String en = EncryptUtils.desEncrypt("123456");// 为加密的字符串
		System.out.println(en);
		System.out.println("-------------印章阅读解密开始----");
		// 解密
		System.out.println(EncryptUtils.desDecrypt("91c9f74df5e43c878c817b129432a0b2"));
		System.out.println("-------------印章阅读解密结束----");
		System.out.println(EncryptUtils.desDecrypt("3fc6366393b75d8e3dab22dc3dbe151d"));
		System.out.println(EncryptUtils.desDecrypt("8536377777059e6772387f6367b7a349"));
		System.out.println(EncryptUtils.desDecrypt("58e55a03a0de9786d5356717fe17e334"));
		System.out.println(EncryptUtils.desDecrypt("3fc6366393b75d8e3dab22dc3dbe151d"));

		// Converts the hex text directly, without decryption, so its output can be compared with
		// the decrypted line for the same string.
		System.out.println(Lang.hexToStr("3fc6366393b75d8e3dab22dc3dbe151d"));
	}
}
