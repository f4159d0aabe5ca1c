/*
 * Response type that adds one AdvanceInfo payload to whatever ClassResponse carries, set and read
 * through a plain accessor pair.
 */
package com.melrolio.api.response;

import com.melrolio.api.vo.AdvanceInfo;

public class AdvanceInfoResponse extends ClassResponse {

	private AdvanceInfo advanceInfo;

	public AdvanceInfo getAdvanceInfo() {
		return advanceInfo;
	}

	public void setAdvanceInfo(AdvanceInfo advanceInfo) {
		this.advanceInfo = advanceInfo;
	}

}
