/*
 * Borrower profile made of ten string fields, each with a getter and a setter and no logic. Every
 * value, including income and expense amounts, stays the text the server sent, so screens show it
 * as it is and any number parsing is left to the caller. Fields that were never set stay null,
 * because nothing here fills a default.
 */
package com.melrolio.api.vo;

/**
 * 借款人详情
 */
public class LoanInfo {

	private String userName; //用户名
	private String userSex; //性别
	private String userMar; //婚姻状况
	private String userEdu; //学历
	private String userHouse; //住房条件
	private String userCar; //是否购车
	/**
	 * Kept as text, and not validated or converted here.
	 */
	private String userIncome; //月收入
	private String userLiving; //生活费
	private String userTelMoney; //电话/宽带费
	private String userAddr; //现住址

	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserSex() {
		return userSex;
	}
	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}
	public String getUserMar() {
		return userMar;
	}
	public void setUserMar(String userMar) {
		this.userMar = userMar;
	}
	public String getUserEdu() {
		return userEdu;
	}
	public void setUserEdu(String userEdu) {
		this.userEdu = userEdu;
	}
	public String getUserHouse() {
		return userHouse;
	}
	public void setUserHouse(String userHouse) {
		this.userHouse = userHouse;
	}
	public String getUserCar() {
		return userCar;
	}
	public void setUserCar(String userCar) {
		this.userCar = userCar;
	}
	public String getUserIncome() {
		return userIncome;
	}
	public void setUserIncome(String userIncome) {
		this.userIncome = userIncome;
	}
	public String getUserLiving() {
		return userLiving;
	}
	public void setUserLiving(String userLiving) {
		this.userLiving = userLiving;
	}
	public String getUserTelMoney() {
		return userTelMoney;
	}
	public void setUserTelMoney(String userTelMoney) {
		this.userTelMoney = userTelMoney;
	}
	public String getUserAddr() {
		return userAddr;
	}
	public void setUserAddr(String userAddr) {
		this.userAddr = userAddr;
	}

}
