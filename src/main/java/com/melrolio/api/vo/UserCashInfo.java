/*
 * Snapshot of a user's cash position for a withdrawal screen: total and withdrawable amounts,
 * masked phone, a can-withdraw flag, message text and key text. Amounts are strings, so no
 * arithmetic happens here.
 */
package com.melrolio.api.vo;

public class UserCashInfo {


	/**
	 * 用户账号金额
	 * String
	 */
	private String userAmount; //用户总的金额   提现后没显示0
	
	/**
	 * A second form of the total amount, separate from userAmount; the two are set independently
	 * and this class never keeps them in step.
	 */
	private String userAmountName; //用户总的金额  显示用户名的
	/**
	 * 可提现金额
	 */
	private String realMoney;
	/**
	 * 用户绑定手机号（隐藏部分内容）
	 */
	private String userTel;
	/**
	 * 是否可以提现   默认为true（可以）  false为不可以
	 */
	private boolean isCash ;
	/**
	 * 提现描述语
	 */
	private String cashMsg;
	
	/**
	 * key1为用户账号金额    key2为可用金额	
	 */
	private String keyStr;
	
	public String getUserAmount() {
		return userAmount;
	}
	public void setUserAmount(String userAmount) {
		this.userAmount = userAmount;
	}
	public String getRealMoney() {
		return realMoney;
	}
	public void setRealMoney(String realMoney) {
		this.realMoney = realMoney;
	}
	public String getUserTel() {
		return userTel;
	}
	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}
	/**
	 * Because the getter is isCash, the bean property is cash; the primitive field holds false
	 * until setCash(true) is called.
	 */
	public boolean isCash() {
		return isCash;
	}
	public void setCash(boolean isCash) {
		this.isCash = isCash;
	}
	public String getCashMsg() {
		return cashMsg;
	}
	public void setCashMsg(String cashMsg) {
		this.cashMsg = cashMsg;
	}
	public String getKeyStr() {
		return keyStr;
	}
	public void setKeyStr(String keyStr) {
		this.keyStr = keyStr;
	}
	public String getUserAmountName() {
		return userAmountName;
	}
	public void setUserAmountName(String userAmountName) {
		this.userAmountName = userAmountName;
	}


}
