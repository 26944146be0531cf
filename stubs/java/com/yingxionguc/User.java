// Stand-in for the channel login/pay SDK (com.yingxionguc), which cannot be had here: a plain
// stand-in that answers the project's calls. Not the real SDK.
package com.yingxionguc;

import android.app.Activity;
import android.util.Log;

import com.yingxionguc.entity.GameRoleInfo;
import com.yingxionguc.entity.UserInfo;

import java.util.Random;
import java.util.UUID;

public class User {

	private static final User	instance	=	new User();
	private UserInfo			userInfo;

	public static User getInstance() {
		return instance;
	}

	/** Signs in a guest at once: no account screen. */
	public void login(Activity activity) {
		userInfo = new UserInfo(String.valueOf(100000 + new Random().nextInt(900000)), UUID.randomUUID().toString());
		final UserInfo info = userInfo;
		Platform.post(new Runnable() {
			@Override
			public void run() {
				Platform.getInstance().loginNotifier.onSuccess(info);
			}
		});
	}

	public boolean isLogin(Activity activity) {
		return userInfo != null;
	}

	public void logout(Activity activity) {
		userInfo = null;
		Platform.post(new Runnable() {
			@Override
			public void run() {
				Platform.getInstance().logoutNotifier.onSuccess();
			}
		});
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
		Log.i(Sdk.TAG, "setGameRoleInfo create=" + isCreate + " " + info);
	}
}
