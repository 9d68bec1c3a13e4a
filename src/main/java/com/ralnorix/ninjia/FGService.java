/*
 * Background service started by the first AppActivity. It cannot be bound, registers a time-tick
 * receiver on its first start command, and unregisters that receiver when destroyed.
 */
package com.ralnorix.ninjia;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

public class FGService extends Service
{
	private TimeTickReceiver mReceiver = null;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		Log.i("FG", "FGService onCreate..");
		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
		stopForeground(true);
		if (mReceiver != null)
			unregisterReceiver(mReceiver);

		Log.i("FG", "FGService onDestroy.");

		// Issues a fresh start request for this same service while it is being destroyed, so a new
		// instance is created and started again.
		Intent intent = new Intent();
		intent.setClass(this, FGService.class);
		startService(intent);

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flag, int startId)
	{
		Log.i("FG", "FGService onStartCommand..");

		// Registers one TimeTickReceiver for this service, on its first start command.
		// ACTION_TIME_TICK fires once a minute and reaches only receivers registered in code.
		registerAction();

		super.onStartCommand(intent, flag, startId);
		// If the process is killed, the system restarts the service and delivers the last intent
		// again.
		return START_REDELIVER_INTENT;
	}

	private void registerAction()
	{
		if (mReceiver != null)
			return;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		mReceiver = new TimeTickReceiver();
		registerReceiver(mReceiver, filter);
	}
}
