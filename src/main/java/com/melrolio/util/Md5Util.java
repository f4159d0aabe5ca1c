/*
 * MD5 of a string's UTF-8 bytes as 32 lowercase hex digits; toHex is shared with DesUtil.
 */
package com.melrolio.util;

import java.security.MessageDigest;

/**
 * 
 *@function :字符串的MD5值，32位小写十六进制
 */
public class Md5Util {

	public static String MD5(String str) {
		try {
			return toHex(MessageDigest.getInstance("MD5").digest(str.getBytes("utf-8")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 小写十六进制文本，每个字节两位 */
	static String toHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// Setting bit 8 forces three hex digits, so dropping the first keeps any leading zero:
			// 0x0a gives "10a" then "0a", and byte -1 gives "1ff" then "ff".
			hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
		}
		return hex.toString();
	}
}
