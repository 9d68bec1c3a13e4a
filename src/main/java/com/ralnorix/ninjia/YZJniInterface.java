/*
 * Static glue between the Cocos2d-x game and UniSdk. Init registers the shared login callback, an
 * init callback, a logout callback and a screen capturer, while Login and logout post UniSdk calls
 * onto the main looper. The login and logout callbacks store their results in static fields and
 * post LOGIN_END_MSG or LOGOUT_SUCCESS to JniInterface.mHandler, and the game then reads those
 * fields through the getters. A single shared UniGameData gathers account, server, role and extra
 * key values through the setters and is handed to UniSdk for pay, logout and game events.
 * m_CtrActivity has to be set before Init, the capturer or getOpId run, since they pass it on or
 * read its files directory.
 */
package com.ralnorix.ninjia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bee.unisdk.base.UniSdkOpenApi;
import com.bee.unisdk.data.UniGameData;
import com.bee.unisdk.listener.UniIScreenImageCapturer;
import com.bee.unisdk.listener.UniInitCallback;
import com.bee.unisdk.listener.UniLoginCallback;
import com.bee.unisdk.listener.UniLogoutCallback;
import com.bee.unisdk.listener.UniPayCallback;
import com.bee.unisdk.platform.UniListenerManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge between the game and UniSdk. Most members act only when mRalnorixChannel is
 * FG_CHANNEL_UNISDK. On other channels they do nothing or return null.
 */
public class YZJniInterface {
	/**
	 * Activity handed to UniInit and getUniConfig; the capturer also reads share.png from its
	 * files directory. It is assigned outside this class.
	 */
	public static Cocos2dxActivity m_CtrActivity = null;
	/**
	 * Filled from "user_id" on login and cleared by logout and resetSDK, so it is "" before login
	 * and after logout.
	 */
	private static String uid = "";
	/**
	 * loginMsg and loginCode change only when resultCode is 0, so after a failed login their
	 * getters still return the last successful login.
	 */
	private static String loginMsg = "";
	private static int loginCode = 0;
	private static String logoutJson = "";
	/**
	 * Compared with FGCodeContent.FG_CHANNEL_UNISDK by most methods; it stays 0 until outside code
	 * sets it.
	 */
	public static int mRalnorixChannel = 0;
	/**
	 * The one instance is mutated in place and never replaced, so every setter, reset and SDK call
	 * works on the same object.
	 */
	public static UniGameData gameData = new UniGameData();
	public static String osdkTicket = "";
	/**
	 * switchAccount sets this to true, and a login message carrying a "switch" key overwrites it.
	 */
	private static boolean isSwitch = false;
    /**
     * On a parse failure, resetSDK clears uid and the ticket. A resultCode of 0 still stores msg
     * and posts LOGIN_END_MSG to JniInterface.mHandler.
     */
    public static UniLoginCallback loginCallbck = new UniLoginCallback() {
		
		// getString throws when a key is missing, so a message without "user_id" or "ticket" skips
		// setLoginData, the account id and resetGameData. If only the ticket is missing, uid is
		// assigned first and then cleared again by resetSDK in the catch.
		@Override
		public void OnLoginCallback(String msg, int resultCode) {
			Log.i("FG", " UniLogin callback");
			// the login message carries the ticket, so it is not logged
			Log.i("FG", "resultCode = " + resultCode);
	        try {
	            JSONObject jsonObj = new JSONObject(msg);
	            Log.i("wx_", "jsonObj parsed");
	            uid = jsonObj.getString("user_id");
	            osdkTicket = jsonObj.getString("ticket");
	            gameData.setLoginData(msg);
	            gameData.setAccountId(UniSdkOpenApi.getGameDataAccountId());
	            // Runs after every successfully parsed login, so the extra keys return to their
	            // placeholder values and earlier values do not carry over into the new login.
	            resetGameData();
	            Log.i("wx_", "UniSDKUitls OnLoginCallback uid = " + uid + ", gameData = " + gameData);
	            // "switch" is optional; when it is absent, isSwitch keeps its earlier value, such
	            // as the true left by switchAccount.
	            if(jsonObj.has("switch")){
	                isSwitch = jsonObj.getBoolean("switch");
	                Log.i("wx_", "有isSwtich Key，isSwtich = "+ isSwitch);
	            }
	            else {
	                Log.i("wx_", "无isSwtich Key");
	            }
	        } catch (JSONException e) {
	            resetSDK();
	            e.printStackTrace();
	        }
	        if(resultCode==0){
	            loginMsg = msg;
	            loginCode = resultCode;
	            Message message = new Message();
	            message.arg1 = 0;
	            message.what = FGCodeContent.LOGIN_END_MSG;
	            JniInterface.mHandler.sendMessage(message);
	        }
		}
	};
	
