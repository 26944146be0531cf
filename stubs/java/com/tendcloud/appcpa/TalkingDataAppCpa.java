// Stand-in for the TalkingData ad-attribution SDK (com.tendcloud.appcpa): a plain stand-in that
// logs each event under the tag "TalkingData". Nothing is sent anywhere.
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {

	private static final String	TAG	=	"TalkingData";

	public static void init(Context context, String appId, String channel) {
		Log.i(TAG, "init " + appId + " " + channel);
	}

	public static void onRegister(String account) {
		Log.i(TAG, "onRegister " + account);
	}

	public static void onCreateRole(String role) {
		Log.i(TAG, "onCreateRole " + role);
	}

	public static void onLogin(String account) {
		Log.i(TAG, "onLogin " + account);
	}
}
