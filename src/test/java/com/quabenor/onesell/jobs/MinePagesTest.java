/*
 * Clicks entries of the mine tab's grid and the make tab's boutique entry against a reset backend
 * stub, logging in first through the app's login screen. loggedInMine stores the tab host and the
 * mine screen in fields, and entry builds a fresh grid cell to click. The tests follow each
 * started activity with Start.follow and check toasts, the stub's feedback list and the stored
 * preferences.
 */
package com.quabenor.onesell.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.quabenor.onesell.jobs.JobFixture.text;

import android.app.Activity;
import android.app.TabActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.BoutiqueAPPActivity;
import com.quabenor.onesell.activity.HelpActivity;
import com.quabenor.onesell.activity.LoginActivity;
import com.quabenor.onesell.host.Start;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 35 (feedback), 36 (help, about, settings: log out) and 37 (boutique page), from the mine and make tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MinePagesTest {

	/**
	 * Both fields are set by loggedInMine and are read by entry and the tests.
	 */
	private TabActivity tabs;
	private Activity mine;

	@Before
	public void seed() {
		BackendServer.reset();
	}

	/** The mine tab; its grid entry 5 (意见反馈) asks for the login, done through the app's login screen. */
	private void loggedInMine() throws Exception {
		tabs = (TabActivity) Start.launch();
		tabs.findViewById(R.id.radio_button4).performClick();
		mine = tabs.getLocalActivityManager().getCurrentActivity();
		// Before login, the feedback entry must only toast; login then goes through the app's own
		// screen.
		entry(5).performClick();
		assertEquals("您还没有登陆", ShadowToast.getTextOfLatestToast());
		Start.logIn(mine, "13800138000", "123456");
	}

	/** The clickable cell of the mine grid's entry at position. */
	private View entry(int position) {
		GridView grid = (GridView) mine.findViewById(R.id.mygridview);
		// getView with no convert view inflates a new cell from the adapter, so the cell can be
		// clicked even before the grid lays out; its click handling sits on the linearlayout view
		// inside it.
		return grid.getAdapter().getView(position, null, grid).findViewById(R.id.linearlayout);
	}

	@Test
	public void feedbackRefusesEmptyTextThenReachesTheServer() throws Exception {
		loggedInMine();
		entry(5).performClick();
		Activity feedback = Start.follow(mine);
		feedback.findViewById(R.id.send_ideal_btn).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		// An empty send must reach neither a finish nor the server.
		assertTrue(BackendServer.state().feedback.isEmpty());

		((TextView) feedback.findViewById(R.id.ideal_content)).setText(" 希望多上些手机 ");
		feedback.findViewById(R.id.send_ideal_btn).performClick();
		Start.waitFor(feedback::isFinishing);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		// The stored entry lacks the spaces typed around the text.
		assertEquals("[希望多上些手机]", BackendServer.state().feedback.toString());
	}

	@Test
	public void helpAboutAndBoutiquePagesOpen() throws Exception {
		loggedInMine();
		entry(2).performClick();
		Activity help = Start.follow(mine);
		assertEquals(HelpActivity.class, help.getClass());
		help.findViewById(R.id.page_back).performClick();
		// The page's back button must finish the help screen.
		assertTrue(help.isFinishing());

		entry(4).performClick();
		Activity about = Start.follow(mine);
		assertEquals("当前版本：1.0", text(about, R.id.about_version));

		// radio_button3 shows the make tab, whose appLayout entry must open the boutique screen.
		tabs.findViewById(R.id.radio_button3).performClick();
		Activity make = tabs.getLocalActivityManager().getCurrentActivity();
		make.findViewById(R.id.appLayout).performClick();
		assertTrue(Start.follow(make) instanceof BoutiqueAPPActivity);
	}

	@Test
	public void logOutForgetsTheUser() throws Exception {
		loggedInMine();
		entry(6).performClick();
		Activity settings = Start.follow(mine);
		// Before logout the user preferences hold a userid key.
		assertTrue(OnesellApplication.getInstance().userSharedPreferences.contains("userid"));
		settings.findViewById(R.id.logout_btn).performClick();
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		assertTrue(settings.isFinishing());
		assertNull(OnesellApplication.getInstance().getCurrentUser());
		assertFalse(OnesellApplication.getInstance().userSharedPreferences.contains("userid"));
		// After logout the default preferences' id reads as empty, whether the key is missing or
		// set to "".
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(mine).getString("id", ""));

		// Showing the mine tab again must show the logged-out name, and grid entry 0 must then
		// start the login screen.
		tabs.findViewById(R.id.radio_button1).performClick();
		tabs.findViewById(R.id.radio_button4).performClick();
		assertEquals("未登录", text(mine, R.id.show_name));
		entry(0).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
	}
}
