/*
 * Covers three coin-earning screens, each reached through open, which taps a tab tile, logs in
 * when that tap leads to login and then taps again. Coin totals are read from the first seeded
 * user's money, which starts at 30 as the assertions assume. prompt picks the most recent
 * SweetAlertDialog among all shown dialogs, so the tests detect a new prompt by identity change.
 * The wheel test rigs BackendServer.WEIGHTS, a shared static array, and copies the original values
 * back into it, so the remaining spins see the original odds.
 */
package com.quabenor.onesell.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.BoutiqueAPPActivity;
import com.quabenor.onesell.host.Start;
import com.quabenor.onesell.widget.diyview.LuckyPanView;
import com.quabenor.onesell.widget.sweetalert.SweetAlertDialog;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 17 (lucky wheel), 18 (daily sign-in) and 19 (share for coins): each opened from its tile, after the app's login.
 */
@RunWith(RobolectricTestRunner.class)
public class EarnCoinsTest {

	@Before
	public void seed() {
		BackendServer.reset();
	}

	/** Opens the screen that the tile tileId of a tab starts, logging in as 小明 when the tab asks. */
	static Activity open(int tab, int tileId) throws Exception {
		TabActivity tabs = (TabActivity) Start.launch();
		tabs.findViewById(tab).performClick();
		Activity screen = tabs.getLocalActivityManager().getCurrentActivity();
		screen.findViewById(tileId).performClick();
		// Start.logIn is called whatever the first tap did, so the first tap must open the login
		// screen.
		Start.logIn(screen, "13800138000", "123456");
		screen.findViewById(tileId).performClick();
		return screen;
	}

	static int coins() {
		// users.get(0) is the first seeded user, and money holds its coins.
		return BackendServer.state().users.get(0).money;
	}

	/** The latest prompt (SweetAlertDialog) the screen showed: the text of its view id. */
	static String dialogText(int id) {
		return ((TextView) prompt().findViewById(id)).getText().toString();
	}

