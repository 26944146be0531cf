/*
 * Measures how long a module screen stays visible and reports the total. onStart creates a helper
 * that is already timing. onPause adds the running span to the total, and onResume starts a new
 * span. onDestroy closes any open span and then POSTs the module, token and total milliseconds to
 * the stay address.
 */
package org.cyritra.bloc.usercenter;

import android.content.Context;
import android.os.SystemClock;

import org.cyritra.bloc.usercenter.webkit.WebAgentAddress.AgentAddress;

/**
 * 说明：模块停留时长：onPause 停止计时，onResume 继续，onDestroy 上报（毫秒）
 */
public class ModuleStayHelper {
    private final int mModule;
    private final String mToken;
    /**
     * Zero means not timing, so repeated onPause or onResume calls have no effect. Example: resume
     * at 1000, pause at 4000, resume at 9000 and destroy at 11000 sends 3000 + 2000 = 5000.
     */
    private long mStart = 0;
    private long mStay = 0;

    private ModuleStayHelper(int module, String token) {
        mModule = module;
        mToken = token;
    }

    public static ModuleStayHelper onStart(Context context, int module, String token) {
        ModuleStayHelper helper = new ModuleStayHelper(module, token);
        helper.onResume();
        return helper;
    }

    public void onPause() {
        if (mStart != 0) {
            mStay += SystemClock.elapsedRealtime() - mStart;
            mStart = 0;
        }
    }

    public void onResume() {
        if (mStart == 0) {
            mStart = SystemClock.elapsedRealtime();
        }
    }

    public void onDestroy() {
        onPause();
        UserCenterHelper.send(UserCenterHelper.address(AgentAddress.STAYADDRESS)
                        .appendQueryParameter("module", String.valueOf(mModule))
                        .appendQueryParameter("token", mToken)
                        .appendQueryParameter("time", String.valueOf(mStay)), "");
    }
}
