package com.melrolio.util;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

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
			return HexFormat.of().formatHex(getCipher(Cipher.ENCRYPT_MODE).doFinal(
					data.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decrypt(String data) throws Exception {
		return new String(getCipher(Cipher.DECRYPT_MODE).doFinal(
				HexFormat.of().parseHex(data)), StandardCharsets.UTF_8);
	}

	private static Cipher getCipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(
				new DESKeySpec(desKey.getBytes(StandardCharsets.UTF_8))));
		return cipher;
	}
}
