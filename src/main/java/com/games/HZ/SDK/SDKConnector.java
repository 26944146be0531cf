/*
 * Bridges the Unity game and the channel SDK through static methods. Init registers notifiers for
 * init, login, logout, pay and exit, and each reports back to Unity through SendCallbackMessage as
 * a command number and text joined by a bar. Login, Logout, Quit and Pay each start a short thread
 * that only posts a message to the shared handler, so the SDK calls themselves run in
 * handleMessage. The handler refuses every request until the init notifier has reported success,
 * and instead calls Init again. The lifecycle methods forward activity events to the SDK with the
 * stored activity.
 */
package com.games.HZ.SDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.excelliance.kxqp.sdk.GameSdk;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.unity3d.player.UnityPlayer;
import com.yingxionguc.Extend;
import com.yingxionguc.Payment;
import com.yingxionguc.Platform;
import com.yingxionguc.Sdk;
import com.yingxionguc.User;
import com.yingxionguc.entity.GameRoleInfo;
import com.yingxionguc.entity.OrderInfo;
import com.yingxionguc.entity.UserInfo;
import com.yingxionguc.notifier.ExitNotifier;
import com.yingxionguc.notifier.InitNotifier;
import com.yingxionguc.notifier.LoginNotifier;
import com.yingxionguc.notifier.LogoutNotifier;
import com.yingxionguc.notifier.PayNotifier;

import java.util.UUID;

public class SDKConnector {

