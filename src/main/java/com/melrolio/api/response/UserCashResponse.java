/*
 * Wraps one UserCashInfo, the cash view with amounts, withdrawal flag and message, on top of
 * ClassResponse.
 */
package com.melrolio.api.response;

import com.melrolio.api.vo.UserCashInfo;

public class UserCashResponse extends ClassResponse {

	private UserCashInfo userCashInfo;

	public UserCashInfo getUserCashInfo() {
		return userCashInfo;
	}

	public void setUserCashInfo(UserCashInfo userCashInfo) {
		this.userCashInfo = userCashInfo;
	}

}
