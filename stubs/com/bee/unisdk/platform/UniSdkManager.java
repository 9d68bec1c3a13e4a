package com.bee.unisdk.platform;

import android.app.Activity;
import android.util.Log;

import com.bee.unisdk.base.UniSdkOpenApi;
import com.bee.unisdk.listener.UniShowLogoCallback;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the channel SDK's manager. showLogo opens the logo among the app's assets and
 * answers 0, or 1 when there is no such asset; it has no splash screen to draw it on.
 */
public class UniSdkManager {
	private static final UniSdkManager INSTANCE = new UniSdkManager();

	public static UniSdkManager getInstance() {
		return INSTANCE;
	}

	public void showLogo(Activity activity, String name, UniShowLogoCallback callback) {
		int result = 0;
		try (InputStream logo = activity.getAssets().open(name)) {
			Log.i(UniSdkOpenApi.TAG, "showLogo " + name);
		} catch (IOException e) {
			Log.e(UniSdkOpenApi.TAG, "showLogo " + name + " missing");
			result = 1;
		}
		callback.onShowLogoCallback(name, result);
	}
}
