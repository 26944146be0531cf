// Part of the small working replacement for the video cloud's client (com.iqiyi.sdk.android.vcop;
// see VCOPClient): an answer code, and the codes the replacement gives.
package com.iqiyi.sdk.android.vcop.api;

public class ReturnCode {

	public static final String	SUCCESS		=	"A00000";
	/** authorize(): no app key or secret */
	public static final String	REFUSED		=	"A00001";
	/** the upload is already complete */
	public static final String	COMPLETE	=	"Q00001";
	/** the upload is under way */
	public static final String	UPLOADING	=	"C00004";
	/** the transfer failed (the source or the store could not be read or written) */
	public static final String	NETWORK		=	"C00001";
	/** no such upload: never made, or cancelled */
	public static final String	DELETED		=	"C00002";

	private final String	code;

	public ReturnCode(String code) {
		this.code = code;
	}

	public boolean isSuccess() {
		return isSuccess(code);
	}

	public static boolean isSuccess(String code) {
		return SUCCESS.equals(code);
	}
}
