/*
 * Runs the winnings screen and the screens it leads to, namely address choice, confirm receipt and
 * share order, against the backend stub, checking both what rows show and the status strings held
 * by the stub's ships, goods and share orders. openWinnings logs in and keeps the
 * MyWinningActivity controller in a field that the helpers read. list and counted poll until a
 * page's ListView holds n data rows and no shown dialog is still showing, which is taken as no
 * request pending; list also needs the last row laid out. Tests often change stub state and then
 * pause and resume the controller so the screen loads again.
 */
package com.quabenor.onesell.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.quabenor.onesell.jobs.JobFixture.text;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.ChangeAddressActivity;
import com.quabenor.onesell.activity.ChoiceReceiptAddressActivity;
import com.quabenor.onesell.activity.MyWinningActivity;
import com.quabenor.onesell.host.Start;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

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
 * Jobs 29 (my winnings), 30 (shipping address for a prize), 31 (confirm receipt) and 32 (upload a share order),
 * from the mine tab's 中奖记录 button after the app's login (user 1 won goods 5, no address yet, and 6, on its way).
 */
@RunWith(RobolectricTestRunner.class)
public class MyWinningTest {

	/**
	 * Set by openWinnings; list, counted and the tests read the current screen and drive its
	 * lifecycle through it.
	 */
	private ActivityController<MyWinningActivity> winnings;

	@Before
	public void seed() {
		BackendServer.reset();
	}

	/** Logs user 1 in from the mine tab's winnings button, presses it again and shows the winnings screen. */
	private void openWinnings() throws Exception {
		TabActivity tabs = (TabActivity) Start.launch();
		tabs.findViewById(R.id.radio_button4).performClick();
		Activity mine = tabs.getLocalActivityManager().getCurrentActivity();
		// While logged out, the winnings button leads to login; after the tab flip the second
		// click starts the winnings screen, whose intent is built into the controller.
		mine.findViewById(R.id.winning_btn).performClick();
		Start.logIn(mine, "13800138000", "123456");
		tabs.findViewById(R.id.radio_button1).performClick();
		tabs.findViewById(R.id.radio_button4).performClick();
		mine.findViewById(R.id.winning_btn).performClick();
		winnings = Robolectric.buildActivity(MyWinningActivity.class, shadowOf(mine).getNextStartedActivity()).setup();
	}

