/*
 * Tests the launch path. The manifest's launcher gate asks for permissions and opens AppActivity
 * only when all are granted. The first AppActivity sets up the SDK, the keep-alive service and the
 * Cocos2d-x engine, while a second one finishes without setup. The activity's lifecycle calls are
 * passed to the SDK. The gate is driven by calling its onRequestPermissionsResult by hand, and
 * what reached the SDK is read from the stub's log lines.
 */
package com.ralnorix.ninjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.bee.unisdk.base.UniSdkOpenApi;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

public class LaunchTest extends GameTestBase {

	private RequestPermmissionActivity launchGate() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Guards that the manifest's launcher really is the gate, since every gate test builds it
		// from this intent.
		assertEquals(RequestPermmissionActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(RequestPermmissionActivity.class, launch).setup().get();
	}

	/** Whether the gate has started AppActivity; the permission request is started too. */
	private static boolean opened(Activity gate) {
		// Drains recorded starts until one names AppActivity, passing over other intents; the
		// drained starts are consumed, so a second call sees only later ones.
		for (Intent next; (next = shadowOf(gate).getNextStartedActivity()) != null; ) {
			if (next.getComponent() != null && next.getComponent().getClassName().equals(AppActivity.class.getName())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void gateRequestsMissingPermissionsThenOpensTheGame() {
		RequestPermmissionActivity gate = launchGate();
		PermissionsRequest request = shadowOf(gate).getLastRequestedPermission();
		// With nothing granted, the gate uses request code 1 and asks for eight permissions.
		assertEquals(1, request.requestCode);
		assertEquals(8, request.requestedPermissions.length);
		assertFalse(opened(gate));

		int[] results = new int[request.requestedPermissions.length];
		Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
		// With all eight granted, the gate opens the game and finishes.
		gate.onRequestPermissionsResult(1, request.requestedPermissions, results);
		assertTrue(opened(gate));
		assertTrue(gate.isFinishing());
	}

	@Test
	public void cancelledOrDeniedRequestShowsTheDialogAndOpensNothing() {
		RequestPermmissionActivity gate = launchGate();
		String[] asked = shadowOf(gate).getLastRequestedPermission().requestedPermissions;
		// An empty result array, as for a cancelled request, shows the gate's dialog and leaves it
		// open.
		gate.onRequestPermissionsResult(1, asked, new int[0]);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(opened(gate));
		assertFalse(gate.isFinishing());

		RequestPermmissionActivity denied = launchGate();
		int[] results = new int[asked.length];
		// A new int array is all zeros, which equals PERMISSION_GRANTED, so only the first
		// permission is denied; that one denial keeps the game closed.
		results[0] = PackageManager.PERMISSION_DENIED;
		denied.onRequestPermissionsResult(1, asked, results);
		assertFalse(opened(denied));
		assertFalse(denied.isFinishing());
	}

	@Test
	public void gateWithAllGrantedGoesStraightToTheGame() {
		Application app = RuntimeEnvironment.getApplication();
		// The gate is constructed outside Robolectric's controller only to read its permission
		// list; granting the whole list up front means no request is made.
		shadowOf(app).grantPermissions(new RequestPermmissionActivity().getDynamicAppAuthorityList().toArray(new String[0]));
		RequestPermmissionActivity gate = launchGate();
		assertNull(shadowOf(gate).getLastRequestedPermission());
		assertTrue(opened(gate));
	}

	@Test
	public void firstGameActivitySetsUpSdkServiceAndEngine() {
		AppActivity game = startGame().get();
		// The first game activity puts both bridges on channel 2 and makes itself their current
		// activity.
		assertEquals(2, JniInterface.mRalnorixChannel);
		assertEquals(2, YZJniInterface.mRalnorixChannel);
		assertSame(game, JniInterface.m_CrtActivity);
		assertSame(game, YZJniInterface.m_CtrActivity);
		// The stub logs a call as its name, a space and the bracketed arguments, so this is
		// UniInit handed this activity.
		assertTrue(sdkCalls().contains("UniInit [" + game + "]"));
		assertNotNull(UniSdkOpenApi.GetInstance().getScreenCapturer());
		assertEquals(FGService.class.getName(),
				shadowOf(game.getApplication()).getNextStartedService().getComponent().getClassName());
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		List<String> calls = sdkCalls();
		// healthy_flash.png must be shown, and before uni_logo.png.
		assertTrue(calls.indexOf("showLogo healthy_flash.png") >= 0);
		assertTrue(calls.indexOf("showLogo uni_logo.png") > calls.indexOf("showLogo healthy_flash.png"));
		// The engine's GL view is attached to a parent and was made with this activity.
		assertNotNull(Cocos2dxGLSurfaceView.getInstance().getParent());
		assertSame(game, Cocos2dxGLSurfaceView.getInstance().getContext());
	}

	@Test
	public void duplicateGameActivitySkipsSetUpAndFinishes() {
		AppActivity first = startGame().get();
		// Clearing the first activity's service start makes the null below show that the second
		// started none.
		shadowOf(first.getApplication()).clearStartedServices();

		AppActivity second = startGame().get();
		assertTrue(second.isFinishing());
		assertFalse(first.isFinishing());
		assertSame(first, JniInterface.m_CrtActivity);
		assertNull(shadowOf(second.getApplication()).getNextStartedService());
	}

	@Test
	public void gameOpensAgainAfterItsActivityIsDestroyed() {
		// Taking the first activity through to destroy lets the next one count as first again.
		startGame().pause().stop().destroy();
		AppActivity again = startGame().get();
		assertFalse(again.isFinishing());
		assertSame(again, JniInterface.m_CrtActivity);
	}

	@Test
	public void lifecycleReachesTheSdk() {
		ActivityController<AppActivity> controller = startGame();
		AppActivity game = controller.get();
		YZJniInterface.setGameDataRoleId("r1");
		Configuration landscape = new Configuration(game.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		Intent result = new Intent().putExtra("k", "v");
		// Each controller step calls the matching lifecycle method: saving state, a new intent
		// with action "again", and a move to landscape, whose Configuration string includes
		// "land".
		controller.saveInstanceState(new Bundle()).newIntent(new Intent("again")).configurationChange(landscape);
		shadowOf(game).callOnActivityResult(5, 6, result);
		controller.pause().stop().destroy();

		assertNotNull(lastSdkCall("onStartGame"));
		assertNotNull(lastSdkCall("onResumeGame"));
		assertNotNull(lastSdkCall("onSaveInstanceState"));
		assertTrue(lastSdkCall("onNewIntent").contains("again"));
		assertTrue(lastSdkCall("onConfigurationChanged").contains("land"));
		// Activity results are passed on with the current game data, so the role id set above
		// appears in it.
		assertEquals("onActivityResult [" + game + ", 5, 6, " + result + ", " + YZJniInterface.gameData + "]",
				lastSdkCall("onActivityResult"));
		assertTrue(lastSdkCall("onActivityResult").contains("roleId=r1"));
		assertEquals("onPauseGame [" + game + "]", lastSdkCall("onPauseGame"));
		assertEquals("onStopGame [" + game + "]", lastSdkCall("onStopGame"));
		assertEquals("onDestroy [" + game + "]", lastSdkCall("onDestroy"));
	}
}
