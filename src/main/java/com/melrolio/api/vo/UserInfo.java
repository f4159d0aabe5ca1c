/*
 * Account profile exchanged for login and profile views: name, password, trade password, token,
 * email, last login, credit level, join date, scores, expected return and VIP markers. Every
 * member is a private field with a matching getter and setter that stores or returns the reference
 * unchanged; only lendScore is numeric, and the rest are strings.
 */
package com.melrolio.api.vo;

public class UserInfo 
{	
	/**
	 * 用户名
	 * String
	 */
	private String userName;
	/**
	 * 密码
	 * String
	 */
	private String passWord;
	/**
	 * token值
	 *token（备用） String
	 */
	private String token;	
	
	/**
	 *  交易密码
	 * operatePassWord String
	 */
	private String operatePassWord;
	
	/**
	 *  邮箱号码
	 * eMail String
	 */
	private String email;
	
	/**
	 *  上次登录时间
	 * loginDate String
	 */
	private String loginDate;
	
	/**
	 *  用户信誉等级
	 * creditlevel String
	 */
	private String creditlevel;
	
	/**
	 *  加入时间
	 * hadDate String
	 */
	private String hadDate;
	
	/**
	 *  信用评分
	 * leveScore String
	 */
	private String leveScore;
	
	/**
	 *  总积分
	 * lendScore int
	 */
	private int lendScore;
	
	/**
	 *  当前账户预期总收益
	 * currentRoe String
	 */
	private String currentRoe;	
		
	/**
	 * 是否vip用户： 如果为空 ，则是vip用户  请求的参数字段 大于0的数  
	 */
	private String vip;
	
	/**
	 * 是否为缴费的vip用户：字符串，此参数在is_vip大于0时，为大于0的正数，表示是缴费vip的用户剩余有效天数，若为空，表示是无限期用户，若等于0表示是到期的缴费vip用户，如果没有有效期剩余形势一个字符串空格：“ ”
	 */
	private String vipPay;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Returns the string exactly as set; no hashing or masking happens in this class.
	 */
	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getOperatePassWord() {
		return operatePassWord;
	}

	public void setOperatePassWord(String operatePassWord) {
		this.operatePassWord = operatePassWord;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLoginDate() {
		return loginDate;
	}

	public void setLoginDate(String loginDate) {
		this.loginDate = loginDate;
	}

	public String getCreditlevel() {
		return creditlevel;
	}

	public void setCreditlevel(String creditlevel) {
		this.creditlevel = creditlevel;
	}

	public String getHadDate() {
		return hadDate;
	}

	public void setHadDate(String hadDate) {
		this.hadDate = hadDate;
	}

	public String getLeveScore() {
		return leveScore;
	}

	public void setLeveScore(String leveScore) {
		this.leveScore = leveScore;
	}

	/**
	 * lendScore is a primitive int, so an unset score reads as 0 rather than null, unlike the
	 * string fields.
	 */
	public int getLendScore() {
		return lendScore;
	}

	public void setLendScore(int lendScore) {
		this.lendScore = lendScore;
	}

	public String getCurrentRoe() {
		return currentRoe;
	}

	public void setCurrentRoe(String currentRoe) {
		this.currentRoe = currentRoe;
	}

	/**
	 * vip and vipPay are raw strings whose empty, blank and numeric values carry different
	 * meanings per their field comments, so compare them as text before any numeric parse.
	 */
	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getVipPay() {
		return vipPay;
	}

	public void setVipPay(String vipPay) {
		this.vipPay = vipPay;
	}

	
	
}
