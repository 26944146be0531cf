/*
 * Runs a web page of referral tabs. It fetches a login token, requests a tab menu over HTTP with
 * that token, builds up to two tabs from the reply and loads each tab's link into a WebView.
 * Blocking work is posted to mBackHandler, which runs on a HandlerThread. Results come back to the
 * main thread through mMainHandler as MSG_COMPLETED_* messages. The page calls back through a
 * JavaScript object registered as "local_obj" to copy a link, save a picture or share a link. The
 * shared state is mToken, mShareType, mBitmap, type, isLoading and mUrllist, and onClean tears all
 * of it down, so nothing here may be used afterwards.
 */
package org.cyritra.bloc.usercenter.general;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.cyritra.bloc.UserCenter;
import org.cyritra.bloc.usercenter.ModuleMessageHelper;
import org.cyritra.bloc.usercenter.ModuleStayHelper;
import org.cyritra.bloc.usercenter.UserCenterImpl;
import org.cyritra.bloc.usercenter.entry.MenuEntry;
import org.cyritra.bloc.usercenter.entry.TaskMenuResult;
import org.cyritra.bloc.usercenter.util.ClipUtil;
import org.cyritra.bloc.usercenter.util.JARLog;
import org.cyritra.bloc.usercenter.util.ResContainer;
import org.cyritra.bloc.usercenter.util.SDKConnectionUtil;
import org.cyritra.bloc.usercenter.util.Utils;
import org.cyritra.bloc.usercenter.webkit.WebAgentActivity;
import org.cyritra.bloc.usercenter.webkit.WebAgentAddress;
import org.json.JSONObject;

/**
 * 说明：拉新功能
 */

public class SpreadActivity extends WebAgentActivity implements View.OnClickListener {
    /**
     * Resource names resolved at run time through ResContainer and the kit_* helpers. onClick
     * compares a clicked id with entry 0 (share) and entry 1 (close).
     */
    private String[] onClickId = {"bloc_iv_pull_new_share", "bloc_iv_pull_new_close"};
    private String[] viewId = {"bloc_progressBar_pull_new_progress", "bloc_webview_pull_new_main_view"};
    /**
     * Indexes 0 and 1 are the tab root layouts and 2 and 3 are their labels. onCompletedMenu and
     * onClick use only 0 or 1 as a tab index into this array.
     */
    private String[] tabID = {"bloc_radiobutton_pull_new_tab_one_root", "bloc_radiobutton_pull_new_tab_two_root",
                    "bloc_radiobutton_pull_new_tab_one_tv", "bloc_radiobutton_pull_new_tab_two_tv"};

    /**
     * One red dot view per tab, in the same order as the tab roots.
     */
    private String[] reddotID = {"bloc_tab_one_pull_new_red_dot_view", "bloc_tab_two_pull_new_red_dot_view"};

    private final static String TAG = SpreadActivity.class.getName();
    /**
     * The "what" codes. MSG_REQUEST_PIC, MSG_REQUEST_MENU and MSG_SAVE_LINK are sent to
     * mBackHandler, and the MSG_COMPLETED_* codes are sent to mMainHandler.
     */
    private final static int MSG_REQUEST_PIC = 0X222;
    private final static int MSG_REQUEST_MENU = 0X111;
    private final static int MSG_COMPLETED_MENU = 0X666;
    private final static int MSG_COMPLETED_PIC = 0X444;
    private final static int MSG_COMPLETED_LINK = 0X555;
    private final static int MSG_SAVE_LINK = 0X333;
    private WebView mWebView;
    ProgressBar mProgressBar;

    private HandlerThread mHandlerThread = null;
    SDKConnectionUtil connectionUtil;
    private boolean isLoading = false;
    private Handler mMainHandler = new MainHandler(SpreadActivity.this);
    
