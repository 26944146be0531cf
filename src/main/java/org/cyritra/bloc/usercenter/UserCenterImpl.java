/*
 * Fetches the current player's token from the server on a background thread and hands it to a
 * callback on the main thread. A volatile flag allows one fetch at a time. tryStartFetchToken also
 * refuses while UserCenterHelper has no context, that is before onInit or after onGameOver.
 */
package org.cyritra.bloc.usercenter;

import android.content.Context;

import org.cyritra.bloc.usercenter.util.JARLog;
import org.cyritra.bloc.usercenter.webkit.WebAgentAddress.AgentAddress;
import org.json.JSONObject;

/**
 * 说明：向服务器获取当前玩家的 token
 */
public class UserCenterImpl {
    /**
     * 说明：token 结果，在主线程回调；失败时为 null 或 ""
     */
    public interface FetchTokenCallback {
        void onFetchToken(String token);
    }

    /**
     * Cleared on the fetch thread before the callback is posted, so a new fetch can begin before
     * the previous callback has run.
     */
    private static volatile boolean sFetching = false;

    /**
     * 说明：正在获取或尚未 onInit 时返回 false；否则后台获取 token 并返回 true
     */
    public static boolean tryStartFetchToken(Context context, final FetchTokenCallback callback) {
        if (sFetching || UserCenterHelper.getContext() == null)
            return false;
        sFetching = true;
        final String url = UserCenterHelper.address(AgentAddress.TOKENADDRESS).toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String token = null;
                try {
                    // A failed request or an unparsable reply leaves token null; a reply without
                    // "token" gives an empty string.
                    token = new JSONObject(UserCenterHelper.request(url, null)).optString("token");
                } catch (Exception e) {
                    JARLog.e("UserCenterImpl", "token: " + e);
                }
                sFetching = false;
                final String result = token;
                UserCenterHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFetchToken(result);
                    }
                });
            }
        }).start();
        return true;
    }

    /**
     * Clearing the flag lets a new fetch start even while one is still running; both callbacks are
     * then delivered.
     */
    public static void resetFetchToken() {
        sFetching = false;
    }
}
