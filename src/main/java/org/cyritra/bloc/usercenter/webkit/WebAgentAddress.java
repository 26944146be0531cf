/*
 * Builds the user center's server URLs. init reads the BLOC_SERVER meta-data value from the
 * manifest into a static base, and each AgentAddress constant appends its fixed path to that base
 * when url is called. UserCenterHelper.onInit runs init before building any address, and
 * UserCenterHelper.address adds the query parameters.
 */
package org.cyritra.bloc.usercenter.webkit;

import android.content.Context;
import android.content.pm.PackageManager;

import org.cyritra.bloc.usercenter.util.JARLog;

/**
 * 说明：用户中心服务器的地址：manifest 中 meta-data BLOC_SERVER 的基础地址加各路径
 */
public class WebAgentAddress {
    private static String sBase = "";

    public static void init(Context context) {
        try {
            sBase = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA).metaData.getString("BLOC_SERVER");
        } catch (PackageManager.NameNotFoundException e) {
            JARLog.e("WebAgentAddress", e.toString());
        }
    }

    public enum AgentAddress {
        MODULEADDRESS("modules"),
        TOKENADDRESS("token"),
        MENUADDRESS("menu"),
        SHAREADDRESS("share"),
        ROLEADDRESS("role"),
        READADDRESS("read"),
        STAYADDRESS("stay"),
        MATCHADDRESS("page/match"),
        TACTICADDRESS("page/tactic"),
        FORUMADDRESS("page/forum");

        private final String path;

        AgentAddress(String path) {
            this.path = path;
        }

        public String url() {
            // The path is joined with no separator, so the base must end with a slash: a base
            // ending in "/api/" plus "page/match" gives a URL ending in "/api/page/match".
            return sBase + path;
        }
    }
}
