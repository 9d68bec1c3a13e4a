/*
 * Shared constants: the channel ids passed to JniInterface.setChannel, the Message.what codes read
 * by JniInterface.mHandler, and two mutable statics (the live main-activity count and a flag the
 * handler clears).
 */
package com.ralnorix.ninjia;

public class FGCodeContent {
	public static final int FG_CHANNEL_NONE = 0;
	public static final int FG_CHANNEL_CMGE = 1;
	public static final int FG_CHANNEL_UNISDK = 2;
	
	public static final int LOGIN_END_MSG = 1;
	public static final int INPUT_DONE_MSG = 2;
	public static final int LOGOUT_SUCCESS = 3;
	public static final int LOGOUT_FAILED = 4;
	public static final int SET_IS_LOGIN_MSG = 7;
	public static final int WECHAT_CALLBACK = 5;
	public static int mainActivityCount = 0;
	
	public static final int FG_CALLBACK_LOGIN = 1;
	
	public static boolean WECHAT_SEND_FLAG = false;
	public static final int QUICK_GAME = 6;
}
