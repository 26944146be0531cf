/*
 * Checks how MyAlarmManager's scheduling calls become AlarmManager alarms and, once fired,
 * notifications, using Robolectric's shadow alarm, activity and notification managers. Each test
 * starts the game activity and marks its process as background. It then schedules through a static
 * MyAlarmManager call, and either reads back the next scheduled alarm or fires it with fire() and
 * inspects the notification posted under the id passed as the first argument. inFront and tasks
 * rewrite what the ActivityManager reports, and that decides whether a notification is shown and
 * which activity its tap opens.
 */
package com.games.HZ.SDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.games.HZ.aSkymoon.UnityPlayerNativeActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	private UnityPlayerNativeActivity	game;
	/**
	 * Shadow of the game's AlarmManager, so tests can read the next scheduled alarm and fire it
	 * without waiting for its time.
	 */
	private ShadowAlarmManager			alarms;
	private NotificationManager			notifications;

	@Before
	public void startGame() {
		game = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
		alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
		notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		// Background by default, so fired alarms produce notifications; only the quiet-case test
		// switches the game to the front.
		inFront(false);
	}

	/** Alarms fire while the game is away: its process is in the background unless told. */
	private void inFront(boolean front) {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(game.getPackageName(), 1, null);
		process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
		// Sets the whole process list, so this single entry is the only process the receiver can
		// find.
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
	}

	/** Tasks top first; each task's top activity is given as a component. */
	private void tasks(ComponentName... tops) {
		List<ActivityManager.RunningTaskInfo> list = new ArrayList<ActivityManager.RunningTaskInfo>();
		for (ComponentName top : tops) {
			ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
			info.topActivity = top;
			list.add(info);
		}
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(list);
	}

	private void fire() {
		// Fires only the earliest scheduled alarm; idling the main looper lets the receiver and
		// anything it posted run before the assertions read the result.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void delayedAlarmFiresANotificationThatOpensTheSplash() {
		MyAlarmManager.PushMessageDelay(5, 60000, "体力已满", "体力回复", "快来领取体力");
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
		// The Robolectric clock does not move by itself, so elapsedRealtime here equals the value
		// read at scheduling and the trigger is exactly 60000 ms later.
		assertEquals(SystemClock.elapsedRealtime() + 60000, alarm.triggerAtTime);
		fire();
		// The id is PushMessageDelay's first argument (5); the three strings map in order to
		// ticker, title and text, as the asserts below show.
		Notification shown = shadowOf(notifications).getNotification(5);
		assertEquals("体力回复", shadowOf(shown).getContentTitle());
		assertEquals("快来领取体力", shadowOf(shown).getContentText());
		assertEquals("体力已满", shown.tickerText);
		assertEquals(SplashActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void timedAlarmRepeatsDailyAtTheGmt8Time() {
		MyAlarmManager.PushMessageTiming(7, 20, 30, 15, "体力已满", "体力回复", "快来领取体力");
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		// Reading the trigger in GMT+8 makes the check hold whatever the JVM's default time zone
		// is.
		Calendar at = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(List.of(20, 30, 15), List.of(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), at.get(Calendar.SECOND)));
		// 73800000 is 20 h and 30 min in milliseconds (20 × 3600000 + 30 × 60000), so the expected
		// extra counts hours and minutes only, without the 15 seconds.
		assertEquals(73800000L, shadowOf(alarm.operation).getSavedIntent().getLongExtra("Time", 0));
	}

	@Test
	public void timedAlarmForATimePassedTodayWaitsUntilTomorrow() {
		MyAlarmManager.PushMessageTiming(8, 0, 0, 0, "体力已满", "体力回复", "快来领取体力");
		// Whichever side of 08:00 GMT+8 the test runs on, the trigger must fall within the next 24
		// hours and not in the past.
		long wait = alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
		assertTrue(String.valueOf(wait), wait > 0 && wait <= AlarmManager.INTERVAL_DAY);
	}

	@Test
	public void receiverDropsEmptyFieldsAndStaysQuietWhileTheGameIsOnTop() {
		// The title, the second string, is empty, so the receiver posts nothing under id 1.
		MyAlarmManager.PushMessageDelay(1, 1000, "体力已满", "", "快来领取体力");
		fire();
		assertNull(shadowOf(notifications).getNotification(1));
		// With the process in front, even a complete message is dropped.
		inFront(true);
		MyAlarmManager.PushMessageDelay(2, 1000, "体力已满", "体力回复", "快来领取体力");
		fire();
		assertNull(shadowOf(notifications).getNotification(2));
	}

	@Test
	public void notificationReopensTheGamesTaskWhileItRunsInTheBackground() {
		// the device lists the game's own task first, though another app is in front
		tasks(new ComponentName(game, UnityPlayerNativeActivity.class), new ComponentName("com.other.app", "com.other.app.Main"));
		MyAlarmManager.PushMessageDelay(3, 1000, "体力已满", "体力回复", "快来领取体力");
		fire();
		// The intent that a tap on the notification would send.
		Intent reopen = shadowOf(shadowOf(notifications).getNotification(3).contentIntent).getSavedIntent();
		assertEquals(UnityPlayerNativeActivity.class.getName(), reopen.getComponent().getClassName());
		assertEquals(Intent.ACTION_MAIN, reopen.getAction());
		assertTrue(reopen.hasCategory(Intent.CATEGORY_LAUNCHER));
		// The flags must match exactly: any extra or missing flag fails.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT,
				reopen.getFlags());
	}
}
