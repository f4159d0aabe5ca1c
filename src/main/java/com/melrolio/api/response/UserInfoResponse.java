/*
 * Wraps one UserInfo; its accessors are getUser and setUser, so the bean property is user, not
 * userInfo.
 */
package com.melrolio.api.response;

import com.melrolio.api.vo.UserInfo;

public class UserInfoResponse extends ClassResponse {

	private UserInfo userInfo;	
	
	public UserInfo getUser() {
		return userInfo;
	}

	public void setUser(UserInfo user) {
		this.userInfo = user;
	}

}
