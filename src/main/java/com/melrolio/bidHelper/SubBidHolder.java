/*
 * Holds one bid record row's five text views for reuse by the adapter.
 */
package com.melrolio.bidHelper;

import android.widget.TextView;

public class SubBidHolder {
	public TextView txt_bidUser;
	public TextView txt_bidMoney;
	public TextView txt_bidDate;
	public TextView txt_bidStatus;
	public TextView txt_realMoney;
}
