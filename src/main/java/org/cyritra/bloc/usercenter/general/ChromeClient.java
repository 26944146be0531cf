/*
 * Pushes WebView load progress, from 0 to 100, into the pull-new screen's progress bar, skipping
 * updates while that bar is not set.
 */
package org.cyritra.bloc.usercenter.general;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 说明：页面加载进度显示到进度条
 */
class ChromeClient extends WebChromeClient {
    private final SpreadActivity mActivity;

    ChromeClient(SpreadActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mActivity.mProgressBar != null) {
            mActivity.mProgressBar.setProgress(newProgress);
        }
    }
}
