/*
 * Response type holding one BidInfo summary, stored and returned as given with no checks.
 */
package com.melrolio.api.response;

import com.melrolio.api.vo.BidInfo;

public class BidInfoResponse extends ClassResponse {

	private BidInfo bidInfo;

	public BidInfo getBidInfo() {
		return bidInfo;
	}

	public void setBidInfo(BidInfo bidInfo) {
		this.bidInfo = bidInfo;
	}

}
