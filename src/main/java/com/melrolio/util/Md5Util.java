package com.melrolio.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * 
 *@function :字符串的MD5值，32位小写十六进制
 */
public class Md5Util {

	public static String MD5(String str) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(
					str.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
