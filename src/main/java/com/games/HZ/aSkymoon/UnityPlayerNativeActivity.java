/*
 * Hosts the game and forwards Android lifecycle, intent, activity-result, configuration, focus and
 * key callbacks to static SDK connector classes. Each callback calls the superclass first and the
 * connectors after it, with two exceptions: in onDestroy the connectors tear down before
 * super.onDestroy, and in dispatchKeyEvent the connector sees the event before super decides the
 * return value. SDKConnector receives every forwarded callback. VideoSDKConnector receives only
 * create, resume, pause, stop and activity results. BlocSDKConnector receives only init and
 * destroy, and MyAlarmManager only init.
 */
package com.games.HZ.aSkymoon;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.games.HZ.SDK.BlocSDK.BlocSDKConnector;
import com.games.HZ.SDK.MyAlarmManager;
import com.games.HZ.SDK.SDKConnector;
import com.games.HZ.SDK.SDKInfo;
import com.games.HZ.SDK.Video.VideoSDKConnector;

/**
 * 游戏主Activity：创建各SDK桥并把生命周期转给它们。
 */
public class UnityPlayerNativeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKConnector.OnCreate(this);
		VideoSDKConnector.OnCreate(this);
		MyAlarmManager.Init(this, this);
		// SDKInfo is set only after the first three connectors have run, so during their calls it
		// does not yet refer to this instance, while during BlocSDKConnector.Init it does.
		SDKInfo.currentActivity	=	this;
		SDKInfo.currentContext	=	this;
		BlocSDKConnector.Init(this);
		}

	@Override
	protected void onStart() {
		super.onStart();
		SDKConnector.onStart();
		}

	@Override
	protected void onRestart() {
		super.onRestart();
		SDKConnector.onRestart();
		}

	@Override
	protected void onResume() {
		super.onResume();
		SDKConnector.onResume();
		VideoSDKConnector.onResume();
		}

	@Override
	protected void onPause() {
		super.onPause();
		SDKConnector.onPause();
		VideoSDKConnector.onPause();
		}

	@Override
	protected void onStop() {
		super.onStop();
		SDKConnector.onStop();
		VideoSDKConnector.onStop();
		}

	@Override
	protected void onDestroy() {
		SDKConnector.onDestroy();
		BlocSDKConnector.Destory();
		super.onDestroy();
		}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SDKConnector.onNewIntent(intent);
		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SDKConnector.onActivityResult(requestCode, resultCode, data);
		VideoSDKConnector.onActivityResult(requestCode, resultCode, data);
		}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SDKConnector.onConfigurationChanged(newConfig);
		}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		SDKConnector.onWindowFocusChanged(hasFocus);
		}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The connector's handling does not change the outcome: super.dispatchKeyEvent still
		// processes every key and supplies the return value.
		SDKConnector.dispatchKeyEvent(event);
		return super.dispatchKeyEvent(event);
		}
	}
