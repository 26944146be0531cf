/*
 * Parses the pull-new menu reply. parseJson keeps the code, the share settings and the menu array.
 * isCompleted tells whether all three came through, and genList turns a menu array into MenuEntry
 * objects. The menu array sits in a static field, so every parseJson call, on any instance,
 * replaces the array that all instances see.
 */
package org.cyritra.bloc.usercenter.entry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 说明：拉新菜单应答：{"code":0,"share":{"valid":..,"pic":..},"menu":[{"title","link","exist"},..]}
 */
public class TaskMenuResult {
    public static JSONArray mMenu;
    private int code = -1;
    private JSONObject share;

    public void parseJson(JSONObject json) {
        // A missing code gives -1, which isCompleted treats as failure.
        code = json.optInt("code", -1);
        share = json.optJSONObject("share");
        mMenu = json.optJSONArray("menu");
    }

    /**
     * 说明：应答成功且菜单与分享设置都在
     */
    public boolean isCompleted() {
        return code == 0 && share != null && mMenu != null;
    }

    /**
     * Every element must be a JSON object, since MenuEntry reads from it directly.
     */
    public static List<MenuEntry> genList(JSONArray menu) {
        List<MenuEntry> list = new ArrayList<MenuEntry>();
        for (int i = 0; i < menu.length(); i++) {
            list.add(new MenuEntry(menu.optJSONObject(i)));
        }
        return list;
    }

    /**
     * 说明：是否允许分享
     */
    public boolean isValidShare() {
        // share is non-null whenever isCompleted has returned true, so check that first; the same
        // holds for isPicShare.
        return share.optBoolean("valid");
    }

    /**
     * 说明：分享图片（否则分享链接）
     */
    public boolean isPicShare() {
        return share.optBoolean("pic");
    }
}
