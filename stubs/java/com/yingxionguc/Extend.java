// Stand-in for the channel login/pay SDK (com.yingxionguc), which cannot be had here: a plain
// stand-in that answers the project's calls. Not the real SDK.
package com.yingxionguc;

import android.app.Activity;
import android.widget.Toast;

public class Extend {

	/** 109: the notice; 10010: the channel code. */
	private static final int	NOTICE			=	109;
	private static final int	CHANNEL_CODE	=	10010;
	private static final Extend	instance		=	new Extend();

	public static Extend getInstance() {
		return instance;
	}

	public boolean isFunctionSupported(int function) {
		return function == NOTICE || function == CHANNEL_CODE;
	}

	public String callFunction(Activity activity, int function) {
		if (function == CHANNEL_CODE)
			return "uc";
		if (function == NOTICE)
			Toast.makeText(activity, "公告", Toast.LENGTH_LONG).show();
		return "";
	}
}
