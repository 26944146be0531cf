/*
 * Keeps the player's data for upload in three process-wide holders, each wrapping one JSONObject
 * that its typed setters write into under fixed keys. The game fills the holders through userBase,
 * userData and userExt. json nests the three live objects under "base", "data" and "ext", and
 * UserCenterHelper serializes that as the body of the role upload. It also reads the game user id
 * from the base holder to tag every server address. Setting a key again replaces its previous
 * value.
 */
package org.cyritra.bloc;

import android.content.Context;
import android.widget.Toast;

import java.util.List;

import org.cyritra.bloc.usercenter.UserCenterHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：用户中心：进程内保存玩家数据（基础信息、数值、扩展信息），由 UserCenterHelper.onGameRoleAttr 上传
 */
public class UserCenter {
    private static final UserBase sBase = new UserBase();
    private static final UserData sData = new UserData();
    private static final UserExt sExt = new UserExt();

    public static UserBase userBase() {
        return sBase;
    }

    public static UserData userData() {
        return sData;
    }

    public static UserExt userExt() {
        return sExt;
    }

    /**
     * 说明：玩家数据的全部内容，上传用
     */
    public static JSONObject json() {
        // The three JSONObjects are put by reference, so the result reflects the holders as they
        // are when it is serialized, not as they were when json was called.
        JSONObject json = new JSONObject();
        try {
            json.put("base", sBase.mJson).put("data", sData.mJson).put("ext", sExt.mJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static void toast(String text) {
        // The context exists only between UserCenterHelper.onInit and onGameOver; outside that
        // window the toast is skipped without any message.
        Context context = UserCenterHelper.getContext();
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 说明：数据以 JSON 保存，上传时原样发出
     */
    static class Holder {
        final JSONObject mJson = new JSONObject();

        /**
         * A JSONException here is only printed, so a failed put leaves the previous value for that
         * key in place.
         */
        final void put(String key, Object value) {
            try {
                mJson.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 说明：基础信息：渠道用户、游戏用户、服务器、角色
     */
    public static class UserBase extends Holder {
        public void setChannelUserId(String channelUserId) {
            put("channel_user_id", channelUserId);
        }

        public void setGameUserId(String gameUserId) {
            put("game_user_id", gameUserId);
        }

        public String getGameUserId() {
            // optString never returns null, so UserCenterHelper.address can append the result
            // without a check, even before setGameUserId has been called.
            return mJson.optString("game_user_id");
        }

        public void setServer(int serverId, String serverName) {
            put("server_id", serverId);
            put("server_name", serverName);
        }

        /**
         * Example: setRole(42, "Knight") stores role_id as the number 42 and role_name as
         * "Knight".
         */
        public void setRole(long roleId, String roleName) {
            put("role_id", roleId);
            put("role_name", roleName);
        }
    }

    /**
     * 说明：数值：货币、奖杯、VIP、段位、等级
     */
    public static class UserData extends Holder {
        public void setGold1(long gold) {
            put("gold1", gold);
        }

        public void setGold2(long gold) {
            put("gold2", gold);
        }

        public void setCupCount1(int count) {
            put("cup_count1", count);
        }

        public void setVipLevel(int level) {
            put("vip_level", level);
        }

        public void setRankLevel(int level) {
            put("rank_level", level);
        }

        public void setRankExp(int exp) {
            put("rank_exp", exp);
        }

        public void setRankLevel2(int level) {
            put("rank_level2", level);
        }

        public void setRankExp2(int exp) {
            put("rank_exp2", exp);
        }

        public void setLevel(int level) {
            put("level", level);
        }

        public void setLevelExp(int exp) {
            put("level_exp", exp);
        }
    }

    /**
     * 说明：扩展信息：物品、头像、游戏自定的键值
     */
    public static class UserExt extends Holder {
        public void setItems(List<Integer> items) {
            // The list is copied into a new JSONArray, so later changes to the caller's list are
            // not uploaded.
            put("items", new JSONArray(items));
        }

        public void setRoleAvatar(String avatar) {
            put("role_avatar", avatar);
        }

        public void setExtend(String key, String value) {
            // The nested "extend" object is created on first use and then reused, so successive
            // calls accumulate keys: setExtend("a","1") then setExtend("b","2") gives extend
            // {"a":"1","b":"2"}. If "extend" holds something other than an object, optJSONObject
            // returns null and that value is replaced.
            JSONObject extend = mJson.optJSONObject("extend");
            if (extend == null) {
                extend = new JSONObject();
                put("extend", extend);
            }
            try {
                extend.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
