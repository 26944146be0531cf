package com.games.HZ;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.games.HZ.SDK.SDKConnector;
import com.games.HZ.SDK.SplashActivity;
import com.games.HZ.aSkymoon.UnityPlayerNativeActivity;

import java.util.concurrent.TimeUnit;

import org.cyritra.bloc.server.BlocServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as its launcher does, hands over from the splash to the game activity, then plays
 * the engine's part: Login, printing each message the game receives. Not part of the test suite:
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		BlocServer.start();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		System.out.println("splash shown");
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("splash finished: " + splash.isFinishing() + ", opens " + next.getComponent().getClassName());
		Robolectric.buildActivity(UnityPlayerNativeActivity.class, next).setup();
		System.out.println("game activity up; the game calls SDKConnector.Login()");
		SDKConnector.Login();
		Game.await("SDKCallbackReceiver(1|");
		for (String msg : Game.received())
			System.out.println("game receives: " + msg);
	}
}
