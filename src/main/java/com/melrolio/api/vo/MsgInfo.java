/*
 * Record of one pushed message. msgShowTitle and msgShowDes are the texts for a notification,
 * while msgTitle and the HTML msgContent make up the full message. msgType separates the two kinds
 * named on its field. msgRemark can be set but not read back.
 */
package com.melrolio.api.vo;

/**
 * 消息
 */
public class MsgInfo {

	private int msgId; //消息编号
	private String msgType; //消息类型：msg 或 bid
	private String msgTitle; //标题
	private String msgContent; //内容（HTML）
	private String msgShowTitle; //通知栏标题
	private String msgShowDes; //通知栏内容
	private String msgRemark; //备注

	public int getMsgId() {
		return msgId;
	}
	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}
	public String getMsgType() {
		return msgType;
	}
	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
	public String getMsgTitle() {
		return msgTitle;
	}
	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}
	public String getMsgContent() {
		return msgContent;
	}
	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}
	public String getMsgShowTitle() {
		return msgShowTitle;
	}
	public void setMsgShowTitle(String msgShowTitle) {
		this.msgShowTitle = msgShowTitle;
	}
	public String getMsgShowDes() {
		return msgShowDes;
	}
	public void setMsgShowDes(String msgShowDes) {
		this.msgShowDes = msgShowDes;
	}
	public void setMsgRemark(String msgRemark) {
		this.msgRemark = msgRemark;
	}

}
