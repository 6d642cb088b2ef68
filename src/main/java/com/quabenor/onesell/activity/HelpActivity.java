/*
 * Base for simple static pages: onCreate hides the title, inflates whatever getLayout returns and
 * wires page_back to finish. Subclasses override getLayout, and any other views they register with
 * this listener must be told apart by id before falling back to finish.
 */
package com.quabenor.onesell.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.R;

/**
 * 夺宝攻略：带返回按钮(page_back)的文字页面。
 * 了解邀请、关于我们、精品应用等简单页面继承它，只换布局。
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
		setContentView(getLayout());
		findViewById(R.id.page_back).setOnClickListener(this);
	}

	/**
	 * 页面布局
	 */
	protected int getLayout() {
		return R.layout.activity_help;
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
