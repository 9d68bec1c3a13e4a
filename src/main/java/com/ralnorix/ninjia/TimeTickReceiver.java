/*
 * Posts a "power reward" notification when the system's once-a-minute time tick falls at 12:10,
 * 18:10 or 21:10 local time, unless the claimed flag for that slot has been set through the static
 * setters. onReceive reads the hour and minute of the current time, picks the slot by hour and
 * calls sendPowerRewardNotify. That method builds a notification whose tap opens AppActivity. The
 * flags are static, so every instance of this receiver in the process shares them.
 */
package com.ralnorix.ninjia;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ralnorix.shld.android.baidu.R;

import java.util.Calendar;

public class TimeTickReceiver extends BroadcastReceiver {

	/**
	 * Hours on the 0–23 HOUR_OF_DAY scale; each slot matches only at minute 10 of its hour.
	 */
	private static final int FIRST_POWER_REWARD_TIME = 12;
	private static final int SECOND_POWER_REWARD_TIME = 18;
	private static final int THIRD_POWER_REWARD_TIME = 21;
	/**
	 * Game code sets these through the setters to suppress a slot's notification; nothing in this
	 * receiver sets them back to false.
	 */
	private static boolean bFirstRewardGetFlag = false;
	private static boolean bSecondRewardGetFlag = false;
	private static boolean bThirdRewardGetFlag = false;

	public static void setFirstRewardGet(boolean claimed){
		bFirstRewardGetFlag = claimed;
	}
	public static void setSecondRewardGet(boolean claimed){
		bSecondRewardGetFlag = claimed;
	}
	public static void setThirdRewardGet(boolean claimed){
		bThirdRewardGetFlag = claimed;
	}

	private Notification.Builder _notifyBuilder;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// 这里对Time_Tick_Changed消息进行处理，可以在下面添加其他处理代码
		if(action.equals(Intent.ACTION_TIME_TICK)){
			long curTime = System.currentTimeMillis();
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(curTime);
			// Example: a tick at 18:10 gives curHour 18 and curMinute 10, so the second branch
			// runs and notifies if bSecondRewardGetFlag is false; a tick at 18:11 matches no
			// branch.
			int curHour = calendar.get(Calendar.HOUR_OF_DAY);
			int curMinute = calendar.get(Calendar.MINUTE);
			if(curHour == FIRST_POWER_REWARD_TIME && curMinute == 10){
				Log.i("FG", "first reward");
				if(!bFirstRewardGetFlag){
					sendPowerRewardNotify(context, curHour);
				}
			}
			else if(curHour == SECOND_POWER_REWARD_TIME && curMinute == 10){
				if(!bSecondRewardGetFlag){
					sendPowerRewardNotify(context, curHour);
				}
			}
			else if(curHour == THIRD_POWER_REWARD_TIME && curMinute == 10){
				if(!bThirdRewardGetFlag){
					sendPowerRewardNotify(context, curHour);
				}
			}
		}

	}

	private void sendPowerRewardNotify(Context context, int nTime){
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		_notifyBuilder = new Notification.Builder(context);
		Intent notifyIntent = new Intent(context, AppActivity.class);
		notifyIntent.setFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
		// The request code and the notification id are both R.string.app_name, so a later reward
		// notification replaces an earlier one instead of stacking.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, R.string.app_name, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		_notifyBuilder.setContentIntent(pendingIntent);
		_notifyBuilder.setSmallIcon(R.drawable.icon);
		_notifyBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
		_notifyBuilder.setTicker("快来领体力吧");
		// With auto-cancel off, the notification stays in the shade after it is tapped.
		_notifyBuilder.setAutoCancel(false);
		_notifyBuilder.setContentTitle("点击品尝");
		_notifyBuilder.setContentText("美酒佳肴已经准备就绪，快来品尝吧！");
		// Notification.Builder.build() exists only from API 16; older releases use
		// getNotification().
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
			notificationManager.notify(R.string.app_name, _notifyBuilder.build());
		}
		else {
			notificationManager.notify(R.string.app_name, _notifyBuilder.getNotification());
		}
	}

}
