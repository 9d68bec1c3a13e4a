package com.bee.unisdk.listener;

/** Stand-in for the channel SDK's listener that answers UniLogout. */
public interface UniLogoutCallback {
	void OnLogoutCallback(String msg, int resultCode);
}
