package com.bee.unisdk.listener;

/** Stand-in for the channel SDK's listener that answers UniInit. */
public interface UniInitCallback {
	void OnInitCallback(String msg, int resultCode);
}
