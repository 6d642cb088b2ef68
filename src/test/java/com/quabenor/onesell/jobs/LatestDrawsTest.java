/*
 * Robolectric test of the latest-draws page, which opens from the home lottery panel after a
 * login. Ten extra drawn goods are added before launch so that the draws span two pages. The test
 * checks the first page's size and its first row's name, winner and time, makes one pull-up fail
 * and the next succeed, and checks that a row opens its goods detail.
 */
package com.quabenor.onesell.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.GoodsDetialActivity;
import com.quabenor.onesell.activity.LotteriedActivity;
import com.quabenor.onesell.host.Start;
import com.quabenor.onesell.widget.pulltorefresh.PullToRefreshGridView;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 6: the latest draws (home lottery panel, after a login): the drawn goods ten a page, winner and time, each opens its goods.
 */
@RunWith(RobolectricTestRunner.class)
public class LatestDrawsTest {

	@Before
	public void seed() {
		JobFixture.seed();
	}

	@Test
	public void latestDrawsPageWithWinnerAndOpenTheGoods() throws Exception {
		for (int i = 0; i < 10; i++) { // drawn earlier than the seed's draws: more than one page
			// Each added draw has user 3 as winner and ends a day ago minus i minutes, so i = 0 is
			// the newest added and i = 9 ends 1 day 9 minutes ago.
			BackendServer.Goods g = JobFixture.addGoods(1000 + i, "往期商品" + i, "HAS_LOTTERY");
			g.ownerId = 3L;
			g.lottery = new BackendServer.Lottery();
			g.lottery.createTime = g.publishEndTime = new Date(System.currentTimeMillis() - 86400000L - i * 60000L);
		}
		TabActivity tabs = (TabActivity) Start.launch();
		Activity home = tabs.getLocalActivityManager().getCurrentActivity();
		// The first press is made while logged out; after logging in, the second press starts the
		// draws page that is followed.
		home.findViewById(R.id.lottery_layout).performClick();
		Start.logIn(home, "13800138000", "123456");
		home.findViewById(R.id.lottery_layout).performClick();
		LotteriedActivity draws = (LotteriedActivity) Start.follow(home);
		PullToRefreshGridView pull = (PullToRefreshGridView) draws.findViewById(R.id.lotteried_refresh_grid);
		GridView shown = pull.getRefreshableView();
		Start.waitFor(() -> shown.getAdapter() != null);
		assertEquals(10, shown.getAdapter().getCount());

		// Expected order: latest end time first, and for equal times the larger id first.
		List<BackendServer.Goods> drawn = BackendServer.state().goods.stream().filter(g -> "HAS_LOTTERY".equals(g.status))
				.sorted(Comparator.comparing((BackendServer.Goods g) -> g.publishEndTime).thenComparingLong(g -> g.id).reversed()).collect(Collectors.toList());
		View first = shown.getAdapter().getView(0, null, shown);
		BackendServer.Goods latest = drawn.get(0);
		assertEquals(latest.goodName, JobFixture.text(first, R.id.goodname_text));
		// The winner text is the prefix plus the name of the user whose id equals the goods'
		// ownerId.
		assertEquals("中奖者：" + BackendServer.state().users.stream().filter(u -> u.id == latest.ownerId).findFirst().get().name, JobFixture.text(first, R.id.people_name_text));
		// Formatted as hours and minutes of the lottery's createTime in the default time zone.
		assertEquals("揭晓时间:" + new SimpleDateFormat("HH:mm").format(latest.lottery.createTime), JobFixture.text(first, R.id.jiexiao_time_text));

		shown.setSelection(9); // at the end of the grid
		// Lets the selection settle so that the next upward drag counts as a pull-up at the end of
		// the grid.
		ShadowLooper.idleMainLooper();
		// a pull up that fails (the server errs while it has lost its goods) is asked again by the next one
		List<BackendServer.Goods> all = BackendServer.state().goods;
		BackendServer.state().goods = null;
		Start.drag(pull, -400);
		Start.waitFor(() -> "请求失败，请稍后再试。".equals(ShadowToast.getTextOfLatestToast()));
		// The goods are restored only after the failure toast, so the next pull-up must ask for
		// the same page again.
		BackendServer.state().goods = all;
		Start.drag(pull, -400);
		Start.waitFor(() -> shown.getAdapter().getCount() > 10);
		// The second page brings in every drawn goods, so the draws fit within twenty.
		assertEquals(drawn.size(), shown.getAdapter().getCount());

		// The row was built with no convert view and is not attached to the grid, yet its click
		// must still open the detail of the latest draw by its id.
		first.findViewById(R.id.lottery_layout).performClick();
		Intent detail = shadowOf(draws).getNextStartedActivity();
		assertEquals(GoodsDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(String.valueOf(latest.id), detail.getStringExtra("goodId"));
	}
}
