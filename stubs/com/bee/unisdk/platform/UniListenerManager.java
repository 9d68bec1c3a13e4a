package com.bee.unisdk.platform;

import com.bee.unisdk.listener.UniLoginCallback;

/** Stand-in for the channel SDK's listener registry: keeps the game's login listener. */
public class UniListenerManager {
	private static final UniListenerManager INSTANCE = new UniListenerManager();
	private UniLoginCallback loginListener;

	public static UniListenerManager getInstance() {
		return INSTANCE;
	}

	public void setLoginListener(UniLoginCallback listener) {
		loginListener = listener;
	}
}
