/*
 * Launches the app through Start.launch, which starts BackendServer and follows the launcher
 * activity into the tab activity. It then compares the home tab's views with BackendServer's
 * state.
 */
package com.quabenor.onesell.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TabActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.quabenor.onesell.R;
import com.quabenor.onesell.host.Start;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1: the app started from its launcher shows the four tabs, the home tab showing what the backend holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void launcherOpensFourTabsWithTheHomeData() throws Exception {
		TabActivity tabs = (TabActivity) Start.launch();
		assertEquals(4, tabs.getTabHost().getTabWidget().getTabCount());
		assertEquals("main", tabs.getTabHost().getCurrentTabTag());
		MainActivity home = (MainActivity) tabs.getLocalActivityManager().getCurrentActivity();
		TextView newGoods = (TextView) home.findViewById(R.id.new_good_name1);
		GridView hot = (GridView) home.findViewById(R.id.good_grid);
		// waitFor gives up after about ten seconds without failing, so a slow load shows up as the
		// assertions below failing.
		Start.waitFor(() -> newGoods.getText().length() > 0 && hot.getAdapter() != null);

		List<BackendServer.Goods> onSale = BackendServer.state().goods.stream()
				.filter(g -> "TO_LOTTERY".equals(g.status)).collect(Collectors.toList());
		// The newest goods on sale has the latest createTime, with the larger id breaking a tie,
		// and its name must be the one shown.
		assertEquals(onSale.stream().max(Comparator.comparing((BackendServer.Goods g) -> g.createTime).thenComparingLong(g -> g.id)).get().goodName, newGoods.getText().toString());
		// The hot grid must list every goods whose status is TO_LOTTERY.
		assertEquals(onSale.size(), hot.getAdapter().getCount());
		assertTrue(tabs.findViewById(R.id.main_radio).isShown());
	}
}
