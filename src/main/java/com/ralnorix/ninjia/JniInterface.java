/*
 * Static bridge between the game's script side and the Android SDK layer. Most calls forward to
 * YZJniInterface only when the stored channel equals the unisdk id; otherwise they do nothing or
 * return null or 0. AppActivity fixes the startup order (setChannel, then setActivityContext, then
 * init) because the later two read the channel. m_CrtActivity is shared by every method that
 * starts activities, reads system services or opens web views, so it must be set first. mHandler
 * turns posted messages into NativeInterface calls queued on the GL surface's thread.
 */
package com.ralnorix.ninjia;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bee.unisdk.base.UniSdkOpenApi;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxWebViewHelper;

public class JniInterface {

	public static void fgLog(String msg)
	{
		Log.i("FG", msg);
	}
	
	/**
	 * Opens the URL in whatever app handles a view intent. It needs m_CrtActivity to be set; if it
	 * is still null, this throws a NullPointerException.
	 */
	public static void openURL(String url) {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		m_CrtActivity.startActivity(i);
	}

	public static void onNativeProcessCrashed() {
		Log.v("JniInterface", "OnNativeProcessCrashed");
	}

	/**
	 * 丰果sdk的渠道标识 0代表无， 1代表cmge， 2代表unisdk
	 */
	public static int mRalnorixChannel = 0;

	private static boolean isJumpByFGLauncher = false;

	public static void setFGDebugFlag(boolean flag) {
		isJumpByFGLauncher = flag;
	}

	public static boolean getFGDebugFlag() {
		return isJumpByFGLauncher;
	}
	
	/**
	 * Writes the channel into both bridges so YZJniInterface sees the same value.
	 */
	public static void setChannel(int channel) {
		mRalnorixChannel = channel;
		YZJniInterface.mRalnorixChannel = channel;
	}

	/**
	 * 当前activity引用
	 */
	public static Cocos2dxActivity m_CrtActivity = null;

