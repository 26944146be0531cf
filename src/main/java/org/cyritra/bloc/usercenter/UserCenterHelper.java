/*
 * Entry point of the user center. Configuration setters and onInit fill static state, and onInit
 * fetches module switches and unread flags on a background thread, then applies them on the main
 * thread. The page entries, the role upload and the other helpers in this package build server
 * URLs through address and send them with send or request. Module states live in two maps that
 * onInit and onGameOver clear; setMessage is the single path that updates unread flags and
 * notifies the observer. onGameOver drops the context, so replies that arrive later are ignored
 * and UserCenterImpl refuses to start a token fetch.
 */
package org.cyritra.bloc.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.cyritra.bloc.UserCenter;
import org.cyritra.bloc.usercenter.general.SpreadActivity;
import org.cyritra.bloc.usercenter.util.JARLog;
import org.cyritra.bloc.usercenter.webkit.WebAgentAddress;
import org.cyritra.bloc.usercenter.webkit.WebAgentAddress.AgentAddress;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 说明：用户中心入口：初始化、模块开关与消息状态、各页面入口、玩家数据上传、结束
 */
public class UserCenterHelper {
    private final static String TAG = UserCenterHelper.class.getName();
    /** 模块：1 比赛主页，2 作战室，3 拉新，4 论坛 */
    private final static int MODULE_MATCH = 1;
    private final static int MODULE_TACTIC = 2;
    private final static int MODULE_SPREAD = 3;
    private final static int MODULE_FORUM = 4;

    private static int sGameId;
    private static String sAppKey;
    private static String sChannelId;
    /**
     * Application context, set by onInit and cleared by onGameOver; a non-null value is what
     * getContext callers treat as initialized.
     */
    private static Context sContext;
    private static ISDKCallBack sObserver;
    /** 服务器应答的模块开关与消息状态（只在主线程读写） */
    private static final Map<Integer, Boolean> sActive = new HashMap<Integer, Boolean>();
    /**
     * A TreeMap, so setEventObserver replays states in ascending module-number order.
     */
    private static final Map<Integer, Boolean> sMessage = new TreeMap<Integer, Boolean>();

    public static void setGameId(int gameId) {
        sGameId = gameId;
    }

    public static void setAppKey(String appKey) {
        sAppKey = appKey;
    }

    public static void setChannelId(String channelId) {
        sChannelId = channelId;
    }

