/*
 * Callback side toward Lua: it keeps one retained Lua function id and sends that function JSON
 * strings describing SDK events. Every member is static, and the lazily created instance holds no
 * state.
 */
package com.ralnorix.ninjia;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class NativeInterface
{
	private static NativeInterface m_sInstance = null;
	
	public static NativeInterface getInstance()
	{
		if (m_sInstance == null)
		{
			m_sInstance = new NativeInterface();
		}
		
		return m_sInstance;
	}
	
	private static int mFunID = 0;
	/**
	 * Releases any previously held function before retaining the new one, so only the latest stays
	 * retained; an id of 0 means none is held.
	 */
	public static void registerScriptHandler(int functionId)
	{
		if (mFunID != 0)
			Cocos2dxLuaJavaBridge.releaseLuaFunction(mFunID);
		
		mFunID = functionId;
		Cocos2dxLuaJavaBridge.retainLuaFunction(mFunID);
	}
	
	public static void callScriptHandler(String params)
	{
		if (mFunID != 0)
		{
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mFunID, params);
		}
	}
	
	public static void InitFinished(int code)
	{
		
	}
	
	public static void loginResult()
	{
		try
		{
			JSONObject jo = new JSONObject();

			jo.put("event", "OPLoginPlatform");
			jo.put("ret", JniInterface.getLoginCode());
			// Outside the unisdk channel the message is null, and org.json's put treats null as
			// removing the key, so Lua receives {"event":"OPLoginPlatform","ret":0}.
			jo.put("param", JniInterface.getLoginMsg());

			NativeInterface.callScriptHandler(jo.toString());
		}
		catch (Exception e)
		{
			
		}
	}
	
	public static void wechatSendCallback(int errCode)
	{
		
	}
	
	public static void logoutSuccess()
	{
		
	}
	
	public static void logoutResult()
	{
		try
		{
			NativeInterface.callScriptHandler(YZJniInterface.getLogoutJson());
		}
		catch (Exception e) 
		{
		}
	}
	
	public static void logoutFailed()
	{
	}
	
	public static boolean isWifiNetwork()
	{
		return false;
	}
	
	public static void letworkChange(int nCurrentNetWork)
	{
		
	}
	
	public static void quickGame()
	{
		
	}
	
	public static void inputDone(String input)
	{
		
	}
	
	public static void unbindSuccess()
	{	
	}
	public static void unbindFailed()
	{	
	}
	
	public static void setIsLogining(boolean bIsLogin)
	{
	}
}
