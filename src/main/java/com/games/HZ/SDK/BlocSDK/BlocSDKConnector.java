/*
 * Bridges game code to the Bloc user-center SDK through static methods. Init configures
 * UserCenterHelper with a game id, an app key and a channel built from the package name, then
 * starts the SDK with an activity that later calls reuse. Setter methods push player, currency,
 * rank and battle values into UserCenter's userBase, userData and userExt objects; ship types are
 * collected in a static list before they are handed over. postUserData then passes control to
 * onGameRoleAttr. The show methods check an activation flag before opening SDK screens, and
 * registerStatesListener relays message-status events to Unity as JSON. Init must run before any
 * call that uses the stored activity.
 */
package com.games.HZ.SDK.BlocSDK;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.cyritra.bloc.UserCenter;
import org.cyritra.bloc.usercenter.ISDKCallBack;
import org.cyritra.bloc.usercenter.UserCenterHelper;

public class  BlocSDKConnector
{
	/**
	 * Passed to UserCenterHelper.setDebug in Init; the local Log helper does not read it.
	 */
	private static final boolean DEBUG = false;
    /**
     * Set only by Init and passed to the SDK by the show methods, postUserData and Destory; it is
     * null until Init runs.
     */
    private static Activity s_activity;

	static final String APP_KEY = "YOUR_BLOC_APP_KEY";
	static final int GAME_ID = 2; //统一使用游戏ID 2。

	/**
	 * 主页按钮
	 */
	private static final int E_SHOW_MATCH = 0;

	/**
	 * 作战室按钮
	 */
	private static final int E_SHOW_TACTIC = 1;

	/**
	 * 初始化
	 * @param activity Activity对象
	 */
	public static void Init(Activity activity) {

        // Stored before any SDK setup, because every later show, post and destroy call reads this
        // field instead of taking an activity argument.
        s_activity = activity;

        // Game id, app key, channel and debug flag are all set before onInit, which is the last
        // SDK call in this method.
        UserCenterHelper.setGameId(GAME_ID);
		UserCenterHelper.setAppKey(APP_KEY);

		// 游戏渠道：取包名的最后两段
		String channel = CutPackageName(activity.getPackageName());

		Log("channel = " + channel);
		UserCenterHelper.setChannelId(channel);

		// Debug：打印log，false不打印log，发布版本需要设置为 false
		UserCenterHelper.setDebug(DEBUG);

		UserCenterHelper.onInit(activity);
		Log("BlocSDK初始化");
    }

	/**
	 * Builds the channel id from the last two dot-separated segments of a package name.
	 * "com.games.HZ" splits into [com, games, HZ] and yields "games.HZ". A name with no dot, such
	 * as "game", is returned whole. A null name gives "Android". So does a name made only of dots,
	 * because split drops trailing empty parts and leaves no segments. An empty string splits into
	 * one empty segment and so yields "".
	 */
	public static String CutPackageName(String packageName)
	{
		Log("packageName = " + packageName);
		if(null != packageName)
		{
			StringBuffer buffer = new StringBuffer("");

			// The dot is escaped because split takes a regex, and an unescaped "." would match
			// every character.
			String[] sName = packageName.split("\\.");
			if(null != sName && 0 != sName.length)
			{
				if(1 == sName.length)
				{
					buffer.append(sName[0]);
				}
				else if(1 < sName.length)
				{
					buffer.append(sName[sName.length - 2]);
					buffer.append(".");
					buffer.append(sName[sName.length - 1]);
				}

				return buffer.toString();
			}
		}

		return "Android";
	}

	/**
	 * 设置渠道平台用户唯一id
	 * @param channelId 渠道用户id
	 */
	public static void setChannelUserId(String channelId) {
		UserCenter.userBase().setChannelUserId(channelId);
		Log("setChannelUserId:channelId = " + channelId);
	}

	/**
	 * 设置游戏平台用户唯一id
	 * @param gameUserId 游戏平台用户唯一id
	 */
	public static void setGameUserId(String gameUserId) {
		UserCenter.userBase().setGameUserId(gameUserId);
		Log("setGameUserId:gameUserId = " + gameUserId);
	}

	/**
	 * 设置服务器数据
	 * @param serverId 服务器id
	 * @param serverName 服务器名称
	 */
	public static void setServer(int serverId, String serverName) {
		UserCenter.userBase().setServer(serverId, serverName);
		Log("setServer:serverId = " + serverId + ",serverName = " + serverName);
		}

