/*
 * Holds nothing: its constructor accepts a Context and does no work.
 */
package org.cyritra.bloc.usercenter.util;

import android.content.Context;

/**
 * 说明：连接工具，拉新页面只创建并持有它
 */
public class SDKConnectionUtil {
    public SDKConnectionUtil(Context context) {
    }
}
