package com.ralnorix.ninjia;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

/**
 * Started by AppActivity. onBind returns null, so clients cannot bind to it.
 */
public class FGService extends Service
{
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

		Log.i("FG", "FGService onDestroy.");

		// Starts itself again while it is being destroyed, so a stop is followed by a new start.
		Intent intent = new Intent();
		intent.setClass(this, FGService.class);
		startService(intent);

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flag, int startId)
	{
		Log.i("FG", "FGService onStartCommand..");

		// The flags value passed on to the base call is replaced with START_REDELIVER_INTENT. The
		// return value comes from the base class.
		flag = START_REDELIVER_INTENT;
		
		// Registers a new TimeTickReceiver on every start command. ACTION_TIME_TICK fires once a
		// minute and reaches only receivers registered in code.
		registerAction();

		return super.onStartCommand(intent, flag, startId);
	}

	private void registerAction()
	{
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(Intent.ACTION_TIME_TICK);
		registerReceiver(new TimeTickReceiver(), mFilter);
	}
}
