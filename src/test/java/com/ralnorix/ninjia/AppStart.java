/*
 * Each step takes the intent recorded by the one before it. These are the launcher intent from the
 * package manager, the gate's permission request, the activity the gate starts, and then the
 * service that activity starts, so the order cannot change.
 */
package com.ralnorix.ninjia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * Starts the app with Robolectric as its Android host, doing Android's part and no more: the
 * manifest's launcher activity, a player tapping Allow, the activity and service that it asks for.
 * The app's log goes to standard output. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity gate = Robolectric.buildActivity(activityClass(launch), launch).setup().get();

		PermissionsRequest request = shadowOf(gate).getLastRequestedPermission();
		// Null when the gate found every permission granted and asked for none.
		if (request != null) {
			// Granting in the shadow application first makes later permission checks pass, and the
			// callback then receives every result as granted.
			shadowOf(app).grantPermissions(request.requestedPermissions);
			int[] results = new int[request.requestedPermissions.length];
			Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
			gate.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		}

		Intent next = shadowOf(gate).getNextStartedActivity();
		Robolectric.buildActivity(activityClass(next), next).setup();
		Intent service = shadowOf(app).getNextStartedService();
		Robolectric.buildService(FGService.class, service).create().startCommand(0, 1);
	}

	private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
		// The component's class is loaded by name; asSubclass throws ClassCastException if it is
		// not an Activity.
		return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
	}
}
