/*
 * Shows a page's JavaScript alert as a short Toast instead of a dialog, then confirms the alert so
 * the page's script carries on; returning true tells the WebView the alert was handled here.
 */
package com.quabenor.onesell.widget.webview;

import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * 
 * @类名: MyWebChromeClient
 * @描述: 网页的alert以提示显示
 */
public class MyWebChromeClient extends WebChromeClient {
	private final Context context;

	public MyWebChromeClient(Context context) {
		this.context = context;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		result.confirm();
		return true;
	}
}