	/**
	 * 设置角色信息
	 * @param roleID 角色id
	 * @param roleName 角色名称
	 */
	public static void setRole(long roleID, String roleName) {
		UserCenter.userBase().setRole(roleID, roleName);
		Log("setRole:roleID = " + roleID + ",roleName = " + roleName);
	}

	/**
	 * Shared across calls: addWarShip appends to it, clearWarShips empties it, and setWarShips
	 * hands this same list to the SDK. Duplicates are kept. Nothing clears the list after
	 * setWarShips, so building a fresh set needs clearWarShips first or the old ids stay in it.
	 */
	private static ArrayList<Integer> itemList = new ArrayList<Integer>();

	/**
	 * 添加舰种信息，一次一个，可多次调用
	 * @param shipTypeId 舰种信息
	 */
	public static void addWarShip(int shipTypeId) {

		itemList.add(shipTypeId);

		Log("addWarship:warShip = " + shipTypeId);
	}

	// 清空舰种信息
	public static void clearWarShips() {

		itemList.clear();

		Log("clearWarShips");
	}

	/**
	 * 设置完所有舰种后调用一次
	 */
	public static void setWarShips() {
	// No copy is made here; the SDK receives the list object that addWarShip and clearWarShips
	// keep changing.
	UserCenter.userExt().setItems(itemList);
		Log("setWarShips");
		}

	/**
	 * 设置金币数量
	 * @param goldCount 金币数量
	 */
	public static void setGoldCount(long goldCount) {

		// Gold goes to the SDK's first currency slot (setGold1) and silver to the second
		// (setGold2).
		UserCenter.userData().setGold1(goldCount);

		Log("setGoldCount:count = " + goldCount);
	}

	/**
	 * 设置银币数量
	 * @param silverCount 银币数量
	 */
	public static void setSilverCount(long silverCount) {
		
		UserCenter.userData().setGold2(silverCount);
		
		Log("setSilverCount:count = " + silverCount);
	}

	/**
	 * 设置荣誉数量
	 * @param honorCount 荣誉数量
	 */
	public static void setHonorCount(int honorCount) {
		
		// Honor is stored in the SDK's first cup count.
		UserCenter.userData().setCupCount1(honorCount);
		
		Log("setHonorCount:count = " + honorCount);
	}

    /**
     * 注册监听器
     */
    public static void registerStatesListener() {
        UserCenterHelper.setEventObserver(new ISDKCallBack() {
            @Override
            public void onMessageStatus(int type, boolean hasMessage) {
                // The JSON is built by string concatenation. For example, type 3 with a message
                // gives {"type":3,"hasMessage":true}; Java prints booleans as lowercase true or
                // false, so the text parses as JSON. It goes to the Unity object _GameManager_,
                // method OnBlocMessageStatus.
                UnityPlayer.UnitySendMessage("_GameManager_", "OnBlocMessageStatus",
                        "{\"type\":" + type + ",\"hasMessage\":" + hasMessage + "}");

                Log( "onMessageStatus:type =" + type + ",hasMessage = " + hasMessage );
            }
        });
        Log("registerStatesListener");
    }

    /**
     * 活动是否显示Macth
     */
    public static boolean isMatchActivate()
    {
        boolean isMatchActivate = UserCenterHelper.isMatchActivate();
        Log("isMatchActivate:" + isMatchActivate);
        return isMatchActivate;
    }

    /**
     *显示Macth
     */
    public static void showMacth()
    {
        // Each show method asks the SDK for its activation flag first and opens nothing when the
        // flag is false. The check methods are public, so game code can also call them alone, for
        // example to decide whether to show a button.
        if(!isMatchActivate())
        {
            return;
        }

        // The second argument selects between the two onGamePlaying uses: 0 here, and
        // E_SHOW_TACTIC (1) in showTactic.
        UserCenterHelper.onGamePlaying(s_activity, E_SHOW_MATCH);

        Log("showMacth called");
    }

    /**
     * 活动是否显示Tactic
     */
    public static boolean isTacticActivate()
    {
        boolean isTacticActivate = UserCenterHelper.isTacticActivate();

        Log("isTacticActivate:" + isTacticActivate);
        return isTacticActivate;
    }

