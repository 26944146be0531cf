// Stand-in for the channel login/pay SDK (com.yingxionguc), which cannot be had here: a plain
// stand-in that answers the project's calls. Not the real SDK.
package com.yingxionguc.notifier;

public interface ExitNotifier {
	void onSuccess();
	void onFailed(String code, String msg);
}