	public static void Init(){
		// The same callback object is registered here and passed to UniLogin in Login, so both
		// paths lead to the same handling.
		UniListenerManager.getInstance().setLoginListener(loginCallbck);
		UniSdkOpenApi.GetInstance().UniInit(m_CtrActivity, new UniInitCallback() {
			
			@Override
			public void OnInitCallback(String msg, int resultCode) {
				// The init result is only logged; nothing is stored and no message is posted.
				Log.i("FG", " initsdk initcallback");
				Log.i("FG", "msg = " + msg + ",resultCode = " + resultCode);
			}
		}, new UniLogoutCallback() {
			
			@Override
			public void OnLogoutCallback(String msg, int resultCode) {
				Log.i("FG", " logout callback");
				Log.i("FG", "msg = " + msg + ", resultCode = " + resultCode);
				try {
	                JSONObject logoutObj = new JSONObject();
	                logoutObj.put("event", "OPLogout");
	                logoutObj.put("ret", resultCode);
	                logoutObj.put("param", msg);
	                // Produces {"event":"OPLogout","ret":<code>,"param":<msg>}. If building it
	                // throws, logoutJson keeps its old value, but LOGOUT_SUCCESS is still posted.
	                logoutJson = logoutObj.toString();
	            }catch (Exception e){
	            }
				// Posted whatever resultCode is, so the handler hears about failed logouts too and
				// reads logoutJson to tell them apart.
				Message message = new Message();
	            message.what = FGCodeContent.LOGOUT_SUCCESS;
	            JniInterface.mHandler.sendMessage(message);
			}
		});
		
		UniSdkOpenApi.GetInstance().setScreenCapturer(new UniIScreenImageCapturer() {
			@Override
			public Bitmap caputureImage() {
				// Asks the Lua global ShareServiceSaveScreen to write the screen out, then reads
				// filesDir/share.png as soon as the call returns, so the bitmap is whatever that
				// file holds at that moment.
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("ShareServiceSaveScreen","0");
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(m_CtrActivity.getFilesDir() + "/share.png");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				Bitmap bitmap = null;
				if (fis != null) {
					bitmap = BitmapFactory.decodeStream(fis);
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// null when share.png is missing or cannot be decoded
				if (bitmap != null)
					Log.i("FG", "bitmap = " + bitmap.getHeight());
				return bitmap;
			}
		});
	}
	/**
	 * UniLogin runs on the main thread whichever thread calls Login; its result arrives in
	 * loginCallbck.
	 */
	public static void Login(){
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UniSdkOpenApi.GetInstance().UniLogin(loginCallbck);
			}
		});
	}
	/**
	 * uid is cleared at once on the calling thread, before UniLogout runs on the main thread; the
	 * ticket and the other gameData fields are left as they are.
	 */
	public static void logout(){
		Log.i("FG", "coming into logout..");
		uid = "";
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UniSdkOpenApi.GetInstance().UniLogout(gameData);
			}
		});
	}
	/**
	 * Unlike logout, this calls UniLogout on the caller's thread and then resetSDK clears the
	 * identifiers. isSwitch is set first so that it is already true when that happens.
	 */
	public static void switchAccount() {
	    if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
	        isSwitch = true;
	        UniSdkOpenApi.GetInstance().UniLogout(gameData);
	        resetSDK();
	    }
	}
	/**
	 * Placeholders are "0" for ids and numbers, "无" for text and "10" for power. professionroleid
	 * and professionrolename are not among the keys setGameData accepts, so after a reset only
	 * other code can change them.
	 */
	public static void resetGameData() {
        gameData.setData("professionid", "0");
        gameData.setData("profession", "无");
        gameData.setData("gender", "无");
        gameData.setData("professionroleid", "0");
        gameData.setData("professionrolename", "无");
        gameData.setData("power", "10");
        gameData.setData("vip", "0");
        gameData.setData("balance", "0");
        gameData.setData("partyid", "0");
        gameData.setData("partyname", "无");
        gameData.setData("partyroleid", "0");
        gameData.setData("partyrolename", "无");
        gameData.setData("friendlist", "无");
        gameData.setData("ranking", "无");
    }
    /**
     * Clears only the identity fields and the ticket; setData keys such as opSid, roleCTime, type
     * and the extra keys keep their values.
     */
    public static void resetSDK() {
        uid = "";
        osdkTicket = "";
        if (gameData != null) {
            gameData.setAccountId("");
            gameData.setLoginData("");
            gameData.setRoleId("");
            gameData.setRoleLevel("");
            gameData.setRoleName("");
            gameData.setServerId("");
            gameData.setServerName("");
        }
    }
    /**
     * The (int) cast truncates the price, so 6.99 is sent as 6. Both pay callbacks only log, so no
     * payment result reaches the game through this class.
     */
    public static void pay(final float price, final String productId, final String productName, final String productDesc, final String orderTitle,final String extra) {
        if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
            Log.i("wx_", "UniSDKUitls paySdk(price : " + price + ", productId : " + productId + ", productName : " + productName + ", productDesc : " + productDesc + ", orderTitle : " + orderTitle + ", extra : " + extra + ")");
            UniSdkOpenApi.GetInstance().UniPay((int)price, productId, productName, productDesc, "0", "0", orderTitle, extra, 1001, new UniPayCallback() {
                @Override
                public void OnPayCallback(String msg, int resultCode) {
                    Log.i("wx_", "UniSDKUitls paySdk OnPayCallback msg = " + msg + ", resultCode = " + resultCode);
                }

                @Override
                public void OnGetOrderIdSuccess(String msg, int resultCode, String orderId) {
                    Log.i("wx_", "UniSDKUitls paySdk OnGetOrderIdSuccess msg = " + msg + ", resultCode = " + resultCode + ", orderId = " + orderId);
                }
            }, gameData);
        }
    }
    public static void openFloatWindow(int x, int y) {
	    if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
	        UniSdkOpenApi.GetInstance().ShowFloatBtn();
        }
    }
    /**
     * Returns true on every channel, even when the open and close methods do nothing.
     */
    public static boolean hasFloatWindow() {
        return true;
    }
    public static void closeFloatWindow() {
        if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
            UniSdkOpenApi.GetInstance().HideFloatBtn();
        }
    }
    /**
     * Returns "" before login or after logout, and null on any channel other than UniSdk.
     */
    public static String getUid() {
        if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
            return uid;
        }
        return null;
    }
    public static String getLoginMsg() {
        return loginMsg;
    }
    public static int getLoginCode() {
        return loginCode;
    }
    public static String getLogoutJson() {
        return logoutJson;
    }
    /**
     * Example: a channel_id of "123" gives "123|0|5", since the middle field is fixed at "0" and
     * getGameOpId always returns "5".
     */
    public static String getExt1Config() {
        String opId = getOpId();
        return opId + "|0|" + getGameOpId();
    }
    public static String getOpId() {
        String opIdStr = String.valueOf(UniSdkOpenApi.GetInstance().getUniConfig(m_CtrActivity, "channel_id"));
        Log.e("wx_", "getOpId_opIdStr = " + opIdStr);
        return opIdStr;
    }
    public static String getGameOpId() {
        return "5";
    }
    public static String getLoginData() {
        if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
            return gameData.getLoginData();
        }
        return null;
    }
    /**
     * Unlike getUid, this returns the ticket on every channel.
     */
    public static String getOsdkTicket() {
        return osdkTicket;
    }
    public static void setGameDataAccountId(String accountId) {
        if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
            Log.i("FG", "Commit Data!!! accountId = " + accountId);
            gameData.setAccountId(accountId);
        }
    }
    public static String getGameDataAccountId() {
        if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
            return gameData.getAccountId();
        }
        return null;
    }
    public static void setGameDataServerId(String ServerId) {
        if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
        	Log.i("FG", "Commit Data!!! serverId = " + ServerId);
            gameData.setServerId(ServerId);
        }
    }
    public static void setGameDataServerName(String ServerName) {
        if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
        	Log.i("FG", "Commit Data!!! serverName = " + ServerName);
            gameData.setServerName(ServerName);
        }
    }
    public static void setGameDataRoleId(String RoleId) {
        if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
        	Log.i("FG", "Commit Data!!! roleId = " + RoleId);
            gameData.setRoleId(RoleId);
        }
    }
    public static void setGameDataOpSid(String OpSid) {
        if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
            gameData.setData("opSid", OpSid);
        }
    }
    public static void setRoleCreateTime(String roleCTime) {
        if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
        	Log.i("FG", "Commit Data!!! roleCTime = " + roleCTime);
            gameData.setData("roleCTime", roleCTime);
        }
    }
    /**
     * The value is normalised before the channel check: null, "" or "nil" all become "0". A key
     * outside the twelve listed names is dropped without notice, and matching is case-sensitive.
     */
    public static void setGameData(String key, String value) {
    	Log.i("FG", "Commit Data!!! setGameData : key = " + key + ", value = " + value);
    	if((value == null) || "".equals(value) || "nil".equals(value)){
    		value = "0";
    	}
        if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
		    if (key.equals("gender")) {
		        gameData.setData("gender", value);
		    } else if (key.equals("power")) {
		        gameData.setData("power", value);
		    } else if (key.equals("vip")) {
		        gameData.setData("vip", value);
		    } else if (key.equals("balance")) {
		        gameData.setData("balance", value);
		    } else if (key.equals("partyid")) {
		        gameData.setData("partyid", value);
		    } else if (key.equals("partyname")) {
		        gameData.setData("partyname", value);
		    } else if (key.equals("partyroleid")) {
		        gameData.setData("partyroleid", value);
		    } else if (key.equals("partyrolename")) {
		        gameData.setData("partyrolename", value);
		    } else if (key.equals("friendlist")) {
		        gameData.setData("friendlist", value);
		    } else if (key.equals("ranking")) {
		        gameData.setData("ranking", value);
		    } else if (key.equals("professionid")) {
		        gameData.setData("professionid", value);
		    } else if (key.equals("profession")) {
		        gameData.setData("profession", value);
		    }
        }
    }
    public static void setGameDataRoleName(String RoleName) {
        if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
        	Log.i("FG", "Commit Data!!! roleName = " + RoleName);
            gameData.setRoleName(RoleName);
        }
    }
    /**
     * Role level is stored in the UniGameData role field, not under a setData key.
     */
    public static void  setGameDataRoleLevel(String RoleLevel) {
        if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
            gameData.setRoleLevel(RoleLevel);
            Log.i("FG", "roleLevel = " + RoleLevel);
        }
    }
    public static void setGameDataLoginData(String LoginData) {
        if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
            gameData.setLoginData(LoginData);
        }
    }
    /**
     * exitGame, createRole and levelUp write "type" before their SDK call, but enterGame does not,
     * so it passes whatever "type" the last of those events left. checkVersionFail and
     * checkVersionSuccess both end in onGameCheckVersionEnd, and any other event does nothing.
     */
    public static void onGameEvent(String event) {
        if (event.equals("enterGame")) {
            if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
                UniSdkOpenApi.GetInstance().onEnterGame(gameData);
            }
        } else if (event.equals("exitGame")) {
            if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
                Log.i("FG", "Commit Data!!! type = exitServer");
                gameData.setData("type", "exitServer");
                UniSdkOpenApi.GetInstance().onExitGame(gameData);
            }
        } else if (event.equals("createRole")) {
            if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
            	Log.i("FG", "Commit Data!!! type = createRole");
                gameData.setData("type", "createRole");
                UniSdkOpenApi.GetInstance().onCreatRole(gameData);
            }
        } else if (event.equals("levelUp")) {
            if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
            	Log.i("FG", "Commit Data!!! type = levelUp");
                gameData.setData("type", "levelUp");
                UniSdkOpenApi.GetInstance().onLevelUp(gameData);
            }
        } else if (event.equals("checkVersionBegin")) {
            if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
                UniSdkOpenApi.GetInstance().onGameCheckVersionBegin();
            }
        } else if (event.equals("checkVersionFail")) {
            if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
                UniSdkOpenApi.GetInstance().onGameCheckVersionEnd();
            }
        } else if (event.equals("checkVersionSuccess")) {
            if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
                UniSdkOpenApi.GetInstance().onGameCheckVersionEnd();
            }
        }
    }
}
