// Stand-in for the channel login/pay SDK (com.yingxionguc), which cannot be had here: a plain
// stand-in that answers the project's calls. Not the real SDK.
package com.yingxionguc.entity;

public class UserInfo {

	private final String	uid;
	private final String	token;

	public UserInfo(String uid, String token) {
		this.uid	=	uid;
		this.token	=	token;
	}

	public String getUID() {
		return uid;
	}

	public String getToken() {
		return token;
	}
}
