/*
 * Response wrapper carrying a single BidAmountInfo record; the bean property is named amountInfo,
 * after its accessors.
 */
package com.melrolio.api.response;

import com.melrolio.api.vo.BidAmountInfo;

public class BidAmountInfoResponse extends ClassResponse {

	private BidAmountInfo amountInfo;

	public BidAmountInfo getAmountInfo() {
		return amountInfo;
	}

	public void setAmountInfo(BidAmountInfo amountInfo) {
		this.amountInfo = amountInfo;
	}

}