	/** The list of the shown page once it shows n rows and no request is pending (a page loads twice at first). */
	private ListView list(int id, int n) throws InterruptedException {
		// The null check comes first because the page may not be inflated yet; the last row must
		// also be laid out so row() can read it.
		Start.waitFor(() -> winnings.get().findViewById(id) != null && rows((ListView) winnings.get().findViewById(id)) == n
				&& row((ListView) winnings.get().findViewById(id), n - 1) != null
				&& ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		ListView list = (ListView) winnings.get().findViewById(id);
		assertEquals(n, rows(list));
		return list;
	}

	/** The list of the shown page once it counts n rows, shown or not, and no request is pending. */
	private ListView counted(int id, int n) throws InterruptedException {
		Start.waitFor(() -> winnings.get().findViewById(id) != null && rows((ListView) winnings.get().findViewById(id)) == n
				&& ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		ListView list = (ListView) winnings.get().findViewById(id);
		assertEquals(n, rows(list));
		return list;
	}

	private static int rows(ListView list) {
		// The header and footer views are taken out of the adapter count, and a missing adapter
		// counts as 0 rows, so the waits can start before the first load.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Row i as shown below the list's header. */
	private static View row(ListView list, int i) {
		// getChildAt only indexes the children on screen, so the header count is added and the
		// first visible position subtracted; for example, with one header and position 0 first,
		// row 1 is child 2. It returns null for a row that is not on screen.
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	private static BackendServer.Ship ship(long goodsId) {
		// Null when the goods has no ship, which the refused-submit test relies on.
		return BackendServer.state().ships.stream().filter(s -> s.goodsId == goodsId).findFirst().orElse(null);
	}

	private static BackendServer.Goods goods(long id) {
		// Throws when no goods has that id.
		return BackendServer.state().goods.stream().filter(g -> g.id == id).findFirst().get();
	}

	@Test
	public void wonGoodsGetAShippingAddress() throws Exception {
		openWinnings();
		// User 1 won two goods: goods 5 still needs an address and goods 6 already has a ship.
		ListView won = list(R.id.goods_listview, 2);
		assertEquals("蚕丝被", text(row(won, 0), R.id.goods_title));
		assertEquals("恭喜您中奖，请及时选择你的收货地址", text(row(won, 0), R.id.toast_text));
		assertEquals("机械手表", text(row(won, 1), R.id.goods_title));
		assertEquals("恭喜您中奖，请注意查看中奖商品发货单", text(row(won, 1), R.id.toast_text));
		assertFalse(row(won, 1).findViewById(R.id.edit_shouhuo_address_btn).isShown());

		row(won, 0).findViewById(R.id.edit_shouhuo_address_btn).performClick();
		Activity choice = Start.follow(winnings.get());
		ListView addresses = (ListView) choice.findViewById(R.id.address_list);
		Start.waitFor(() -> addresses.getChildCount() == 1);
		assertEquals("北京北京市东城区东长安街1号", text(addresses.getChildAt(0), R.id.address));
		// Submitting the one listed address must create a TO_CHECK ship with that street and set
		// goods 5 to HAS_END.
		choice.findViewById(R.id.submit_btn).performClick();
		Start.waitFor(choice::isFinishing);
		assertTrue(choice.isFinishing());
		assertEquals("TO_CHECK 东长安街1号", ship(5).status + " " + ship(5).address.address);
		assertEquals("HAS_END", goods(5).status);

		// The resume makes the page load again, so row 0 now shows the shipping notice and hides
		// its address button.
		winnings.pause().resume();
		Start.waitFor(() -> text(row(won, 0), R.id.toast_text).startsWith("恭喜您中奖，请注意"));
		assertFalse(row(won, 0).findViewById(R.id.edit_shouhuo_address_btn).isShown());
		winnings.get().findViewById(R.id.winning_ship_btn).performClick();
		// The shipped page must now list both goods.
		ListView ships = list(R.id.to_be_shipped_listview, 2);
		assertEquals("蚕丝被", text(row(ships, 0), R.id.goods_title));
		assertEquals("我们正在为您准备发货事宜，请耐心等候", text(row(ships, 0), R.id.show_text));
		assertFalse(row(ships, 0).findViewById(R.id.caozuo_btn).isShown());
	}

	@Test
	public void addressScreenRefusesAFourthAddressAndASecondSubmit() throws Exception {
		openWinnings();
		row(list(R.id.goods_listview, 2), 0).findViewById(R.id.edit_shouhuo_address_btn).performClick();
		ActivityController<ChoiceReceiptAddressActivity> choice = Robolectric.buildActivity(ChoiceReceiptAddressActivity.class, shadowOf(winnings.get()).getNextStartedActivity()).setup();
		Activity screen = choice.get();
		ListView addresses = (ListView) screen.findViewById(R.id.address_list);
		Start.waitFor(() -> addresses.getChildCount() == 1 && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)); // both loads of the start answered
		screen.findViewById(R.id.add_address_btn).performClick();
		// With one address, the add button must open the address editor.
		assertEquals(ChangeAddressActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// Adds two blank addresses for user 1 straight to the stub, with ids 50 and 51, so the
		// user has three.
		for (int i = 0; i < 2; i++) {
			BackendServer.Address a = new BackendServer.Address();
			a.id = 50 + i;
			a.userId = 1;
			a.province = a.city = a.couty = a.address = "";
			BackendServer.state().addresses.add(a);
		}
		// The resume makes the list load again, now with three entries.
		choice.pause().resume();
		Start.waitFor(() -> addresses.getChildCount() == 3);
		assertEquals(3, addresses.getChildCount());
		screen.findViewById(R.id.add_address_btn).performClick();
		// At three addresses, the add button must refuse with a toast.
		assertEquals("当前已经超过三个收货地址", ShadowToast.getTextOfLatestToast());

		// With goods 5 already HAS_END, the server must refuse the submit; the toasts are reset
		// first so the wait sees only the new one.
		goods(5).status = "HAS_END";
		ShadowToast.reset();
		screen.findViewById(R.id.submit_btn).performClick();
		Start.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("提交失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		// The refused submit must leave no ship for goods 5.
		assertTrue(BackendServer.state().ships.stream().noneMatch(s -> s.goodsId == 5));
	}

	@Test
	public void confirmReceiptOfAPrizeOnItsWay() throws Exception {
		openWinnings();
		winnings.get().findViewById(R.id.winning_ship_btn).performClick();
		// Only goods 6 has a ship at the start, so the shipped page holds one row.
		ListView ships = list(R.id.to_be_shipped_listview, 1);
		assertEquals("机械手表", text(row(ships, 0), R.id.goods_title));
		assertEquals("商品已在路上，如您已收到，请及时确认收货", text(row(ships, 0), R.id.show_text));
		assertEquals("快递单号：" + ship(6).deliveryNumber, text(row(ships, 0), R.id.kuaidi_danhao_text));
		assertEquals("确认收货", text(row(ships, 0), R.id.caozuo_btn));
		row(ships, 0).findViewById(R.id.caozuo_btn).performClick();
		Start.waitFor(() -> text(row(ships, 0), R.id.show_text).equals("商品已被签收"));
		assertEquals("商品已被签收", text(row(ships, 0), R.id.show_text));
		assertEquals("晒单", text(row(ships, 0), R.id.caozuo_btn));
		// After confirming, the button offers a share order and the stub ship reads
		// CONFIRM_RECIEVE.
		assertEquals("CONFIRM_RECIEVE", ship(6).status);
	}

	@Test
	public void confirmReceiptOfADispatchedPrizeAsksFirstAndShowsARefusal() throws Exception {
		openWinnings();
		BackendServer.Ship dispatched = ship(6);
		dispatched.status = "TO_CHECK";
		dispatched.deliveryCompany = dispatched.deliveryNumber = null;
		dispatched.createTime = new Date(System.currentTimeMillis() - 11000); // checked by the server's clock, not yet delivered
		winnings.get().findViewById(R.id.winning_ship_btn).performClick();
		ListView ships = list(R.id.to_be_shipped_listview, 1);
		assertEquals("商品已出库", text(row(ships, 0), R.id.show_text));
		assertEquals("快递公司：顺丰速运", text(row(ships, 0), R.id.kuaidi_gongsi_text));
		assertEquals("确认收货", text(row(ships, 0), R.id.caozuo_btn));
		dispatched.createTime = new Date();
		// Confirming first asks in a dialog; cancel must close it without sending a request.
		row(ships, 0).findViewById(R.id.caozuo_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sweet_cancel).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// While the ship is TO_CHECK, the server must refuse the confirm with a toast, and the row
		// keeps its text.
		ship(6).status = "TO_CHECK";
		row(ships, 0).findViewById(R.id.caozuo_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm).performClick();
		Start.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("当前状态不能确认收货", ShadowToast.getTextOfLatestToast());
		assertEquals("商品已出库", text(row(ships, 0), R.id.show_text));

		// Once the ship is HAS_CHECK, the same confirm must succeed on both the stub and the row.
		ship(6).status = "HAS_CHECK";
		row(ships, 0).findViewById(R.id.caozuo_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm).performClick();
		Start.waitFor(() -> "CONFIRM_RECIEVE".equals(ship(6).status) && text(row(ships, 0), R.id.show_text).equals("商品已被签收"));
		assertEquals("商品已被签收", text(row(ships, 0), R.id.show_text));
		assertEquals("CONFIRM_RECIEVE", ship(6).status);
	}

	@Test
	public void aFailedLoadMoreIsAskedAgainAndAnEmptyRefreshClearsTheShipOrders() throws Exception {
		JobFixture.seed();
		// Adds 20 won goods with ids 700 to 719 for user 1, sharing goods 6's lottery, each with a
		// HAS_DELIVERY ship, so both pages hold more than their first load.
		for (int i = 0; i < 20; i++) {
			BackendServer.Goods won = JobFixture.addGoods(700 + i, "奖品" + i, "HAS_END");
			won.ownerId = 1L;
			won.lottery = goods(6).lottery;
			BackendServer.Ship shipped = new BackendServer.Ship();
			shipped.id = won.id;
			shipped.userId = 1;
			shipped.goodsId = won.id;
			shipped.status = "HAS_DELIVERY";
			shipped.createTime = new Date();
			BackendServer.state().ships.add(shipped);
		}
		openWinnings();
		// counted is used because rows past the screen are not laid out; the first load holds 20
		// of the 22 won goods.
		ListView won = counted(R.id.goods_listview, 20);
		JobFixture.loadMoreFailing(won);
		JobFixture.footer(won).performClick();
		// After the failing load-more is set up, clicking the footer must still end with all 22
		// rows.
		counted(R.id.goods_listview, 22);

		winnings.get().findViewById(R.id.winning_ship_btn).performClick();
		// The shipped page holds 20 of its 21 ships: the 20 added plus goods 6, since goods 5 has
		// none.
		ListView ships = counted(R.id.to_be_shipped_listview, 20);
		JobFixture.loadMoreFailing(ships);
		JobFixture.footer(ships).performClick();
		counted(R.id.to_be_shipped_listview, 21);

		BackendServer.state().ships.clear();
		winnings.pause().resume();
		// With all ships removed, the reload must empty the list and show the null_info view
		// beside it.
		counted(R.id.to_be_shipped_listview, 0);
		assertTrue(((View) ships.getParent()).findViewById(R.id.null_info).isShown());
		shadowOf((ConnectivityManager) winnings.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		JobFixture.footer(ships).performClick();
		assertEquals("查看更多", JobFixture.footer(ships).getText().toString()); // offline, the load-more ends at once
	}

	/** The received prize's 晒单 button: the share-order form it opens. */
	private Activity shareOrderForm() throws Exception {
		openWinnings();
		// A received ship makes the row's button open the share-order form.
		ship(6).status = "CONFIRM_RECIEVE";
		winnings.get().findViewById(R.id.winning_ship_btn).performClick();
		row(list(R.id.to_be_shipped_listview, 1), 0).findViewById(R.id.caozuo_btn).performClick();
		// The form may start only after a request answers, so the test waits for the started
		// intent before following it.
		Start.waitFor(() -> shadowOf(winnings.get()).peekNextStartedActivity() != null);
		return Start.follow(winnings.get());
	}

	@Test
	public void uploadAShareOrderWithAPicture() throws Exception {
		Activity form = shareOrderForm();
		((TextView) form.findViewById(R.id.share_title)).setText("手表到了");
		((TextView) form.findViewById(R.id.share_content)).setText("三块钱中了一块手表！");
		form.findViewById(R.id.add_picture_btn).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView sources = (ListView) popup.findViewById(R.id.select_list);
		// Item 1 of the source list asks for a picture chooser, which is answered with a real PNG
		// from the repository's stub folder.
		sources.performItemClick(null, 1, 1);
		Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
		File picture = new File("stubs/server/backend/img/purple.png").getAbsoluteFile();
		shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertEquals(1, ((LinearLayout) form.findViewById(R.id.share_pictures)).getChildCount());

		form.findViewById(R.id.upload_share_btn).performClick();
		Start.waitFor(form::isFinishing);
		assertTrue(form.isFinishing());
		assertEquals("晒单成功！", ShadowToast.getTextOfLatestToast());
		// The new share order is the stub's second entry, and it must carry user 1, goods 6 and
		// the typed fields.
		BackendServer.Bask bask = BackendServer.state().basks.get(1);
		assertEquals("1 6 手表到了 三块钱中了一块手表！", bask.userId + " " + bask.goodsId + " " + bask.title + " " + bask.content);
		assertEquals(1, bask.pics.size());
		// The stored upload must hold exactly the bytes of the chosen file.
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(picture.toPath()), BackendServer.state().uploads.get(bask.pics.get(0))));
		assertEquals("HAS_END", ship(6).status);
	}

	@Test
	public void shareOrderFormRefusesEmptyFieldsAndASecondShareOrder() throws Exception {
		Activity form = shareOrderForm();
		((TextView) form.findViewById(R.id.share_title)).setText("手表到了");
		form.findViewById(R.id.upload_share_btn).performClick();
		// A title without content must be refused before any request is sent.
		assertEquals("请填写标题和内容", ShadowToast.getTextOfLatestToast());

		// A share order already bound to goods 6's winning line makes the server refuse a second
		// one, so the stub still holds two entries afterwards.
		BackendServer.Bask earlier = new BackendServer.Bask();
		earlier.lineId = goods(6).winLineId;
		BackendServer.state().basks.add(earlier);
		((TextView) form.findViewById(R.id.share_content)).setText("好");
		ShadowToast.reset();
		form.findViewById(R.id.upload_share_btn).performClick();
		Start.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("晒单失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertEquals(2, BackendServer.state().basks.size());
	}
}
