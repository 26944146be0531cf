/*
 * Forwards the token, which may be null or empty on failure, to SpreadActivity.handleFetchToken;
 * UserCenterImpl already calls it on the main thread.
 */
package org.cyritra.bloc.usercenter.general;

import org.cyritra.bloc.usercenter.UserCenterImpl;

/**
 * 说明：token 获取结果交给拉新页面（主线程）
 */
class TokenCallback implements UserCenterImpl.FetchTokenCallback {
    private final SpreadActivity mActivity;

    TokenCallback(SpreadActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onFetchToken(String token) {
        mActivity.handleFetchToken(token);
    }
}
