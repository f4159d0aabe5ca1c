/*
 * One bid on a loan, with six string fields. bidMoney is the amount offered and realMoney the
 * amount counted as effective. Both, like the date and the status, keep the server's text and are
 * never parsed here.
 */
package com.melrolio.api.vo;

/**
 * 某借款标的一条投标记录
 */
public class SubBidInfo {

	private String bidId; //投标编号
	private String userName; //投标人
	private String bidMoney; //投标金额
	private String realMoney; //有效金额
	private String bidDate; //投标时间
	private String bidStatus; //状态

	public String getBidId() {
		return bidId;
	}
	public void setBidId(String bidId) {
		this.bidId = bidId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getBidMoney() {
		return bidMoney;
	}
	public void setBidMoney(String bidMoney) {
		this.bidMoney = bidMoney;
	}
	public String getRealMoney() {
		return realMoney;
	}
	public void setRealMoney(String realMoney) {
		this.realMoney = realMoney;
	}
	public String getBidDate() {
		return bidDate;
	}
	public void setBidDate(String bidDate) {
		this.bidDate = bidDate;
	}
	public String getBidStatus() {
		return bidStatus;
	}
	public void setBidStatus(String bidStatus) {
		this.bidStatus = bidStatus;
	}

}
