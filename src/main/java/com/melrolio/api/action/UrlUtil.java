package com.melrolio.api.action;

/**
 * @Description: action访问HttpUrl的地址
 * @ClassName: UrlUtil 
 * @Package com.melrolio.api.action
 */

public class UrlUtil {
	
	 public static final String ACTION_URL = "http://www.loan-platform.example/";
	 public static final String API_VERSION = "1.0";
}
