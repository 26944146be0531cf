// Stand-in for the update-check SDK (com.excelliance.kxqp.sdk.GameSdk): a plain stand-in that
// finds no update and only logs the query under the tag "GameSdk".
package com.excelliance.kxqp.sdk;

import android.content.Context;
import android.util.Log;

public class GameSdk {

	public static void queryUpdate(Context context, Object callback) {
		Log.i("GameSdk", "queryUpdate");
	}
}
