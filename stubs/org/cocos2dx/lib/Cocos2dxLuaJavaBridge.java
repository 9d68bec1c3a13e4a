package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the engine's bridge to the game's Lua code, which is not here: each call is logged
 * under TAG with its arguments, as what Lua would have been handed.
 */
public class Cocos2dxLuaJavaBridge {
	public static final String TAG = "LuaBridge";

	/**
	 * These return nothing here; the engine's native versions of all four calls return an int.
	 */
	public static void retainLuaFunction(int functionId) {
		Log.i(TAG, "retainLuaFunction " + functionId);
	}

	public static void releaseLuaFunction(int functionId) {
		Log.i(TAG, "releaseLuaFunction " + functionId);
	}

	public static void callLuaFunctionWithString(int functionId, String value) {
		Log.i(TAG, "callLuaFunctionWithString " + functionId + " " + value);
	}

	public static void callLuaGlobalFunctionWithString(String name, String value) {
		Log.i(TAG, "callLuaGlobalFunctionWithString " + name + " " + value);
	}
}
