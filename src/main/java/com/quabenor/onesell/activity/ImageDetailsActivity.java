/*
 * Full-screen image page: the URL from the intent is loaded into the page_back view, which
 * HelpActivity already wires to finish.
 */
package com.quabenor.onesell.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.quabenor.onesell.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 商品大图：全屏显示image_url（完整地址），点一下关闭
 */
public class ImageDetailsActivity extends HelpActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 整张图就是返回按钮
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("image_url"), (ImageView) findViewById(R.id.page_back));
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_image_details;
	}
}
