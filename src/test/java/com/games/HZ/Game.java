package com.games.HZ;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** What the game's scripts receive: the engine stand-in logs each message under "UnityPlayer". */
public final class Game {

	/** Each message as "object.method(text)", in order. */
	public static List<String> received() {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer"))
			out.add(item.msg);
		return out;
	}

	/** Runs the main looper until a message containing text came (bridges post from threads). */
	public static String await(String text) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (String msg : received())
				if (msg.contains(text))
					return msg;
			Thread.sleep(20);
		}
		throw new AssertionError("game never received " + text + "; got " + received());
	}
}
