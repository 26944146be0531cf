/*
 * One menu tab read from a JSON object: a missing title or link becomes an empty string, and a
 * missing exist becomes false. Instances are created by TaskMenuResult.genList.
 */
package org.cyritra.bloc.usercenter.entry;

import org.json.JSONObject;

/**
 * 说明：拉新菜单的一个标签：标题、页面链接、是否有新内容（红点）
 */
public class MenuEntry {
    public String title;
    public String link;
    private boolean exist;

    MenuEntry(JSONObject json) {
        title = json.optString("title");
        link = json.optString("link");
        exist = json.optBoolean("exist");
    }

    public boolean isExist() {
        return exist;
    }
}
