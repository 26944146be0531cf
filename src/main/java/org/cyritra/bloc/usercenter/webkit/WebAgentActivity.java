/*
 * Base for the user center's web screens. onCreate sets the layout named by getLayoutRes, then
 * runs the subclass hooks onInit, addAgentView, onPrepare and onLoad in that order. JavaScript is
 * enabled on the returned WebView before anything loads. onDestroy marks the screen destroyed
 * before onClean, so isValid is already false during cleanup. The kit helpers find views by
 * resource name, and handlerTip lets any thread show a toast.
 */
package org.cyritra.bloc.usercenter.webkit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import org.cyritra.bloc.usercenter.util.ResContainer;

/**
 * 说明：网页界面的基类：设置布局，onInit，设置 WebView，onPrepare，onLoad；销毁时 onClean
 */
public abstract class WebAgentActivity extends Activity {
    protected Activity mActivity;
    private boolean mDestroyed = false;

    protected abstract String getLayoutRes();

    protected abstract void onInit();

    protected abstract WebView addAgentView();

    protected abstract void onPrepare();

    protected abstract void onLoad();

    protected abstract void onClean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The layout is set before onInit so subclasses can look up their views there.
        setContentView(ResContainer.get(this).layout(getLayoutRes()));
        onInit();
        WebView webView = addAgentView();
        if (webView != null) {
            // 页面脚本开启，链接在本 WebView 内打开
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
        }
        onPrepare();
        onLoad();
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        onClean();
        super.onDestroy();
    }

    protected void kit_setOnClickListener(View.OnClickListener listener, String[] ids) {
        for (String id : ids) {
            // Every id must exist in the current layout, since the looked-up view is used without
            // a null check.
            kit_getView(id).setOnClickListener(listener);
        }
    }

    protected View kit_getView(String id) {
        return findViewById(ResContainer.get(this).id(id));
    }

    protected void kit_viewVisible(String id) {
        kit_getView(id).setVisibility(View.VISIBLE);
    }

    public void handlerError() {
        handlerTip("出错了，请稍后再试");
    }

    /**
     * 说明：提示，任意线程可调用
     */
    public void handlerTip(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WebAgentActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected boolean isValid() {
        // Becomes false as soon as finish has been called or onDestroy has started.
        return !isFinishing() && !mDestroyed;
    }
}
