// Stand-in for the voice-chat SDK's sign-in set-up (com.yunva.im.sdk.lib.YvLoginInit): a plain
// stand-in that logs the set-up under the tag "YvLoginInit".
package com.yunva.im.sdk.lib;

import android.app.Application;
import android.util.Log;

public class YvLoginInit {

	public static void initApplicationOnCreate(Application application, String appId) {
		Log.i("YvLoginInit", "initApplicationOnCreate " + appId);
	}
}
