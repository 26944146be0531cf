package org.cyritra.bloc.usercenter.general;

import static org.cyritra.bloc.server.BlocServer.BASE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.games.HZ.Bloc;
import com.yingxiong.dfzj.uc.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import org.cyritra.bloc.server.BlocServer;
import org.cyritra.bloc.usercenter.util.Utils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpreadActivityTest {

	@After
	public void close() throws Exception {
		Bloc.close();
		// the double-click guard keeps the last click in a static: the next test starts as a fresh process
		Field last = Utils.class.getDeclaredField("sLastClick");
		last.setAccessible(true);
		last.setLong(null, 0);
	}

	/** Opens the screen as the game does and waits until the server's menu titled the first tab. */
	private static SpreadActivity withMenu(String user) throws Exception {
		SpreadActivity screen = Bloc.spread(user);
		TextView tab = screen.findViewById(R.id.bloc_radiobutton_pull_new_tab_one_tv);
		Bloc.until(() -> tab.getText().length() > 0);
		return screen;
	}

	private static String loaded(SpreadActivity screen) {
		return shadowOf((WebView) screen.findViewById(R.id.bloc_webview_pull_new_main_view)).getLastLoadedUrl();
	}

	/** Past the 2 s guard against double clicks (the clock only moves when told). */
	private static void later() {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
	}

	/** What the page script does, a click later: calls local_obj's method. */
	private static void js(SpreadActivity screen, String method, String arg) throws Exception {
		later();
		Object bridge = shadowOf((WebView) screen.findViewById(R.id.bloc_webview_pull_new_main_view))
				.getJavascriptInterface("local_obj");
		Method call = bridge.getClass().getMethod(method, String.class);
		call.setAccessible(true);
		call.invoke(bridge, arg);
	}

	/** Job 14: token and menu fetched, both tabs titled with red dots, first page loaded, second on click, close. */
	@Test
	public void pullNewScreenShowsServerMenu() throws Exception {
		SpreadActivity screen = withMenu("p14");
		assertEquals("邀请好友", ((TextView) screen.findViewById(R.id.bloc_radiobutton_pull_new_tab_one_tv)).getText());
		assertEquals("邀请奖励", ((TextView) screen.findViewById(R.id.bloc_radiobutton_pull_new_tab_two_tv)).getText());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.bloc_tab_one_pull_new_red_dot_view).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.bloc_tab_two_pull_new_red_dot_view).getVisibility());
		String first = loaded(screen);
		assertTrue(first, first.startsWith(BASE + "page/invite?token="));
		screen.findViewById(R.id.bloc_radiobutton_pull_new_tab_two_root).performClick();
		assertEquals(first.replace("invite", "reward"), loaded(screen));
		screen.findViewById(R.id.bloc_iv_pull_new_close).performClick();
		assertTrue(screen.isFinishing());
	}

	/** Job 15 (link share): share asks the page for its link, shared as text; save to album; copy to clipboard. */
	@Test
	public void pageScriptSharesSavesAndCopies() throws Exception {
		BlocServer server = BlocServer.start();
		server.picShare = false;
		SpreadActivity screen;
		try {
			screen = withMenu("p15");
		} finally {
			server.picShare = true;
		}
		later();
		screen.findViewById(R.id.bloc_iv_pull_new_share).performClick();
		assertEquals("javascript:getLink()", loaded(screen));
		String link = BASE + "page/join?from=p15";
		js(screen, "onResponseShareLink", link);
		Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));

		js(screen, "onResponseSavePic", BASE + "share?token=p15");
		Bloc.until(() -> "O(∩_∩)O~已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
		String[] album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list();
		assertTrue(album.length > 0 && album[0].endsWith(".png"));

		js(screen, "onResponseCopyLink", link);
		Bloc.until(() -> "链接已复制".equals(ShadowToast.getTextOfLatestToast()));
		ClipboardManager clipboard = screen.getSystemService(ClipboardManager.class);
		assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/**
	 * Share tapped before the menu came shows the error and keeps the screen. An empty token, or a
	 * menu without its share flags, shows the error and closes it.
	 */
	@Test
	public void shareBeforeMenuErrsEmptyTokenOrIncompleteMenuCloses() throws Exception {
		// created only: the menu has not come yet
		SpreadActivity screen = Bloc.opening("p16").create().get();
		later();
		screen.findViewById(R.id.bloc_iv_pull_new_share).performClick();
		assertEquals("出错了，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		screen.handleFetchToken("");
		assertTrue(screen.isFinishing());
		Bloc.close();

		screen = Bloc.spread("p16");
		assertFalse(screen.isFinishing());
		screen.onResponseMenu("{\"code\":0,\"menu\":[{\"title\":\"A\",\"link\":\"" + BASE + "page/a\"}]}");
		assertTrue(screen.isFinishing());
	}

	/** A tab click loads that tab's link and marks it; the other tab is unmarked. */
	@Test
	public void tabSwitchLoadsOtherLink() throws Exception {
		SpreadActivity screen = withMenu("p17");
		View one = screen.findViewById(R.id.bloc_radiobutton_pull_new_tab_one_root);
		View two = screen.findViewById(R.id.bloc_radiobutton_pull_new_tab_two_root);
		String first = loaded(screen);
		two.performClick();
		assertTrue(loaded(screen).startsWith(BASE + "page/reward?token="));
		assertTrue(two.getBackground() != null && one.getBackground() == null);
		one.performClick();
		assertEquals(first, loaded(screen));
		assertTrue(one.getBackground() != null && two.getBackground() == null);
		assertEquals(0xffffffff, ((TextView) screen.findViewById(R.id.bloc_radiobutton_pull_new_tab_one_tv)).getCurrentTextColor());
		assertEquals(0xffb8c0d3, ((TextView) screen.findViewById(R.id.bloc_radiobutton_pull_new_tab_two_tv)).getCurrentTextColor());
	}

	/** Job 15 (picture share) and its rule: while one picture loads, another picture request is dropped. */
	@Test
	public void pictureRequestDroppedWhileOneLoads() throws Exception {
		BlocServer server = BlocServer.start();
		SpreadActivity screen = withMenu("p18");
		int asked = server.pictures.size();
		later();
		screen.findViewById(R.id.bloc_iv_pull_new_share).performClick();
		// the main looper is not run here, so the first picture stays loading
		for (int i = 0; i < 250 && server.pictures.size() == asked; i++)
			Thread.sleep(20);
		js(screen, "onResponseShareLink", BASE + "share?token=dropped");
		Intent send = Bloc.until(() -> shadowOf(screen).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", send.getType());
		js(screen, "onResponseShareLink", BASE + "share?token=later");
		Bloc.until(() -> server.pictures.contains("later"));
		assertFalse(server.pictures.contains("dropped"));
	}
}
