// Part of the small working replacement for the video cloud's client (com.iqiyi.sdk.android.vcop;
// see VCOPClient): the access token, kept by the app as a serialized file.
package com.iqiyi.sdk.android.vcop.authorize;

import java.io.Serializable;

public class Authorize2AccessToken implements Serializable {

	private static final long	serialVersionUID	=	1L;

	private final String	accessToken;
	private final long		expiresAt;

	/** expiresIn: seconds from now; 0 or less: it does not expire */
	public Authorize2AccessToken(String accessToken, long expiresIn) {
		this.accessToken = accessToken;
		expiresAt = expiresIn > 0 ? System.currentTimeMillis() + expiresIn * 1000 : Long.MAX_VALUE;
	}

	public boolean isExpired() {
		return System.currentTimeMillis() >= expiresAt;
	}
}
