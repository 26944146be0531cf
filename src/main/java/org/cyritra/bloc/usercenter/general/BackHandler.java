/*
 * Runs on the looper it is given and dispatches three message codes to SpreadActivity work
 * methods, passing the message's string payload. 0x111 goes to onRequestMenu, 0x222 to
 * onRequestPic and 0x333 to onCopyLink; other codes are ignored.
 */
package org.cyritra.bloc.usercenter.general;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 说明：拉新页面的后台消息：请求菜单、下载图片、复制链接
 */
class BackHandler extends Handler {
    private final SpreadActivity mActivity;

    BackHandler(SpreadActivity activity, Looper looper) {
        super(looper);
        mActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0x111:
                mActivity.onRequestMenu((String) msg.obj);
                break;
            case 0x222:
                mActivity.onRequestPic((String) msg.obj);
                break;
            case 0x333:
                mActivity.onCopyLink((String) msg.obj);
                break;
        }
    }
}
