/*
 * Callback that takes a module number and whether that module has unread messages.
 */
package org.cyritra.bloc.usercenter;

/**
 * 说明：模块消息状态的观察者，在主线程回调
 */
public interface ISDKCallBack {
    void onMessageStatus(int type, boolean hasMessage);
}
