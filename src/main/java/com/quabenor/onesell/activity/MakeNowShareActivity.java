/*
 * Shows the current user's invite code and opens a share picker with a message built around it.
 * The share button and the inherited back button both use onClick, which tells them apart by id.
 */
package com.quabenor.onesell.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;
import com.quabenor.onesell.widget.selecttpopupwindow.SelectMobileSharePopupWindow;

/**
 * 立即邀请：显示我的邀请码，分享给好友（同邀请页面）
 */
public class MakeNowShareActivity extends HelpActivity {

	private TextView inviteCodeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inviteCodeText = (TextView) findViewById(R.id.now_share_code);
		String inviteCode = OnesellApplication.getInstance().getCurrentUser().getInviteCode();
		// The share message reads this label rather than the user field, so it carries whatever
		// text is shown here.
		inviteCodeText.setText(inviteCode != null ? inviteCode : "你没有邀请码，请联系管理员帮您分配邀请码");
		findViewById(R.id.now_share_btn).setOnClickListener(this);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_make_now_share;
	}

	@Override
	public void onClick(View v) {
		// Any view other than the share button is the back button, so it finishes the page.
		if (v.getId() != R.id.now_share_btn) {
			finish();
			return;
		}
		String url = "http://www.shop.example/osbk" + "/download/app";
		String fullMessage = "快来快来，这里有你想要的~" + "邀请码" + "（" + inviteCodeText.getText() + "）" + "。" + url;
		new SelectMobileSharePopupWindow(this, fullMessage).showAtLocation(findViewById(R.id.make_now_share_layout),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
