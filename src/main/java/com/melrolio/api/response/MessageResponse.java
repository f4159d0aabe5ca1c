/*
 * Response wrapper whose only added content is one MsgInfo object, kept by reference.
 */
package com.melrolio.api.response;

import com.melrolio.api.vo.MsgInfo;

public class MessageResponse extends ClassResponse {

	private MsgInfo msgInfo;

	public MsgInfo getMsgInfo() {
		return msgInfo;
	}

	public void setMsgInfo(MsgInfo msgInfo) {
		this.msgInfo = msgInfo;
	}

}
