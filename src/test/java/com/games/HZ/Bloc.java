package com.games.HZ;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.games.HZ.SDK.BlocSDK.BlocSDKConnector;
import com.games.HZ.aSkymoon.UnityPlayerNativeActivity;

import java.util.concurrent.Callable;

import org.cyritra.bloc.server.BlocServer;
import org.cyritra.bloc.usercenter.general.SpreadActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The user-center as the app joins it: the server replacement, the game activity, the pull-new screen. */
public final class Bloc {

	/** The pull-new screen last opened; close() destroys it, which ends its token fetch. */
	public static ActivityController<SpreadActivity> screen;

	/** Server replacement up, then the game activity (its onCreate runs BlocSDKConnector.Init), then the player. */
	public static ActivityController<UnityPlayerNativeActivity> game(String user) throws Exception {
		BlocServer.start();
		ActivityController<UnityPlayerNativeActivity> game = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		BlocSDKConnector.setGameUserId(user);
		return game;
	}

	/** As the game does: once the server switched the spread on, showSpread; the screen it starts, not yet created. */
	public static ActivityController<SpreadActivity> opening(String user) throws Exception {
		Activity game = game(user).get();
		until(BlocSDKConnector::isSpreadActivate);
		BlocSDKConnector.showSpread();
		return screen = Robolectric.buildActivity(SpreadActivity.class, shadowOf(game).getNextStartedActivity());
	}

	/** The screen opened, as spread shows it. */
	public static SpreadActivity spread(String user) throws Exception {
		return opening(user).setup().get();
	}

	public static void close() {
		if (screen != null)
			screen.pause().stop().destroy();
		screen = null;
	}

	/** Runs the main looper until value gives something (not null, not false); at most 10 s. */
	public static <T> T until(Callable<T> value) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T got = value.call();
			if (got != null && !Boolean.FALSE.equals(got))
				return got;
			Thread.sleep(20);
		}
		throw new AssertionError("never came");
	}
}
