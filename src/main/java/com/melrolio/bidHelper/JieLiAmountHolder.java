/*
 * Holds the four text views of one relay-detail row so the adapter looks them up only once.
 */
package com.melrolio.bidHelper;

import android.widget.TextView;

/**
 * 接力详情holder类
 * 
 *
 */
public class JieLiAmountHolder {
	public TextView amountName;   //投标用户名
	public TextView amountMoney;  //金额
	public TextView amountCZ;     //撤资
	public TextView amountDate;   //时间
}
