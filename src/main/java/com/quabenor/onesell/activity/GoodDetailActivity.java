/*
 * Shows a good's description HTML, passed as the "goodDetail" extra, in a WebView; the back arrow
 * closes the screen. findViews sets up the WebView with JavaScript on, zoom off and a
 * single-column, wide-viewport layout. It then attaches the project's chrome and view clients,
 * loads the HTML string and binds the Baidu statistics JavaScript interface. The hardware back key
 * first steps back through the WebView's history and leaves the screen only when there is none.
 */
package com.quabenor.onesell.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.R;
import com.quabenor.onesell.widget.webview.MyWebChromeClient;
import com.quabenor.onesell.widget.webview.MyWebViewClient;

/**
 * 商品描述页面
 */
public class GoodDetailActivity extends BaseActivity implements View.OnClickListener{

	private ImageView goodDetailBack;
	private WebView goodDetailWebView;
	private String goodDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_good_detail);
		goodDetail = getIntent().getStringExtra("goodDetail");
		findViews();
		setListener();
	}
	
	/**
	 * 初始化控件
	 */
	private void findViews(){
		goodDetailBack = (ImageView) findViewById(R.id.good_detail_back);
		goodDetailWebView = (WebView) findViewById(R.id.good_detail_webview);
		
		WebSettings webSettings = goodDetailWebView.getSettings();
		webSettings.setUseWideViewPort(true);
		// 设置缩放
		webSettings.setSupportZoom(false);
		// 设置是否能够缩放
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		// 设置默认的网页编码
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);

		goodDetailWebView.setWebChromeClient(new MyWebChromeClient(this));
		goodDetailWebView.setWebViewClient(new MyWebViewClient(this));
		
		// Returning true consumes back while the WebView has history; returning false lets the
		// activity handle it and close.
		goodDetailWebView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK
						&& goodDetailWebView.canGoBack()) {
					goodDetailWebView.goBack();
					return true;
				} else {
					return false;
				}

			}
		});
		// 加载链接数据
		goodDetailWebView.loadDataWithBaseURL(null, goodDetail, "text/html", "UTF-8", null);
		// 获得焦点
		goodDetailWebView.requestFocus();
		
		// Registers Baidu Mobile Statistics' JavaScript bridge on this WebView, which relies on
		// the JavaScript setting above.
		StatService.bindJSInterface(this, goodDetailWebView);
	}
	
	/**
	 * 设置控件的监听事件处理器
	 */
	private void setListener(){
		goodDetailBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.good_detail_back:
			finish();
			break;
		default:
			break;
		}
	}
}
