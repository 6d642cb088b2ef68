/*
 * Drives the address book end to end under Robolectric against the in-process BackendServer, which
 * each test resets first. openAddressBook walks from the launched tab host through login, the mine
 * tab and the profile to the address activity. It then builds that activity from the intent the
 * profile started, so the test holds its controller. Helpers read rows from the list adapter, fill
 * form fields, turn the region popup and replay the book's lifecycle to force a reload. The checks
 * compare both the shown rows and the server's stored addresses for userId 1.
 */
package com.quabenor.onesell.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.AddressActivity;
import com.quabenor.onesell.host.Start;
import com.quabenor.onesell.widget.selecttpopupwindow.SelectAreaPopupWindow;

import java.util.List;
import java.util.stream.Collectors;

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
 * Job 34: the address book (mine tab → profile → 收货地址): add, edit, delete, and what the forms refuse.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

	/**
	 * Controller of the address activity, kept so backToBook can cycle its lifecycle; only
	 * openAddressBook sets it, so each test must call that first.
	 */
	private ActivityController<AddressActivity> book;
	/**
	 * The address list; its adapter is replaced on each reload, which backToBook detects by object
	 * identity.
	 */
	private ListView list;

	@Before
	public void seed() {
		// The reset seed gives userId 1 exactly one address, which the first assertions of both
		// tests count on.
		BackendServer.reset();
	}

	/** Logs in from the home tab, then opens the profile from the mine tab and its address row. */
	private void openAddressBook() throws Exception {
		TabActivity tabs = (TabActivity) Start.launch();
		Activity home = tabs.getLocalActivityManager().getCurrentActivity();
		// Tapping a tile that needs a login is what brings up the login screen that Start.logIn
		// then completes.
		home.findViewById(R.id.index_qiandao_imageview).performClick();
		Start.logIn(home, "13800138000", "123456");
		tabs.findViewById(R.id.radio_button4).performClick();
		Activity mine = tabs.getLocalActivityManager().getCurrentActivity();
		mine.findViewById(R.id.into_center).performClick();
		Activity profile = Start.follow(mine);
		profile.findViewById(R.id.changge_receipt).performClick();
		// Under Robolectric the profile only records the intent it started, so the activity is
		// built from that intent; setup runs create, start and resume.
		book = Robolectric.buildActivity(AddressActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
		list = (ListView) book.get().findViewById(R.id.address_listview);
		// The list is filled asynchronously from the backend, so the wait is for an adapter to be
		// set.
		Start.waitFor(() -> list.getAdapter() != null);
	}

	private List<BackendServer.Address> serverAddresses() {
		// Filters the server's shared store to userId 1, the owner the second test also gives its
		// extra rows; the list keeps store order, so index 1 is the address added after the seeded
		// one.
		return BackendServer.state().addresses.stream().filter(a -> a.userId == 1).collect(Collectors.toList());
	}

	private String row(int position, int id) {
		// Inflates a fresh row view from the adapter rather than reading on-screen children, so it
		// works even before the list is laid out.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The form's region picker, turned to the province at index province (its first city and district). */
	private static void pickRegion(Activity form, int province) {
		form.findViewById(R.id.receiver_area).performClick();
		// The picker is a popup window, not a child view of the form, so it is fetched as the
		// application's latest popup.
		SelectAreaPopupWindow popup = (SelectAreaPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Only the province wheel is turned; city and district stay at their first items, e.g.
		// index 1 gives 上海/上海市/黄浦区.
		popup.getProvince().setCurrentItem(province);
		popup.getContentView().findViewById(R.id.button_ok).performClick();
		// Confirming must dismiss the popup; asserting it here catches an OK tap that did nothing.
		assertFalse(popup.isShowing());
	}

	/** Comes back to the address book (as after the form closes) and waits for the reload. */
	private void backToBook(int rows) throws InterruptedException {
		// Keeps the current adapter so the wait below can tell when the reload has installed a new
		// one.
		Object shown = list.getAdapter();
		// Pause, stop, restart and resume is the lifecycle an activity gets when a screen it
		// started finishes, and it is what makes the book reload.
		book.pause().stop().restart().resume();
		Start.waitFor(() -> list.getAdapter() != shown);
		assertEquals(rows, list.getAdapter().getCount());
	}

	@Test
	public void addEditAndDeleteAnAddress() throws Exception {
		openAddressBook();
		assertEquals(1, list.getAdapter().getCount());
		// A row shows province, city, district and street joined with no separators.
		assertEquals("北京北京市东城区东长安街1号", row(0, R.id.address));

		book.get().findViewById(R.id.address_add).performClick();
		Activity form = Start.follow(book.get());
		type(form, R.id.receiver_name, "老李");
		type(form, R.id.receiver_phone, "13600136000");
		pickRegion(form, 1);
		assertEquals("上海/上海市/黄浦区", ((TextView) form.findViewById(R.id.receiver_area)).getText().toString());
		type(form, R.id.receiver_street, "南京东路1号");
		form.findViewById(R.id.save_address_btn).performClick();
		// Saving goes to the backend asynchronously, and the form finishes only after it returns.
		Start.waitFor(form::isFinishing);
		assertTrue(form.isFinishing());
		BackendServer.Address added = serverAddresses().get(1);
		// The picked region is stored as three codes: province 310000, city 310100 and district
		// 310101 for province index 1.
		assertEquals("老李 13600136000 310000 310100 310101 南京东路1号", added.recieveUserName + " " + added.recieveUserTel + " "
				+ added.province + " " + added.city + " " + added.couty + " " + added.address);
		backToBook(2);
		assertEquals("老李", row(1, R.id.name));

		// Clicking a row opens the edit form for that address.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Activity edit = Start.follow(book.get());
		TextView street = (TextView) edit.findViewById(R.id.receiver_street);
		// The edit form loads the address asynchronously, so the wait is for the street to arrive.
		Start.waitFor(() -> street.getText().length() > 0);
		assertEquals("老李", ((TextView) edit.findViewById(R.id.receiver_name)).getText().toString());
		assertEquals("上海/上海市/黄浦区", ((TextView) edit.findViewById(R.id.receiver_area)).getText().toString());
		street.setText("淮海路2号");
		pickRegion(edit, 0);
		edit.findViewById(R.id.save_address_btn).performClick();
		Start.waitFor(edit::isFinishing);
		// An edit must update the stored address, not add one, so the count stays at two.
		assertEquals(2, serverAddresses().size());
		assertEquals("110000 淮海路2号", added.province + " " + added.address);
		backToBook(2);
		assertEquals("北京北京市东城区淮海路2号", row(1, R.id.address));

		// Long-pressing position 0, the seeded address, brings up the delete confirmation that the
		// next line confirms.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm).performClick();
		// The deletion reloads the list asynchronously.
		Start.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("老李", row(0, R.id.name));
		assertEquals(1, serverAddresses().size());
		// The survivor is the added address, which proves the seeded row was the one removed.
		assertEquals(added.id, serverAddresses().get(0).id);
	}

	@Test
	public void formRefusesMissingFieldsAndBookRefusesAFourthAddress() throws Exception {
		openAddressBook();
		book.get().findViewById(R.id.address_add).performClick();
		Activity form = Start.follow(book.get());
		form.findViewById(R.id.save_address_btn).performClick();
		// Fields are checked in order: the receiver's name first, then the phone, then region
		// together with the street.
		assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast());
		type(form, R.id.receiver_name, "老李");
		// Ten digits, one short of an 11-digit mobile number, so the phone check fails.
		type(form, R.id.receiver_phone, "1360013600");
		form.findViewById(R.id.save_address_btn).performClick();
		assertEquals("请填写有效手机号", ShadowToast.getTextOfLatestToast());
		type(form, R.id.receiver_phone, "13600136000");
		type(form, R.id.receiver_street, "南京东路1号");
		form.findViewById(R.id.save_address_btn).performClick();
		// With the street filled but no region picked, the region-and-address check still fails.
		assertEquals("请选择地区并填写详细地址", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertEquals(1, serverAddresses().size());

		// Two bare addresses are added straight to the server, giving userId 1 three in all.
		for (int i = 0; i < 2; i++) {
			BackendServer.Address a = new BackendServer.Address();
			a.id = 50 + i;
			a.userId = 1;
			BackendServer.state().addresses.add(a);
		}
		backToBook(3);
		book.get().findViewById(R.id.address_add).performClick();
		// With three addresses, the add button shows a toast and starts no form.
		assertEquals("当前已经超过三个收货地址", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(book.get()).getNextStartedActivity());
	}
}
