/*
 * Response that carries a version name and a version URL with the common status fields; both stay
 * plain strings and nothing here parses them.
 */
package com.melrolio.api.response;

public class VersionResponse extends ClassResponse {

	private String versionName;

	private String versionUrl;

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}

}
