/*
 * Response carrying three plain strings, codeType, telNo and des, beside the inherited
 * ClassResponse data; each has its own getter and setter, and none is checked or derived from
 * another.
 */
package com.melrolio.api.response;

public class TelVercodeResponse extends ClassResponse {

	private String codeType;
	
	private String telNo;
	
	private String des;

	public String getCodeType() {
		return codeType;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	public String getTelNo() {
		return telNo;
	}

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

}
