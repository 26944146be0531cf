// Stand-in for the channel login/pay SDK (com.yingxionguc), which cannot be had here: a plain
// stand-in that answers the project's calls. Not the real SDK.
package com.yingxionguc;

import com.yingxionguc.notifier.ExitNotifier;
import com.yingxionguc.notifier.InitNotifier;
import com.yingxionguc.notifier.LoginNotifier;
import com.yingxionguc.notifier.LogoutNotifier;
import com.yingxionguc.notifier.PayNotifier;

public class Platform {

	private static final Platform	instance	=	new Platform();

	boolean			landScape;
	InitNotifier	initNotifier;
	LoginNotifier	loginNotifier;
	LogoutNotifier	logoutNotifier;
	PayNotifier		payNotifier;
	ExitNotifier	exitNotifier;

	public static Platform getInstance() {
		return instance;
	}

	public Platform setIsLandScape(boolean landScape) {
		this.landScape = landScape;
		return this;
	}

	public Platform setInitNotifier(InitNotifier notifier) {
		initNotifier = notifier;
		return this;
	}

	public Platform setLoginNotifier(LoginNotifier notifier) {
		loginNotifier = notifier;
		return this;
	}

	public Platform setLogoutNotifier(LogoutNotifier notifier) {
		logoutNotifier = notifier;
		return this;
	}

	public Platform setPayNotifier(PayNotifier notifier) {
		payNotifier = notifier;
		return this;
	}

	public Platform setExitNotifier(ExitNotifier notifier) {
		exitNotifier = notifier;
		return this;
	}

	/** The stand-in has no exit dialog of its own: the game shows its own. */
	public boolean isShowExitDialog() {
		return false;
	}

	/** Answers come on the main thread, later, as the SDK's do. */
	static void post(Runnable answer) {
		new android.os.Handler(android.os.Looper.getMainLooper()).post(answer);
	}
}
