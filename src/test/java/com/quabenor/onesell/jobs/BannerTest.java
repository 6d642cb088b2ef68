/*
 * Checks that tapping a home banner first asks for a login and afterwards opens a destination
 * chosen by the banner's kind. The banner pager is the first child of the home's indexActivity
 * group and receives its pages asynchronously. After the login the home is resumed by hand, as if
 * its tab were shown again. Each banner is then tapped and followed: one whose insideFlag is false
 * opens the promotion page with its title, content and picture, and one whose insideFlag is true
 * opens the goods it names, which must still be before its sale. The set of opened classes proves
 * both kinds were seen.
 */
package com.quabenor.onesell.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.quabenor.onesell.jobs.JobFixture.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.TabActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.GoodsDetialActivity;
import com.quabenor.onesell.activity.HuodongActivity;
import com.quabenor.onesell.activity.LoginActivity;
import com.quabenor.onesell.host.Start;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 4: a home banner opens the promotion page or the goods it names (after a login).
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	@Before
	public void seed() {
		BackendServer.reset();
	}

	@Test
	public void bannerOpensPromotionPageOrGoods() throws Exception {
		TabActivity tabs = (TabActivity) Start.launch();
		Activity home = tabs.getLocalActivityManager().getCurrentActivity();
		ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.indexActivity)).getChildAt(0);
		// Two pages are expected, one of each kind, which the closing set assertion relies on.
		Start.waitFor(() -> pager.getChildCount() == 2);
		pager.getChildAt(0).performClick();
		// peekNextStartedActivity leaves the intent queued so that Start.logIn can consume it.
		assertEquals(LoginActivity.class.getName(), shadowOf(home).peekNextStartedActivity().getComponent().getClassName());
		Start.logIn(home, "13800138000", "123456");
		new Instrumentation().callActivityOnResume(home); // the home tab is shown again

		Set<Class<?>> opened = new HashSet<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
			Activity page = Start.follow(home);
			opened.add(page.getClass());
			if (page instanceof HuodongActivity) {
				// The promotion shown is taken to be the first banner without insideFlag.
				BackendServer.Banner promotion = BackendServer.state().banners.stream().filter(b -> !b.insideFlag).findFirst().get();
				assertEquals(promotion.title, text(page, R.id.huodong_title));
				assertEquals(promotion.content, text(page, R.id.huodong_content));
				ImageView picture = (ImageView) page.findViewById(R.id.huodong_image);
				Start.waitFor(() -> picture.getDrawable() != null);
				assertNotNull(picture.getDrawable());
			} else {
				// A goods banner carries the goods id in goodId.
				long goodsId = BackendServer.state().banners.stream().filter(b -> b.insideFlag).findFirst().get().goodId;
				BackendServer.Goods goods = BackendServer.state().goods.stream().filter(g -> g.id == goodsId).findFirst().get();
				assertEquals(goods.goodName, text(page, R.id.goods_title));
				// not yet on sale: the countdown to the start of the sale, no buying
				assertEquals(View.VISIBLE, page.findViewById(R.id.qiang_djs_layout).getVisibility());
				assertEquals(View.GONE, page.findViewById(R.id.buy_layout).getVisibility());
				// Advances the main looper one second so the countdown has ticked at least once.
				ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
				// Expected seconds left until publishStartTime, within a 5 s tolerance for the gap
				// between the looper and the host clock; a start one hour away reads about 3600.
				assertEquals((goods.publishStartTime.getTime() - System.currentTimeMillis()) / 1000, JobFixture.seconds(text(page, R.id.qiang_djs_text)), 5);
			}
		}
		assertEquals(Set.of(HuodongActivity.class, GoodsDetialActivity.class), opened);
	}
}
