/*
 * Base for the game's Robolectric tests. Before each test it resets the app's statics. Its helpers
 * start AppActivity, run the main looper, read the log lines that the SDK and Lua stubs write, and
 * call the bridges' private static methods by reflection.
 */
package com.ralnorix.ninjia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bee.unisdk.base.UniSdkOpenApi;
import com.bee.unisdk.data.UniGameData;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric keeps the app's statics from one test to the next: each test begins as a new process
 * would, with no account signed in at the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

	@Before
	public void newProcess() throws Exception {
		// Zero makes the next AppActivity count as the first, so it sets up the SDK and engine
		// instead of finishing.
		FGCodeContent.mainActivityCount = 0;
		setStatic(NativeInterface.class, "mFunID", 0);
		setStatic(JniInterface.class, "tm", null);
		YZJniInterface.gameData = new UniGameData();
		// An empty account means UniLogin answers with failure until a test signs one in.
		UniSdkOpenApi.signIn("");
	}

	/** The first AppActivity, created, started and resumed. */
	static ActivityController<AppActivity> startGame() {
		// setup runs create, start, post-create and resume, then makes the window visible.
		return Robolectric.buildActivity(AppActivity.class).setup();
	}

	static void idleMain() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	static List<String> sdkCalls() {
		return logs(UniSdkOpenApi.TAG);
	}

	static List<String> luaCalls() {
		return logs(Cocos2dxLuaJavaBridge.TAG);
	}

	/** The last of the logged calls that starts with call, or null. */
	static String lastCall(List<String> calls, String call) {
		String last = null;
		for (String message : calls) {
			// The space after the name keeps a search for onGameCheckVersion from matching
			// onGameCheckVersionEnd; later matches overwrite earlier ones.
			if (message.startsWith(call + " ")) {
				last = message;
			}
		}
		return last;
	}

	static String lastSdkCall(String call) {
		return lastCall(sdkCalls(), call);
	}

	/** Calls a private static method of the bridges, as the game's native code does through JNI. */
	static Object callFromNative(Class<?> bridge, String name, Object... args) throws Exception {
		for (Method method : bridge.getDeclaredMethods()) {
			// Matches by name and argument count only, taking the first such method found; invoke
			// unboxes the boxed arguments and wraps anything the method throws in
			// InvocationTargetException.
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				method.setAccessible(true);
				return method.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
