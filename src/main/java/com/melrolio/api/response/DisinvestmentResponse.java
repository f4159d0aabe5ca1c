package com.melrolio.api.response;

import com.melrolio.api.vo.DisinvestmentInfo;

public class DisinvestmentResponse extends ClassResponse {

	private DisinvestmentInfo isinvestmentInfo;

	/**
	 * The accessors say DisinvestmentInfo while the field is isinvestmentInfo; callers only see
	 * the accessor names.
	 */
	public DisinvestmentInfo getDisinvestmentInfo() {
		return isinvestmentInfo;
	}

	public void setDisinvestmentInfo(DisinvestmentInfo isinvestmentInfo) {
		this.isinvestmentInfo = isinvestmentInfo;
	}

}
