/*
 * Marks one module's messages as read. getInstance lazily creates one shared instance and then
 * keeps returning it. closeMsgState fires a POST to the read address and, without waiting for the
 * reply, reports the module as having no messages through UserCenterHelper.setMessage.
 */
package org.cyritra.bloc.usercenter;

import android.content.Context;

import org.cyritra.bloc.usercenter.webkit.WebAgentAddress.AgentAddress;

/**
 * 说明：模块消息状态
 */
public class ModuleMessageHelper {
    private static ModuleMessageHelper sInstance;

    public static ModuleMessageHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ModuleMessageHelper();
        }
        return sInstance;
    }

    /**
     * 说明：该模块的消息已读：告诉服务器，观察者收到 (module, false)
     */
    public void closeMsgState(int module) {
        UserCenterHelper.send(UserCenterHelper.address(AgentAddress.READADDRESS)
                        .appendQueryParameter("module", String.valueOf(module)), "");
        UserCenterHelper.setMessage(module, false);
    }
}
