/*
 * Base of every response type here. Callers check isState() before reading subclass data and show
 * getErr() when it is false; msg has a setter but no getter.
 */
package com.melrolio.api.response;

/**
 * 接口返回的公共部分：错误信息、提示信息和请求状态
 */
public class ClassResponse {

	private String err;

	private String msg;

	private boolean state;

	public String getErr() {
		return err;
	}

	public void setErr(String err) {
		this.err = err;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

}
