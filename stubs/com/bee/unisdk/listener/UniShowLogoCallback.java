package com.bee.unisdk.listener;

/** Stand-in for the channel SDK's listener that answers UniSdkManager.showLogo. */
public interface UniShowLogoCallback {
	void onShowLogoCallback(String name, int result);
}
