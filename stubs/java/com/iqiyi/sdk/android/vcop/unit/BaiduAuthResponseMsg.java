// Part of the small working replacement for the video cloud's client (com.iqiyi.sdk.android.vcop;
// see VCOPClient): the token answer, read from its JSON ("access_token", "expires_in").
package com.iqiyi.sdk.android.vcop.unit;

import com.iqiyi.sdk.android.vcop.authorize.Authorize2AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduAuthResponseMsg {

	private Authorize2AccessToken	token;

	/** No token when the text is not JSON or has no access_token. */
	public static BaiduAuthResponseMsg parseMsg(String json) {
		BaiduAuthResponseMsg msg = new BaiduAuthResponseMsg();
		try {
			JSONObject o = new JSONObject(json);
			if (o.optString("access_token").length() > 0)
				msg.token = new Authorize2AccessToken(o.getString("access_token"), o.optLong("expires_in"));
		} catch (JSONException e) {
		}
		return msg;
	}

	public Authorize2AccessToken getAuth2AccessToken() {
		return token;
	}
}
