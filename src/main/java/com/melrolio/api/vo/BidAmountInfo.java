/*
 * Flat record of one bid entry: bidder, date, amount, state, and the target loan and period, all
 * text except one boolean flag. Nothing is parsed or validated, so number and date formats are
 * whatever the producer writes.
 */
package com.melrolio.api.vo;

public class BidAmountInfo {
	
	private String bDate;
	private String bUserName;
	private String bidMoney;
	private String bidDf;
	private String baId;
	private String bidState;
	private boolean isDf;
	private String borrowId;    //投标标的 唯一标识
	private String bidQishu;   //期数
	/**
	 * Under JavaBeans naming rules, getbDate and getbUserName yield the properties bDate and
	 * bUserName.
	 */
	public String getbDate() {
		return bDate;
	}
	public void setbDate(String bDate) {
		this.bDate = bDate;
	}
	public String getbUserName() {
		return bUserName;
	}
	public void setbUserName(String bUserName) {
		this.bUserName = bUserName;
	}
	public String getBidMoney() {
		return bidMoney;
	}
	public void setBidMoney(String bidMoney) {
		this.bidMoney = bidMoney;
	}
	public String getBidDf() {
		return bidDf;
	}
	public void setBidDf(String bidDf) {
		this.bidDf = bidDf;
	}
	public String getBaId() {
		return baId;
	}
	public void setBaId(String baId) {
		this.baId = baId;
	}
	public String getBidState() {
		return bidState;
	}
	public void setBidState(String bidState) {
		this.bidState = bidState;
	}
	/**
	 * Because the boolean getter is named isDf, the bean property is df; the field is false until
	 * setDf(true) is called.
	 */
	public boolean isDf() {
		return isDf;
	}
	public void setDf(boolean isDf) {
		this.isDf = isDf;
	}
	public String getBorrowId() {
		return borrowId;
	}
	public void setBorrowId(String borrowId) {
		this.borrowId = borrowId;
	}
	public String getBidQishu() {
		return bidQishu;
	}
	public void setBidQishu(String bidQishu) {
		this.bidQishu = bidQishu;
	}
	
	
}
