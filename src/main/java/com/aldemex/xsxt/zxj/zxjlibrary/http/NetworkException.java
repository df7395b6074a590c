/*
 * Exception for an unavailable network. The no-argument form uses a message read once, when the
 * class loads, from the string resource network_is_not_available.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.http;

import com.aldemex.xsxt.zxj.zxjlibrary.R;
import com.aldemex.xsxt.zxj.zxjlibrary.util.PackageUtil;

public class NetworkException extends Exception {
	private static final long serialVersionUID = 4521612743569217432L;
	private static String MESSAGE = PackageUtil.getString(R.string.network_is_not_available);
	public NetworkException() {
		super(MESSAGE);
	}

	public NetworkException(final String message) {
		super(message);
	}
}
