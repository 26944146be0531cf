// Stand-in for the channel login/pay SDK (com.yingxionguc), which cannot be had here: a plain
// stand-in that answers the project's calls. Not the real SDK.
package com.yingxionguc;

import android.app.Activity;
import android.util.Log;

import com.yingxionguc.entity.GameRoleInfo;
import com.yingxionguc.entity.OrderInfo;

/** No billing here: every payment answers unpaid. */
public class Payment {

	private static final Payment	instance	=	new Payment();

	public static Payment getInstance() {
		return instance;
	}

	public void pay(Activity activity, final OrderInfo order, GameRoleInfo role) {
		Log.i(Sdk.TAG, "pay " + order + " for " + role);
		Platform.post(new Runnable() {
			@Override
			public void run() {
				Platform.getInstance().payNotifier.onFailed(order.getCpOrderID(), "-1", "unpaid");
			}
		});
	}
}
