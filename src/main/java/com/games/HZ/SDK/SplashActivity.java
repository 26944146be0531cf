/*
 * Shows the base splash on a white background, then starts the Unity game activity.
 */
package com.games.HZ.SDK;

import android.content.Intent;
import android.graphics.Color;

import com.games.HZ.aSkymoon.UnityPlayerNativeActivity;
import com.yingxionguc.GameSplashActivity;

public class SplashActivity extends GameSplashActivity {

	@Override
	public int getBackgroundColor(){
		return Color.WHITE;
	}
	
	@Override
	public void onSplashStop() {
		// 游戏启动Activity
		Intent intent = new Intent(this, UnityPlayerNativeActivity.class);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back from the game does not return
		// here.
		finish();
	}
	
}
