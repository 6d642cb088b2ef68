/*
 * Keeps links clicked in a page inside the same WebView: each URL is loaded into the view, and
 * returning true marks the navigation as handled.
 */
package com.quabenor.onesell.widget.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 
 * @类名: MyWebViewClient
 * @描述: 网页中点开的链接仍在本WebView中打开（返回键可回退）
 */
public class MyWebViewClient extends WebViewClient {

	public MyWebViewClient(Context context) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
