/*
 * Response that carries a single LoanInfo next to the common status fields.
 */
package com.melrolio.api.response;

import com.melrolio.api.vo.LoanInfo;

public class LoanInfoResponse extends ClassResponse {

	private LoanInfo loanInfo;

	public LoanInfo getLoanInfo() {
		return loanInfo;
	}

	public void setLoanInfo(LoanInfo loanInfo) {
		this.loanInfo = loanInfo;
	}

}
