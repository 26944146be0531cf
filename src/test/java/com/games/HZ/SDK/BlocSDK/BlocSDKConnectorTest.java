/*
 * Drives BlocSDKConnector's static API against the in-process BlocServer and checks what reaches
 * the server, the game's scripts and the activities started. Each test opens the game through Bloc
 * for a player id and waits for asynchronous results with Bloc.until, and Bloc.close runs after
 * every test. User data is collected through static setters that postUserData sends as one report,
 * and the page entries follow the switches in the server's active map.
 */
package com.games.HZ.SDK.BlocSDK;

import static com.games.HZ.SDK.BlocSDK.BlocSDKConnector.CutPackageName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.games.HZ.Bloc;
import com.games.HZ.Game;
import com.games.HZ.aSkymoon.UnityPlayerNativeActivity;

import org.cyritra.bloc.server.BlocServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BlocSDKConnectorTest {

	@After
	public void close() {
		Bloc.close();
	}

	/** Job 11: the channel comes from the package name; the server receives what the setters set. */
	@Test
	public void postUserDataReachesServer() throws Exception {
		// The player id p11 becomes game_user_id in the report and is the key the server stores it
		// under.
		Bloc.game("p11");
		BlocSDKConnector.setChannelUserId("uc-11");
		BlocSDKConnector.setServer(3, "三服");
		BlocSDKConnector.setRole(1101L, "舰长");
		BlocSDKConnector.setGoldCount(500L);
		BlocSDKConnector.setHonorCount(7);
		BlocSDKConnector.setDepotLevel(4);
		BlocSDKConnector.setMilitaryRankLevel(5);
		BlocSDKConnector.clearWarShips();
		// Adding ship 3 twice keeps both, so the items array comes out as [3,3]; clearWarShips
		// first drops any ships left from earlier calls.
		BlocSDKConnector.addWarShip(3);
		BlocSDKConnector.addWarShip(3);
		BlocSDKConnector.setWarShips();
		BlocSDKConnector.setTotalFightNum(12);
		BlocSDKConnector.setDestoryNumPerFight(2.5f);
		BlocSDKConnector.postUserData();
		// The report arrives asynchronously, so poll the server until it holds p11's record.
		JSONObject got = Bloc.until(() -> BlocServer.start().players.get("p11"));
		// dfzj.uc is CutPackageName applied to the app package com.yingxiong.dfzj.uc, which keeps
		// its last two segments.
		assertEquals("dfzj.uc", got.getString("channel"));
		assertEquals("{\"game_user_id\":\"p11\",\"channel_user_id\":\"uc-11\",\"server_id\":3,\"server_name\":\"三服\","
				+ "\"role_id\":1101,\"role_name\":\"舰长\"}", got.getJSONObject("base").toString());
		JSONObject data = got.getJSONObject("data"), ext = got.getJSONObject("ext");
		assertEquals(500, data.getLong("gold1"));
		assertEquals(7, data.getInt("cup_count1"));
		assertEquals(4, data.getInt("rank_level2"));
		assertEquals(5, data.getInt("level"));
		assertEquals("[3,3]", ext.getJSONArray("items").toString());
		// The extend values arrive as strings: the int 12 as "12" and the float 2.5 as "2.5".
		assertEquals("12", ext.getJSONObject("extend").getString("total_fight"));
		assertEquals("2.5", ext.getJSONObject("extend").getString("wreck_ave"));
	}

	/** Job 12: each module's known state reaches the game, and opening the pull-new screen reads module 3. */
	@Test
	public void messageStatesReachGame() throws Exception {
		Bloc.game("p12");
		BlocSDKConnector.registerStatesListener();
		// Waits until the connector reports the spread module active before reading the game's
		// messages.
		Bloc.until(BlocSDKConnector::isSpreadActivate);
		for (int type = 1; type <= 4; type++)
			Game.await("OnBlocMessageStatus({\"type\":" + type + ",\"hasMessage\":");
		String read = "({\"type\":3,\"hasMessage\":false})";
		// Counts the type-3 reports already received, so a matching older message cannot satisfy
		// the wait after the screen opens.
		long before = Game.received().stream().filter(m -> m.endsWith(read)).count();
		Bloc.spread("p12");
		Bloc.until(() -> Game.received().stream().filter(m -> m.endsWith(read)).count() > before);
	}

	/** Job 13: the pages open only when the server switched them on; Destory ends the user-center. */
	@Test
	public void entriesFollowServerSwitches() throws Exception {
		BlocServer server = BlocServer.start();
		// Switching module 2 off on the server is what makes isTacticActivate false below; the
		// finally block removes it so later tests see the defaults.
		server.active.put(2, false);
		try {
			ActivityController<UnityPlayerNativeActivity> app = Bloc.game("p13");
			Bloc.until(BlocSDKConnector::isMatchActivate);
			assertFalse(BlocSDKConnector.isTacticActivate());
			assertTrue(BlocSDKConnector.isForumActivate());
			BlocSDKConnector.showMacth();
			Intent match = shadowOf(app.get()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, match.getAction());
			// The match page URL carries game_id and, as the user parameter, the player.
			assertTrue(match.getDataString().startsWith(BlocServer.BASE + "page/match?game_id=2&"));
			assertEquals("p13", match.getData().getQueryParameter("user"));
			BlocSDKConnector.showTactic();
			// Tactic is switched off, so showTactic starts no activity.
			assertNull(shadowOf(app.get()).getNextStartedActivity());
			BlocSDKConnector.showForum("topic=9");
			Uri forum = shadowOf(app.get()).getNextStartedActivity().getData();
			assertEquals("/page/forum/shop/index.html", forum.getPath());
			assertEquals("topic=9", forum.getQueryParameter("route"));
			// Destroying the game activity turns the entries off again.
			app.pause().stop().destroy();
			assertFalse(BlocSDKConnector.isMatchActivate());
			assertFalse(BlocSDKConnector.isForumActivate());
		} finally {
			server.active.remove(2);
		}
	}

	@Test
	public void cutPackageNameKeepsLastTwoSegments() {
		// Keeps the last two dot-separated segments: "com.games.HZ" gives "games.HZ", and a name
		// with one segment is returned as it is.
		assertEquals("games.HZ", CutPackageName("com.games.HZ"));
		assertEquals("game", CutPackageName("game"));
		assertEquals("", CutPackageName(""));
		// null and a name made only of dots fall back to "Android", while an empty name stays
		// empty.
		assertEquals("Android", CutPackageName(null));
		assertEquals("Android", CutPackageName("..."));
	}
}