	static Dialog prompt() {
		List<Dialog> shown = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SweetAlertDialog).collect(Collectors.toList());
		// Returns null when no such dialog has been shown yet, which the waits rely on.
		return shown.isEmpty() ? null : shown.get(shown.size() - 1);
	}

	@Test
	public void wheelSpinsOnceADayAndCreditsThePrize() throws Exception {
		Activity wheel = Start.follow(open(R.id.radio_button1, R.id.index_choujiang_imageview));
		TextView count = (TextView) wheel.findViewById(R.id.lotteryNumberText);
		LuckyPanView pan = (LuckyPanView) wheel.findViewById(R.id.id_luckypan);
		// The day's spin count arrives asynchronously.
		Start.waitFor(() -> "可抽奖1次".equals(count.getText().toString()));
		assertEquals("可抽奖1次", count.getText().toString());

		wheel.findViewById(R.id.id_start_btn).performClick();
		// The start tap spends the day's one chance before the wheel turns.
		Start.waitFor(() -> "可抽奖0次".equals(count.getText().toString()));
		assertTrue(pan.isStart());
		long tapped = System.currentTimeMillis();
		wheel.findViewById(R.id.id_start_btn).performClick();
		// The stop tap must return quickly instead of blocking until the spin ends.
		assertTrue("the stop tap holds the screen", System.currentTimeMillis() - tapped < 1000);
		Start.waitFor(() -> prompt() != null);
		// The prize is the change from the starting 30 coins; 0 means no prize.
		int won = coins() - 30;
		// Title format: 0 gives 再接再厉, 50 gives 50灵购币 with no plus sign, and another amount such as
		// 10 gives +10灵购币.
		assertEquals(won == 0 ? "再接再厉" : (won == 50 ? "50" : "+" + won) + "灵购币", dialogText(R.id.sweet_title));
		// This dialog is kept because its confirm button is tested at the end.
		Dialog prize = prompt();
		Start.waitFor(() -> !pan.isStart());

		// another chance (the day's count cleared) lands on the top prize: its own title, not the last one's
		BackendServer.state().daily.clear();
		// A clone is taken so the original values can be copied back into the same array, which
		// the server keeps reading.
		int[] odds = BackendServer.WEIGHTS.clone();
		Arrays.fill(BackendServer.WEIGHTS, 0);
		// With weight 100 on slot 5 alone, the spin can land only on the top prize.
		BackendServer.WEIGHTS[5] = 100;
		wheel.findViewById(R.id.id_start_btn).performClick();
		Start.waitFor(pan::isStart);
		// The odds are restored right after the spin starts, before the stop tap.
		System.arraycopy(odds, 0, BackendServer.WEIGHTS, 0, odds.length);
		wheel.findViewById(R.id.id_start_btn).performClick();
		// Waits for a dialog other than the first prize's.
		Start.waitFor(() -> prompt() != prize);
		assertEquals("iphone 6s", dialogText(R.id.sweet_title));
		Start.waitFor(() -> !pan.isStart());

		wheel.findViewById(R.id.id_start_btn).performClick();
		Start.waitFor(() -> "今日抽奖次数已用完".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("今日抽奖次数已用完", ShadowToast.getTextOfLatestToast());
		// The coins still equal 30 plus the first win.
		assertEquals(30 + won, coins());

		prize.findViewById(R.id.sweet_confirm).performClick();
		// Confirming the first prize's dialog opens BoutiqueAPPActivity and finishes the wheel
		// screen.
		assertEquals(BoutiqueAPPActivity.class.getName(), shadowOf(wheel).getNextStartedActivity().getComponent().getClassName());
		assertTrue(wheel.isFinishing());
	}

	@Test
	public void signInMarksTodayOnceAndCreditsACoin() throws Exception {
		// The calendar reads the date through android.text.format.Time, i.e. the host's clock, which Robolectric
		// starts in 1970; a phone's clock shows today.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		Activity sign = Start.follow(open(R.id.radio_button3, R.id.qiandaoLayout));
		GridView days = (GridView) sign.findViewById(R.id.gdDate);
		Button button = (Button) sign.findViewById(R.id.sign_btn);
		TextView total = (TextView) sign.findViewById(R.id.cumulative_sign_day_number);
		Start.waitFor(() -> days.getAdapter() != null);
		int today = LocalDate.now().getDayOfMonth();
		// The grid has one cell per day of the month, e.g. 30 cells in a 30-day month.
		assertEquals(LocalDate.now().lengthOfMonth(), days.getAdapter().getCount());

		button.performClick();
		Start.waitFor(() -> "今日已签到".equals(button.getText().toString()));
		assertEquals("本月您已签到1天", total.getText().toString());
		assertFalse(button.isEnabled());
		assertTrue(dialogText(R.id.sweet_content).startsWith("签到奖励已经发放"));
		// signs maps user id 1 to the ISO yyyy-MM-dd dates on which it signed in.
		assertTrue(BackendServer.state().signs.get(1L).contains(LocalDate.now().toString()));
		// One coin above the starting 30.
		assertEquals(31, coins());

		// today minus 1 converts the 1-based day into the 0-based grid position.
		days.performItemClick(null, today - 1, 0);
		assertEquals("已经签过到不能重复签到", ShadowToast.getTextOfLatestToast());
		assertEquals(31, coins());
	}

	@Test
	public void sharingToQQEarnsACoinThreeTimesADay() throws Exception {
		Activity make = open(R.id.radio_button3, R.id.shareLayout);
		// Four rounds: the first three earn a coin each, and the fourth hits the daily cap.
		for (int i = 1; i <= 4; i++) {
			if (i > 1) {
				// The first round uses the popup that open already brought up; later rounds reopen
				// it.
				make.findViewById(R.id.shareLayout).performClick();
			}
			ListView apps = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_list);
			// Position 0 of the popup list is the target whose intent is checked next.
			apps.performItemClick(null, 0, 0);
			Intent toQQ = shadowOf(make).getNextStartedActivityForResult().intent;
			assertEquals("com.tencent.mobileqq", toQQ.getPackage());
			Dialog before = prompt();
			// Simulates the sharing app returning a completed share.
			shadowOf(make).receiveResult(toQQ, Activity.RESULT_OK, new Intent().putExtra("result", "complete").putExtra("action", "shareToQQ"));
			Start.waitFor(() -> prompt() != before);
			assertTrue(dialogText(R.id.sweet_content), dialogText(R.id.sweet_content).startsWith(i <= 3 ? "分享成功，恭喜您获得1灵购币" : "分享成功，您进入分享任务已达上限"));
			// Dismissing the prompt lets the next round detect a new one.
			prompt().findViewById(R.id.sweet_confirm).performClick();
		}
		// 30 starting coins plus 3 rewarded shares.
		assertEquals(33, coins());
	}
}
