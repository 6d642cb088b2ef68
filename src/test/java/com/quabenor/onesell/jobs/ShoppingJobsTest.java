/*
 * Exercises buying through the real screens against an in-memory backend that is reset before each
 * test. It covers buy now with its login detour and quantity limit, adding to and editing the
 * cart, paying from the balance, falling back to recharge, and listing, cancelling and opening
 * orders. The helpers chain from launching the tab host and waiting for the home data, through
 * logging in via the cart button, to following each started activity with Start.follow.
 * Start.waitFor polls until asynchronous loads fill the views. Tests also seed or change
 * BackendServer.state() directly and read it back to check what the screens sent.
 */
package com.quabenor.onesell.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.quabenor.onesell.jobs.JobFixture.text;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.GoodsDetialActivity;
import com.quabenor.onesell.activity.LoginActivity;
import com.quabenor.onesell.activity.MainActivity;
import com.quabenor.onesell.activity.OrderDetialActivity;
import com.quabenor.onesell.activity.PayActivity;
import com.quabenor.onesell.activity.RechargeActivity;
import com.quabenor.onesell.activity.ShoppingCartActivity;
import com.quabenor.onesell.host.Start;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 8-14: buy now, the cart, paying, recharging, my orders and an order's detail, driven through the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingJobsTest {

	@Before
	public void seed() {
		BackendServer.reset();
	}

	/**
	 * Set by home() and read by fromMine(), so home() must run first within a test.
	 */
	private ActivityGroup tabs;

	/** The home tab with its new-goods row loaded. */
	private MainActivity home() throws Exception {
		tabs = (ActivityGroup) Start.launch();
		MainActivity home = (MainActivity) tabs.getLocalActivityManager().getCurrentActivity();
		TextView newGoods = (TextView) home.findViewById(R.id.new_good_name1);
		// A non-empty first new-goods name marks that the home data has loaded; waiting for it
		// keeps later clicks off rows that are not yet filled.
		Start.waitFor(() -> newGoods.getText().length() > 0);
		return home;
	}

	private static BackendServer.Goods goods(Intent detail) {
		// The detail intent carries the goods id as a string extra; get() throws when no backend
		// goods has that id, so the test fails at this point.
		long id = Long.parseLong(detail.getStringExtra("goodId"));
		return BackendServer.state().goods.stream().filter(g -> g.id == id).findFirst().get();
	}

	/** Types n into the open quantity dialog and confirms it. */
	private static void confirmNumber(int n) {
		// Acts on whichever dialog was shown last, so it must come right after the click that
		// opened the quantity dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.sweet_number)).setText(String.valueOf(n));
		dialog.findViewById(R.id.sweet_confirm).performClick();
	}

	/** Logs user 1 in from the home screen's cart button (which asks for a login). */
	private static void logIn(MainActivity home) throws Exception {
		// Tapping the cart while logged out leads to the login screen, which Start.logIn then
		// fills in and submits.
		home.findViewById(R.id.go_shopping_car).performClick();
		Start.logIn(home, "13800138000", "123456");
	}

	private static BackendServer.Cart cart(long goodsId, int number) {
		BackendServer.Cart c = new BackendServer.Cart();
		// The cart id is 900 plus the goods id, e.g. goods 2 gives 902, so calls with different
		// goods never share an id. The line is added for user 1 before any screen loads it.
		c.id = 900 + goodsId;
		c.userId = 1;
		c.goodsId = goodsId;
		c.number = number;
		BackendServer.state().carts.add(c);
		return c;
	}

	/** Orders n places of the first new goods on the home screen and returns the pay screen it opens, filled. */
	private static Activity payScreen(MainActivity home, int n) throws Exception {
		home.findViewById(R.id.new_good_layout1).performClick();
		Activity detail = Start.follow(home);
		Start.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.goods_title).length() > 0);
		// Buy now opens the quantity dialog. After confirming, the order request runs in the
		// background, so the wait below holds until the pay screen has been started.
		detail.findViewById(R.id.purchase_immediately_btn).performClick();
		confirmNumber(n);
		Start.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Activity pay = Start.follow(detail);
		// The total text filling in shows that the pay screen has loaded the new order.
		Start.waitFor(() -> text(pay.getWindow().getDecorView(), R.id.pay_money_text).length() > 0);
		return pay;
	}

	/** The mine tab (after logging in at home) and the screen that its button opens. */
	private Activity fromMine(int button) throws Exception {
		logIn(home());
		tabs.findViewById(R.id.radio_button4).performClick();
		Activity mine = tabs.getLocalActivityManager().getCurrentActivity();
		// The grid's cells appear asynchronously, so it waits for a first child and clicks its
		// inner layout; any other id is treated as a plain button on the mine screen.
		if (button == R.id.mygridview) {
			GridView grid = (GridView) mine.findViewById(button);
			Start.waitFor(() -> grid.getChildCount() > 0);
			grid.getChildAt(0).findViewById(R.id.linearlayout).performClick();
		} else {
			mine.findViewById(button).performClick();
		}
		return Start.follow(mine);
	}

	/** My orders, opened from the mine tab, once it lists count orders. */
	private ListView myOrders(int count) throws Exception {
		ListView rows = (ListView) fromMine(R.id.order_btn).findViewById(R.id.order_listview);
		// Polls until exactly count orders are listed, not counting header or footer rows.
		Start.waitFor(() -> orders(rows) == count);
		assertEquals(count, orders(rows));
		return rows;
	}

	private static int orders(ListView rows) {
		// The adapter count includes header and footer views, so both are subtracted: a list with
		// one header, one footer and 3 orders reports 5 and yields 3.
		return rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
	}

	/** The view that the order list shows for its i-th order. */
	private static View row(ListView rows, int i) {
		// Asks the adapter for a fresh row view instead of reading on-screen children, so rows
		// that are not laid out can still be checked. The header count shifts the position.
		return rows.getAdapter().getView(rows.getHeaderViewsCount() + i, null, rows);
	}

	@Test
	public void buyNowAsksForLoginThenOrdersAndOpensThePayScreen() throws Exception {
		MainActivity home = home();
		home.findViewById(R.id.new_good_layout1).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		BackendServer.Goods goods = goods(open);
		ActivityController<GoodsDetialActivity> detail = Robolectric.buildActivity(GoodsDetialActivity.class, open).setup();
		TextView title = (TextView) detail.get().findViewById(R.id.goods_title);
		Start.waitFor(() -> title.getText().length() > 0);
		// Places still open in this round: total places minus places taken. One more than this
		// must be refused below.
		int left = goods.userCount - goods.currCount;

		detail.get().findViewById(R.id.purchase_immediately_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail.get()).peekNextStartedActivity().getComponent().getClassName());
		Start.logIn(detail.get(), "13800138000", "123456");
		// Cycles the detail through pause, stop, restart and resume, as returning from the login
		// screen would, so it sees the new login.
		detail.pause().stop().restart().resume();

		detail.get().findViewById(R.id.purchase_immediately_btn).performClick();
		// left + 1 exceeds the open places, so a limit toast appears and the dialog stays open for
		// the valid number entered next.
		confirmNumber(left + 1);
		assertEquals("购买数量超出上限或为空", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		confirmNumber(left);
		Start.waitFor(() -> shadowOf(detail.get()).peekNextStartedActivity() != null);

		Activity pay = Start.follow(detail.get());
		assertTrue(pay instanceof PayActivity);
		BackendServer.Order order = BackendServer.state().orders.get(BackendServer.state().orders.size() - 1);
		assertEquals("TO_PAY", order.status);
		assertEquals(1L, order.userId);
		// Each place costs 100 in the order amount, while the pay screen shows the same total in
		// whole units. For example, 3 places give amount 300 and a shown total of 3.
		assertEquals(left * 100, order.amount);
		assertEquals(goods.id, order.lines.get(0).goodsId);
		TextView total = (TextView) pay.findViewById(R.id.pay_money_text);
		Start.waitFor(() -> total.getText().length() > 0);
		assertEquals("合计：￥" + left, total.getText().toString());
		assertEquals(goods.goodName, ((TextView) pay.findViewById(R.id.goods_name)).getText().toString());
	}

	@Test
	public void addToCartFromTheDetailThenOpenTheCart() throws Exception {
		MainActivity home = home();
		logIn(home);
		home.findViewById(R.id.new_good_layout1).performClick();
		Activity detail = Start.follow(home);
		BackendServer.Goods goods = goods(detail.getIntent());
		Start.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.goods_title).length() > 0);
		List<BackendServer.Cart> carts = BackendServer.state().carts;
		// Baseline dialog count, so each successful add is detected as exactly one more shown
		// dialog.
		int dialogs = ShadowDialog.getShownDialogs().size();

		// Adds one at a time up to the goods' total places. Each add raises the number on the
		// single cart line instead of creating a new line.
		for (int n = 1; n <= goods.userCount; n++) {
			detail.findViewById(R.id.join_shopping_cart_btn).performClick();
			int want = dialogs + n;
			Start.waitFor(() -> ShadowDialog.getShownDialogs().size() == want);
			assertEquals(n, carts.get(0).number);
		}
		assertEquals(1, carts.size());
		assertEquals(goods.id, carts.get(0).goodsId);
		assertEquals("商品已加入购物车，现在去购物车看看？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.sweet_content));
		// One add beyond the total places is refused with a toast and leaves the number at the
		// cap.
		detail.findViewById(R.id.join_shopping_cart_btn).performClick();
		Start.waitFor(() -> ShadowToast.showedToast("加入购物车失败"));
		assertEquals(goods.userCount, carts.get(0).number);

		// Confirming the last success dialog opens the cart screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm).performClick();
		Activity cart = Start.follow(detail);
		assertTrue(cart instanceof ShoppingCartActivity);
		ListView rows = (ListView) cart.findViewById(R.id.lv_shopping_car_lv);
		Start.waitFor(() -> rows.getChildCount() == 1);
		assertEquals(goods.goodName, text(rows.getChildAt(0), R.id.tv_home_detail_tittle));
		assertEquals(String.valueOf(goods.userCount), text(rows.getChildAt(0), R.id.et_shoppingcar_count_et));
	}

	@Test
	public void cartChangeDeleteAndCheckout() throws Exception {
		// Cart lines for goods 1 with 2 places and goods 2 with 3 places. The totals below show
		// each place costs 1 here: 2 + 3 = 5.0.
		BackendServer.Cart phone = cart(1, 2), laptop = cart(2, 3);
		MainActivity home = home();
		logIn(home);
		home.findViewById(R.id.go_shopping_car).performClick();
		Activity cart = Start.follow(home);
		ListView rows = (ListView) cart.findViewById(R.id.lv_shopping_car_lv);
		Start.waitFor(() -> rows.getChildCount() == 2);
		View root = cart.getWindow().getDecorView(), row = rows.getChildAt(0);
		// This counts cart lines, not places.
		assertEquals("2", text(root, R.id.tv_shopping_count));
		assertEquals("5.0", text(root, R.id.tv_shopping_total));

		// Plus and minus write straight through to the backend cart object held in phone, which
		// the asserts read.
		row.findViewById(R.id.bt_shoppingcar_add).performClick();
		Start.waitFor(() -> text(row, R.id.et_shoppingcar_count_et).equals("3"));
		assertEquals(3, phone.number);
		assertEquals("6.0", text(root, R.id.tv_shopping_total));
		row.findViewById(R.id.bt_shoppingcar_cut).performClick();
		Start.waitFor(() -> text(row, R.id.et_shoppingcar_count_et).equals("2"));
		assertEquals(2, phone.number);

		row.findViewById(R.id.et_shoppingcar_count_et).performClick();
		// 46 is refused with the limit toast and the dialog stays open, so 10 can be entered into
		// it next.
		confirmNumber(46);
		assertEquals("购买数量超出上限或为空", ShadowToast.getTextOfLatestToast());
		confirmNumber(10);
		Start.waitFor(() -> text(row, R.id.et_shoppingcar_count_et).equals("10"));
		assertEquals(10, phone.number);
		// 10 places of goods 1 plus 3 of goods 2 give 13.0; after the second line is deleted the
		// total drops to 10.0.
		assertEquals("13.0", text(root, R.id.tv_shopping_total));

		rows.getChildAt(1).findViewById(R.id.iv_shoppingcar_delete_iv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm).performClick();
		Start.waitFor(() -> rows.getChildCount() == 1);
		assertFalse(BackendServer.state().carts.contains(laptop));
		assertEquals("1", text(root, R.id.tv_shopping_count));
		assertEquals("10.0", text(root, R.id.tv_shopping_total));

		cart.findViewById(R.id.cart_pay_btn).performClick();
		Start.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
		assertTrue(Start.follow(cart) instanceof PayActivity);
		BackendServer.Order order = BackendServer.state().orders.get(BackendServer.state().orders.size() - 1);
		// Checkout orders the one remaining line: 10 places at 100 each give amount 1000. The cart
		// is emptied and the empty-cart layout shows.
		assertEquals(1000, order.amount);
		assertEquals(1L, order.lines.get(0).goodsId);
		assertTrue(BackendServer.state().carts.isEmpty());
		assertTrue(cart.findViewById(R.id.shopping_car_layout).isShown());
	}

	@Test
	public void clearTheCart() throws Exception {
		cart(1, 2);
		cart(2, 3);
		MainActivity home = home();
		logIn(home);
		home.findViewById(R.id.go_shopping_car).performClick();
		Activity cart = Start.follow(home);
		// Waits for the pay bar, which shows once the seeded lines have loaded, before clearing
		// them.
		Start.waitFor(() -> cart.findViewById(R.id.cart_pay_layout).isShown());
		cart.findViewById(R.id.shopping_car_del_all_btn).performClick();
		Start.waitFor(() -> cart.findViewById(R.id.shopping_car_layout).isShown());
		assertTrue(BackendServer.state().carts.isEmpty());
		assertFalse(cart.findViewById(R.id.cart_pay_layout).isShown());
	}

	@Test
	public void payAnOrderFromTheBalance() throws Exception {
		MainActivity home = home();
		logIn(home);
		Activity pay = payScreen(home, 2);
		// The seeded user shows a balance of 30 and cash of 10; paying the 2 places takes them
		// from the 30, leaving the 28 awaited below.
		assertEquals("30个", text(pay.getWindow().getDecorView(), R.id.xunibi));
		assertEquals("10元", text(pay.getWindow().getDecorView(), R.id.yue));
		BackendServer.Order order = BackendServer.state().orders.get(BackendServer.state().orders.size() - 1);
		BackendServer.Goods goods = BackendServer.state().goods.stream().filter(g -> g.id == order.lines.get(0).goodsId).findFirst().get();

		pay.findViewById(R.id.pay_btn).performClick();
		Start.waitFor(() -> OnesellApplication.getInstance().getCurrentUser().getMoney().intValue() == 28);
		assertEquals("HAS_PAYED", order.status);
		assertEquals(28, BackendServer.state().users.get(0).money);
		// This payment fills the goods' last places, so taken places reach the total and the
		// status moves to IN_LOTTERY.
		assertEquals(goods.userCount, goods.currCount);
		assertEquals("IN_LOTTERY", goods.status);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("商品已成功支付，现在查看该订单？", text(done.getWindow().getDecorView(), R.id.sweet_content));
		done.findViewById(R.id.sweet_confirm).performClick();
		Intent detail = shadowOf(pay).getNextStartedActivity();
		assertEquals(OrderDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(String.valueOf(order.id), detail.getStringExtra("orderId"));
	}

	@Test
	public void payWithTooLittleBalanceOpensRecharge() throws Exception {
		// A balance of zero and cash of one cannot cover two places. The pay screen should show
		// the shortage toast, open recharge, and leave the order unpaid and the cash unchanged.
		BackendServer.state().users.get(0).money = 0;
		BackendServer.state().users.get(0).cash = BigDecimal.ONE;
		MainActivity home = home();
		logIn(home);
		Activity pay = payScreen(home, 2);
		pay.findViewById(R.id.pay_btn).performClick();
		Start.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertEquals(RechargeActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		assertEquals("TO_PAY", BackendServer.state().orders.get(BackendServer.state().orders.size() - 1).status);
		assertEquals(BigDecimal.ONE, BackendServer.state().users.get(0).cash);
	}

	@Test
	public void rechargeStaysUnpaidAtTheBillingStandIn() throws Exception {
		Activity recharge = fromMine(R.id.mygridview);
		assertTrue(recharge instanceof RechargeActivity);
		List<Map<String, String>> recharges = BackendServer.state().recharges;

		// Baseline toast count. The no-selection click and the empty custom amount each add one
		// toast, giving toasts + 2.
		int toasts = ShadowToast.shownToastCount();
		recharge.findViewById(R.id.btn_into_recharge).performClick();
		assertEquals("你还没有选择充值数额，请你选择", ShadowToast.getTextOfLatestToast());
		recharge.findViewById(R.id.change_20yuan).performClick();
		recharge.findViewById(R.id.change_others).performClick(); // the custom amount, left empty
		recharge.findViewById(R.id.btn_into_recharge).performClick();
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		((TextView) recharge.findViewById(R.id.edittext_other)).setText("abc");
		recharge.findViewById(R.id.btn_into_recharge).performClick();
		// Non-numeric input is rejected with a toast, and no recharge record is created.
		Start.waitFor(() -> ShadowToast.showedToast("充值金额不正确"));
		assertTrue(recharges.isEmpty());

		recharge.findViewById(R.id.change_20yuan).performClick();
		// Picking a fixed amount hides the custom field again.
		assertFalse(recharge.findViewById(R.id.edittext_other).isShown());
		int dialogs = ShadowDialog.getShownDialogs().size();
		recharge.findViewById(R.id.btn_into_recharge).performClick();
		// Waits for a new dialog to appear and then close, which marks the end of the recharge
		// request.
		Start.waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs && !ShadowDialog.getLatestDialog().isShowing());
		// 20 yuan is recorded as 2000 fen with status TO_PAY. The user's cash stays at the seeded
		// 10, and one more toast is shown.
		assertEquals("2000", recharges.get(0).get("fen"));
		assertEquals("TO_PAY", recharges.get(0).get("status"));
		assertEquals(new BigDecimal(10), BackendServer.state().users.get(0).cash);
		assertEquals(toasts + 3, ShadowToast.shownToastCount());
	}

	@Test
	public void myOrdersListPayCancelAndOpen() throws Exception {
		// An unpaid order for goods 3 joins user 1's two seeded orders, giving three rows; it is
		// expected as the first row.
		BackendServer.Order unpaid = new BackendServer.Order();
		unpaid.id = 9001;
		unpaid.userId = 1;
		unpaid.status = "TO_PAY";
		unpaid.createTime = new Date();
		BackendServer.Line line = new BackendServer.Line();
		line.id = 9002;
		line.goodsId = 3;
		line.number = 2;
		unpaid.lines.add(line);
		BackendServer.state().orders.add(unpaid);
		ListView rows = myOrders(3);
		View first = row(rows, 0), paid = row(rows, 1);
		assertEquals("未支付", text(first, R.id.order_status));
		assertEquals("足金吊坠", text(first, R.id.goods_name));
		assertEquals("已支付", text(paid, R.id.order_status));
		// The cancel button shows on the unpaid row and is gone on the paid one.
		assertEquals(View.GONE, paid.findViewById(R.id.delete_order_btn).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.delete_order_btn).getVisibility());

		first.findViewById(R.id.pay_order_btn).performClick();
		Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("9001", pay.getStringExtra("orderId"));

		first.findViewById(R.id.delete_order_btn).performClick();
		Start.waitFor(() -> orders(rows) == 2);
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		assertFalse(BackendServer.state().orders.contains(unpaid));

		row(rows, 0).findViewById(R.id.goods_item_layout).performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OrderDetialActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void myOrdersAskAgainForAPageThatFailedToLoad() throws Exception {
		// With nine added orders the first page lists ten, and the later count of 11 shows at
		// least one more exists. loadMoreFailing makes the next page request fail, so the footer
		// click checks the retry.
		JobFixture.seed();
		for (int i = 0; i < 9; i++) {
			BackendServer.Order order = new BackendServer.Order();
			order.id = 9100 + i;
			order.userId = 1;
			order.status = "HAS_PAYED";
			order.createTime = new Date(i * 1000L);
			BackendServer.Line line = new BackendServer.Line();
			line.goodsId = 3;
			order.lines.add(line);
			BackendServer.state().orders.add(order);
		}
		ListView rows = myOrders(10);
		JobFixture.loadMoreFailing(rows);
		JobFixture.footer(rows).performClick();
		Start.waitFor(() -> orders(rows) == 11);
		assertEquals(11, orders(rows));
	}

	@Test
	public void orderDetailShowsCodesAndTheWinner() throws Exception {
		ListView rows = myOrders(2);
		// User 1's order for goods 5, the one whose detail the row click should open.
		BackendServer.Order order = BackendServer.state().orders.stream().filter(o -> o.userId == 1 && o.lines.get(0).goodsId == 5).findFirst().get();
		for (int i = 0; i < 2; i++) {
			if (text(row(rows, i), R.id.goods_name).equals("蚕丝被")) row(rows, i).findViewById(R.id.goods_item_layout).performClick();
		}
		// The row's context is the order-list activity, which is the one that started the detail.
		Activity detail = Start.follow((Activity) rows.getContext());
		assertEquals(String.valueOf(order.id), detail.getIntent().getStringExtra("orderId"));
		View root = detail.getWindow().getDecorView();
		// The winner view may be absent until the detail's layout is ready, so it is null-checked
		// before its text is read.
		Start.waitFor(() -> root.findViewById(R.id.prize_winner_name) != null && text(root, R.id.prize_winner_name).length() > 0);
		assertTrue(text(root, R.id.order_time).endsWith(String.valueOf(order.id)));
		assertEquals("蚕丝被", text(root, R.id.goods_name));
		assertEquals("本期参与：3人次", text(root, R.id.goods_number));
		// Three places get codes 00000 to 00002, matching the 3 entries shown above.
		assertEquals("我的幸运码：00000,00001,00002", text(root, R.id.luckNumber));
		assertTrue(root.findViewById(R.id.prize_winner_layout).isShown());
		assertEquals("小明", text(root, R.id.prize_winner_name));
		assertEquals("购买了3次", text(root, R.id.prize_winner_buy_count));
		// Index 4 of the seeded goods list supplies the winning code that the detail must show.
		assertEquals("幸运购码" + BackendServer.state().goods.get(4).luckyNumber, text(root, R.id.prize_winner_lucky_number));
	}
}
