/*
 * Checks the game's Android-side behaviour under Robolectric: the keep-alive service that
 * AppActivity starts, the reward reminders its minute-tick receiver posts, and the bridge calls
 * that open links, embed a web page, read the device id and capture the screen. Each test starts a
 * fresh game through GameTestBase and builds the service by hand from the start that AppActivity
 * recorded. It then drives clock ticks or bridge calls and reads back what Robolectric's shadows
 * recorded.
 */
package com.ralnorix.ninjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bee.unisdk.base.UniSdkOpenApi;
import com.ralnorix.shld.android.baidu.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class AndroidSideTest extends GameTestBase {

	@After
	public void unclaimRewards() {
		// The claimed-reward flag is static and newProcess does not reset it, so a test that sets
		// it true would otherwise leave later tests without reminders.
		TimeTickReceiver.setFirstRewardGet(false);
	}

	/** The keep-alive service as AppActivity starts it, past its start command. */
	private static ServiceController<FGService> startService(AppActivity game) {
		// Robolectric only records startService calls, so the intent AppActivity sent is taken
		// here and the service is created and given its start command (flags 0, start id 1) by
		// hand.
		Intent start = shadowOf(game.getApplication()).getNextStartedService();
		return Robolectric.buildService(FGService.class, start).create().startCommand(0, 1);
	}

	@Test
	public void serviceRegistersTimeTickReceiverAndRestartsWhenDestroyed() {
		AppActivity game = startGame().get();
		Application app = game.getApplication();
		ServiceController<FGService> service = startService(game);

		boolean registered = false;
		// Passes if any registered receiver is a TimeTickReceiver whose filter takes
		// ACTION_TIME_TICK; the OR keeps other receivers from clearing the result.
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			registered |= wrapper.broadcastReceiver instanceof TimeTickReceiver
					&& wrapper.intentFilter.hasAction(Intent.ACTION_TIME_TICK);
		}
		assertTrue(registered);
		service.destroy();
		// startService already took AppActivity's start from the queue, so the start seen now is
		// the one the destroyed service made.
		assertEquals(FGService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/** Sets the clock to hour:minute today and sends the minute's TIME_TICK; the reminder posted, or null. */
	private static Notification tickAt(Application app, int hour, int minute) {
		Calendar time = new GregorianCalendar(2026, Calendar.DECEMBER, 16, hour, minute);
		// Robolectric's clock is set so the receiver sees this hour and minute when the tick
		// arrives.
		SystemClock.setCurrentTimeMillis(time.getTimeInMillis());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Earlier reminders are cleared first, so a null result means this tick posted nothing.
		manager.cancelAll();
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		// The broadcast reaches the receiver only once the main looper runs its queued work.
		idleMain();
		// The reminder is posted under the id R.string.app_name, so that is the id looked up.
		return shadowOf(manager).getNotification(R.string.app_name);
	}

	@Test
	public void rewardReminderAtTenPastTwelve() {
		AppActivity game = startGame().get();
		startService(game);
		// At 12:10 with the first reward unclaimed a reminder is posted, and its content intent
		// opens AppActivity.
		Notification reminder = tickAt(game.getApplication(), 12, 10);
		assertEquals("快来领体力吧", reminder.tickerText);
		assertEquals("点击品尝", shadowOf(reminder).getContentTitle());
		assertEquals("美酒佳肴已经准备就绪，快来品尝吧！", shadowOf(reminder).getContentText());
		assertEquals(R.drawable.icon, reminder.getSmallIcon().getResId());
		assertEquals(AppActivity.class.getName(),
				shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void rewardReminderSlots() {
		AppActivity game = startGame().get();
		startService(game);
		Application app = game.getApplication();
		// Traced slots: 12:10 with the reward claimed gives nothing, 12:11 gives nothing even
		// unclaimed, while 18:10 and 21:10 each give the reminder.
		TimeTickReceiver.setFirstRewardGet(true);
		assertNull(tickAt(app, 12, 10));
		TimeTickReceiver.setFirstRewardGet(false);
		assertNull(tickAt(app, 12, 11));
		assertEquals("点击品尝", shadowOf(tickAt(app, 18, 10)).getContentTitle());
		assertEquals("点击品尝", shadowOf(tickAt(app, 21, 10)).getContentTitle());
	}

	@Test
	public void openUrlStartsAView() {
		AppActivity game = startGame().get();
		// openURL is public, so it is called directly; the activity recorded as started is the one
		// checked.
		JniInterface.openURL("https://example.com/news");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/news", view.getDataString());
	}

	@Test
	public void embeddedPageIsCentredAndClosed() throws Exception {
		AppActivity game = startGame().get();
		ViewGroup layout = (ViewGroup) game.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
		// The numbers after the URL act as centre x, centre y, width and height: the 200 by 100
		// page centred on 400,300 gets left 400 - 200/2 = 300 and top 300 - 100/2 = 250.
		callFromNative(JniInterface.class, "openEmbedUrl", "https://example.com/event", 400, 300, 200, 100);
		// The first child of the content view is the game's layout, and the page is its last
		// child.
		WebView page = (WebView) layout.getChildAt(layout.getChildCount() - 1);
		assertEquals("https://example.com/event", shadowOf(page).getLastLoadedUrl());
		FrameLayout.LayoutParams rect = (FrameLayout.LayoutParams) page.getLayoutParams();
		assertEquals(300, rect.leftMargin);
		assertEquals(250, rect.topMargin);
		assertEquals(200, rect.width);
		assertEquals(100, rect.height);

		callFromNative(JniInterface.class, "closeEmbedUrl");
		assertNull(page.getParent());
	}

	@Test
	public void deviceIdIsThePhonesOrEmpty() throws Exception {
		AppActivity game = startGame().get();
		// The permission is granted first so the bridge can read the phone's id; a null id then
		// comes back as an empty string.
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("860000000000001");
		assertEquals("860000000000001", callFromNative(JniInterface.class, "getDeviceId"));
		shadowOf(phone).setDeviceId(null);
		assertEquals("", callFromNative(JniInterface.class, "getDeviceId"));
	}

	@Test
	public void screenCaptureAsksLuaThenReadsShareImage() throws Exception {
		AppActivity game = startGame().get();
		// With no share.png in the files directory yet, the capturer returns null.
		assertNull(UniSdkOpenApi.GetInstance().getScreenCapturer().caputureImage());
		try (FileOutputStream out = new FileOutputStream(new java.io.File(game.getFilesDir(), "share.png"))) {
			Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Once a 32 by 18 PNG is in place, the capturer returns it decoded, and Lua's global
		// ShareServiceSaveScreen has been called with 0.
		Bitmap shot = UniSdkOpenApi.GetInstance().getScreenCapturer().caputureImage();
		assertTrue(luaCalls().contains("callLuaGlobalFunctionWithString ShareServiceSaveScreen 0"));
		assertEquals(32, shot.getWidth());
		assertEquals(18, shot.getHeight());
	}
}
