/*
 * Caches one bid-record row's four text views and its info image.
 */
package com.melrolio.bidHelper;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 投标情况显示控件绑定类
 */
public class BidAmountHolder {
	
	public TextView amountDate,amountState,amountMoney,amountName;
	
	public ImageView infoImageView;

}
