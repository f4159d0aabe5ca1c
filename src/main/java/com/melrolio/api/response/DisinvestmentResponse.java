/*
 * Carries one DisinvestmentInfo, which is a BidDetailInfo plus a public description field,
 * alongside the inherited ClassResponse data.
 */
package com.melrolio.api.response;

import com.melrolio.api.vo.DisinvestmentInfo;

public class DisinvestmentResponse extends ClassResponse {

	private DisinvestmentInfo disinvestmentInfo;

	public DisinvestmentInfo getDisinvestmentInfo() {
		return disinvestmentInfo;
	}

	public void setDisinvestmentInfo(DisinvestmentInfo disinvestmentInfo) {
		this.disinvestmentInfo = disinvestmentInfo;
	}

}
