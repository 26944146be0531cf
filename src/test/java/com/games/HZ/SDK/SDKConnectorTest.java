/*
 * Exercises SDKConnector, the static bridge between the game's scripts and the channel SDK, inside
 * Robolectric. The channel side logs its calls under the tag ChannelSDK and attribution calls go
 * under their own tag; logs(tag) reads either back, and replies to the game are read through Game.
 * game() resets the bridge's static init and login flags by reflection before building the
 * activity, because a flag left set by an earlier test in the same JVM would otherwise skip
 * initialisation. Most tests call a bridge method and then wait for its reply with Game.await,
 * since the bridge posts replies from other threads.
 */
package com.games.HZ.SDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.games.HZ.Game;
import com.games.HZ.aSkymoon.UnityPlayerNativeActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SDKConnectorTest {

	/** The bridge's state is static: start each test as a fresh process would. */
	private static void setFlag(String name, boolean value) throws Exception {
		// getDeclaredField reaches the private flag; null is passed as the target because the
		// field is static.
		Field field = SDKConnector.class.getDeclaredField(name);
		field.setAccessible(true);
		field.setBoolean(null, value);
	}

	private static ActivityController<UnityPlayerNativeActivity> game() throws Exception {
		setFlag("mIsInitSuccess", false);
		setFlag("mIsLoginSuccess", false);
		// setup runs create, start and resume, so the channel SDK's init and lifecycle calls are
		// logged before the test makes its own calls.
		return Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
	}

	private static List<String> logs(String tag) {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			out.add(item.msg);
		return out;
	}

	@Test
	public void launcherShowsWhiteSplashThenOpensTheGame() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		// Creating the splash already logs the YvLoginInit call with the configured app id.
		assertTrue(logs("YvLoginInit").get(0).contains("YOUR_YUNVA_APP_ID"));
		View content = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(Color.WHITE, ((ColorDrawable) content.getBackground()).getColor());
		// The splash hands over on a delayed post; advancing the main looper two seconds lets it
		// start the game activity and finish.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(UnityPlayerNativeActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void gameActivitySetsUpTheChannelSdkAndForwardsItsLifecycle() throws Exception {
		ActivityController<UnityPlayerNativeActivity> game = game();
		assertTrue(logs("TalkingData").contains("init YOUR_TALKINGDATA_APP_ID com.yingxiong.dfzj.uc"));
		// Each lifecycle step is forwarded to the channel SDK in the same order, and restart logs
		// onRestart followed by onStart and onResume again.
		game.pause().stop().restart().resume();
		assertEquals(List.of("init YOUR_PRODUCT_CODE", "onCreate", "onStart", "onResume", "onPause", "onStop",
				"onRestart", "onStart", "onResume"), logs("ChannelSDK"));
		SDKConnector.Login();
		Game.await("SDKCallbackReceiver(1|1|");
	}

	@Test
	public void loginSendsTheUidAndASecondLoginResendsIt() throws Exception {
		game();
		SDKConnector.Login();
		String first = Game.await("(1|1|");
		// The reply joins its fields with "|", ending with the product code and the uid that
		// GetUID returns.
		assertEquals("_GameManager_.SDKCallbackReceiver(1|1|YOUR_PRODUCT_CODE|" + SDKConnector.GetUID() + ")", first);
		assertFalse(SDKConnector.GetTokenID().isEmpty());
		// With the log cleared, the second await can only match a newly sent reply, which must
		// equal the first.
		ShadowLog.clear();
		SDKConnector.Login();
		assertEquals(first, Game.await("(1|1|"));
	}
	@Test
	public void aRequestBeforeInitSucceededIsDroppedAndRetriesInit() throws Exception {
		game();
		// Cleared after setup so the bridge treats init as not done when Logout arrives.
		setFlag("mIsInitSuccess", false);
		SDKConnector.Logout();
		// Polls up to 100 × 20 ms for the toast, running the main looper each time so that posted
		// work runs.
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("请稍等片刻重试", ShadowToast.getTextOfLatestToast());
		assertFalse(Game.received().toString().contains("SDKCallbackReceiver"));
		// Two init calls are logged, the one from setup and the retry that the dropped Logout
		// triggered; the retry succeeds, so the next Logout is answered.
		assertEquals(2, Collections.frequency(logs("ChannelSDK"), "init YOUR_PRODUCT_CODE"));
		SDKConnector.Logout();
		Game.await("SDKCallbackReceiver(2|)");
	}

	@Test
	public void logoutQuitAndPayAnswerTheGame() throws Exception {
		game();
		SDKConnector.Logout();
		Game.await("SDKCallbackReceiver(2|)");
		SDKConnector.Quit(false);
		Game.await("SDKCallbackReceiver(7|null)");
		// Quit(false) must not send the reply that Quit(true) sends.
		assertFalse(Game.received().toString().contains("(6|"));
		SDKConnector.Quit(true);
		Game.await("SDKCallbackReceiver(6|null)");
		SDKConnector.Pay("user", "u1", "i9", "宝石", "r1", "角色", "cn", 6f, 6f, 1, "http://127.0.0.1/cb", "60宝石",
				"10", "5", "五区", "2", "帮派", "个", "100", "2");
		// The channel's pay fails here, and the failure text with -1 reaches the game.
		assertEquals("_GameManager_.SDKCallbackReceiver(4|支付失败,-1)", Game.await("(4|"));
		String pay = logs("ChannelSDK").get(logs("ChannelSDK").size() - 1);
		// The logged request shows count 1 × unit 6.0 = total 6.0, followed by the callback, the
		// extras and the server, role, level, vip, balance and party passed to Pay.
		assertTrue(pay, pay.contains(" goods=i9/宝石 (60宝石) 1个 x 6.0 = 6.0 callback=http://127.0.0.1/cb"
				+ " extras=2,com.yingxiong.dfzj.uc,5,r1,i9 for server=5/五区 role=r1/角色 level=10 vip=2 balance=100 party=帮派"));
	}

	@Test
	public void quickPaysEachGoOutWithTheirOwnOrderIdAndUnitPrice() throws Exception {
		game();
		SDKConnector.Pay("user", "u1", "i9", "宝石", "r1", "角色", "cn", 6f, 6f, 1, "http://127.0.0.1/cb", "60宝石",
				"10", "5", "五区", "2", "帮派", "个", "100", "2");
		SDKConnector.Pay("user", "u1", "i7", "体力", "r1", "角色", "cn", 2f, 6f, 3, "http://127.0.0.1/cb", "体力",
				"10", "5", "五区", "2", "帮派", "个", "100", "2");
		// both worker threads fill their orders before the main looper hands them to the channel
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		List<String> pays = new ArrayList<String>();
		// Strips the 10-character "pay order=" prefix and everything from " callback=" on, which
		// leaves "<order id> goods=...".
		for (String msg : logs("ChannelSDK"))
			if (msg.startsWith("pay order="))
				pays.add(msg.substring(10, msg.indexOf(" callback=")));
		// each as "<order id> goods=...", ordered by what follows the id
		pays.sort((a, b) -> a.substring(a.indexOf(' ')).compareTo(b.substring(b.indexOf(' '))));
		// Both pays reach the channel, whichever worker thread finished first.
		assertEquals(2, pays.size());
		// i7 sorts first; its line shows count 3 × unit 2.0 = 6.0, so the unit price is kept apart
		// from the 6.0 total.
		assertTrue(pays.get(0), pays.get(0).endsWith(" goods=i7/体力 (体力) 3个 x 2.0 = 6.0"));
		assertTrue(pays.get(1), pays.get(1).endsWith(" goods=i9/宝石 (60宝石) 1个 x 6.0 = 6.0"));
		// The order ids differ, so the two concurrent pays did not share one order.
		assertFalse(pays.get(0).split(" ")[0].equals(pays.get(1).split(" ")[0]));
	}

	@Test
	public void roleReportsReachTheChannelAndAttribution() throws Exception {
		game();
		// A register report reaches the channel as create=true and a login report as create=false,
		// as the two contains checks below show.
		SDKConnector.SetRegisterGameInfo("r1", "角色", "1", "0", "5", "五区", "帮派");
		SDKConnector.SetLoginGameInfo("r1", "角色", "2", "0", "5", "五区", "帮派", false);
		SDKConnector.SetLoginGameInfo("r1", "角色", "2", "0", "5", "五区", "帮派", true);
		List<String> channel = logs("ChannelSDK");
		assertTrue(channel.contains("setGameRoleInfo create=true server=5/五区 role=r1/角色 level=1 vip=0 balance=0 party=帮派"));
		assertTrue(channel.contains("setGameRoleInfo create=false server=5/五区 role=r1/角色 level=2 vip=0 balance=0 party=帮派"));
		// Exactly four attribution entries are expected, so the two login reports add only one
		// onLogin between them.
		assertEquals(List.of("init YOUR_TALKINGDATA_APP_ID com.yingxiong.dfzj.uc", "onRegister " + SDKConnector.GetUID(),
				"onCreateRole 角色", "onLogin 角色"), logs("TalkingData"));
	}

	@Test
	public void channelExtrasAndDeviceInfo() throws Exception {
		UnityPlayerNativeActivity activity = game().get();
		SDKConnector.ShowNotice();
		// ShowNotice is answered with a toast showing the notice.
		assertEquals("公告", ShadowToast.getTextOfLatestToast());
		assertEquals("uc", SDKConnector.GetChannelCode());
		String mac = ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
		// GetDeviceInfo returns the Wi-Fi MAC address, the same value as SDKInfo.GetMacAddress.
		assertEquals(List.of("com.yingxiong.dfzj.uc", mac, Build.MODEL), List.of(SDKConnector.GetPackageName(),
				SDKConnector.GetDeviceInfo(), SDKConnector.GetDeviceModel()));
		assertEquals(List.of("com.yingxiong.dfzj.uc", mac, mac, Build.MODEL, Build.VERSION.RELEASE),
				List.of(SDKInfo.GetPackageName(), SDKInfo.GetDeviceInfo(), SDKInfo.GetMacAddress(), SDKInfo.GetDeviceModel(),
						SDKInfo.GetDeviceOSVersion()));
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("860000000000001");
		assertEquals("860000000000001", SDKInfo.GetDeviceIMEI());
		// Without the phone-state permission, the IMEI read returns an empty string instead of the
		// device id.
		shadowOf(phone).setReadPhoneStatePermission(false);
		assertEquals("", SDKInfo.GetDeviceIMEI());
	}
}
