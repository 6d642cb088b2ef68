/*
 * Supplies the activity_boutique_app layout to HelpActivity through getLayout; this screen adds
 * nothing else.
 */
package com.quabenor.onesell.activity;

import com.quabenor.onesell.R;

/**
 * 精品应用（去狂赚）：应用推荐墙是外部广告服务，这里没有，只显示暂无推荐
 */
public class BoutiqueAPPActivity extends HelpActivity {

	@Override
	protected int getLayout() {
		return R.layout.activity_boutique_app;
	}
}
