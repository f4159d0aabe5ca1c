/*
 * Adds a single text message field, cashMsg, to ClassResponse and nothing else.
 */
package com.melrolio.api.response;

public class PutCashResponse extends ClassResponse {

	private String cashMsg;

	public String getCashMsg() {
		return cashMsg;
	}

	public void setCashMsg(String cashMsg) {
		this.cashMsg = cashMsg;
	}

}
