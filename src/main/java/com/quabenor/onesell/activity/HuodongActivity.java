/*
 * Shows one promotion passed in the serializable "indexAdvert" extra; its picture loads
 * asynchronously, and its title and content fill two text views.
 */
package com.quabenor.onesell.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabenor.onesell.R;
import com.quabenor.onesell.bean.TbActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 活动页：首页Banner的活动（indexAdvert），显示活动图片、标题和内容
 */
public class HuodongActivity extends HelpActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run first, because it sets the layout in which the views below are
		// looked up.
		super.onCreate(savedInstanceState);
		TbActivity indexAdvert = (TbActivity) getIntent().getSerializableExtra("indexAdvert");
		// 图片路径是相对路径，和首页一样拼上站点前缀
		ImageLoader.getInstance().displayImage("http://www.shop.example/osbk".concat(indexAdvert.getPicUrl()),
				(ImageView) findViewById(R.id.huodong_image));
		((TextView) findViewById(R.id.huodong_title)).setText(indexAdvert.getTitle());
		((TextView) findViewById(R.id.huodong_content)).setText(indexAdvert.getContent());
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_huodong;
	}
}
