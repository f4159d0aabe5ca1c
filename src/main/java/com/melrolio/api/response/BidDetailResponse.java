/*
 * Wraps one BidDetailInfo on top of ClassResponse; since DisinvestmentInfo extends BidDetailInfo,
 * that subtype can also be stored here.
 */
package com.melrolio.api.response;

import com.melrolio.api.vo.BidDetailInfo;

public class BidDetailResponse extends ClassResponse {

	private BidDetailInfo bidDetailInfo;

	public BidDetailInfo getBidDetailInfo() {
		return bidDetailInfo;
	}

	public void setBidDetailInfo(BidDetailInfo bidDetailInfo) {
		this.bidDetailInfo = bidDetailInfo;
	}

}
