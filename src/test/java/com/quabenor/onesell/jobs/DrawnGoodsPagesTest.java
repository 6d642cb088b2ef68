/*
 * Reaches the detail of the most recently drawn goods through the home's 已揭晓 tile and the first
 * cell of the draws grid, then checks two pages opened from it. latestDrawnDetail returns only
 * once both the buyers list and the winner's name have loaded, since both tests read them. One
 * test checks that the calculation page shows the lottery number, the participant count, the
 * remainder formula and the lucky number. The other opens a buyer's purchase records, counts them
 * against the server's paid lines and follows one of them to its goods.
 */
package com.quabenor.onesell.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.quabenor.onesell.jobs.JobFixture.text;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.GoodsDetialActivity;
import com.quabenor.onesell.host.Start;
import com.quabenor.onesell.widget.pulltorefresh.PullToRefreshGridView;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 15 (lottery calculation page) and 16 (a user's purchase records), from the detail of the latest drawn goods
 * (home "已揭晓" → latest draws → first goods).
 */
@RunWith(RobolectricTestRunner.class)
public class DrawnGoodsPagesTest {

	@Before
	public void seed() {
		BackendServer.reset();
	}

	/** The detail page of the latest drawn goods, once its winner and buyers have come. */
	static Activity latestDrawnDetail() throws Exception {
		Activity home = ((TabActivity) Start.launch()).getLocalActivityManager().getCurrentActivity();
		// The first tap on the tile only opens the login screen; after Start.logIn the second tap
		// opens the draws list.
		home.findViewById(R.id.yijiexiaoLayout).performClick();
		Start.logIn(home, "13800138000", "123456");
		home.findViewById(R.id.yijiexiaoLayout).performClick();
		Activity draws = Start.follow(home);
		// The pull-to-refresh wrapper hosts the real GridView, and its adapter appearing marks the
		// load as done.
		GridView grid = ((PullToRefreshGridView) draws.findViewById(R.id.lotteried_refresh_grid)).getRefreshableView();
		Start.waitFor(() -> grid.getAdapter() != null);
		// The click handler sits on the cell's lottery_layout, so that view inside a row fetched
		// from the adapter is clicked.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.lottery_layout).performClick();
		Activity detail = Start.follow(draws);
		ListView buyers = (ListView) detail.findViewById(R.id.buy_record_listview);
		// Waits for both things the tests read: the buyers adapter and a non-empty winner name.
		Start.waitFor(() -> buyers.getAdapter() != null && text(detail, R.id.prize_winner_name).length() > 0);
		return detail;
	}

	static BackendServer.Goods goods(long id) {
		return BackendServer.state().goods.stream().filter(g -> g.id == id).findFirst().get();
	}

	@Test
	public void calculationPageShowsHowTheLuckyCodeCameOut() throws Exception {
		Activity detail = latestDrawnDetail();
		// The detail screen receives the goods id as a string extra.
		BackendServer.Goods drawn = goods(Long.parseLong(detail.getIntent().getStringExtra("goodId")));
		detail.findViewById(R.id.winner_calculation_method2).performClick();
		Activity method = Start.follow(detail);
		assertEquals(drawn.lottery.numint, text(method, R.id.zhongjiang_hao));
		assertEquals(String.valueOf(drawn.userCount), text(method, R.id.person_count));
		// The formula reads numint, %, userCount, = and the lucky number, e.g. 123456%100=56; the
		// lucky number goes through Long.parseLong, so any leading zeros are dropped.
		assertEquals(drawn.lottery.numint + "%" + drawn.userCount + "=" + Long.parseLong(drawn.luckyNumber), text(method, R.id.yushu));
		assertEquals(drawn.luckyNumber, text(method, R.id.result_text));
		assertEquals("幸运购码" + drawn.luckyNumber, text(detail, R.id.prize_winner_lucky_number));
	}

	@Test
	public void buyerRecordsListHerPurchasesAndOpenTheirGoods() throws Exception {
		Activity detail = latestDrawnDetail();
		ListView buyers = (ListView) detail.findViewById(R.id.buy_record_listview);
		// A click with a null view at position 0 opens the first buyer's records.
		buyers.performItemClick(null, 0, 0);
		Activity records = Start.follow(detail);
		ListView list = (ListView) records.findViewById(R.id.user_buy_record_listview);
		Start.waitFor(() -> list.getAdapter() != null);
		String name = text(records, R.id.user_name);
		BackendServer.User buyer = BackendServer.state().users.stream().filter(u -> u.name.equals(name)).findFirst().get();
		// Counts only paid lines of that buyer, and subtracts the list's header and footer views
		// from the shown count.
		assertEquals(BackendServer.state().lines.stream().filter(l -> l.paid && l.userId == buyer.id).count(),
				list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		// Position 1 is the first record, just past the list's header.
		String first = ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.good_name)).getText().toString();
		list.performItemClick(null, 1, 0);
		Intent open = shadowOf(records).getNextStartedActivity();
		assertEquals(GoodsDetialActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(first, goods(Long.parseLong(open.getStringExtra("goodId"))).goodName);
	}
}