    /**
     * Picture action set by the last accepted save request: 0 saves to the album and 1 shares the
     * saved file. Any other value, including the initial -1, makes InsertImage report an error.
     */
    private int type = -1;
    private Handler mBackHandler;
    private Bitmap mBitmap;
    private String mToken;
    /**
     * first tells whether sharing is allowed and second whether sharing uses a picture. It stays
     * null until a completed menu response is parsed, so a share tap before then only reports an
     * error.
     */
    private Pair<Boolean, Boolean> mShareType;

    private RelativeLayout mTabOlder;
    private RelativeLayout mTabNewer;
    
    private TextView mTabOlderText;
    private TextView mTabNewerText;
    
    private View redDot1;
    private View redDot2;
    
    /**
     * mTvlist, mRootlist and mViewlist each hold the two tab views in tab order and are filled in
     * onInitView. onCreateMenu indexes them by menu position, so a menu can use at most two
     * entries.
     */
    private List<TextView> mTvlist = new ArrayList<TextView>();
    private List<View> mViewlist = new ArrayList<View>();
	private List<RelativeLayout> mRootlist = new ArrayList<RelativeLayout>();
    /**
     * Tab links appended in menu order, so mUrllist.get(i) belongs to tab i.
     */
    private List<String> mUrllist = new ArrayList<String>();

