package com.bee.unisdk.listener;

/** Stand-in for the channel SDK's listener that takes the screen the SDK shares. */
public interface UniIScreenImageCapturer {
	android.graphics.Bitmap caputureImage();
}