    public static void setDebug(boolean debug) {
        JARLog.setDebug(debug);
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * 说明：保存上下文，向服务器查询模块开关与未读消息
     */
    public static void onInit(Activity activity) {
        // The application context is kept rather than the activity, so the static field does not
        // hold on to a screen.
        sContext = activity.getApplicationContext();
        WebAgentAddress.init(sContext);
        // Clearing first means every isXxxActivate check reports false until the new reply has
        // been applied.
        sActive.clear();
        sMessage.clear();
        // The URL is built on the caller's thread, before the worker starts, from the ids and user
        // set at that moment.
        final String url = address(AgentAddress.MODULEADDRESS).toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failed request yields null, so parsing fails and the exception lands in
                    // the catch, which only logs; the module states then stay empty.
                    final JSONArray modules = new JSONObject(request(url, null)).getJSONArray("modules");
                    // The results are applied on the main thread because the two maps are only
                    // touched there.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // onGameOver 之后到达的应答不再生效
                            if (sContext == null)
                                return;
                            for (int i = 0; i < modules.length(); i++) {
                                JSONObject module = modules.optJSONObject(i);
                                // Missing fields default to type 0 and false. Each module stores
                                // its switch and also goes through setMessage, so the observer
                                // hears about it.
                                sActive.put(module.optInt("type"), module.optBoolean("active"));
                                setMessage(module.optInt("type"), module.optBoolean("message"));
                            }
                        }
                    });
                } catch (Exception e) {
                    JARLog.e(TAG, "modules: " + e);
                }
            }
        }).start();
    }

    /**
     * 说明：设置观察者，并告知已知的各模块消息状态
     */
    public static void setEventObserver(ISDKCallBack observer) {
        // The observer is told only the states already received; states that arrive later reach it
        // through setMessage. The observer must be non-null whenever any state is stored, since it
        // is called directly.
        sObserver = observer;
        for (Map.Entry<Integer, Boolean> entry : sMessage.entrySet()) {
            observer.onMessageStatus(entry.getKey(), entry.getValue());
        }
    }

    /**
     * The flag is recorded before notifying, so a later setEventObserver replays the newest value;
     * with no observer the flag is only stored.
     */
    static void setMessage(int module, boolean hasMessage) {
        sMessage.put(module, hasMessage);
        if (sObserver != null) {
            sObserver.onMessageStatus(module, hasMessage);
        }
    }

    public static boolean isMatchActivate() {
        // Boolean.TRUE.equals treats a missing entry as off, which covers the time before the
        // reply arrives and after onGameOver; the other three checks work the same way.
        return Boolean.TRUE.equals(sActive.get(MODULE_MATCH));
    }

    public static boolean isTacticActivate() {
        return Boolean.TRUE.equals(sActive.get(MODULE_TACTIC));
    }

    public static boolean isSpreadActivate() {
        return Boolean.TRUE.equals(sActive.get(MODULE_SPREAD));
    }

    public static boolean isForumActivate() {
        return Boolean.TRUE.equals(sActive.get(MODULE_FORUM));
    }

    /**
     * 说明：type 为 0 打开比赛主页，为 1 打开作战室
     */
    public static void onGamePlaying(Activity activity, int type) {
        // Any type other than 0 opens the tactic page, so 2 behaves like 1. The page is opened
        // with ACTION_VIEW, so whichever app handles the URL shows it.
        Uri.Builder page = address(type == 0 ? AgentAddress.MATCHADDRESS : AgentAddress.TACTICADDRESS);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, page.build()));
    }

    /**
     * 说明：打开论坛的 page 页面，routeParam 为其路由参数
     */
    public static void showForum(Activity activity, String page, String routeParam) {
        // page is appended without encoding, so it may contain slashes: "topic/7" adds two path
        // segments after page/forum. routeParam, by contrast, is encoded as the route query value.
        Uri.Builder forum = address(AgentAddress.FORUMADDRESS).appendEncodedPath(page)
                        .appendQueryParameter("route", routeParam);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, forum.build()));
    }

    /**
     * 说明：打开拉新页面
     */
    public static void onPullNewContext(Activity activity) {
        activity.startActivity(new Intent(activity, SpreadActivity.class));
    }

    /**
     * 说明：上传玩家数据（在调用线程取当前数据，后台发送）
     */
    public static void onGameRoleAttr(Activity activity) {
        // The JSON is serialized here on the calling thread, so setter calls made after this line
        // do not affect this upload.
        send(address(AgentAddress.ROLEADDRESS), UserCenter.json().toString());
    }

    /**
     * 说明：结束：清除上下文、观察者、模块开关与消息状态
     */
    public static void onGameOver(Activity activity) {
        // No request is cancelled here; clearing the context is what makes a pending onInit reply
        // discard itself.
        sContext = null;
        sObserver = null;
        sActive.clear();
        sMessage.clear();
    }

    /**
     * 说明：服务器地址，带上游戏、渠道与当前玩家
     */
    static Uri.Builder address(AgentAddress address) {
        // Values are read each time this is called, so changing an id or the game user affects
        // only URLs built afterwards. Example: game id 7 adds game_id=7 after the address's path,
        // followed by app_key, channel and user.
        return Uri.parse(address.url()).buildUpon()
                        .appendQueryParameter("game_id", String.valueOf(sGameId))
                        .appendQueryParameter("app_key", sAppKey)
                        .appendQueryParameter("channel", sChannelId)
                        .appendQueryParameter("user", UserCenter.userBase().getGameUserId());
    }

    static void post(Runnable runnable) {
        // A new Handler on the main looper is created for each call; the runnable then runs on the
        // main thread once the looper reaches it.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * 说明：后台线程发送 POST，不关心应答
     */
    static void send(Uri.Builder address, final String body) {
        // The URL string is fixed before the worker starts. The reply is discarded, and errors are
        // only logged inside request. A body of "" is not null, so it still makes a POST with an
        // empty body.
        final String url = address.toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                request(url, body);
            }
        }).start();
    }

    /**
     * 说明：body 为 null 时 GET，否则 POST；返回应答内容，失败返回 null
     */
    static String request(String url, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Both connecting and reading time out after 10 seconds, which bounds how long a
            // background thread can block.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200 counts as failure, including other 2xx codes.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                JARLog.e(TAG, url + " -> " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4 KB chunks until read returns -1 at the end of the stream; the collected
            // bytes are then decoded as UTF-8.
            for (int n; (n = in.read(buffer)) > 0; ) {
                result.write(buffer, 0, n);
            }
            in.close();
            return result.toString("UTF-8");
        } catch (Exception e) {
            JARLog.e(TAG, url + " -> " + e);
            return null;
        }
    }
}