    private ModuleStayHelper moduleStayHelper ;
    //保存图片：type为0时提示已保存到相册，为1时分享图片
    final void InsertImage() {
        try {
            // The do-while(true) only acts as a block that break can leave. Both breaks fall
            // through to the error report below, and every path inside the block returns.
            do {
                if (!isValid()) 	break;
                if (mBitmap == null) break;
                try {
                    // Utils.saveBitmap also receives type. A null file for either known type is
                    // reported as an error.
                    File file = Utils.saveBitmap(this, mBitmap, type);
                    switch (type) {

                        case 0:
                            if (file != null) {
                                handlerTip("O(∩_∩)O~已保存到相册");
                            } else {
                                handlerError();
                            }
                            break;

                        case 1:
                            if (file != null) {
                                Utils.shareMsg(SpreadActivity.this, "拉新", "分享", "????", file);
                            } else {
                                handlerError();
                            }
                            break;

                        default:
                            handlerError();
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    isLoading = false;
                    handlerError();
                    return;
                }
                // Clearing isLoading here lets the next picture request pass onBackSavePic.
                isLoading = false;
                return;
            } while (true);
            JARLog.e(TAG, "error image not find ...");
            handlerError();
            isLoading = false;
        } catch (Exception e) {
            // A failure outside the inner save also ends the activity.
            e.printStackTrace();
            handlerError();
            finish();
            isLoading = false;

        }

    }
    
    /**
     * 说明：获取token成功后保存mToken并请求拉新菜单
     */
    final void handleFetchToken(String token) {
        if (isFinishing())
            return;
        // A missing or empty token cannot be sent with the menu request, so the activity reports
        // an error and closes.
        if (token == null || token.length() <= 0) {
            handlerError();
            finish();
            return;
        }

        JARLog.e("token", token);
        if (isValid()) {
            // Progress moves from 10, set in tryStart, to 20 once a token is held. Nothing happens
            // at all if isValid() is false.
            mProgressBar.setProgress(20);
            mToken = token;
            if (mBackHandler != null) {
                // Dropping a pending menu request first keeps at most one in the queue, and the
                // token travels in obj. mBackHandler is null when onPrepare found no WebView, and
                // then no menu is requested.
                mBackHandler.removeMessages(MSG_REQUEST_MENU);
                Message message = Message.obtain();
                message.what = MSG_REQUEST_MENU;
                message.obj = token;
                mBackHandler.sendMessage(message);
            }
            // Starts stay tracking with the token. The helper is paused and resumed with the
            // activity and destroyed in onClean.
            moduleStayHelper = ModuleStayHelper.onStart(this , 3 , token);
            ModuleMessageHelper.getInstance(this).closeMsgState(3);
            return;
        }
    }

    /**
     * [描述:选择视图]
     */
    private void markSelected(int id) {
        findViewById(id).setSelected(true);
        // For tab one's root, tab one gets the selected background and white text while tab two
        // loses its background and gets the dimmer color; tab two's root gets the reverse. Any
        // other id is only marked selected.
        if (ResContainer.get(SpreadActivity.this).id(tabID[0]) == id) {
            mTabOlderText.setTextColor(Color.parseColor("#ffffff"));
            mTabOlder.setBackgroundResource(ResContainer.get(SpreadActivity.this).drawable("bloc_img_tab_sel"));
            mTabNewer.setBackground(null);
            mTabNewerText.setTextColor(Color.parseColor("#b8c0d3"));
        } else if (ResContainer.get(SpreadActivity.this).id(tabID[1]) == id) {
            mTabOlder.setBackground(null);
            mTabOlderText.setTextColor(Color.parseColor("#b8c0d3"));
            mTabNewer.setBackgroundResource(ResContainer.get(SpreadActivity.this).drawable("bloc_img_tab_sel"));
            mTabNewerText.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    
    private void onBackCopyLink(String link) {
        JARLog.e(TAG, "onResponse JavaScript request to copy link" + link);
        if (mBackHandler != null) {
            // As with the other requests, a pending save-link message is replaced by the newest
            // one.
            mBackHandler.removeMessages(MSG_SAVE_LINK);
            Message message = Message.obtain();
            message.what = MSG_SAVE_LINK;
            message.obj = link;
            mBackHandler.sendMessage(message);
        }
    }

    private void onBackSavePic(String url, int type) {
        JARLog.e(TAG, "onResponse JavaScript request to save picture" + url);
        if (mBackHandler == null)
            return;

        // A picture request is dropped while isLoading is set. onRequestPic sets it on the
        // background thread, and it is cleared only when the download fails or InsertImage
        // finishes. Only a request that is kept sets type, which InsertImage reads later.
        if (isLoading)
            return;
        this.type = type;

        mBackHandler.removeMessages(MSG_REQUEST_PIC);
        Message message = Message.obtain();
        message.what = MSG_REQUEST_PIC;
        message.obj = url;
        mBackHandler.sendMessage(message);
    }

    /**
     * 说明：切换到指定标签并加载其链接
     */
    private void onCompletedMenu(int index) {
        try {
            // The share button is shown and the tab highlighted before the list is checked. An
            // empty list therefore still leaves the tab marked, with no page loaded.
            kit_viewVisible("bloc_iv_pull_new_share");
            markSelected(ResContainer.get(SpreadActivity.this).id(tabID[index]));
            if (mWebView != null) {
                if (null != mUrllist) {
                    // index must be below mUrllist.size(). For example, with a one-entry menu and
                    // tab two tapped, get(1) throws, and the catch reports the error and finishes
                    // the activity.
                    if (mUrllist.size() <= 0) {
                        return;
                    }
                    JARLog.e(TAG, "cur page is" + mUrllist.get(0));
                    mWebView.loadUrl(mUrllist.get(index));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            handlerError();
            finish();
        }
    }


    final void onCopyLink(String text) {
        JARLog.e(TAG, "try copy {" + text + "} to clipboard");
        // Copies the given text to the clipboard. The completion message carries no data; it only
        // signals mMainHandler.
        ClipUtil.clipText(this, text);
        mMainHandler.sendEmptyMessage(MSG_COMPLETED_LINK);
    }

    /**
     * 说明：根据拉新菜单列表创建标签
     */
    private void onCreateMenu(List<MenuEntry> menus) {
        try {
            if (null == menus) {
                handlerError();
                JARLog.e(TAG, "List<MenuEntry>" + " error");
                finish();
            } else if (menus.size() < 0) {
                handlerError();
                JARLog.e(TAG, "List<MenuEntry>" + " error");
                finish();
            }
            // For menu entry i, tab i's label gets the title, its root is shown, its red dot
            // follows isExist(), and its link is appended. A third entry makes mTvlist.get(2)
            // throw, which the catch turns into an error and finish.
            for (int i = 0; i < menus.size(); i++) {
                TextView view = mTvlist.get(i);
                view.setText("" + menus.get(i).title);
                view.setVisibility(View.VISIBLE);
                mRootlist.get(i).setVisibility(View.VISIBLE);
                mViewlist.get(i).setVisibility(menus.get(i).isExist() ? View.VISIBLE : View.GONE);
                mUrllist.add(menus.get(i).link);
            }
            // Tab one is opened by default once the tabs are built.
            onCompletedMenu(0);
        } catch (Exception e) {
            JARLog.e(TAG, "" + e.toString());
            e.printStackTrace();
            handlerError();
            finish();
        }
    }

    private void onInitThread() {
        connectionUtil = new SDKConnectionUtil(this);
        mHandlerThread = new HandlerThread("PulluserActivity_name");

        mHandlerThread.start();

        // mBackHandler uses the thread's looper, so the posted requests run one at a time, in the
        // order sent, off the main thread.
        mBackHandler = new BackHandler(this, mHandlerThread.getLooper());
    }

    /**
     * 说明：获取布局中的组件
     */
    private void onInitView() {
        // The share and close views get this activity as click listener. Both tab roots are added
        // below so tab taps reach onClick too.
        kit_setOnClickListener(this, onClickId);
        mProgressBar = (ProgressBar) kit_getView(viewId[0]);
        mWebView = (WebView) kit_getView(viewId[1]);


        mTabOlder = (RelativeLayout) kit_getView(tabID[0]);
        mTabNewer = (RelativeLayout) kit_getView(tabID[1]);
        // The add order fixes the tab index: the "older" tab is index 0 and the "newer" tab is
        // index 1, matching tabID.
        mRootlist.add(mTabOlder);
        mRootlist.add(mTabNewer);
        
        redDot1 = kit_getView(reddotID[0]);
        redDot2 = kit_getView(reddotID[1]);
        mViewlist.add(redDot1);
        mViewlist.add(redDot2);

        mTabOlderText = (TextView) kit_getView(tabID[2]);
        mTabNewerText = (TextView) kit_getView(tabID[3]);

        mTvlist.add(mTabOlderText);
        mTvlist.add(mTabNewerText);

        mTabOlder.setOnClickListener(this);
        mTabNewer.setOnClickListener(this);
    }

    
    final void onRequestMenu(String token) {
        try {
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("token", token));
            // The token is form-encoded as one parameter. For example, token abc gives paramStr
            // "token=abc", and tabUrl becomes the menu address followed by "?token=abc".
            String paramStr = URLEncodedUtils.format(params, "UTF-8");
            String tabUrl =
                            WebAgentAddress.AgentAddress.MENUADDRESS.url() + "?" + paramStr;

            // Any "&" or space left anywhere in the URL, including the base address, is then
            // written as %26 or %20.
            tabUrl = tabUrl.replaceAll("&", "%26").replaceAll(" ", "%20");
            JARLog.e(TAG, "tab url is " + tabUrl);
            HttpGet get = new HttpGet(tabUrl);

            BasicHttpParams httpParams = new BasicHttpParams();
            /** 设置连接超时和 Socket 超时 */
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            // Connect and read timeouts are both 10000 ms. The socket buffer is 100 KB (102400
            // bytes), and redirects are followed.
            HttpConnectionParams.setSoTimeout(httpParams, 10000);
            HttpConnectionParams.setSocketBufferSize(httpParams, 100 * 1024);
            HttpClientParams.setRedirecting(httpParams, true);
            HttpClient httpClient = new DefaultHttpClient(httpParams);

            HttpResponse res = httpClient.execute(get);
            // arg1 tells the main handler the outcome: 0 means status 200 with the body in obj, 1
            // means any other status or a failed request, with no body.
            if (res != null && res.getStatusLine().getStatusCode() == 200) {
                String result = EntityUtils.toString(res.getEntity(), "utf-8");

                Message message = Message.obtain();
                message.arg1 = 0;
                message.what = MSG_COMPLETED_MENU;
                message.obj = result;
                mMainHandler.sendMessage(message);
            } else {
                Message message = Message.obtain();
                message.arg1 = 1;
                message.what = MSG_COMPLETED_MENU;
                mMainHandler.sendMessage(message);
            }
            // A new client is built for every request and shut down after the reply is handled.
            httpClient.getConnectionManager().shutdown();
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException is reported the same way as a non-200 reply, with arg1 set to 1 and
            // no body.
            mMainHandler.sendMessage(mMainHandler.obtainMessage(MSG_COMPLETED_MENU, 1, 0));
        }
    }

    final void onRequestPic(String url) {
        // The do-while(false) runs once; break only leaves it early after a failed download.
        do {
            try {
                // Set before the download so onBackSavePic drops further picture requests while
                // this one runs.
                isLoading = true;
                // BitmapFactory.decodeStream returns null for data it cannot decode. A null result
                // after Utils.comp counts as a failed download.
                Bitmap dl = Utils.comp(BitmapFactory.decodeStream(Utils.getImageStream(url)));
                if (dl == null) {
                    handlerError();
                    isLoading = false;
                    break;
                }
                // On success isLoading stays set and the picture is kept in mBitmap for
                // InsertImage to save.
                mBitmap = dl;
                mMainHandler.sendEmptyMessage(MSG_COMPLETED_PIC);
                JARLog.i(TAG, "set image ...");
            } catch (Exception e) {
                e.printStackTrace();
                handlerError();
                isLoading = false;
            }
        } while (false);
    }

    final void onResponseMenu(String msg) {
        JSONObject res;
        try {
            // Another breakable do-while(true): every path inside breaks, throws or finishes.
            do {
                if (!isValid()) {
                    break;
                }
                if (msg == null || msg.length() < 0) {
                    JARLog.e(TAG, "http result is null");
                    handlerError();
                    finish();
                }
                TaskMenuResult   data = new TaskMenuResult();
                JARLog.e(TAG, "http result is " + msg);
                res = new JSONObject(msg);
                // parseJson fills data, but the tab list is built from the static
                // TaskMenuResult.mMenu rather than from data itself.
                data.parseJson(res);
				if (data.isCompleted()) {
                    onCreateMenu(TaskMenuResult.genList(TaskMenuResult.mMenu));
                    // mShareType is set only after the tabs are built, from the same response.
                    mShareType = new Pair<Boolean, Boolean>(data.isValidShare(),
                                    data.isPicShare());
                    break;
                }
                // A reply that parses as JSON but is not marked completed is treated as fatal.
                JARLog.e(TAG, "json format error");
                handlerError();
                finish();
                break;
            } while (true);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            handlerError();
            finish();
        }
    }

    /**
     * 说明：发动请求获取token
     */
    private void tryStart() {
        mProgressBar.setProgress(10);
        // If the token fetch cannot be started, a toast is shown and the activity closes.
        // Otherwise the result arrives through TokenCallback.
        if (!UserCenterImpl.tryStartFetchToken(this, new TokenCallback(this))) {
            UserCenter.toast(":-)");
            finish();
        }
    }

    @Override
    protected WebView addAgentView() {
        // Hands the WebView found in onInitView to the base class. It is null until onInitView has
        // run.
        return mWebView;
    }

    @Override
    protected String getLayoutRes() {
        return "usercenter_sdk_pull_user";
    }

    @Override
    protected void onClean() {
        // Resets the token fetch started in tryStart.
        UserCenterImpl.resetFetchToken();
        if (null != mWebView) {
            // The WebView is detached from its parent and stopped before destroy() is called, then
            // the field is cleared.
            ViewParent parent = mWebView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        mProgressBar = null;

        mTabNewerText = null;
        mTabNewer = null;
        mTabOlder = null;
        mTabOlderText = null;
        connectionUtil = null;
        if (null != mHandlerThread) {
            // Quitting stops the looper, and any messages still queued on mBackHandler are removed
            // as well.
            mHandlerThread.quit();
            mHandlerThread = null;
        }
        if(null != mBackHandler){
            mBackHandler.removeCallbacksAndMessages(null);
        }

        // The lists are cleared and set to null. After this, code that indexes them, such as
        // onCreateMenu or onCompletedMenu, would throw.
        if (null != mRootlist) {
			mRootlist.clear();
            mRootlist = null;
        }
        if(null != mTvlist){
            mTvlist.clear();
            mTvlist = null;
        }

        if(null != mViewlist){
            mViewlist.clear();
            mViewlist = null;
        }

        if(null != mUrllist){
            mUrllist.clear();
            mUrllist = null;
        }
        if(moduleStayHelper != null){
            moduleStayHelper.onDestroy();
            moduleStayHelper = null;
        }
    }

    @Override
    public void onClick(View v) {
        int ids = v.getId();

        if (ResContainer.get(SpreadActivity.this).id(onClickId[0]) == ids) {
            do {
                if (mWebView == null)
                    return;
                // Repeated taps inside the window checked by Utils.isFastDoubleClick are ignored.
                if (Utils.isFastDoubleClick(2)) {
                    return;
                }
                if (mShareType == null || !mShareType.first) {
                    handlerError();
                    return;
                }
                // For picture sharing, the share image is downloaded from the share address with
                // the raw token appended, with type 1 so InsertImage shares the saved file.
                if (mShareType.second) {
                    String shareUrl = WebAgentAddress.AgentAddress.SHAREADDRESS.url() + "?token=";
                    onBackSavePic(shareUrl + mToken, 1);
                    break;
                }
                mWebView.loadUrl("javascript:getLink()");
                break;
            } while (true);
            return;
        } else if (ResContainer.get(SpreadActivity.this).id(onClickId[1]) == ids) {
            finish();
            return;
        } else if (ResContainer.get(SpreadActivity.this).id(tabID[0]) == ids) {
            // Each tab tap selects that tab and loads its link from mUrllist.
            markSelected(ResContainer.get(SpreadActivity.this).id(tabID[0]));
            onCompletedMenu(0);
            return;
        } else if (ResContainer.get(SpreadActivity.this).id(tabID[1]) == ids) {
            markSelected(ResContainer.get(SpreadActivity.this).id(tabID[1]));
            onCompletedMenu(1);
            return;
        }

    }

    @Override
    protected void onInit() {
        onInitView();
    }

    @Override
    protected void onLoad() {
        tryStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != moduleStayHelper) {
            moduleStayHelper.onPause();
        }
    }

    @Override
    protected void onPrepare() {

        // The chrome client, JS bridge and background thread are set up only when onInitView found
        // the WebView. Without it, mBackHandler stays null and every request that posts to it is
        // skipped.
        if (mWebView != null) {
            ChromeClient chromeClient = new ChromeClient(this);
            mWebView.setWebChromeClient(chromeClient);
            // Page scripts reach the JsBridge methods under the name local_obj.
            mWebView.addJavascriptInterface(new JsBridge(), "local_obj");
            onInitThread();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != moduleStayHelper) {
            moduleStayHelper.onResume();
        }
    }

    private final class JsBridge {
        @JavascriptInterface
        public void onResponseCopyLink(String link) {
            // Copy requests inside the double-click window are ignored, like save requests below.
            if (!Utils.isFastDoubleClick(2)) {
                onBackCopyLink(link);
            }
        }

        @JavascriptInterface
        public void onResponseSavePic(String url) {
            // type 0 means save to the album.
            if (!Utils.isFastDoubleClick(2)) {
                onBackSavePic(url, 0);
            }
        }

        @JavascriptInterface
        public void onResponseShareLink(String shareUrl) {
            JARLog.e(TAG, "shareUrl" + shareUrl);
            // Without picture sharing, the link is shared as text. Otherwise the image at shareUrl
            // is downloaded and shared as a file with type 1.
            if ((mShareType == null) || (!mShareType.second)) {
                Utils.shareMsg(mActivity, "ca", "分享", shareUrl, null);
                return;
            }
            onBackSavePic(shareUrl, 1);
        }
    }
}
