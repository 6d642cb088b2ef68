/*
 * Opens a new goods from the home, follows its detail's 晒单 row to the share-order list and checks
 * its rows, links, paging and empty page. shareOrdersOfNewGoods also adds a share order for goods
 * 6 by userId 1, so a list holding only the target goods' orders shows the list is filtered by
 * goods. The helper waits until either the empty page shows or a first row is laid out, since
 * either outcome can be right. rows counts data rows without header and footer, and row returns
 * the first laid-out child after the header.
 */
package com.quabenor.onesell.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.quabenor.onesell.jobs.JobFixture.text;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.GoodsShareOrderActivity;
import com.quabenor.onesell.activity.UserBuyRecordsActivity;
import com.quabenor.onesell.host.Start;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 33: the share orders of a goods, from the goods detail's 晒单 row (the home's new goods: 2 is the next
 * period of the bed set that 阿花 won and shared, 1 the next period of the toothbrush, never shared).
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsShareOrderTest {

	@Before
	public void seed() {
		BackendServer.reset();
	}

	/** Opens new goods n of the home screen, then its 晒单 row, and returns the share-order list once loaded. */
	private static Activity shareOrdersOfNewGoods(int layout, String name) throws Exception {
		Activity home = ((ActivityGroup) Start.launch()).getLocalActivityManager().getCurrentActivity();
		// A filled new_good_name3 marks the new goods section as loaded.
		Start.waitFor(() -> text(home.getWindow().getDecorView(), R.id.new_good_name3).length() > 0);
		BackendServer.Bask other = new BackendServer.Bask();
		other.goodsId = 6;
		// Goods 6's winning line is used so that the extra order points at a real purchase.
		other.lineId = goods(6).winLineId;
		other.userId = 1;
		other.title = "手表到了";
		other.createTime = new java.util.Date();
		BackendServer.state().basks.add(other);
		home.findViewById(layout).performClick();
		Activity detail = Start.follow(home);
		Start.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.goods_title).length() > 0);
		assertTrue(text(detail.getWindow().getDecorView(), R.id.goods_title).contains(name));
		detail.findViewById(R.id.shaidan_layout).performClick();
		Activity orders = Start.follow(detail);
		assertEquals(GoodsShareOrderActivity.class, orders.getClass());
		// The test's outcome depends on which of the two conditions ends the wait, not on this
		// helper.
		Start.waitFor(() -> orders.findViewById(R.id.no_info_layout).isShown() || row((ListView) orders.findViewById(R.id.shareorder_listview)) != null);
		return orders;
	}

	private static int rows(ListView list) {
		// Zero when no adapter has been set yet.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The first row shown below the list's header, or null. */
	private static View row(ListView list) {
		// ListView children are only the laid-out views, so the index is the header count minus
		// the first visible position; with one header at the top this is child 1.
		return list.getAdapter() == null ? null : list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	private static BackendServer.Goods goods(long id) {
		return BackendServer.state().goods.stream().filter(g -> g.id == id).findFirst().get();
	}

	@Test
	public void shareOrdersOfAGoodsOpenTheGoodsAndTheSharer() throws Exception {
		Activity orders = shareOrdersOfNewGoods(R.id.new_good_layout2, "床上四件套");
		ListView list = (ListView) orders.findViewById(R.id.shareorder_listview);
		assertEquals(1, rows(list));
		View row = row(list);
		assertEquals("阿花", text(row, R.id.user_name_text));
		assertEquals("四件套收到了", text(row, R.id.share_title_text));
		assertEquals("只花了4块钱，质量很好，发货也快！", text(row, R.id.share_context_text));
		// The row shows the lucky number of goods 9, the drawn period the order belongs to, not of
		// the opened goods.
		assertEquals("幸运号码:" + goods(9).luckyNumber, text(row, R.id.share_good_number_text));
		assertEquals(1, ((GridView) row.findViewById(R.id.share_grid)).getAdapter().getCount());
		assertFalse(orders.findViewById(R.id.no_info_layout).isShown());

		row.findViewById(R.id.goodsInfoLayout).performClick();
		Intent goods = shadowOf(orders).getNextStartedActivity();
		assertEquals("9", goods.getStringExtra("goodId"));
		// isLotter is true because goods 9 has been drawn.
		assertTrue(goods.getBooleanExtra("isLotter", false));
		// The position is offset by the header count.
		list.performItemClick(row, list.getHeaderViewsCount(), 0); // the row itself opens its goods too
		assertEquals("9", shadowOf(orders).getNextStartedActivity().getStringExtra("goodId"));
		row.findViewById(R.id.user_info_layout).performClick();
		Intent sharer = shadowOf(orders).getNextStartedActivity();
		assertEquals(UserBuyRecordsActivity.class.getName(), sharer.getComponent().getClassName());
		// The sharer's id is passed as the string "2".
		assertEquals("2", sharer.getStringExtra("userId"));
	}

	@Test
	public void aFailedLoadMoreOfShareOrdersIsAskedAgain() throws Exception {
		// JobFixture's seed is loaded on top of the reset.
		JobFixture.seed();
		// Ten extra orders for goods 9 fill a first page of 10, which leaves the original order
		// for the next page.
		for (int i = 0; i < 10; i++) {
			BackendServer.Bask more = new BackendServer.Bask();
			more.id = 800 + i;
			more.goodsId = 9;
			more.lineId = goods(9).winLineId;
			more.userId = 2;
			more.title = "又收到了" + i;
			more.createTime = new java.util.Date(i * 1000L);
			BackendServer.state().basks.add(more);
		}
		ListView list = (ListView) shareOrdersOfNewGoods(R.id.new_good_layout2, "床上四件套").findViewById(R.id.shareorder_listview);
		assertEquals(10, rows(list));
		// The load-more request is made to fail; the footer tap asks again and must bring the 11th
		// row.
		JobFixture.loadMoreFailing(list);
		JobFixture.footer(list).performClick();
		Start.waitFor(() -> rows(list) == 11);
		assertEquals(11, rows(list));
	}

	@Test
	public void goodsWithoutShareOrdersShowsTheEmptyPage() throws Exception {
		Activity orders = shareOrdersOfNewGoods(R.id.new_good_layout1, "电动牙刷");
		// Goods 1 has no share orders, so the empty page shows.
		assertTrue(orders.findViewById(R.id.no_info_layout).isShown());
		ListView list = (ListView) orders.findViewById(R.id.shareorder_listview);
		assertEquals(0, rows(list));
	}
}
