/*
 * Drives the mine tab of the app under Robolectric against a backend stub that every test resets,
 * checking what the personal-centre screens show and what each action writes into the stub's
 * state. Helpers build the route in order: mineTab opens the fourth tab of the TabActivity from
 * Start.launch, loggedInMine checks the logged-out view and then logs in, showMineAgain flips tabs
 * so the mine tab is shown again, and profile opens the profile screen. Tests change stub state
 * directly and use Start.waitFor to let asynchronous answers arrive before asserting. The profile
 * controller is kept in a field so the change-password test can resume that screen after the
 * logout.
 */
package com.quabenor.onesell.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.quabenor.onesell.jobs.JobFixture.text;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.BuyRecordActivity;
import com.quabenor.onesell.activity.ChangepsdActivity;
import com.quabenor.onesell.activity.FindPassWordActivity;
import com.quabenor.onesell.activity.MoneyActivity;
import com.quabenor.onesell.activity.UserInfoActivity;
import com.quabenor.onesell.host.Start;
import com.quabenor.onesell.widget.wheel.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;


import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 23 (personal centre), 24 (coins and balance, my purchase records), 25 (edit profile), 26 (change
 * password) and 27 (forgotten password), from the "mine" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

	/**
	 * Set by each mineTab call and reused by showMineAgain, so the radio buttons it clicks belong
	 * to the same host that holds the mine screen.
	 */
	private TabActivity tabs;
	/**
	 * Set only by profile(), so it stays null in tests that never open the profile screen; JUnit
	 * builds a new instance for each test.
	 */
	private ActivityController<UserInfoActivity> profile;

	@Before
	public void seed() {
		// Each test starts from the stub's reset state, and the values asserted below, such as
		// user 0's coins, balance and name, depend on it.
		BackendServer.reset();
	}

	private Activity mineTab() throws Exception {
		tabs = (TabActivity) Start.launch();
		tabs.findViewById(R.id.radio_button4).performClick();
		// After radio_button4 is clicked, the local activity manager's current activity is the
		// mine screen, so later finds and clicks are made on that screen.
		return tabs.getLocalActivityManager().getCurrentActivity();
	}

	/** The "mine" tab, logged out, then logged in through the app's login (shown again by showMineAgain). */
	private Activity loggedInMine() throws Exception {
		Activity mine = mineTab();
		assertEquals("未登录", text(mine, R.id.show_name));
		assertEquals("0灵购币", text(mine, R.id.show_price));
		assertEquals("0元", text(mine, R.id.show_balance));
		// While logged out, a click on the avatar must raise the not-logged-in toast before the
		// login helper runs.
		mine.findViewById(R.id.show_pic).performClick();
		assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
		// Logs in through the app's own login UI with the first seeded account, so the current
		// user is set the way the app itself sets it.
		Start.logIn(mine, "13800138000", "123456");
		return mine;
	}

	private void showMineAgain() {
		// Switching to the first tab and back shows the mine tab again, which is the point at
		// which the tests below expect it to fetch the user again.
		tabs.findViewById(R.id.radio_button1).performClick();
		tabs.findViewById(R.id.radio_button4).performClick();
	}

	@Test
	public void personalCentreShowsTheServersUserAndTheGrid() throws Exception {
		Activity mine = loggedInMine();
		// The money is changed on the stub after login, so the screen first shows the cached 30
		// coins and only reaches 45 once its refresh answers.
		BackendServer.state().users.get(0).money = 45;
		showMineAgain();
		assertEquals("30灵购币", text(mine, R.id.show_price));
		Start.waitFor(() -> text(mine, R.id.show_price).equals("45灵购币"));
		assertEquals("小明", text(mine, R.id.show_name));
		assertEquals("45灵购币", text(mine, R.id.show_price));
		assertEquals("10元", text(mine, R.id.show_balance));
		GridView grid = (GridView) mine.findViewById(R.id.mygridview);
		// Waits until the grid has laid out its seven cells; the child count stays 0 before
		// layout.
		Start.waitFor(() -> grid.getChildCount() == 7);
		assertEquals(7, grid.getChildCount());
	}

	@Test
	public void coinsBalanceAndMyPurchaseRecords() throws Exception {
		Activity mine = loggedInMine();
		showMineAgain();
		mine.findViewById(R.id.jinbi_layout).performClick();
		// The cash is changed after the click but before the started screen is built, so the money
		// screen's request reads 25 while its coin count still shows the logged-in 30.
		BackendServer.state().users.get(0).cash = new java.math.BigDecimal(25);
		Activity money = Start.follow(mine);
		assertEquals(MoneyActivity.class, money.getClass());
		assertEquals("30个", text(money, R.id.show_balance));
		Start.waitFor(() -> text(money, R.id.integral_price).equals("25元"));
		assertEquals("25元", text(money, R.id.integral_price));

		money.findViewById(R.id.changge_minebuy).performClick();
		Activity records = Start.follow(money);
		assertEquals(BuyRecordActivity.class, records.getClass());
		assertEquals("灵购币：30", text(records, R.id.buy_record_balance));
		ListView list = (ListView) records.findViewById(R.id.buy_record_listview);
		// Counted on the stub before the wait: the paid lines of user id 1 are the rows the
		// records list must end with.
		long mine1 = BackendServer.state().lines.stream().filter(l -> l.userId == 1 && l.paid).count();
		// The adapter count includes header and footer views, so both are subtracted to get the
		// number of data rows.
		Start.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == mine1);
		assertEquals(mine1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	private Activity profile() throws Exception {
		Activity mine = loggedInMine();
		showMineAgain();
		mine.findViewById(R.id.into_center).performClick();
		// Builds the profile screen from the intent the mine screen started, and setup takes it to
		// resumed; the controller is kept for later lifecycle calls.
		profile = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(mine).getNextStartedActivity()).setup();
		return profile.get();
	}

	private static View popupView() {
		// The profile's choice lists open as popup windows, so the latest popup the application
		// shadow recorded is the one just opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void editProfileNicknameGenderBirthdayAvatar() throws Exception {
		Activity info = profile();
		BackendServer.User user = BackendServer.state().users.get(0);
		assertEquals("男", text(info, R.id.show_sex));

		info.findViewById(R.id.changge_name).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.sweet_edit);
		assertEquals("小明", name.getText().toString());
		// An empty nickname must be refused with a toast while the dialog stays open, so the
		// second attempt reuses the same edit field and confirm button.
		name.setText("");
		dialog.findViewById(R.id.sweet_confirm).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		name.setText("大明");
		dialog.findViewById(R.id.sweet_confirm).performClick();
		Start.waitFor(() -> text(info, R.id.show_name).equals("大明"));
		assertEquals("大明", text(info, R.id.show_name));
		// The stub's user object changes too, which shows that the request reached the server and
		// did not only update the view.
		assertEquals("大明", user.name);

		info.findViewById(R.id.changge_sex).performClick();
		((ListView) popupView().findViewById(R.id.select_list)).performItemClick(null, 1, 1);
		assertEquals("女", text(info, R.id.show_sex));
		Start.waitFor(() -> Boolean.FALSE.equals(user.gender));
		assertEquals(Boolean.FALSE, user.gender);

		info.findViewById(R.id.changge_birth).performClick();
		View dates = popupView();
		WheelView year = (WheelView) dates.findViewById(R.id.date_year);
		// Moves the year wheel thirty items back from its current one; month item 4 and day item
		// 19 count from zero, so they read as 05 and 20 in the expected string.
		year.setCurrentItem(year.getCurrentItem() - 30);
		((WheelView) dates.findViewById(R.id.date_month)).setCurrentItem(4);
		((WheelView) dates.findViewById(R.id.date_day)).setCurrentItem(19);
		dates.findViewById(R.id.date_ok).performClick();
		String birthday = (Calendar.getInstance().get(Calendar.YEAR) - 30) + "-05-20";
		assertEquals(birthday, text(info, R.id.show_birth));
		Start.waitFor(() -> user.birthday != null);
		// The stub keeps the birthday as a Date, so it is formatted back to the same pattern
		// before the two are compared.
		assertEquals(birthday, new SimpleDateFormat("yyyy-MM-dd").format(user.birthday));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		info.findViewById(R.id.changge_head_pic).performClick();
		((ListView) popupView().findViewById(R.id.select_list)).performItemClick(null, 1, 1); // 从相册选择
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		// The picked file holds three bytes and the cropped file four different ones, so the final
		// check can tell which image was uploaded.
		Files.write(picked.toPath(), new byte[]{1, 2, 3});
		// Answers the gallery request with the picked file's URI; the screen must respond by
		// starting a crop request for that image.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop intent names its output file in the "output" extra; the test writes that file
		// itself, parent folders included, because no crop app runs here.
		File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
		cropped.getParentFile().mkdirs();
		Files.write(cropped.toPath(), new byte[]{9, 8, 7, 6});
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
		Start.waitFor(() -> ShadowToast.showedToast("上传成功")); // the birthday's answer may come after it
		assertTrue(ShadowToast.showedToast("上传成功"));
		// The stub files uploads by URL, and the user's avatar URL must point to the cropped
		// bytes.
		assertArrayEquals(new byte[]{9, 8, 7, 6}, BackendServer.state().uploads.get(user.avatarUrl));
	}

	@Test
	public void changePasswordChecksTheFieldsThenLogsOut() throws Exception {
		Activity info = profile();
		BackendServer.User user = BackendServer.state().users.get(0);
		info.findViewById(R.id.changge_password).performClick();
		// The controller is kept so the screen can be destroyed at the end and the removal of its
		// SMS receiver checked.
		ActivityController<ChangepsdActivity> changing = Robolectric.buildActivity(ChangepsdActivity.class, shadowOf(info).getNextStartedActivity()).setup();
		Activity change = changing.get();
		EditText phone = (EditText) change.findViewById(R.id.change_phone_edit);
		EditText code = (EditText) change.findViewById(R.id.put_yanzheng);
		EditText password = (EditText) change.findViewById(R.id.change_passwd_edit);
		// The phone field is filled in with the logged-in user's number.
		assertEquals("13800138000", phone.getText().toString());
		change.findViewById(R.id.get_yanzheng).performClick();
		// After a code is requested, the button counts down with a text ending in the resend
		// suffix and cannot be clicked.
		Start.waitFor(() -> text(change, R.id.get_yanzheng).endsWith("s后重新发送"));
		assertFalse(change.findViewById(R.id.get_yanzheng).isClickable());
		String sms = BackendServer.smsCode("13800138000");
		// The body is encoded as UTF-16BE and its byte length becomes the last header byte, so the
		// text must be short enough for that length to fit in one byte.
		byte[] body = ("【示例软件工作室】您的验证码是" + sms).getBytes(StandardCharsets.UTF_16BE);
		ByteArrayOutputStream pdu = new ByteArrayOutputStream(); // GSM SMS-DELIVER, UCS-2 text
		pdu.write(new byte[]{0, 4, 4, (byte) 0x81, 0x21, 0x43, 0, 8, 0x52, 0x10, 0x10, 0, 0, 0, 0, (byte) body.length});
		pdu.write(body);
		// Delivers the message as an SMS_RECEIVED broadcast with a one-element "pdus" array; the
		// screen's receiver must read the code out of it into the code field.
		change.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu.toByteArray()}));
		Start.waitFor(() -> code.getText().length() > 0);
		assertEquals(sms, code.getText().toString());

		// Each click below fixes the field that failed before and breaks another, so each toast
		// checks a single rule: empty code, then a password of 2 characters outside 6 to 20, then
		// a 7-digit phone.
		code.setText("");
		password.setText("abc12345");
		change.findViewById(R.id.changepass_btn).performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		code.setText(sms);
		password.setText("12");
		change.findViewById(R.id.changepass_btn).performClick();
		assertEquals("密码应该为6到20位之间的字母或数字", ShadowToast.getTextOfLatestToast());
		password.setText("abc12345");
		phone.setText("1380013");
		change.findViewById(R.id.changepass_btn).performClick();
		assertEquals("请填写有效手机号", ShadowToast.getTextOfLatestToast());
		phone.setText("13800138000");
		// Types a five-digit code that differs from the issued one, taking 11111 when the issued
		// code is 00000, so the server must answer that the code is wrong.
		code.setText(sms.equals("00000") ? "11111" : "00000");
		change.findViewById(R.id.changepass_btn).performClick();
		Start.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// The stub password is unchanged after the refused attempt.
		assertEquals("123456", user.password);

		code.setText(sms);
		change.findViewById(R.id.changepass_btn).performClick();
		// A good code makes the screen finish, changes the stub password and clears the current
		// user.
		Start.waitFor(change::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("abc12345", user.password);
		assertNull(OnesellApplication.getInstance().getCurrentUser());
		// With no user logged in, pausing and resuming the profile screen must make it finish.
		profile.pause().resume();
		assertTrue(info.isFinishing());
		// Once the change screen is destroyed, no SMS receiver may remain registered.
		changing.pause().stop().destroy();
		assertFalse(listensForSms());
	}

	private static boolean listensForSms() {
		// True while any receiver registered on the application has a filter with the SMS_RECEIVED
		// action.
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(r -> r.getIntentFilter().hasAction("android.provider.Telephony.SMS_RECEIVED"));
	}

	@Test
	public void forgottenPasswordFromTheLoginScreen() throws Exception {
		// The device line number carries the +86 prefix, and the find screen must show it without
		// the prefix.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+8613900139000");
		Activity mine = mineTab();
		// The second seeded user, whose id of 2 is checked after the final login.
		BackendServer.User user = BackendServer.state().users.get(1);
		// While logged out, the avatar opens the login screen, which the next line follows.
		mine.findViewById(R.id.show_pic).performClick();
		Activity login = Start.follow(mine);
		login.findViewById(R.id.find_password).performClick();
		ActivityController<FindPassWordActivity> finding = Robolectric.buildActivity(FindPassWordActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		Activity find = finding.get();
		assertEquals("13900139000", text(find, R.id.find_phone_edit));
		find.findViewById(R.id.get_yanzheng).performClick();
		// No SMS broadcast here: the test waits until the stub has issued a code for this phone
		// and types it in.
		Start.waitFor(() -> BackendServer.smsCode("13900139000") != null);
		((EditText) find.findViewById(R.id.huoqu_yanzhenma)).setText(BackendServer.smsCode("13900139000"));
		((EditText) find.findViewById(R.id.find_passwd_edit)).setText("newpass1");
		find.findViewById(R.id.findpass_btn).performClick();
		Start.waitFor(find::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("newpass1", user.password);
		finding.pause().stop().destroy();
		// Destroying the find screen must also remove its SMS receiver.
		assertFalse(listensForSms());

		mine.findViewById(R.id.show_pic).performClick();
		Start.logIn(mine, "13900139000", "newpass1");
		// Logging in with the new password must make user 2 the current user.
		assertEquals(2L, OnesellApplication.getInstance().getCurrentUser().getId().longValue());
	}
}
