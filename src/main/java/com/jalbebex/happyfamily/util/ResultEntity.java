package com.jalbebex.happyfamily.util;

/**
 * A server reply: code true when the server says "success", and its msg.
 */
public class ResultEntity {
	private boolean code;
	private String msg;

	public ResultEntity(boolean code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	/**
	 * True only when the reply's code was "success".
	 */
	public boolean isCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
