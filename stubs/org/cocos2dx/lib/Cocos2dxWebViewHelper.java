package org.cocos2dx.lib;

import android.util.SparseArray;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;

/** Stand-in for the engine's helper that lays web views over its view, each under an index. */
public class Cocos2dxWebViewHelper {
	private final FrameLayout layout;
	private final SparseArray<WebView> webViews = new SparseArray<>();
	private int nextIndex = 0;

	public Cocos2dxWebViewHelper(FrameLayout layout) {
		this.layout = layout;
	}

	/**
	 * Work here runs on the calling thread; the engine's versions are static and post their work
	 * to the UI thread.
	 */
	public int createWebView() {
		WebView webView = new WebView(layout.getContext());
		layout.addView(webView);
		webViews.put(nextIndex, webView);
		return nextIndex++;
	}

	public void loadUrl(int index, String url) {
		webViews.get(index).loadUrl(url);
	}

	public void setWebViewRect(int index, int left, int top, int width, int height) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.LEFT | Gravity.TOP);
		params.leftMargin = left;
		params.topMargin = top;
		webViews.get(index).setLayoutParams(params);
	}

	public void removeWebView(int index) {
		layout.removeView(webViews.get(index));
		webViews.remove(index);
	}
}
