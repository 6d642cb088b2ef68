/*
 * Robolectric tests that drive the home tab of the launched tab activity against the in-process
 * backend, which `JobFixture.seed` restores before each test. The first test adds fifteen goods
 * for sale, then checks the in-lottery countdown against the server's end time, the banner page
 * count, the three newest goods, hot-grid paging by pulling up and down, the cart badge before and
 * after login, and the countdown pausing while another tab is shown. The second test expires every
 * draw and removes goods to reach the fallback texts, then pulls down with no network.
 */
package com.quabenor.onesell.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabenor.onesell.R;
import com.quabenor.onesell.bean.TbGoods;
import com.quabenor.onesell.host.Start;
import com.quabenor.onesell.widget.pulltorefresh.PullToRefreshStickScrollView;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 3: the home feed (banner, in-lottery countdown, last draw, three new goods, hot grid paging, cart badge).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

	@Before
	public void seed() {
		// Starting the server before resetting it keeps the first start from reloading the seed
		// over goods a test adds before launch.
		JobFixture.seed();
	}

	/**
	 * Keeps the server's own list order, so `get(0)` on the "IN_LOTTERY" goods is the first such
	 * goods the server holds, whose end time the countdown is checked against.
	 */
	private static List<BackendServer.Goods> goods(String status) {
		return BackendServer.state().goods.stream().filter(g -> status.equals(g.status)).collect(Collectors.toList());
	}

	@Test
	public void homeShowsBannerCountdownNewGoodsHotPagesAndCartBadge() throws Exception {
		for (int i = 0; i < 15; i++) { // more goods for sale than one hot page of 20 holds
			JobFixture.addGoods(1000 + i, "测试商品" + i, "TO_LOTTERY");
		}
		TabActivity tabs = (TabActivity) Start.launch();
		// The home tab is the current local activity right after launch, so its decor view is
		// searched for every widget below.
		View home = tabs.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
		GridView hot = (GridView) home.findViewById(R.id.good_grid);
		ImageView drawing = (ImageView) home.findViewById(R.id.pic_image), drawn = (ImageView) home.findViewById(R.id.picImageYijiexiao);
		TextView countdown = (TextView) home.findViewById(R.id.timeText), badge = (TextView) home.findViewById(R.id.number_of_pending_payment);
		TextView[] newGoods = {(TextView) home.findViewById(R.id.new_good_name1), (TextView) home.findViewById(R.id.new_good_name2),
				(TextView) home.findViewById(R.id.new_good_name3)};
		// The countdown is filled in asynchronously, so the test waits for any text before
		// matching hours, minutes and seconds of two digits each.
		Start.waitFor(() -> countdown.length() > 0);
		assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("\\d\\d时\\d\\d分\\d\\d秒"));
		// Expected seconds are (end − now) / 1000 with a tolerance of 5; an end 30 minutes away
		// gives 1800, and "00时29分58秒" parses to 1798, which passes.
		assertEquals((goods("IN_LOTTERY").get(0).publishEndTime.getTime() - System.currentTimeMillis()) / 1000, JobFixture.seconds(countdown.getText().toString()), 5);
		// Grid adapter, both panel images and the third new-goods name arrive separately, so all
		// are awaited before any of them is checked.
		Start.waitFor(() -> hot.getAdapter() != null && drawing.getDrawable() != null && drawn.getDrawable() != null && newGoods[2].length() > 0);

		ViewGroup banner = (ViewGroup) home.findViewById(R.id.indexActivity);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The banner's first child is the ViewPager, and its adapter holds one page per server
		// banner.
		assertEquals(BackendServer.state().banners.size(), ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
		List<BackendServer.Goods> forSale = goods("TO_LOTTERY");
		// Newest first: createTime descending, and for equal times the larger id first; the first
		// three names must match the three text views in order.
		assertEquals(forSale.stream().sorted(Comparator.comparing((BackendServer.Goods g) -> g.createTime).thenComparingLong(g -> g.id).reversed())
				.limit(3).map(g -> g.goodName).collect(Collectors.toList()),
				Arrays.stream(newGoods).map(t -> t.getText().toString()).collect(Collectors.toList()));

		// hot goods: 20 a page; pulling up at the end adds the next page, pulling down starts again
		PullToRefreshStickScrollView pull = (PullToRefreshStickScrollView) home.findViewById(R.id.mian_scrollview);
		assertEquals(20, hot.getAdapter().getCount());
		// Scrolling to the bottom first makes the upward drag (negative distance) a pull-up at the
		// end of the content, which loads the next page.
		pull.getRefreshableView().scrollTo(0, Integer.MAX_VALUE);
		Start.drag(pull, -400);
		Start.waitFor(() -> hot.getAdapter().getCount() > 20);
		// One extra page brings the count to every goods for sale, so these must number between 21
		// and 40.
		assertEquals(forSale.size(), hot.getAdapter().getCount());
		// A downward drag from the top refreshes from the first page, which cuts the grid back to
		// 20.
		pull.getRefreshableView().scrollTo(0, 0);
		Start.drag(pull, 400);
		Start.waitFor(() -> hot.getAdapter().getCount() == 20);
		assertEquals(20, hot.getAdapter().getCount());

		// the cart badge follows what the server holds for the logged-in user
		assertEquals(View.GONE, badge.getVisibility());
		// The first grid child is the view of adapter item 0; this same button is pressed once
		// logged out and again after login.
		View addToCart = hot.getChildAt(0).findViewById(R.id.add_shopping_cart_btn);
		addToCart.performClick();
		assertEquals("您还没有登陆", ShadowToast.getTextOfLatestToast());
		Start.logIn(tabs.getLocalActivityManager().getCurrentActivity(), "13800138000", "123456");
		addToCart.performClick();
		Start.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", badge.getText().toString());
		// The cart entry's goods id equals the first hot item's id, so the button added the goods
		// on its own row.
		assertEquals(((TbGoods) hot.getAdapter().getItem(0)).getId().longValue(), BackendServer.state().carts.get(0).goodsId);

		// the countdown stops while another tab is shown and runs again on return
		tabs.findViewById(R.id.radio_button2).performClick();
		// With the mall tab shown, three seconds of main-looper time must leave the countdown text
		// unchanged.
		String left = countdown.getText().toString();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(left, countdown.getText().toString());
		tabs.findViewById(R.id.radio_button1).performClick();
		// Back on the home tab the text must change, and the value must still track the server's
		// end time within five seconds.
		Start.waitFor(() -> !left.contentEquals(countdown.getText()));
		assertEquals((goods("IN_LOTTERY").get(0).publishEndTime.getTime() - System.currentTimeMillis()) / 1000, JobFixture.seconds(countdown.getText().toString()), 5);
	}

	@Test
	public void nothingInTheDrawAndTooFewNewGoodsShowTheFallbacks() throws Exception {
		// Setting each in-lottery end time to the epoch leaves no draw running, which should bring
		// up the "暂无商品" fallback.
		BackendServer.state().goods.stream().filter(g -> "IN_LOTTERY".equals(g.status)).forEach(g -> g.publishEndTime = new Date(0));
		// Only for-sale goods with id 2 or lower remain, which the assertion below counts as two:
		// too few for the new-goods strip.
		BackendServer.state().goods.removeIf(g -> "TO_LOTTERY".equals(g.status) && g.id > 2);
		TabActivity tabs = (TabActivity) Start.launch();
		View home = tabs.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
		TextView drawing = (TextView) home.findViewById(R.id.jisuan_text);
		GridView hot = (GridView) home.findViewById(R.id.good_grid);
		Start.waitFor(() -> "暂无商品".contentEquals(drawing.getText()) && hot.getAdapter() != null);
		assertEquals(View.GONE, home.findViewById(R.id.timeText).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.new_good_layout).getVisibility());
		assertEquals(2, hot.getAdapter().getCount());

		// offline, a pull down ends at once
		shadowOf((ConnectivityManager) tabs.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		PullToRefreshStickScrollView pull = (PullToRefreshStickScrollView) home.findViewById(R.id.mian_scrollview);
		// The header label is read right after the drag, with no wait, so an offline refresh must
		// end synchronously and restore the pull-down prompt.
		Start.drag(pull, 400);
		assertEquals("下拉刷新", ((TextView) pull.getChildAt(0)).getText().toString());
	}
}
