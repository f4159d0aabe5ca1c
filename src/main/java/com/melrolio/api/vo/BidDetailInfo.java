/*
 * Extends BidInfo with the bid limits, the remaining amount and time, the borrower and the
 * description shown on a bid's detail page. Money values are strings and are never parsed here;
 * bidCount is the only numeric field. userId can be set but has no getter.
 */
package com.melrolio.api.vo;

/**
 * 借款标详情
 */
public class BidDetailInfo extends BidInfo {

	private String maxMoney; //最高投标额
	private String minMoney; //最低投标额
	private String surplusMoney; //剩余金额
	private String surplusTime; //截止时间
	private String userId; //借款人编号
	private String userName; //借款人
	private int bidCount; //投标总数
	/**
	 * A screen can turn this HTML into plain text with HtmlToText.
	 */
	private String bidDes; //标的说明（HTML）

	public String getMaxMoney() {
		return maxMoney;
	}
	public void setMaxMoney(String maxMoney) {
		this.maxMoney = maxMoney;
	}
	public String getMinMoney() {
		return minMoney;
	}
	public void setMinMoney(String minMoney) {
		this.minMoney = minMoney;
	}
	public String getSurplusMoney() {
		return surplusMoney;
	}
	public void setSurplusMoney(String surplusMoney) {
		this.surplusMoney = surplusMoney;
	}
	public String getSurplusTime() {
		return surplusTime;
	}
	public void setSurplusTime(String surplusTime) {
		this.surplusTime = surplusTime;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public int getBidCount() {
		return bidCount;
	}
	public void setBidCount(int bidCount) {
		this.bidCount = bidCount;
	}
	public String getBidDes() {
		return bidDes;
	}
	public void setBidDes(String bidDes) {
		this.bidDes = bidDes;
	}

}
