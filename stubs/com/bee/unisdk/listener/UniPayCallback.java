package com.bee.unisdk.listener;

/** Stand-in for the channel SDK's listener that answers UniPay. */
public interface UniPayCallback {
	void OnPayCallback(String msg, int resultCode);

	void OnGetOrderIdSuccess(String msg, int resultCode, String orderId);
}
