/*
 * Checks sharing a goods' text. It registers three apps that accept plain-text sends with the
 * shadow package manager, opens the first new goods from the home tab, taps share, and picks from
 * the popup list. Only apps on the app's own fixed list may appear, so one of the three installs
 * is expected to be filtered out. Choosing the first entry must start an explicit send to that
 * app's activity, with the goods name in the text, and close the popup.
 */
package com.quabenor.onesell.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quabenor.onesell.R;
import com.quabenor.onesell.host.Start;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Job 22: share a goods' text through the share apps installed on the phone (goods detail, "分享").
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTextJobTest {

	@Before
	public void seed() {
		BackendServer.reset();
	}

	/** Installs an app whose activity takes ACTION_SEND text/plain, as the phone's package manager lists it. */
	private static void install(String packageName, String applicationClass, String label) throws Exception {
		// Each call adds one send activity named after the package, with the given application
		// class name and label. The default category is added because implicit activity resolution
		// only matches filters that carry it.
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName send = new ComponentName(packageName, packageName + ".SendActivity");
		ActivityInfo info = pm.addActivityIfNotPresent(send);
		info.applicationInfo.className = applicationClass;
		info.nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		pm.addIntentFilterForActivity(send, filter);
	}

	@Test
	public void goodsTextGoesToTheChosenShareApp() throws Exception {
		install("com.tencent.mm", "com.tencent.mm.app.MMApplication", "微信");
		// A package that is not on the app's fixed share list, so the popup is expected to leave
		// it out.
		install("com.example.notes", "com.example.notes.NotesApp", "便签");
		install("com.android.mms", "com.android.mms.MmsApp", "短信");
		TabActivity tabs = (TabActivity) Start.launch();
		Activity home = tabs.getLocalActivityManager().getCurrentActivity();
		TextView newGoods = (TextView) home.findViewById(R.id.new_good_name1);
		// The name is captured once the home data has loaded, since the shared text is later
		// checked to contain it.
		Start.waitFor(() -> newGoods.getText().length() > 0);
		String goodsName = newGoods.getText().toString();
		home.findViewById(R.id.new_good_layout1).performClick();
		Activity detail = Start.follow(home);
		TextView title = (TextView) detail.findViewById(R.id.goods_title);
		Start.waitFor(() -> title.getText().length() > 0);

		detail.findViewById(R.id.share_layout).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView targets = (ListView) popup.getContentView().findViewById(R.id.select_list);
		// only the apps of the fixed list, in its order: SMS before WeChat
		assertEquals(2, targets.getAdapter().getCount());
		targets.performItemClick(null, 0, 0);
		Intent sent = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(new ComponentName("com.android.mms", "com.android.mms.SendActivity"), sent.getComponent());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(goodsName));
		assertFalse(popup.isShowing());
	}
}
