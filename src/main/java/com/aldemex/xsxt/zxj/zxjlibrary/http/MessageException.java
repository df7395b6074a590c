/*
 * Exception carrying a ResponseState, with errMsg as its message; JsonResult(Exception) copies
 * that State back.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.http;

public class MessageException extends Exception {
	private static final long serialVersionUID = 4521612743569217434L;
	public ResponseState State;

	public MessageException(final ResponseState state) {
		super(state.errMsg);
		this.State = state;
	}
}
