// Stand-in for the channel login/pay SDK (com.yingxionguc), which cannot be had here: a plain
// stand-in that answers the project's calls. Not the real SDK.
package com.yingxionguc.notifier;

public interface PayNotifier {
	void onSuccess(String orderId, String productId, String extra);
	void onFailed(String orderId, String errorCode, String errorMessage);
	void onCancel(String orderId);
}