	/**
	 * The activity is handed on to YZJniInterface only for the unisdk channel, so setChannel has
	 * to run before this.
	 */
	public static void setActivityContext(Cocos2dxActivity activity) {
		m_CrtActivity = activity;
		if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK)
			YZJniInterface.m_CtrActivity = activity;

	}

	public static void init() {
		if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK)
			YZJniInterface.Init();

	}

	public static void login() {
        Log.i("JniInterface", "Login");
		if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK)
			YZJniInterface.Login();

	}
	
	public static void switchAccount() {
		if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK)
			YZJniInterface.switchAccount();

	}
	
	private static boolean bSwitchUserFlag = false;
	

	public static void logout() {
		if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) 
			YZJniInterface.logout();
	}
	
	/**
	 * Stored and returned exactly as given by the two methods below.
	 */
	private static int nSdkTarget = 0;
	public static int getSdkTarget() {
		return nSdkTarget;
	}
	
	public static void setSdkTarget(int sdkTarget) {
		nSdkTarget = sdkTarget;
	}

	/**
	 * Passes all six arguments through unchanged on the unisdk channel; on any other channel,
	 * nothing is sent.
	 */
	public static void pay(int price, String productId, String productName,
			String productDesc, String orderTitle,String extra) {
		Log.i("FG", "coming into Jniinterface pay..");
		if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK)
			YZJniInterface.pay(price, productId, productName, productDesc, orderTitle,extra);

	}

	/**
	 * Reports the exit event to the SDK only on the unisdk channel, then terminates the whole
	 * process, so nothing after this call in the caller runs.
	 */
	public static void onExitGame() {
		if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK)
			YZJniInterface.onGameEvent("exitGame");
		System.exit(0); 
		android.os.Process.killProcess(android.os.Process.myPid());

	}
	
	/**
	 * Unlike the wrappers above, this method and the float-window calls below reach the SDK
	 * whatever the channel is.
	 */
	public static void quitApp() {
		UniSdkOpenApi.GetInstance().UniExit(YZJniInterface.gameData);
	}

	public static boolean hasFloatWindow() {
		return YZJniInterface.hasFloatWindow();
	}

	public static void closeFloatWindow() {
		YZJniInterface.closeFloatWindow();
	}

	public static void openFloatWindow(int x, int y) {
		YZJniInterface.openFloatWindow(x, y);
	}

	public static void registerScriptHandler(int functionId) {
		NativeInterface.registerScriptHandler(functionId);
	}
	
	// 将数据传入sdk，便于sdk中使用
	public static void setGameData(String key, String value) {
		// Dispatches by key. serverId sets both the server id and the op sid, and the next six
		// keys use dedicated setters. The rest pass key and value unchanged to
		// YZJniInterface.setGameData; for example, ("vip", "3") is forwarded as is. Unknown keys
		// are ignored, a null key throws, and no channel check is made.
		if (key.equals("serverId")) {
			YZJniInterface.setGameDataServerId(value);
			YZJniInterface.setGameDataOpSid(value);
		} else if (key.equals("serverName"))
			YZJniInterface.setGameDataServerName(value);
		else if (key.equals("roleId"))
			YZJniInterface.setGameDataRoleId(value);
		else if (key.equals("roleName"))
			YZJniInterface.setGameDataRoleName(value);
		else if (key.equals("roleLevel"))
			YZJniInterface.setGameDataRoleLevel(value);
		else if (key.equals("loginData"))
			YZJniInterface.setGameDataLoginData(value);
		else if (key.equals("accountId"))
			YZJniInterface.setGameDataAccountId(value);
        else if (key.equals("gender")) {
            YZJniInterface.setGameData("gender", value);
        }
        else if (key.equals("professionid")) {
            YZJniInterface.setGameData("professionid", value);
        }
        else if (key.equals("profession")) {
            YZJniInterface.setGameData("profession", value);
        }
        else if (key.equals("vip")) {
            YZJniInterface.setGameData("vip", value);
        }
        else if (key.equals("power")) {
            YZJniInterface.setGameData("power", value);
        }
        else if (key.equals("partyid")) {
            YZJniInterface.setGameData("partyid", value);
        }
        else if (key.equals("partyname")) {
            YZJniInterface.setGameData("partyname", value);
        }
        else if (key.equals("partyroleid")) {
            YZJniInterface.setGameData("partyroleid", value);
        }
        else if (key.equals("partyrolename")) {
            YZJniInterface.setGameData("partyrolename", value);
        }
        else if (key.equals("friendlist")) {
            YZJniInterface.setGameData("friendlist", value);
        }

	}

	/**
	 * Created when the class is first loaded, so it binds to the looper of that thread. Each known
	 * what code moves the work onto the GL thread via queueEvent, so NativeInterface and the Lua
	 * bridge are called there; codes not listed are dropped.
	 */
	public static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == FGCodeContent.INPUT_DONE_MSG) {
				final String inputStr = (String) msg.obj;
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						NativeInterface.inputDone(inputStr);
					}
				});

			} else if (msg.what == FGCodeContent.LOGIN_END_MSG) {
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						NativeInterface.loginResult();
					}
				});
			} else if (msg.what == FGCodeContent.LOGOUT_SUCCESS) {
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						NativeInterface.logoutResult();
					}
				});
			} else if (msg.what == FGCodeContent.WECHAT_CALLBACK) {
				Log.i("FG", "handler wechat_callback");
					// Cleared here on the handler's thread, before the native callback is queued.
					FGCodeContent.WECHAT_SEND_FLAG=false;
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						NativeInterface.wechatSendCallback(msg.arg1);
					}
				});
			} else if (msg.what == FGCodeContent.QUICK_GAME) {
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						NativeInterface.quickGame();
					}
				});
			}
		}
	};

	/**
	 * Only asks the SDK for the uid; the returned value is discarded.
	 */
	public static void onLoginServerSuccess() {

		 if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK)
         YZJniInterface.getUid();
	}

	public static void setGameDataServerId(String serverId) {
		if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK)
			YZJniInterface.setGameDataServerId(serverId);
	}

	public static void setGameDataServerName(String serverName) {
		if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK)
			YZJniInterface.setGameDataServerName(serverName);
	}

	public static void setGameDataRoleId(String roleId) {
		if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK)
			YZJniInterface.setGameDataRoleId(roleId);
	}

	public static void setGameDataRoleName(String roleName) {
		if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK)
			YZJniInterface.setGameDataRoleName(roleName);
	}
	
	public static void setRechargeCallback(String kStart,String kEnd){
		
	}
	
	public static void setRoleCreateTime(String roleCreateTime) {
		if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
			YZJniInterface.setRoleCreateTime(roleCreateTime);
			Log.i("FG", "setRoleCreateTime done");
		}
	}

	public static void setGameDataRoleLevel(String roleLevel) {
		if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK)
			YZJniInterface.setGameDataRoleLevel(roleLevel);
	}

	public static void setGameDataLoginData(String loginData) {
		if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK)
			YZJniInterface.setGameDataLoginData(loginData);
	}

	public static void setGameDataAccountId(String accountId) {
		if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK)
			YZJniInterface.setGameDataAccountId(accountId);
	}

	/**
	 * Returns null for any other channel. getLoginMsg and getExt1Config behave the same way, and
	 * getLoginCode returns 0.
	 */
	public static String getUid() {
		if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
			return YZJniInterface.getUid();
		}
		return null;
	}
	
	public static String getLoginMsg() {
		if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
			return YZJniInterface.getLoginMsg();
		}
		return null;
	}
	
	public static int getLoginCode() {
		if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
			return YZJniInterface.getLoginCode();
		}
		return 0;
	}

	public static String getExt1Config() {
		if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
			return YZJniInterface.getExt1Config();
		}
		return null;
	}
	
	public static void reportGameEvent(String event, String eventAesID) {
	}
	
	public static void LuaLog(String content)
	{
		Log.i("LuaLog", content);
	}
	
	private static TelephonyManager tm = null;

	private static String getDeviceId() {
		if (tm == null) {
			tm = (TelephonyManager) m_CrtActivity
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		// A null id becomes an empty string, so the result is never null. The TelephonyManager is
		// fetched from m_CrtActivity once and cached.
		String deviceId = tm.getDeviceId();
		if (deviceId == null) {
			deviceId = "";
		}
		return deviceId;
	}
	
	private static int webviewIndex = 0;
	
	/**
	 * x and y give the centre of the view: for x=400, y=300, width=200, height=100, the rect
	 * starts at (300, 250). Only the newest web view's index is kept, so closeEmbedUrl removes
	 * that one.
	 */
	private static void openEmbedUrl(String url, int x, int y, int width, int height) {		
		webviewIndex = m_CrtActivity.mWebViewHelper.createWebView();
		m_CrtActivity.mWebViewHelper.loadUrl(webviewIndex, url);
		m_CrtActivity.mWebViewHelper.setWebViewRect(webviewIndex, x - width/2, y - height/2, width, height);
	}
	
	private static void closeEmbedUrl() {
        m_CrtActivity.mWebViewHelper.removeWebView(webviewIndex);	
	}
	
	private static void onGameEvent(String eventName) {
		if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
			YZJniInterface.onGameEvent(eventName);
		}
	}
}
