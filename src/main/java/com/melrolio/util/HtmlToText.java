package com.melrolio.util;

import android.text.Html;

/**
 * 
 *@function :把HTML内容转为纯文本显示
 */
public class HtmlToText {

	/**
	 * Converts HTML to its displayed text with Html.fromHtml and trims the whitespace around it.
	 */
	public static String HtmltoText(String html) {
		return Html.fromHtml(html).toString().trim();
	}
}
