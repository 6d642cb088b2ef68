/*
 * Robolectric tests of the invitation page reached from the home tile "邀请" and of the fans page
 * opened from it. The `invitation` helper launches the app, presses the tile while logged out,
 * logs in as the given phone, presses the tile again and follows the activity that press started.
 * `sharePopup` returns the latest popup, and tests compare identities to tell a new popup from an
 * earlier one. Each test works on a server reset to its seed.
 */
package com.quabenor.onesell.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.quabenor.onesell.jobs.JobFixture.text;

import android.app.Activity;
import android.app.TabActivity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.MakeMethodShareActivity;
import com.quabenor.onesell.activity.UserBuyRecordsActivity;
import com.quabenor.onesell.host.Start;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 20 (invite friends: code, thanks row, invite now, rules) and 21 (my fans), from the home tile "邀请".
 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

	@Before
	public void seed() {
		// Only a reset is needed because nothing is added to the server before launch.
		BackendServer.reset();
	}

	/** The invitation page of the user who logs in with phone (password 123456). */
	static Activity invitation(String phone) throws Exception {
		Activity home = ((TabActivity) Start.launch()).getLocalActivityManager().getCurrentActivity();
		// The first press is made while logged out; only the second, after logging in, starts the
		// activity that is followed.
		home.findViewById(R.id.index_yaoqing_imageview).performClick();
		Start.logIn(home, phone, "123456");
		home.findViewById(R.id.index_yaoqing_imageview).performClick();
		return Start.follow(home);
	}

	static PopupWindow sharePopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void invitedUserSeesHerCodeAndInviterAndSharesIt() throws Exception {
		// Logs in as 13900139000, whose inviter the thanks row shows once the page's data has
		// loaded.
		Activity invitation = invitation("13900139000");
		View thanks = invitation.findViewById(R.id.ganen_layout);
		Start.waitFor(() -> thanks.getVisibility() == View.VISIBLE);
		assertEquals("AH6666", text(invitation, R.id.inviteCodeText));
		assertEquals("小明", text(invitation, R.id.username));
		thanks.performClick();
		// The thanks row opens the inviter's buy records, passing that inviter's id as the string
		// extra "userId".
		Intent records = shadowOf(invitation).getNextStartedActivity();
		assertEquals(UserBuyRecordsActivity.class.getName(), records.getComponent().getClassName());
		assertEquals("1", records.getStringExtra("userId"));

		// Pressing the code copies it to the clipboard, shows a toast and opens a share popup, and
		// all three are checked.
		invitation.findViewById(R.id.inviteCodeText).performClick();
		assertEquals("AH6666", ((ClipboardManager) invitation.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("邀请码已复制，您可以随时分享给你的好友", ShadowToast.getTextOfLatestToast());
		PopupWindow codeShare = sharePopup();
		assertTrue(codeShare.isShowing());

		invitation.findViewById(R.id.nowShareLayout).performClick();
		Activity now = Start.follow(invitation);
		assertEquals("AH6666", text(now, R.id.now_share_code));
		now.findViewById(R.id.now_share_btn).performClick();
		// The share button of the "invite now" page must open a popup that is not the one the code
		// press opened, and it must be showing.
		assertTrue(sharePopup() != codeShare && sharePopup().isShowing());

		invitation.findViewById(R.id.methodShareLayout).performClick();
		Activity rules = Start.follow(invitation);
		assertTrue(rules instanceof MakeMethodShareActivity);
		rules.findViewById(R.id.page_back).performClick();
		assertTrue(rules.isFinishing());
	}

	@Test
	public void myFansListsWhoRegisteredWithMyCode() throws Exception {
		Activity invitation = invitation("13800138000");
		// Made a fan of user 1 with no picture before the fans page opens, so the server's answer
		// already includes this user.
		BackendServer.state().users.get(2).inviterId = 1L;
		BackendServer.state().users.get(2).avatarUrl = null;
		invitation.findViewById(R.id.myShareLayout).performClick();
		Activity fans = Start.follow(invitation);
		Start.waitFor(() -> text(fans, R.id.show_people_number).length() > 0);
		// The count covers the seeded fan and the one just added above.
		assertEquals("2个", text(fans, R.id.show_people_number));
		ListView list = (ListView) fans.findViewById(R.id.listview);
		Start.waitFor(() -> list.getChildCount() == 2);
		assertEquals(2, list.getChildCount()); // every fan's row laid out on the page, none hidden inside the list
		View row = list.getChildAt(0);
		assertEquals("阿花", ((TextView) row.findViewById(R.id.userName)).getText().toString());
		assertEquals("13900139000", ((TextView) row.findViewById(R.id.userMobliePhone)).getText().toString());
		row.findViewById(R.id.user_info_layout).performClick();
		Intent records = shadowOf(fans).getNextStartedActivity();
		assertEquals(UserBuyRecordsActivity.class.getName(), records.getComponent().getClassName());
		// The row opens that fan's buy records, passing the fan's id as "userId".
		assertEquals("2", records.getStringExtra("userId"));

		ImageView head = (ImageView) row.findViewById(R.id.userHead);
		// Waiting for the first fan's picture ensures the rebind below has a loaded drawable to
		// replace.
		Start.waitFor(() -> head.getDrawable() != null);
		list.getAdapter().getView(1, row, list); // the row scrolled off, bound again to 老王, who has no picture
		// The rebound row must show the empty_photo placeholder, not keep the previous fan's
		// picture.
		assertEquals(R.mipmap.empty_photo, shadowOf(head.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void noFansShowsTheEmptyNotice() throws Exception {
		// The user 13700137000 has no fans, so the notice shows and the list's scroll view is
		// hidden.
		Activity invitation = invitation("13700137000");
		invitation.findViewById(R.id.myShareLayout).performClick();
		Activity fans = Start.follow(invitation);
		Start.waitFor(() -> fans.findViewById(R.id.nullToast).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, fans.findViewById(R.id.nullToast).getVisibility());
		assertEquals(View.GONE, fans.findViewById(R.id.jilu_scrollview).getVisibility());
	}
}
