/*
 * Derives a MAC string from a parameter. It hashes the parameter joined with a fixed key, and the
 * key alone, with Md5Util.MD5. It then folds the two digests byte by byte, and folds the two
 * halves of that result again.
 */
package com.melrolio.util;

import java.io.UnsupportedEncodingException;

/**
 * 
 *@function :mac值的生成规则
 */
public class Md5Helper {
	private static String macKey = "YOUR_MAC_KEY";
	
	public static String getMac(String param){
		if(param == null  || param.equals("") ){
			param = "kkd";
		}
		
		String key1Md5 = Md5Util.MD5(param + macKey);
		String key2Md5 = Md5Util.MD5(macKey);
		
		String mac = getMacHelper(key1Md5, key2Md5);
		// The string is split at index 16, so it needs at least 16 characters.
		String mac1 = mac.substring(0, 16);
		String mac2 = mac.substring(16, mac.length());
		
		return getMacHelper(mac1, mac2);
		
	}

	/**
	* @description: 生成mac中每一个子串的规则
	* @param：@param mac1
	* @param：@param mac2
	 */
	private static String getMacHelper(String mac1, String mac2) {
	  
		byte[] mac1ByteArray = mac1.getBytes();
		byte[] mac2ByteArray = mac2.getBytes();
		// The output length follows mac1, so mac2 needs at least as many bytes.
		byte[] macByteArray = new byte[mac1ByteArray.length];
		
		for(int i = 0 ; i < mac1ByteArray.length ; i++){
			// Sums in 48–57, 65–90 and 97–122 stay unchanged. For example, '0'+'0' = 96 is
			// reflected to 97-96+97 = 98, 'b'.
			int sum = mac1ByteArray[i] + mac2ByteArray[i];
			if(sum < 48){
			  sum %= 10;
			  sum += 48;
			}else if(sum >= 58 && sum < 65){
			  sum %= 16;
			  sum += 65;
			}else if(sum > 90 && sum < 97){
			  sum = 97 - sum + 97;
			}else if(sum > 122){
			  sum %= 16;
			  sum += 97;
			}
			macByteArray[i] = (byte) sum ;
		}
		
		String macByte = "";
		try {
			macByte = new String(macByteArray,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return macByte;
	}
}
