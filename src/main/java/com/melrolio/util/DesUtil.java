/*
 * DES in ECB mode with PKCS5 padding, turning text into lowercase hex and back. Both directions
 * build their cipher through getCipher, so they share one key. encrypt wraps failures in
 * IllegalStateException, while decrypt passes them to its caller.
 */
package com.melrolio.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 
 *@function :请求参数、token和返回结果的DES加解密，密文为十六进制文本
 */
public class DesUtil {
	private static String desKey = "YOUR_DES_KEY";

	public static String encrypt(String data) {
		try {
			return Md5Util.toHex(getCipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes("utf-8")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decrypt(String data) throws Exception {
		// Two hex digits per byte, so "0aff" gives {0x0a, 0xff}. A trailing odd digit is ignored,
		// and a non-hex pair throws NumberFormatException.
		byte[] bytes = new byte[data.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(data.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(getCipher(Cipher.DECRYPT_MODE).doFinal(bytes), "utf-8");
	}

	private static Cipher getCipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec uses the first 8 bytes of the key text and throws if there are fewer.
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(
				new DESKeySpec(desKey.getBytes("utf-8"))));
		return cipher;
	}
}