	/**
	 * Set by the login notifier and returned by GetTokenID; it stays null until the first
	 * successful login.
	 */
	public static String	token;
	/**
	 * Login user id. GetUID maps null to an empty string, while the callback strings and
	 * TalkingData calls use it as it is.
	 */
	private static String	uId;
	private static String	product_code		=	"YOUR_PRODUCT_CODE";
	/**
	 * Set by the init notifier; while it is false, OnCreate and the handler both call Init again.
	 */
	private static boolean	mIsInitSuccess		=	false;
	/**
	 * True from a login success until a logout or exit success. Together with the SDK's own login
	 * state, it lets a repeated Login answer from the cached uid.
	 */
	private static boolean	mIsLoginSuccess		=	false;
	/**
	 * Message codes dispatched in handleMessage; they only need to differ from one another.
	 */
	private static int		mLogin_ID			=	0;
	private static int		mLogout_ID			=	1;
	private static int		mQuit_ID			=	2;
	private static int		mPay_ID				=	3;
	public static Context	currentContext;
	public static Activity	currentActivity;
	/**
	 * Created without a looper argument, so it binds to the looper of the thread that initialises
	 * this class, and every queued SDK request runs there.
	 */
	private static Handler		handler				=
	new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any exception from the SDK is swallowed, so a failed request produces no callback at
			// all.
			try {
				// Before init succeeds, the request is dropped, not queued. The user sees a toast,
				// and the caller must ask again after Init completes.
				if (!mIsInitSuccess) {
					Toast.makeText(currentContext, "请稍等片刻重试", Toast.LENGTH_SHORT).show();
					Init(currentActivity, currentContext);
					return;
					}
				if (msg.what == mLogin_ID) {
					GameSdk.queryUpdate(currentContext, null);
					// When both the SDK and this class report a login, the cached uid is resent as
					// callback 1 without showing the login screen.
					if (User.getInstance().isLogin(currentActivity) && mIsLoginSuccess) {
						String strMsg = "1|" + product_code + "|" + uId;
						SendCallbackMessage(1, strMsg);
						}
					else
					User.getInstance().login(currentActivity);
					}
				else if (msg.what == mLogout_ID)
				User.getInstance().logout(currentActivity);
				else if (msg.what == mQuit_ID) {
					// arg1 0 comes from Quit(false): the SDK exit dialog runs only if the platform
					// asks for one, otherwise Unity gets command 7 at once. Quit(true) goes
					// straight to the SDK exit.
					if (msg.arg1 == 0) 
						{
						if (Platform.getInstance().isShowExitDialog())
						Sdk.getInstance().exit(currentActivity);
						else
						SDKConnector.SendCallbackMessage(7, null);
						}
					else
					Sdk.getInstance().exit(currentActivity);
					}
				else if (msg.what == mPay_ID) 
					{
					// Each Pay hands over its own order and role, so a later Pay cannot change them.
					Object[] pay = (Object[]) msg.obj;
					Payment.getInstance().pay(	currentActivity, (OrderInfo) pay[0], (GameRoleInfo) pay[1]);
					}
				} catch (Exception e) {}
			}
		};
		
	public static void	Init(Activity jActivity, Context jContext) {
		// Both fields must be set first, because GetPackageName, used in the TalkingData init just
		// below, reads currentActivity.
		currentActivity	=	jActivity;
		currentContext	=	jContext;
		
		
		// 初始化TalkingData AppCpa
		TalkingDataAppCpa.init(currentContext, "YOUR_TALKINGDATA_APP_ID",GetPackageName());
		
		
		// Landscape mode and all five notifiers are set on the platform singleton in one chain,
		// before Sdk.init and onCreate run.
		Platform.getInstance().setIsLandScape(true)
				.setInitNotifier(new InitNotifier() {

					@Override
					public void onSuccess() {
						Log.i("11111",
								"初始化成功");
						mIsInitSuccess = true;
					}

					@Override
					public void onFailed(String arg0, String arg1) {
						Log.i("11111",
								"初始化失败");
						mIsInitSuccess = false;
					}
				})

				.setLoginNotifier(new LoginNotifier() {

					@Override
					public void onSuccess(UserInfo arg0) {
						// A null user info is ignored, which leaves the login flag, token and uid
						// unchanged.
						if (arg0 != null) {
							token 		= 	arg0.getToken();
							uId 		=	arg0.getUID();
							// SendCallbackMessage prefixes the command again, so with product code
							// P and uid 42 Unity receives 1|1|P|42.
							String msg 	= 	"1|" + product_code + "|" + uId;
							SendCallbackMessage(1, msg);
							mIsLoginSuccess = true;
						}
					}

					// Login failure and cancel send nothing to Unity, so the game gets no callback
					// for either.
					@Override
					public void onFailed(String arg0, String arg1) {

					}

					@Override
					public void onCancel() {

					}

				}).setLogoutNotifier(new LogoutNotifier() {

					@Override
					public void onSuccess() {
						// Logout arrives in Unity as 2| with empty text, and clears the cached
						// login flag.
						SendCallbackMessage(2, "");
						mIsLoginSuccess = false;
					}

					@Override
					public void onFailed(String arg0, String arg1) {

					}

				}).setPayNotifier(new PayNotifier() {

					@Override
					public void onSuccess(String orderId, String productId,
							String extra) {
						// Every pay outcome uses command 4; only the text tells success, failure
						// and cancel apart.
						SendCallbackMessage(4, "支付成功,sdk订单id:" + orderId);
					}

					@Override
					public void onFailed(String orderId, String errorCode,
							String errorMessage) {
						SendCallbackMessage(4, "支付失败," + errorCode);
					}

					@Override
					public void onCancel(String orderId) {
						SendCallbackMessage(4, "支付取消");
					}
				}).setExitNotifier(new ExitNotifier() {

					@Override
					public void onSuccess() {
						// The null text is concatenated as the word null, so Unity receives
						// 6|null.
						SendCallbackMessage(6, null);
						mIsLoginSuccess = false;
					}

					@Override
					public void onFailed(String arg0, String arg1) {
						
					}
				});

		Sdk.getInstance().init(currentActivity, product_code, "YOUR_PRODUCT_KEY");
		Sdk.getInstance().onCreate(currentActivity);
		
	}

	/**
	 * Login only posts a request; the handler runs it, so a call before init succeeds triggers
	 * another Init instead of a login.
	 */
	public static void	Login() {
		new Thread(
				new Runnable() {
					@Override
					public void run() {
						handler.sendEmptyMessage(mLogin_ID);
					}
				}).start();
	}

	/**
	 * jQuit true always calls the SDK exit; false lets the platform choose between its exit dialog
	 * and an immediate command 7.
	 */
	public static void	Quit(final boolean jQuit) {
		new Thread(
				new Runnable() {
					@Override
					public void run() {
						Message msg = new Message();
						msg.what = mQuit_ID;
						if (jQuit) {
							msg.arg1 = 1;
						}
						else {
							msg.arg1 = 0;
						}
						handler.sendMessage(msg);
					}
					}).start();
	}
	
	public static void	Logout()
	{
		new Thread(new Runnable() {

							@Override
							public void run() {
								handler.sendEmptyMessage(mLogout_ID);
							}
						}).start();
	}

	public static void	UserCenter() {

	}

	/**
	 * Reports a new role: the role info goes to the SDK with the flag true and balance 0.
	 * TalkingData then records a registration with the uid and a role creation with the name. Any
	 * exception is dropped.
	 */
	public static void SetRegisterGameInfo(String roleId,
			String roleName, String roleLevel, String vipLevel,
			String serverId, String serverName, String partyName) {
		try {
			GameRoleInfo mGameRoleInfo = new GameRoleInfo();
			mGameRoleInfo.setServerID(serverId);
			mGameRoleInfo.setServerName(serverName);
			mGameRoleInfo.setGameRoleID(roleId);
			mGameRoleInfo.setGameRoleName(roleName);
			mGameRoleInfo.setVipLevel(vipLevel);
			mGameRoleInfo.setGameUserLevel(roleLevel);
			mGameRoleInfo.setGameBalance("0");
			mGameRoleInfo.setPartyName(partyName);
			
			// 设置用户基本信息
			User.getInstance().setGameRoleInfo(currentActivity, mGameRoleInfo, true);
			TalkingDataAppCpa.onRegister(uId); // 账号注册
			TalkingDataAppCpa.onCreateRole(roleName);    
			
		} catch (Exception e) {

		}
	}

	/**
	 * Sends the same role info with the flag false; a TalkingData login with the role name is
	 * recorded only when bCreateRole is true.
	 */
	public static void SetLoginGameInfo(String roleId,
			String roleName, String roleLevel, String vipLevel,
			String serverId, String serverName, String partyName, boolean bCreateRole) {
		try {
			GameRoleInfo mGameRoleInfo = new GameRoleInfo();
			mGameRoleInfo.setServerID(serverId);
			mGameRoleInfo.setServerName(serverName);
			mGameRoleInfo.setGameRoleID(roleId);
			mGameRoleInfo.setGameRoleName(roleName);
			mGameRoleInfo.setVipLevel(vipLevel);
			mGameRoleInfo.setGameUserLevel(roleLevel);
			mGameRoleInfo.setGameBalance("0");
			mGameRoleInfo.setPartyName(partyName);
			
			// 设置用户基本信息
			User.getInstance().setGameRoleInfo(currentActivity, mGameRoleInfo, false);
			if( bCreateRole )
				TalkingDataAppCpa.onLogin(roleName);//用户登录
		} catch (Exception e) {

		}
	}

	public static String GetTokenID() {
		return token;
	}

	/**
	 * Returns an empty string instead of throwing when no activity has been stored yet.
	 */
	public static String GetPackageName() {
		String name = "";
		try {
			name = currentActivity.getPackageName();
		} catch (Exception e) {
		}
		return name;
	}

	/**
	 * The device info is the Wi-Fi MAC address; an exception at any step leaves the empty string.
	 */
	public static String GetDeviceInfo() {
		String deviceInfo = "";
		try {
			WifiManager wifiMgr = (WifiManager) currentActivity.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiMgr.getConnectionInfo();
			deviceInfo = info.getMacAddress();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return deviceInfo;
	}

	public static String GetDeviceModel() {
		String deviceName = "";
		try {
			deviceName = Build.MODEL;
		} catch (Exception e) {

			e.printStackTrace();
		}
		return deviceName;
	}

	/**
	 * Every Unity callback goes to object _GameManager_, method SDKCallbackReceiver, as
	 * command|text.
	 */
	public static void SendCallbackMessage(Integer jCmd, String jMsg) {
		UnityPlayer.UnitySendMessage("_GameManager_", "SDKCallbackReceiver", jCmd.toString() + "|" + jMsg);
	}

	//////////////////////new SDK//////////////////////
	public static void OnCreate(Activity jActivity) {
		// The activity serves as both activity and context. Init runs only while init has not
		// succeeded, so a call after a failed init retries it.
		if (!mIsInitSuccess) {
			Init(jActivity, jActivity);
		}
	}

	/**
	 * This and the following lifecycle forwards pass currentActivity, so they depend on Init
	 * having run.
	 */
	public static void onStart() {
		Sdk.getInstance().onStart(currentActivity);
	}

	public static void onRestart() {
		Sdk.getInstance().onRestart(currentActivity);
	}

	public static void onDestroy() {
		Sdk.getInstance().onDestroy(currentActivity);
	}

	public static void onPause() {
		Sdk.getInstance().onPause(currentActivity);
	}

	public static void onResume() {
		Sdk.getInstance().onResume(currentActivity);
	}

	public static void onStop() {
		Sdk.getInstance().onStop(currentActivity);
	}

	public static void onNewIntent(Intent intent) {
		Sdk.getInstance().onNewIntent(intent);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Sdk.getInstance().onActivityResult(currentActivity, requestCode, resultCode, data);
	}

	public static void onConfigurationChanged(Configuration newConfig) {
	}

	public static void onWindowFocusChanged(boolean hasFocus) {

	}

	/**
	 * Always returns true without looking at the event.
	 */
	public static boolean dispatchKeyEvent(KeyEvent event) {
		//do nothing.

		return true;
	}

	public static void HideFloatButton() {
	}
	public static void	Pay(	String username, String userID, String itemId, String itemName,
								String roleId, String roleName, String nationCodings,
								float price, float amount, int count, String notifyUrl, String describle,
								String jRoleLevel, final String jServerId, final String jServerName, final String jVipLevel, final String jPartyName, final String jQuantifier, // 计量单位
								final String jGameRoleBalance, // 游戏币
								final String jPayVersion)
	{
		
		// Final copies let the anonymous Runnable below capture these parameters.
		final	String			itemId2			=	itemId;
		final	String			itemName2		=	itemName;
		final	String			roleId2			=	roleId;
		final	String			roleName2		=	roleName;
		final	float			price2			=	price;
		final	float			amount2			=	amount;
		final	int				count2			=	count;
		final	String			notifyUrl2		=	notifyUrl;
		final	String			describle2		=	describle;
		final	String			roleLevel2		=	jRoleLevel;
		new Thread(
				new Runnable() {

					@Override
					public void run() {
						GameRoleInfo mGameRoleInfo = new GameRoleInfo();

						mGameRoleInfo.setServerID(jServerId); // 区服ID
						mGameRoleInfo.setServerName(jServerName);// 区服名称
						mGameRoleInfo.setGameRoleName(roleName2); // 角色名称
						mGameRoleInfo.setGameRoleID(roleId2); // 角色ID
						mGameRoleInfo.setGameUserLevel(roleLevel2); // 用户游戏等级
						mGameRoleInfo.setVipLevel(jVipLevel); // VIP等级
						mGameRoleInfo.setGameBalance(jGameRoleBalance); // 游戏币余额
						mGameRoleInfo.setPartyName(jPartyName); // 用户所在帮派

						OrderInfo mOrderInfo = new OrderInfo();

						// A random UUID without dashes, 32 hex characters, is the client order id,
						// so every call creates a distinct order even for the same item.
						String orderId = UUID.randomUUID().toString().replace("-", "");

						mOrderInfo.setCpOrderID(orderId); // 订单号, 必填
						mOrderInfo.setGoodsName(itemName2); // 物品名称, 必填
						mOrderInfo.setGoodsDesc(describle2); // 物品描述, 必填
						mOrderInfo.setQuantifier(jQuantifier);// 计量单位
						mOrderInfo.setCount(count2); // 购买数量
						mOrderInfo.setPrice( price2 ); // 物品单价, 如果购买数量不为1, 请务必设置此项
						
						mOrderInfo.setAmount(amount2); // 支付金额, 必填
						mOrderInfo.setGoodsID(String.valueOf(itemId2)); // 物品ID     
						mOrderInfo.setCallbackUrl(notifyUrl2); // 服务器回调地址, 必填
						// The extras join pay version, package name, server id, role id and item
						// id with commas, for example v2,pkg,s1,r9,i5.
						mOrderInfo.setExtrasParams(jPayVersion+","+GetPackageName()+","+jServerId+","+roleId2+","+itemId2 );

						// The order goes first and the role second; handleMessage casts the array
						// by position.
						handler.obtainMessage(mPay_ID, new Object[] { mOrderInfo, mGameRoleInfo }).sendToTarget();
					}

				}).start();
	}

	public static void ShowNotice() {
		// 109: 公告功能
		if (Extend.getInstance().isFunctionSupported(109)) {
			Extend.getInstance().callFunction(currentActivity, 109);
		}
	}
	
	/* 获取渠道号 */
	public static String GetChannelCode() {
		// Stays empty when the extension function is unsupported; otherwise it is whatever the SDK
		// returns for 10010.
		String ChannelCode = "";
		if (Extend.getInstance().isFunctionSupported(10010))
		{
			ChannelCode = Extend.getInstance().callFunction(currentActivity, 10010);
		}
		return ChannelCode;
	}
	
	/* 获取UID */
	public static String GetUID() {
		if(uId != null )
		{
			return uId;
		}
		return "";
	}

}
