// Part of the small working replacement for the video cloud's client (com.iqiyi.sdk.android.vcop;
// see VCOPClient): an upload's failure, with its status code (ReturnCode).
package com.iqiyi.sdk.android.vcop.api;

public class VCOPException extends Exception {

	private final String	statusCode;

	public VCOPException(String statusCode, String message) {
		super(statusCode + ": " + message);
		this.statusCode = statusCode;
	}

	public String getStatusCode() {
		return statusCode;
	}
}
