/*
 * Schedules local game notifications through the system alarm service. Init must run first,
 * because both public schedulers read the stored activity and context. PushMessageDelay and
 * PushMessageTiming each build a broadcast intent for RequestAlarmReceiver. The intent carries the
 * notification texts, the package name and the id, and both methods pass it to Push, which wraps
 * it in a PendingIntent and picks the alarm kind. The id is also the PendingIntent request code,
 * so scheduling again with the same id replaces the earlier alarm for that id.
 */
package com.games.HZ.SDK;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.Calendar;
import java.util.TimeZone;

public class MyAlarmManager extends Activity{
	
	/*实现定时的推送消息：
	
	消息按指定时间推送给用户
	
	下线后用户手机会收到推送消息，点击消息即可重新进游戏*/
	
	public static String	FreeStaminaPushAction			=	"com.Timing.FreeStamina.PushAction";
	
	public static Activity	currentActivity;
	
	public static Context	currentContext;
	
	/**
	 * Both scheduling methods dereference these fields (for example
	 * currentActivity.getPackageName()), so this must be called before them.
	 */
	public static void	Init(Activity jActivity, Context jContext) {
		currentActivity = jActivity;
		currentContext = jContext;
		}
	
	/**
	 * Fires one notification jTime milliseconds from now on the elapsed-realtime clock, so
	 * changing the wall clock does not move it; jTime 3600000 fires one hour later and wakes a
	 * sleeping device.
	 */
	public static void	PushMessageDelay(int jId, long jTime, String jStatusBar, String jTitle, String jValue) {
		Intent i = new Intent(currentContext, RequestAlarmReceiver.class);
		i.putExtra("StatusBar", jStatusBar);
		i.putExtra("Title", jTitle);
		i.putExtra("Content", jValue);
		i.setAction(FreeStaminaPushAction);
		i.putExtra("PackageName", currentActivity.getPackageName());
		i.putExtra("Type", jId);
		Push(PushType.ELAPSED_REALTIME_WAKEUP_Set, i, null, jId, jTime, 0L);
		} 
	public static void	PushMessageTiming(int jId, int jHour, int jMinute, int jSecond, String jStatusBar, String jTitle, String jValue) {
		Intent i = new Intent(currentContext, RequestAlarmReceiver.class);
		i.putExtra("StatusBar", jStatusBar);
		i.putExtra("Title", jTitle);
		i.putExtra("Content", jValue);
		i.setAction(FreeStaminaPushAction);
		i.putExtra("PackageName", currentActivity.getPackageName());
		i.putExtra("Type", jId);
		// The Time extra holds only hour and minute as milliseconds since midnight: 8:30 gives
		// 30600 seconds, stored as 30600000. The int product for 23:59 is 86340000, well inside
		// the int range before the cast to long.
		int jTime = jHour * 3600 + jMinute * 60;
		i.putExtra("Time", (long) (jTime * 1000));
		Calendar calendar = Calendar.getInstance();
		// Hour, minute and second are read in GMT+8 whatever the device zone is. A time that has
		// already passed today moves to tomorrow, so the first notification waits for it.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.set(Calendar.MINUTE, jMinute);
		calendar.set(Calendar.HOUR_OF_DAY, jHour);
		calendar.set(Calendar.SECOND, jSecond);
		calendar.set(Calendar.MILLISECOND, 0);
		if (calendar.getTimeInMillis() <= System.currentTimeMillis())
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		// The first trigger comes from the calendar; each later one follows after INTERVAL_DAY,
		// 86400000 ms.
		Push(PushType.RTC_WAKEUP_Timing_SetRepeating, i, calendar, jId, 0L, AlarmManager.INTERVAL_DAY );
		}
	
	/**
	 * jCalendar is read only by the repeating case and jTriggerAtTime only by the two one-shot
	 * cases, so callers pass null or 0 for the value their case ignores.
	 */
	private static void	Push(PushType jPushType, Intent jIntent, Calendar jCalendar, int jId, long jTriggerAtTime, long jIntervalMillis) {
		PendingIntent	pi			=	PendingIntent.getBroadcast(currentContext, jId, jIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager	alarmMgr	=	(AlarmManager) currentContext.getSystemService(Context.ALARM_SERVICE);
		switch (jPushType) {
				case RTC_WAKEUP_Set :
					// The offset is added to the wall clock, so a change of device time shifts
					// when this alarm fires.
					alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + jTriggerAtTime, pi);
					break;
				case ELAPSED_REALTIME_WAKEUP_Set :
					alarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + jTriggerAtTime, pi);
					break;
				case RTC_WAKEUP_Timing_SetRepeating :
					alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, jCalendar.getTimeInMillis(), jIntervalMillis, pi);
					break;
				default :
					break;
				}
		}
	
	/**
	 * Alarm kinds accepted by Push; RTC_WAKEUP_SetRepeating and
	 * ELAPSED_REALTIME_WAKEUP_SetRepeating have no case in its switch, reach default and schedule
	 * nothing.
	 */
	static enum PushType {
		RTC_WAKEUP_Set, ELAPSED_REALTIME_WAKEUP_Set, RTC_WAKEUP_SetRepeating,
		ELAPSED_REALTIME_WAKEUP_SetRepeating, RTC_WAKEUP_Timing_SetRepeating;
		}
	}