    /**
     *显示Tactic
     */
    public static void showTactic() {

        if(!isTacticActivate())
        {
            return;
        }

        Log("showTactic called");

        UserCenterHelper.onGamePlaying(s_activity, E_SHOW_TACTIC);

    }

    /**
     * Same pattern as the other activation checks; showSpread gates its pull-new call on this
     * result.
     */
    public static boolean isSpreadActivate()
    {
        boolean isSpreadActivate = UserCenterHelper.isSpreadActivate();

		Log("isSpreadActivate:" + isSpreadActivate);

        return isSpreadActivate;
    }

	/**
	 *显示Spread
	 */
	public static void showSpread()
	{
	    if(!isSpreadActivate())
        {
            return;
        }

        Log("showSpread called");

		// 拉新接口
		UserCenterHelper.onPullNewContext(s_activity);
	}

	/**
	 * 论坛是否Activate
	 */
	public static boolean isForumActivate()
	{
	    boolean isForumActivate = UserCenterHelper.isForumActivate();

        Log("isForumActivate:" + isForumActivate);

		return isForumActivate;
	}

    /**
     *显示Forum
     */
    public static void showForum(String routeParam)
    {
        if(!isForumActivate())
        {
            return;
        }

		Log("showForum called");

		// routeParam is passed through unchanged, together with the fixed page path
		// "shop/index.html".
		Log("param = " + routeParam);

		// 显示论坛
		UserCenterHelper.showForum(s_activity, "shop/index.html", routeParam);
    }

    /**
     * 角色VIP等级
     */
    public static void setVipLevel(int vipLevel) {
        
		UserCenter.userData().setVipLevel(vipLevel);
		
		Log("setVipLevel:level = " + vipLevel);
	}

    /**
     * 部门等级
     */
	public static void setDepotLevel(int level) {
		
		// Depot values go to the SDK's second rank slot (setRankLevel2/setRankExp2), while the
		// ladder setters below use the first slot (setRankLevel/setRankExp).
		UserCenter.userData().setRankLevel2(level);

		Log("setDepotLevel:level = " + level);
	}

    /**
     * 部门经验
     */
	public static void setDepotExp(int exp) {
		
		UserCenter.userData().setRankExp2(exp);
		
		Log("setDepotExp:exp = " + exp);
	}

    /**
     * 部门下次升级经验（不做处理）
     * @param expToNextLevel 下次升级经验
     */
	public static void setDepotLevelUpExp(int expToNextLevel) {}

    /**
     * 军衔等级
     */
	public static void setMilitaryRankLevel(int militaryRankLevel) {
		
		// Military rank is stored in the SDK's plain level and level-exp fields.
		UserCenter.userData().setLevel(militaryRankLevel);
		
		Log("setMilitaryRankLevel:level = " + militaryRankLevel);
	}

    /**
     * 军衔经验
     */
	public static void setMilitaryRankExp(int exp){
		
		UserCenter.userData().setLevelExp(exp);
		
		Log("setMilitaryRankExp:exp = " + exp);
	}

    /**
     * 军衔下次升级经验（不做处理）
     * @param expToNextMilitaryLevel 下次升级经验
     */
	public static void setMilitaryRankLevelUpExp(int expToNextMilitaryLevel) {}

    /**
     * 用户头像信息
     */
	public static void setRoleAvatar(String roleAvatarUrl) {

        UserCenter.userExt().setRoleAvatar(roleAvatarUrl);
		
		Log("setRoleAvatar:avatar = " + roleAvatarUrl);
		
	}

    /**
     * 用户注册日期
     */
    public static void setRegDate(String registerDate) {

        // Extended fields are keyed strings, and every value goes in as text. Numeric setters
        // convert with String.valueOf, so 42 becomes "42". The key strings here are the only link
        // between each setter and its stored field, so they must stay exactly as written.
        UserCenter.userExt().setExtend("reg_date", registerDate);
        
        Log("setRegDate:date = " + registerDate);
    }

    /**
     * 用户胜率
     */
	public static void setRateWin(String winRate) {

        UserCenter.userExt().setExtend("rate_win", winRate);
		
		Log("setRateWin:rateWin = " + winRate);
	}

    /**
     * 用户败率
     */
	public static void setRateFail(String loseRate) {
        UserCenter.userExt().setExtend("rate_fail", loseRate);
        
        Log("setRateFail:rateFail = " + loseRate);
	}

