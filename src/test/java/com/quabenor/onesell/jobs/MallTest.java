/*
 * Robolectric tests of the mall tab, which lists goods for sale. `shown` reads the titles out of
 * the list's wrapped adapter, and `forSale` derives the expected order from the server state: most
 * bought first, with ties going to the larger id. The first test checks the full list, then a
 * category picked from the popup, then that a row opens its detail; the second adds goods to get a
 * second page and loads it from the footer, online and then offline.
 */
package com.quabenor.onesell.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.GoodsDetialActivity;
import com.quabenor.onesell.host.Start;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Job 5: the mall tab lists the goods for sale, all or of the category picked.
 */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

	@Before
	public void seed() {
		BackendServer.reset();
	}

	/** The goods names the mall's list shows, in order (null while it has none). */
	private static List<String> shown(Activity mall) {
		ListView list = (ListView) mall.findViewById(R.id.listview);
		// The list's adapter wraps the goods adapter with header and footer views; unwrapping
		// leaves only goods rows.
		ListAdapter goods = list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Each row is built with no convert view only to read its title.
		return goods == null ? null : IntStream.range(0, goods.getCount())
				.mapToObj(i -> ((TextView) goods.getView(i, null, list).findViewById(R.id.goods_title)).getText().toString()).collect(Collectors.toList());
	}

	/** What the server has for sale in the category ("" all), most bought first. */
	private static List<BackendServer.Goods> forSale(String category) {
		// An empty category keeps every goods for sale; sorted by currCount descending, then id
		// descending.
		return BackendServer.state().goods.stream().filter(g -> "TO_LOTTERY".equals(g.status) && (category.isEmpty() || category.equals(g.cateGory)))
				.sorted(Comparator.comparingInt((BackendServer.Goods g) -> g.currCount).thenComparingLong(g -> g.id).reversed())
				.collect(Collectors.toList());
	}

	private static List<String> names(List<BackendServer.Goods> goods) {
		return goods.stream().map(g -> g.goodName).collect(Collectors.toList());
	}

	@Test
	public void mallListsAllGoodsThenThePickedCategory() throws Exception {
		TabActivity tabs = (TabActivity) Start.launch();
		tabs.findViewById(R.id.radio_button2).performClick();
		Activity mall = tabs.getLocalActivityManager().getCurrentActivity();
		Start.waitFor(() -> shown(mall) != null);
		assertEquals(names(forSale("")), shown(mall));

		Button category = (Button) mall.findViewById(R.id.mall_category);
		category.performClick();
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.cargo_type_list);
		// Picking position 1 must set the button text to "手机电脑" and filter the list to the
		// category MobileOrComputer.
		types.performItemClick(null, 1, 1);
		assertEquals("手机电脑", category.getText().toString());
		List<BackendServer.Goods> phones = forSale("MobileOrComputer");
		Start.waitFor(() -> names(phones).equals(shown(mall)));
		assertEquals(2, phones.size());
		assertEquals(names(phones), shown(mall));

		ListView list = (ListView) mall.findViewById(R.id.listview);
		// Skipping the header views makes this the first goods row, which must open the detail of
		// the top goods in that category.
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.goods_item_layout).performClick();
		Intent detail = shadowOf(mall).getNextStartedActivity();
		assertEquals(GoodsDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(String.valueOf(phones.get(0).id), detail.getStringExtra("goodId"));
	}

	@Test
	public void mallLoadsTheNextPageBelowTheFirst() throws Exception {
		// Seeding again starts the server before the goods are added, so the first start does not
		// reload the seed over them.
		JobFixture.seed();
		for (int i = 0; i < 5; i++) { // more goods for sale than a page of 10
			JobFixture.addGoods(1000 + i, "测试商品" + i, "TO_LOTTERY");
		}
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // scrolled by a finger
		TabActivity tabs = (TabActivity) Start.launch();
		tabs.findViewById(R.id.radio_button2).performClick();
		Activity mall = tabs.getLocalActivityManager().getCurrentActivity();
		Start.waitFor(() -> shown(mall) != null);
		assertEquals(names(forSale("")).subList(0, 10), shown(mall));
		ListView list = (ListView) mall.findViewById(R.id.listview);
		for (int i = 0; i < 10; i++) {
			// Ten scrolls of half the list height each move down far enough to bring the footer
			// into view.
			list.scrollListBy(list.getHeight() / 2); // down to 查看更多
		}
		Start.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		// The first visible position before loading more, compared after the next page has been
		// laid out.
		int top = list.getFirstVisiblePosition();
		JobFixture.footer(list).performClick();
		// Waiting for the layout to settle too, so the position check below reads the final scroll
		// state.
		Start.waitFor(() -> shown(mall).size() > 10 && !list.isLayoutRequested());
		assertEquals(names(forSale("")), shown(mall));
		assertEquals(top, list.getFirstVisiblePosition()); // the next page shows below, the list stays where it was
		// With no active network, the footer is read right after the press, so the load must end
		// at once and leave "查看更多".
		shadowOf((ConnectivityManager) mall.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		JobFixture.footer(list).performClick();
		assertEquals("查看更多", JobFixture.footer(list).getText().toString()); // offline, the load-more ends at once
	}
}
