/*
 * Turns alarms scheduled by MyAlarmManager into status-bar notifications while the game is not in
 * the foreground. onReceive drops broadcasts that have no context, intent or action, then checks
 * the foreground state with isTopActivity. It then requires the scheduling action and non-empty
 * status bar, title and content texts before building the notification. IsBackgroundRun fills the
 * tap intent: if the game still has a task, the tap brings that task's top activity forward;
 * otherwise it opens SplashActivity for a fresh start.
 */
package com.games.HZ.SDK;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.yingxiong.dfzj.uc.R;

import java.util.List;

public class RequestAlarmReceiver extends BroadcastReceiver {

	/**
	 * Both fields are rebuilt on every matching broadcast and are not read anywhere else in this
	 * class.
	 */
	private NotificationManager	mNotifyMgr;
	private Notification		notification;
	public static final int		mNotificationId	=	1;

	/**
	 * Returns true only when a running process named exactly pkg has foreground importance; a
	 * process with any other name, such as a colon-suffixed one, does not count.
	 */
	public boolean isTopActivity(Context context, String pkg) {
		boolean ret = false;
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The game's own task is listed first even while it runs in the background, so the
		// importance of its process tells whether it is in front.
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses())
			if (pkg.equals(process.processName) && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				ret = true;
		if (ret) {
			Log.e("info", "游戏正在运行");
		} else {
			Log.e("info", "游戏退出");
		}
		return ret;
	}

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		// Guards the getAction().equals call below and the context used for every system service
		// lookup.
		if ((paramIntent == null) || (paramIntent.getAction() == null) || paramContext == null)
			return;

		String pkgName = paramIntent.getStringExtra("PackageName");
		// Nothing is shown while the game is in front, and a missing or empty package name also
		// ends here. The toast appears for every broadcast that passes, before the action is
		// checked.
		if (pkgName != null && pkgName.length() > 0 && !isTopActivity(paramContext, pkgName)) {
			Toast.makeText(paramContext, pkgName, Toast.LENGTH_LONG).show();
			if (paramIntent.getAction().equals(MyAlarmManager.FreeStaminaPushAction)) {

				String	title      	= paramIntent.getStringExtra("Title");
				String	statusbar	= paramIntent.getStringExtra("StatusBar");
				String	content    	= paramIntent.getStringExtra("Content");
				int		type	   	= paramIntent.getIntExtra("Type", 0);

				// All three texts must be non-empty; if any is missing, the notification is
				// dropped without a trace.
				if(statusbar == null     || statusbar.length() <= 0) 	return;
				if(title     == null     || title.length()	   <= 0) 	return;
				if(content   == null 	 || content.length()  <= 0) 	return;

				Intent intent = new Intent();
				// IsBackgroundRun fills the intent when a task of the game exists; only when it
				// returns false does the intent get SplashActivity as an explicit target.
				if(!IsBackgroundRun(intent, paramContext, pkgName))
					intent.setClass(paramContext, SplashActivity.class);// 游戏启动Activity

				PendingIntent pi =	PendingIntent.getActivity(	paramContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

				notification =	new Notification.Builder(paramContext).setAutoCancel(true)
						.setWhen(System.currentTimeMillis())
						.setSmallIcon(R.drawable.app_icon)
						.setTicker(statusbar)
						.setContentTitle(title).setContentText(content)
						.setDefaults(Notification.DEFAULT_SOUND)
						.setContentIntent(pi).build();

				// Vibration is added on top of the sound default set on the builder, so both play.
				notification.defaults |= Notification.DEFAULT_VIBRATE;// 开启震动
				mNotifyMgr = (NotificationManager)paramContext.getSystemService(	Context.NOTIFICATION_SERVICE);
				// The Type extra, which is the scheduling id, becomes the notification id. A later
				// alarm with the same id replaces the shown notification instead of adding
				// another, and a missing extra gives 0.
				mNotifyMgr.notify(type, notification);
				}
			}
		}

	/**
	 * Scans up to 20 running tasks for one whose top activity belongs to pkg. On a match it turns
	 * the intent into a launcher intent for that class, with flags that reorder the existing task
	 * to the front. It returns true even when the class cannot be loaded, and the intent then has
	 * no component.
	 */
	public boolean IsBackgroundRun(Intent intent, Context context, String pkg) {
		ActivityManager	activityManager	=	(ActivityManager) context	.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasksInfo	=	activityManager.getRunningTasks(20);
		for (int i = 0; i < tasksInfo.size(); i++) 
			{
			if (pkg.equals(tasksInfo.get(i).topActivity.getPackageName())) 
				{
				String	className	=	tasksInfo.get(i).topActivity.getClassName(); // 取得曾经启动过的Activity的类名；
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				try {
					ComponentName cn = new ComponentName(context, Class.forName(className));
					intent.setComponent(cn);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
						}
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				return true;
				}
			}
		return false;
		}

	}
