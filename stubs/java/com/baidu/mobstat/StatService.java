package com.baidu.mobstat;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the Baidu analytics service (not rebuilt here): records nothing.
 */
public class StatService {

	public static void bindJSInterface(Context context, WebView webView) {
	}
}
