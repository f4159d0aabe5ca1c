/*
 * Response that carries one content string alongside the common error, message and state fields.
 */
package com.melrolio.api.response;

public class AboutUsResponse extends ClassResponse {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
