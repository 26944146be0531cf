// Stand-in for the channel login/pay SDK (com.yingxionguc), which cannot be had here: a plain
// stand-in that answers the project's calls. Not the real SDK.
package com.yingxionguc;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class Sdk {

	static final String		TAG			=	"ChannelSDK";
	private static final Sdk	instance	=	new Sdk();

	public static Sdk getInstance() {
		return instance;
	}

	public void init(Activity activity, final String productCode, String productKey) {
		Log.i(TAG, "init " + productCode);
		Platform.post(new Runnable() {
			@Override
			public void run() {
				Platform.getInstance().initNotifier.onSuccess();
			}
		});
	}

	public void exit(Activity activity) {
		Log.i(TAG, "exit");
		Platform.post(new Runnable() {
			@Override
			public void run() {
				Platform.getInstance().exitNotifier.onSuccess();
			}
		});
	}

	public void onCreate(Activity activity)		{ Log.i(TAG, "onCreate"); }
	public void onStart(Activity activity)		{ Log.i(TAG, "onStart"); }
	public void onRestart(Activity activity)	{ Log.i(TAG, "onRestart"); }
	public void onResume(Activity activity)		{ Log.i(TAG, "onResume"); }
	public void onPause(Activity activity)		{ Log.i(TAG, "onPause"); }
	public void onStop(Activity activity)		{ Log.i(TAG, "onStop"); }
	public void onDestroy(Activity activity)	{ Log.i(TAG, "onDestroy"); }
	public void onNewIntent(Intent intent)		{ Log.i(TAG, "onNewIntent"); }

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode);
	}
}
