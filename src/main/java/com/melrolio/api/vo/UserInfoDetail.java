/*
 * Account summary figures for one user: borrowing totals, amount still owed, balance, total,
 * frozen amount, interest earned, repaid principal and interest, pending receipts and last
 * investment time. All are strings with one getter and setter each; no total is computed from its
 * parts, so consistency between them rests on the producer.
 */
package com.melrolio.api.vo;

public class UserInfoDetail
{

	/**
	 * 用户昵称
	 */
	private String userName;
	
	/**
	 * 累计借款
	 * String
	 */
	private String loanMoney; 
	
	/**
	 * 待还金额
	 * String
	 */
	private String loanRealMoney;  
	
	/**
	 * 账户余额
	 * String
	 */
	private String accountMoney;  
	
	/**
	 * 账户总金额
	 * String
	 */
	private String accountTotal;  
	
	/**
	 * 账户冻结金额
	 * String
	 */
	private String frozenAmount;  //用户冻结金额
	
	/**
	 * 累计获得利息
	 * String
	 */
	private String netInter;  //用户代收利息
	
	/**
	 * 累计已还本息
	 * String
	 */
	private String stillRefilll;  //还款总额 <原名>
	
	/**
	 * 待收金额
	 * String
	 */
	private String forRecycling;   //用户代收总额 
	
	/**
	 * 累计已还利息
	 * String
	 */
	private String chargeInter;   //累计已还利息 
	
	/**
	 * 累计已还本金
	 * String
	 */
	private String principal;   //累计已还本金 
	
	/**
	 * 最近一次投资的时间
	 * String
	 */
	private String recentlyDate;   //最近一次投资的时间 
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getLoanMoney() {
		return loanMoney;
	}
	public void setLoanMoney(String loanMoney) {
		this.loanMoney = loanMoney;
	}
	
	public String getLoanRealMoney() {
		return loanRealMoney;
	}
	public void setLoanRealMoney(String loanRealMoney) {
		this.loanRealMoney = loanRealMoney;
	}
	public String getAccountMoney() {
		return accountMoney;
	}
	public void setAccountMoney(String accountMoney) {
		this.accountMoney = accountMoney;
	}
	/**
	 * accountTotal is stored on its own; it is not recomputed from accountMoney and frozenAmount
	 * when those change.
	 */
	public String getAccountTotal() {
		return accountTotal;
	}
	public void setAccountTotal(String accountTotal) {
		this.accountTotal = accountTotal;
	}
	
	public String getFrozenAmount() {
		return frozenAmount;
	}
	public void setFrozenAmount(String frozenAmount) {
		this.frozenAmount = frozenAmount;
	}
	public String getNetInter() {
		return netInter;
	}
	public void setNetInter(String netInter) {
		this.netInter = netInter;
	}
	/**
	 * The accessors use the field's exact spelling, so the bean property is stillRefilll.
	 */
	public String getStillRefilll() {
		return stillRefilll;
	}
	public void setStillRefilll(String stillRefilll) {
		this.stillRefilll = stillRefilll;
	}
	/**
	 * Setting forRecycling leaves netInter and the other pending figures unchanged; each setter
	 * touches only its own field.
	 */
	public String getForRecycling() {
		return forRecycling;
	}
	public void setForRecycling(String forRecycling) {
		this.forRecycling = forRecycling;
	}
	public String getChargeInter() {
		return chargeInter;
	}
	public void setChargeInter(String chargeInter) {
		this.chargeInter = chargeInter;
	}
	public String getPrincipal() {
		return principal;
	}
	public void setPrincipal(String principal) {
		this.principal = principal;
	}
	/**
	 * recentlyDate is text, so its date format is fixed by whoever fills it and is not checked
	 * here.
	 */
	public String getRecentlyDate() {
		return recentlyDate;
	}
	public void setRecentlyDate(String recentlyDate) {
		this.recentlyDate = recentlyDate;
	}
	
}
