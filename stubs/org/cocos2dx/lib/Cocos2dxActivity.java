package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the engine's host activity: a layout holding the engine's view, and the helper
 * that puts web views on it. The engine itself, which draws into that view, is not here.
 */
public class Cocos2dxActivity extends Activity {
	public Cocos2dxWebViewHelper mWebViewHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Unlike the engine's activity, no native library loads here and no renderer is set.
		super.onCreate(savedInstanceState);
		FrameLayout layout = new FrameLayout(this);
		layout.addView(new Cocos2dxGLSurfaceView(this));
		mWebViewHelper = new Cocos2dxWebViewHelper(layout);
		setContentView(layout);
	}
}
