/*
 * Logs errors and info through android.util.Log only while the debug flag is on; the flag starts
 * off and UserCenterHelper.setDebug switches it.
 */
package org.cyritra.bloc.usercenter.util;

import android.util.Log;

/**
 * 说明：日志，调试开启时才输出
 */
public class JARLog {
    private static boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void e(String tag, String msg) {
        if (sDebug)
            Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (sDebug)
            Log.i(tag, msg);
    }
}
