/*
 * One shared instance keeps the activity and logout callback that UniInit hands it, so UniLogout
 * and UniExit work only after UniInit. The signed-in account is a static that signIn sets,
 * UniLogin reads and UniLogout clears.
 */
package com.bee.unisdk.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.bee.unisdk.data.UniGameData;
import com.bee.unisdk.listener.UniIScreenImageCapturer;
import com.bee.unisdk.listener.UniInitCallback;
import com.bee.unisdk.listener.UniLoginCallback;
import com.bee.unisdk.listener.UniLogoutCallback;
import com.bee.unisdk.listener.UniPayCallback;

import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the channel SDK's entry point, a sign-in and billing service that is not rebuilt
 * here. It has no login screen: signIn is how a player's account gets signed in. Payments are
 * always answered unpaid. Every other call is logged under TAG with what it was handed, so that
 * a caller can see what reached the SDK.
 */
public class UniSdkOpenApi {
	public static final String TAG = "UniSdk";
	private static final UniSdkOpenApi INSTANCE = new UniSdkOpenApi();
	private static String account = "";
	private Activity activity;
	private UniLogoutCallback logoutCallback;
	private UniIScreenImageCapturer screenCapturer;

	public static UniSdkOpenApi GetInstance() {
		return INSTANCE;
	}

	/** Signs an account in, as a player would on the SDK's own login screen. */
	public static void signIn(String userId) {
		account = userId;
	}

	public static String getGameDataAccountId() {
		return account;
	}

	private static void log(String call, Object... args) {
		Log.i(TAG, call + " " + Arrays.toString(args));
	}

	public void UniInit(Activity activity, UniInitCallback initCallback, UniLogoutCallback logoutCallback) {
		log("UniInit", activity);
		this.activity = activity;
		this.logoutCallback = logoutCallback;
		initCallback.OnInitCallback("init success", 0);
	}

	public void UniLogin(UniLoginCallback callback) {
		log("UniLogin");
		if (account.isEmpty()) {
			callback.OnLoginCallback("no account signed in", 1);
		} else {
			callback.OnLoginCallback("{\"user_id\":\"" + account + "\",\"ticket\":\"" + UUID.randomUUID() + "\"}", 0);
		}
	}

	public void UniLogout(UniGameData gameData) {
		log("UniLogout", gameData);
		account = "";
		logoutCallback.OnLogoutCallback("logout success", 0);
	}

	public void UniPay(int price, String productId, String productName, String productDesc, String arg4,
			String arg5, String orderTitle, String extra, int arg8, UniPayCallback callback, UniGameData gameData) {
		log("UniPay", price, productId, productName, productDesc, arg4, arg5, orderTitle, extra, arg8, gameData);
		callback.OnPayCallback("unpaid", 1);
	}

	public void UniExit(UniGameData gameData) {
		log("UniExit", gameData);
		activity.finish();
	}

	/** The value of the app's manifest meta-data named key, or null when there is none. */
	public Object getUniConfig(Activity activity, String key) {
		try {
			Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return metaData == null ? null : metaData.get(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public void setScreenCapturer(UniIScreenImageCapturer capturer) {
		screenCapturer = capturer;
	}

	/** The capturer that the SDK's share would ask for the screen. */
	public UniIScreenImageCapturer getScreenCapturer() {
		return screenCapturer;
	}

	public void ShowFloatBtn() {
		log("ShowFloatBtn");
	}

	public void HideFloatBtn() {
		log("HideFloatBtn");
	}

	public void onEnterGame(UniGameData gameData) {
		log("onEnterGame", gameData);
	}

	public void onExitGame(UniGameData gameData) {
		log("onExitGame", gameData);
	}

	public void onCreatRole(UniGameData gameData) {
		log("onCreatRole", gameData);
	}

	public void onLevelUp(UniGameData gameData) {
		log("onLevelUp", gameData);
	}

	public void onGameCheckVersionBegin() {
		log("onGameCheckVersionBegin");
	}

	public void onGameCheckVersionEnd() {
		log("onGameCheckVersionEnd");
	}

	public void onStartGame(Activity activity) {
		log("onStartGame", activity);
	}

	public void onStopGame(Activity activity) {
		log("onStopGame", activity);
	}

	public void onPauseGame(Activity activity) {
		log("onPauseGame", activity);
	}

	public void onResumeGame(Activity activity) {
		log("onResumeGame", activity);
	}

	public void onDestroy(Activity activity) {
		log("onDestroy", activity);
	}

	public void onSaveInstanceState(Bundle outState) {
		log("onSaveInstanceState", outState);
	}

	public void onNewIntent(Activity activity, Intent intent) {
		log("onNewIntent", activity, intent);
	}

	public void onConfigurationChanged(Configuration configuration) {
		log("onConfigurationChanged", configuration);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, UniGameData gameData) {
		log("onActivityResult", activity, requestCode, resultCode, data, gameData);
	}
}
