/*
 * Exercises the goods detail screen on the data of JobFixture.seed. open finds the goods by id in
 * the home's hot grid, clicks that cell and waits for the title. The first test adds twelve paid
 * lines to product 4, period 2, to page the buyers list and visits the description and picture
 * pages. It then moves period 1's draw end three seconds ahead, picks that period from the history
 * popup and waits out both the real clock and the looper until the server reports a winner. The
 * second test covers a missing goods id, the loading around a sale that opens within a second, and
 * a countdown that stops when its screen is destroyed.
 */
package com.quabenor.onesell.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.quabenor.onesell.jobs.JobFixture.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.GoodDetailActivity;
import com.quabenor.onesell.activity.GoodsDetialActivity;
import com.quabenor.onesell.activity.ImageDetailsActivity;
import com.quabenor.onesell.bean.BuyRecords;
import com.quabenor.onesell.bean.TbGoods;
import com.quabenor.onesell.host.Start;
import com.quabenor.onesell.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 7: goods detail (status and countdown reload, buyers ten a page, past periods, description page, picture).
 * The calculation page and the share orders it opens are the tests of jobs 15 and 33.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

	@Before
	public void seed() {
		JobFixture.seed();
	}

	private static BackendServer.Goods goods(long product, int period) {
		// Matches product and period; get throws if the seed has no such pair.
		return BackendServer.state().goods.stream().filter(g -> g.product == product && g.periods == period).findFirst().get();
	}

	/** Opens the goods from the home's hot grid. */
	private static Activity open(BackendServer.Goods goods) throws Exception {
		TabActivity tabs = (TabActivity) Start.launch();
		Activity home = tabs.getLocalActivityManager().getCurrentActivity();
		GridView hot = (GridView) home.findViewById(R.id.good_grid);
		Start.waitFor(() -> hot.getAdapter() != null);
		for (int i = 0; i < hot.getAdapter().getCount(); i++) {
			// Clicks the matching cell through hot.getChildAt(i), which assumes position i is laid
			// out as child i.
			if (((TbGoods) hot.getAdapter().getItem(i)).getId() == goods.id) {
				hot.getChildAt(i).findViewById(R.id.hor_layout).performClick();
			}
		}
		Activity detail = Start.follow(home);
		Start.waitFor(() -> text(detail, R.id.goods_title).length() > 0);
		return detail;
	}

	@Test
	public void currentPeriodPagesBuyersOpensItsPagesAndAPastPeriodDrawnWhileShown() throws Exception {
		BackendServer.Goods current = goods(4, 2);
		// Each line takes the next ticket number from currCount, which also lowers the remaining
		// count the page shows.
		for (int i = 0; i < 12; i++) { // buyers for more than one page
			BackendServer.Line line = new BackendServer.Line();
			line.id = 2000 + i;
			line.userId = 3;
			line.goodsId = current.id;
			line.number = 1;
			line.from = current.currCount++;
			line.paid = true;
			line.buyTime = new Date();
			BackendServer.state().lines.add(line);
		}
		Activity detail = open(current);
		assertEquals(current.goodName, text(detail, R.id.goods_title));
		assertEquals("总需" + current.userCount + "人次", text(detail, R.id.common_needs_canyu_number));
		// The remaining count is userCount minus currCount after the twelve added lines.
		assertEquals("剩余" + (current.userCount - current.currCount) + "人次", text(detail, R.id.remain_canyu_number));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.buy_layout).getVisibility());

		// buyers: ten a page, pulling up at the end adds the next page
		ListView buyers = (ListView) detail.findViewById(R.id.buy_record_listview);
		Start.waitFor(() -> buyers.getAdapter() != null);
		assertEquals(10, buyers.getAdapter().getCount());
		PullToRefreshScrollView pull = (PullToRefreshScrollView) detail.findViewById(R.id.good_detail_scrollview);
		// The list's height is set from its rows, so it is read before loading more, for
		// comparison.
		int tall = buyers.getLayoutParams().height;
		// A pull-up only triggers at the bottom of the scroll view.
		pull.getRefreshableView().scrollTo(0, Integer.MAX_VALUE);
		// A negative drag pulls up.
		Start.drag(pull, -400);
		Start.waitFor(() -> buyers.getAdapter().getCount() > 10);
		// The second page adds the two remaining lines, making 12.
		assertEquals(12, buyers.getAdapter().getCount());
		assertTrue(buyers.getLayoutParams().height > tall); // the list inside the scroll view grows with its rows

		detail.findViewById(R.id.goods_detial_layout).performClick();
		GoodDetailActivity description = (GoodDetailActivity) Start.follow(detail);
		// The description is loaded as HTML data with a base URL and is compared raw.
		assertEquals(current.detail, shadowOf((WebView) description.findViewById(R.id.good_detail_webview)).getLastLoadDataWithBaseURL().data);

		// The picture pager is the first child of goods_photo_imageview.
		ViewPager pictures = (ViewPager) ((ViewGroup) detail.findViewById(R.id.goods_photo_imageview)).getChildAt(0);
		pictures.getChildAt(0).performClick();
		ImageDetailsActivity picture = (ImageDetailsActivity) Start.follow(detail);
		// The image extra is the server's base path followed by the goods' picUrl.
		assertEquals("http://www.shop.example/osbk" + current.picUrl, picture.getIntent().getStringExtra("image_url"));
		ImageView big = (ImageView) picture.findViewById(R.id.page_back);
		Start.waitFor(() -> big.getDrawable() != null);
		assertNotNull(big.getDrawable());
		// Tapping the big picture closes the viewer.
		big.performClick();
		assertTrue(picture.isFinishing());

		// the past period is in the draw, ending in 3 s: the countdown (plus the 5 s the screen waits), then the winner
		BackendServer.Goods drawing = goods(4, 1);
		// Period 1's draw now ends three seconds from now.
		drawing.publishEndTime = new Date(System.currentTimeMillis() + 3000);
		detail.findViewById(R.id.goods_history_btn).performClick();
		// The history popup appears once its period list has loaded.
		Start.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		ListView periods = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_list);
		// Entries read 第N期, and period 1 comes first.
		assertEquals("第1期", periods.getAdapter().getItem(0));
		periods.performItemClick(null, 0, 0);
		// the buyers shown and opened are now those of the picked period
		Start.waitFor(() -> ((BuyRecords) buyers.getAdapter().getItem(0)).getGoodId() == drawing.id);
		buyers.performItemClick(null, 0, 0);
		// Opening a buyer passes its BuyRecords, which now carries period 1's goods id.
		assertEquals(drawing.id, ((BuyRecords) shadowOf(detail).getNextStartedActivity().getSerializableExtra("buyRecords")).getGoodId().longValue());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.djs_layout).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.buy_layout).getVisibility());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The screen counts down to publishEndTime plus 5 s, within a 3 s tolerance.
		assertEquals((drawing.publishEndTime.getTime() - System.currentTimeMillis()) / 1000 + 5, JobFixture.seconds(text(detail, R.id.djs_text)), 3);
		// Real time must pass because the draw end is compared with the wall clock; 500 ms is
		// added as a margin.
		Thread.sleep(Math.max(0, drawing.publishEndTime.getTime() - System.currentTimeMillis() + 500));
		// Then 8 s of looper time let the countdown and the 5 s wait finish so the screen reloads.
		ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
		Start.waitFor(() -> text(detail, R.id.prize_winner_lucky_number).length() > 0);
		// The server has marked the period as drawn.
		assertEquals("HAS_LOTTERY", drawing.status);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.prize_winner_layout).getVisibility());
		assertEquals(BackendServer.state().users.stream().filter(u -> u.id == drawing.ownerId).findFirst().get().name, text(detail, R.id.prize_winner_name));
		assertEquals("幸运购码" + drawing.luckyNumber, text(detail, R.id.prize_winner_lucky_number));
		// The winner's buy count is the number of the winning line.
		assertEquals("购买了" + BackendServer.state().lines.stream().filter(l -> l.id == drawing.winLineId).findFirst().get().number + "次",
				text(detail, R.id.prize_winner_buy_count));
	}

	@Test
	public void tapsWithoutTheGoodsOpenNothingASaleOpeningWithinASecondIsAskedForCalmlyAndACountdownEndsWithTheScreen() throws Exception {
		// No goods has id 999, so the screen shows a toast.
		Activity gone = Robolectric.buildActivity(GoodsDetialActivity.class, new Intent().putExtra("goodId", "999")).setup().get();
		Start.waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
		gone.findViewById(R.id.goods_detial_layout).performClick();
		gone.findViewById(R.id.shaidan_layout).performClick();
		// With no goods loaded, the description and share-order taps must start nothing.
		assertNull(shadowOf(gone).getNextStartedActivity());

		// Waits until the clock is within the first 100 ms of a second, so the sale start set
		// below, at the next whole second, is 900 to 1000 ms away.
		while (System.currentTimeMillis() % 1000 > 100) {
			Thread.sleep(10);
		}
		// Dialogs are counted beforehand so that only this screen's loading dialogs are compared.
		int loads = ShadowDialog.getShownDialogs().size();
		// The sale starts at the next whole second, e.g. a clock at 12.050 s gives a start at
		// 13.000 s.
		JobFixture.addGoods(1000, "待售商品", "FOR_SELL").publishStartTime = new Date(System.currentTimeMillis() / 1000 * 1000 + 1000);
		Activity detail = Robolectric.buildActivity(GoodsDetialActivity.class, new Intent().putExtra("goodId", "1000")).setup().get();
		Start.waitFor(() -> text(detail, R.id.remain_canyu_number).startsWith("剩余"));
		assertEquals("剩余10人次", text(detail, R.id.remain_canyu_number));
		assertTrue(ShadowDialog.getShownDialogs().size() - loads <= 2); // its loading dialogs: asked three seconds on, not on every answer

		// One hour ahead, so the countdown text is still running and contains colons.
		JobFixture.addGoods(1001, "待售商品", "FOR_SELL").publishStartTime = new Date(System.currentTimeMillis() + 3600000);
		ActivityController<GoodsDetialActivity> later = Robolectric.buildActivity(GoodsDetialActivity.class, new Intent().putExtra("goodId", "1001")).setup();
		Start.waitFor(() -> text(later.get(), R.id.qiang_djs_text).contains(":"));
		// After destroy the text is read, the looper idles 3 s, and the text must be unchanged.
		later.pause().stop().destroy();
		String left = text(later.get(), R.id.qiang_djs_text);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(left, text(later.get(), R.id.qiang_djs_text));
	}
}
