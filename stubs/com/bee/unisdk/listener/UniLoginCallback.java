package com.bee.unisdk.listener;

/** Stand-in for the channel SDK's listener that answers UniLogin. */
public interface UniLoginCallback {
	void OnLoginCallback(String msg, int resultCode);
}
