/*
 * Response that adds a single UserInfoDetail account summary to ClassResponse; the setter stores
 * the reference passed, including null.
 */
package com.melrolio.api.response;

import com.melrolio.api.vo.UserInfoDetail;

public class UserDetailResponse extends ClassResponse {

	private UserInfoDetail userInfoDetail;

	public UserInfoDetail getUserInfoDetail() {
		return userInfoDetail;
	}

	public void setUserInfoDetail(UserInfoDetail userInfoDetail) {
		this.userInfoDetail = userInfoDetail;
	}

}
