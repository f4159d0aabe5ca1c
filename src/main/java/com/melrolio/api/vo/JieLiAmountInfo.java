/*
 * Record of one entry with an id, user, date, amount, status and owning loan id, all kept as
 * strings with plain accessors.
 */
package com.melrolio.api.vo;

/**
 * 借力/小额记录   累计获得小额金额
 *
 */
public class JieLiAmountInfo {
	
	/**
	 * 借力/小额 唯一标识
	 */
	private String jlId ;
	
	/**
	 * 用户名
	 * String
	 */
	private String userName;
	
	/**
	 * 时间
	 * String
	 */
	private String jlDate;
	
	/**
	 * 金额
	 * String
	 */
	private String jlMoney;
	
	/**
	 * jlStatus has no documented values here; it is stored and returned as given, and is null by
	 * default.
	 */
	private String jlStatus;
	
	/**
	 * borrowId links the entry to a loan, the same key that BidInfo and BidAmountInfo also carry.
	 */
	private String borrowId;   //借款标ID
	
	public String getJlId() {
		return jlId;
	}

	public void setJlId(String jlId) {
		this.jlId = jlId;
	}


	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getJlDate() {
		return jlDate;
	}
	public void setJlDate(String jlDate) {
		this.jlDate = jlDate;
	}
	public String getJlMoney() {
		return jlMoney;
	}
	public void setJlMoney(String jlMoney) {
		this.jlMoney = jlMoney;
	}

	public String getJlStatus() {
		return jlStatus;
	}

	public void setJlStatus(String jlStatus) {
		this.jlStatus = jlStatus;
	}

	public String getBorrowId() {
		return borrowId;
	}

	public void setBorrowId(String borrowId) {
		this.borrowId = borrowId;
	}
	
}
