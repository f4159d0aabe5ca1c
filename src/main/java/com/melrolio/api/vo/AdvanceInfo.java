/*
 * Plain holder for one advance record with three string fields: user name, VIP flag and amount.
 * The flag and the amount stay strings, so any comparison or arithmetic is left to the caller.
 */
package com.melrolio.api.vo;

/**
 * 垫付信息
 */
public class AdvanceInfo {

	private String username; //用户名
	private String isVIP; //是否VIP
	private String advanceMoney; //垫付金额

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getIsVIP() {
		return isVIP;
	}
	public void setIsVIP(String isVIP) {
		this.isVIP = isVIP;
	}
	public String getAdvanceMoney() {
		return advanceMoney;
	}
	public void setAdvanceMoney(String advanceMoney) {
		this.advanceMoney = advanceMoney;
	}

}
