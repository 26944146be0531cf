// Stand-in for the channel login/pay SDK (com.yingxionguc), which cannot be had here: a plain
// stand-in that answers the project's calls. Not the real SDK.
package com.yingxionguc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

/** Shows getBackgroundColor() for a moment, then calls onSplashStop(). */
public abstract class GameSplashActivity extends Activity {

	private static final long	SPLASH_MILLIS	=	1500;

	public abstract int getBackgroundColor();

	public abstract void onSplashStop();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = new View(this);
		view.setBackgroundColor(getBackgroundColor());
		setContentView(view);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				onSplashStop();
			}
		}, SPLASH_MILLIS);
	}
}
