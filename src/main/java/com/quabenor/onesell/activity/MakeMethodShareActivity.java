/*
 * Static page that reuses HelpActivity and supplies only its own layout.
 */
package com.quabenor.onesell.activity;

import com.quabenor.onesell.R;

/**
 * 了解邀请：邀请规则
 */
public class MakeMethodShareActivity extends HelpActivity {

	@Override
	protected int getLayout() {
		return R.layout.activity_make_method_share;
	}
}