    /**
     * 出战次数
     */
	public static void setTotalFightNum(int totalFightNum) {

        UserCenter.userExt().setExtend("total_fight", String.valueOf(totalFightNum));
		
		Log("setTotalFightNum:num = " + totalFightNum);
	}

    /**
     * 胜利次数
     */
	public static void setTotalFightWinNum(int totalFightWinNum) {

        UserCenter.userExt().setExtend("total_win", String.valueOf(totalFightWinNum));
		
		Log("setTotalFightWinNum:num = " + totalFightWinNum);
	}

    /**
     * 失败次数
     */
	public static void setTotalFightFailNum(int totalFightFailNum) {

        UserCenter.userExt().setExtend("total_fail", String.valueOf(totalFightFailNum));
		
		Log("setTotalFightFailNum:num = " + totalFightFailNum);
	}

    /**
     * 总击毁数
     */
	public static void setTotalDestoryNum(int totalDestroyNum) {

        UserCenter.userExt().setExtend("total_wreck", String.valueOf(totalDestroyNum));
		
		Log("setTotalDestoryNum:num = " + totalDestroyNum);

	}

    /**
     * 总被击毁数
     */
	public static void setTotalDestoriedNum(int totalDestroyedNum) {

        UserCenter.userExt().setExtend("total_loss", String.valueOf(totalDestroyedNum));
		
		Log("setTotalDestoriedNum:num = " + totalDestroyedNum);
	}

    /**
     * 击中率
     */
	public static void setRateHit(String hitRate){

        UserCenter.userExt().setExtend("rate_hit", hitRate);
		
		Log("setRateHit:rate = " + hitRate);
	}

    /**
     * 最多击毁数
     */
	public static void setTopDestoryNum(int topDestroyNum) {

        UserCenter.userExt().setExtend("wreck_top", String.valueOf(topDestroyNum));
		
		Log("setTopDestoryNum:num = " + topDestroyNum);
	}

    /**
     * 平均击毁数
     */
	public static void setDestoryNumPerFight(float destoryNumPerFight) {

        // String.valueOf formats the float, so 2.5f gives "2.5" and 3f gives "3.0".
        UserCenter.userExt().setExtend("wreck_ave", String.valueOf(destoryNumPerFight));
		
		Log("setDestoryNumPerFight:num = " + destoryNumPerFight);
	}

    /**
     * 最多伤害数
     */
	public static void setTopDamageNum(int topDamageNum) {

        UserCenter.userExt().setExtend("hurt_top", String.valueOf(topDamageNum));
		
		Log("setTopDamageNum:num = " + topDamageNum);
	}

    /**
     * 总积分
     */
	public static void setTotalScore(int totalScore) {

        UserCenter.userExt().setExtend("total_score", String.valueOf(totalScore));
		
		Log("setTotalScore:score = " + totalScore);
	}

    /**
     * 赛季总积分
     */
	public static void setSeasonScore(int seasonScore) {

        UserCenter.userExt().setExtend("score_season", String.valueOf(seasonScore));
		
		Log("setSeasonScore:score = " + seasonScore);
	}

    /**
     * 获得MVP次数
     */
	public static void setMVPTime(int mvpTime) {

        UserCenter.userExt().setExtend("mvp_count", String.valueOf(mvpTime));
		
		Log("setMVPTime:score = " + mvpTime);
	}

    /**
     * 天梯等级
     */
	public static void setLadderLevel(int ladderLevel) {
		
		UserCenter.userData().setRankLevel(ladderLevel);
		
		Log("setLadderLevel:level = " + ladderLevel);
	}

    /**
     * 天梯经验
     */
	public static void setLadderScore(int ladderScore) {
		
		UserCenter.userData().setRankExp(ladderScore);
		
		Log("setLadderScore:score = " + ladderScore);
	}

    /**
     * 上传用户数据
     */
	public static void postUserData() {

        // Call this after the setters above have filled in values. It sets nothing itself; it only
        // calls onGameRoleAttr with the activity stored by Init.
        UserCenterHelper.onGameRoleAttr(s_activity);
		
		Log("postUserData");
	}

	/**
	 * Bloc SDK销毁
	 */
	public static void Destory() {
		Log("BlocSDK销毁！！！");
		// Hands the activity stored by Init to onGameOver; s_activity itself is left set.
		UserCenterHelper.onGameOver(s_activity);
	}

	// 日志输出已关闭
	private static void Log(String content)
    {
    }
}
