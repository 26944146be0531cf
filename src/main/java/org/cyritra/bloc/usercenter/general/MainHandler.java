/*
 * Handles main-thread results for the pull-new screen. For 0x666, arg1 0 passes the string reply
 * to onResponseMenu, while any other arg1 shows the generic error tip and closes the screen. 0x444
 * inserts the downloaded image and 0x555 shows the link-copied tip; other codes are ignored.
 */
package org.cyritra.bloc.usercenter.general;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 说明：拉新页面的主线程消息：菜单应答、图片已下载、链接已复制
 */
class MainHandler extends Handler {
    private final SpreadActivity mActivity;

    MainHandler(SpreadActivity activity) {
        super(Looper.getMainLooper());
        mActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0x666:
                if (msg.arg1 == 0) {
                    mActivity.onResponseMenu((String) msg.obj);
                } else {
                    mActivity.handlerError();
                    mActivity.finish();
                }
                break;
            case 0x444:
                mActivity.InsertImage();
                break;
            case 0x555:
                mActivity.handlerTip("链接已复制");
                break;
        }
    }
}
