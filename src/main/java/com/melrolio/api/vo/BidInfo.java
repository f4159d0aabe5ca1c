/*
 * Summary of one loan listing for list and detail views: identity, title, borrower image and
 * level, type, rate, amount, term, progress, repayment type and status text. Most values are
 * strings kept as the producer formats them; ratesType, eventType and bidJinDu are numbers.
 */
package com.melrolio.api.vo;

public class BidInfo  {
	
	private String borrowId; //标唯一标示
	private String bidTitle; //标题
	private String userImg ; //借款人图像（四个标 需要显示）
	private String userLevel;//借款人等级（四个标 需要显示）
	private String bidType;  //车贷标、当日标、输单标、安居标
	private String bidRates; //标利率
	private int ratesType;   //20  21  22   手续费折扣类型
	private String bidMoney; //借款金额
	private String bidQiXian;
	private double bidJinDu;  //进度
	private String bidhkType;  //还款类型 一次还款   先息后本  按月等额
	private String statusDes;   //车贷标中 状态描述
	
	/**
	 * 0:全部 1:还款中 2:还款完成 3：投标中 4:即将发售 5：已经中标
	 */
	private int eventType;
	
	
	public String getBorrowId() {
		return borrowId;
	}
	public void setBorrowId(String borrowId) {
		this.borrowId = borrowId;
	}
	public String getBidTitle() {
		return bidTitle;
	}
	public void setBidTitle(String bidTitle) {
		this.bidTitle = bidTitle;
	}
	public String getUserImg() {
		return userImg;
	}
	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}
	public String getUserLevel() {
		return userLevel;
	}
	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}
	public String getBidType() {
		return bidType;
	}
	public void setBidType(String bidType) {
		this.bidType = bidType;
	}
	public String getBidRates() {
		return bidRates;
	}
	public void setBidRates(String bidRates) {
		this.bidRates = bidRates;
	}

	/**
	 * ratesType is an int that defaults to 0, a value outside the codes listed in its field
	 * comment, so an unset type can be told apart.
	 */
	public int getRatesType() {
		return ratesType;
	}
	public void setRatesType(int ratesType) {
		this.ratesType = ratesType;
	}
	public String getBidMoney() {
		return bidMoney;
	}
	public void setBidMoney(String bidMoney) {
		this.bidMoney = bidMoney;
	}
	public String getBidQiXian() {
		return bidQiXian;
	}
	public void setBidQiXian(String bidQiXian) {
		this.bidQiXian = bidQiXian;
	}
	
	/**
	 * bidJinDu is a double that starts at 0.0; neither accessor scales or clamps it, so its range
	 * is whatever the producer sets.
	 */
	public double getBidJinDu() {
		return bidJinDu;
	}
	public void setBidJinDu(double bidJinDu) {
		this.bidJinDu = bidJinDu;
	}
	public String getBidhkType() {
		return bidhkType;
	}
	public void setBidhkType(String bidhkType) {
		this.bidhkType = bidhkType;
	}
	public String getStatusDes() {
		return statusDes;
	}
	public void setStatusDes(String statusDes) {
		this.statusDes = statusDes;
	}
	/**
	 * eventType defaults to 0, the first code in its javadoc, so an object that was never given a
	 * type reads as that code.
	 */
	public int getEventType() {
		return eventType;
	}
	public void setEventType(int eventType) {
		this.eventType = eventType;
	}
	
}
