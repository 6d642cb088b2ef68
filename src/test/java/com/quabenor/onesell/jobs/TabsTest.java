/*
 * Launches the tab host and clicks each radio button in turn, checking which screen class the
 * local activity manager shows, and ends back on the home tab. It then uses the home's hot-goods
 * title, which first asks for a login, to reach the mall tab through a broadcast the radio bar
 * follows. Finally it sends two back key presses: the first only warns with a toast and the second
 * finishes the tab host.
 */
package com.quabenor.onesell.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TabActivity;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.MainActivity;
import com.quabenor.onesell.activity.MakeActivity;
import com.quabenor.onesell.activity.MallActivity;
import com.quabenor.onesell.activity.MineActivity;
import com.quabenor.onesell.host.Start;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 2: switching tabs by the radio bar and by the firstpageservice broadcast; back twice exits.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	@Before
	public void seed() {
		BackendServer.reset();
	}

	@Test
	public void radioBarAndBroadcastSwitchTabsAndBackTwiceExits() throws Exception {
		TabActivity tabs = (TabActivity) Start.launch();
		// Paired by index with screens. The list ends on radio 1, so the home screen is current
		// for the next step.
		int[] radios = {R.id.radio_button2, R.id.radio_button3, R.id.radio_button4, R.id.radio_button1};
		Class<?>[] screens = {MallActivity.class, MakeActivity.class, MineActivity.class, MainActivity.class};
		for (int i = 0; i < radios.length; i++) {
			tabs.findViewById(radios[i]).performClick();
			assertEquals(screens[i], tabs.getLocalActivityManager().getCurrentActivity().getClass());
		}

		// the home's "hot goods" title opens the mall tab and tells the radio bar by the broadcast
		MainActivity home = (MainActivity) tabs.getLocalActivityManager().getCurrentActivity();
		home.findViewById(R.id.hot_title_layout).performClick();
		assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
		Start.logIn(home, "13800138000", "123456");
		home.findViewById(R.id.hot_title_layout).performClick();
		// The switch to the mall tab arrives by broadcast, so the main looper must run before the
		// tab tag and radio states are read.
		ShadowLooper.idleMainLooper();
		assertEquals("mall", tabs.getTabHost().getCurrentTabTag());
		assertTrue(((RadioButton) tabs.findViewById(R.id.radio_button2)).isChecked());
		assertFalse(((RadioButton) tabs.findViewById(R.id.radio_button1)).isChecked());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The same key-down event is dispatched twice. The first press only shows the exit hint
		// and the second finishes the activity.
		tabs.dispatchKeyEvent(back);
		assertEquals("再点一次退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(tabs.isFinishing());
		tabs.dispatchKeyEvent(back);
		assertTrue(tabs.isFinishing());
	}
}
