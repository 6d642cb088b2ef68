/*
 * Robolectric tests of the login screen that the mine tab's "中奖记录" button opens while logged out.
 * `loginScreen` launches the app, switches to the mine tab, presses the button and follows the
 * started activity, setting the `tabs` and `mine` fields that `mineName` later needs. `answer`
 * clears toasts, presses a button and returns the next toast, or null if the screen finishes
 * first. Tests cover a phone login, a registration with SMS code and invite code, and each refusal
 * of bad input.
 */
package com.quabenor.onesell.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.TextView;

import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.LoginActivity;
import com.quabenor.onesell.bean.TbUser;
import com.quabenor.onesell.host.Start;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 28: log in and register on the login screen that a gated entry of the mine tab opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Set only by `loginScreen`, so `mineName` must run after it.
	 */
	private TabActivity tabs;
	private Activity mine;

	@Before
	public void seed() {
		BackendServer.reset();
	}

	/** The mine tab's 中奖记录 button, pressed while logged out: the login screen it opens. */
	private Activity loginScreen() throws Exception {
		tabs = (TabActivity) Start.launch();
		tabs.findViewById(R.id.radio_button4).performClick();
		mine = tabs.getLocalActivityManager().getCurrentActivity();
		// Pressed while logged out, this gated entry opens the login screen instead of the
		// records.
		mine.findViewById(R.id.winning_btn).performClick();
		Activity login = Start.follow(mine);
		assertEquals(LoginActivity.class, login.getClass());
		return login;
	}

	/** Switches away from the mine tab and back (it shows the user, then refreshes it) and returns the name it shows. */
	private String mineName() throws InterruptedException {
		// Keeps the shown user object; the wait below ends only once the tab's refresh has
		// replaced it with a different instance.
		TbUser shown = OnesellApplication.getInstance().getCurrentUser();
		tabs.findViewById(R.id.radio_button1).performClick();
		tabs.findViewById(R.id.radio_button4).performClick();
		Start.waitFor(() -> OnesellApplication.getInstance().getCurrentUser() != shown);
		return ((TextView) mine.findViewById(R.id.show_name)).getText().toString();
	}

	/**
	 * Sets the text directly, with no key events.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Clicks the button and waits for the next toast (the server's answer). */
	private static String answer(Activity a, int button) throws InterruptedException {
		// Clearing first keeps an earlier toast from ending the wait; a successful submit can
		// finish the screen without a toast, and then null is returned.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		Start.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || a.isFinishing());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void logInWithPhoneAndPassword() throws Exception {
		Activity login = loginScreen();
		type(login, R.id.login_phone, "13800138000");
		type(login, R.id.login_password, "123456");
		login.findViewById(R.id.login_btn).performClick();
		Start.waitFor(login::isFinishing);
		assertTrue(login.isFinishing());
		assertEquals(1L, OnesellApplication.getInstance().getCurrentUser().getId().longValue());
		assertEquals("小明", mineName());
		// After login the server holds a session for user 1, and a "/user/loginLog" request must
		// show up in its log, so the test waits for it.
		assertTrue(BackendServer.state().sessions.containsValue(1L));
		Start.waitFor(() -> BackendServer.state().logs.stream().anyMatch(l -> l.startsWith("/user/loginLog")));
		assertTrue(BackendServer.state().logs.stream().anyMatch(l -> l.startsWith("/user/loginLog")));
	}

	@Test
	public void registerWithSmsCodeAndInviteCode() throws Exception {
		Activity login = loginScreen();
		type(login, R.id.register_phone, "13600136000");
		assertEquals("验证码已发送", answer(login, R.id.register_get_code));
		// The code typed is the one the server made for this phone after the "get code" press.
		type(login, R.id.register_code, BackendServer.smsCode("13600136000"));
		type(login, R.id.register_password, "abc123");
		type(login, R.id.register_invite_code, "XM8888");
		login.findViewById(R.id.register_btn).performClick();
		Start.waitFor(login::isFinishing);
		assertTrue(login.isFinishing());
		// The seed holds three users, so index 3 is the one just registered.
		BackendServer.User user = BackendServer.state().users.get(3);
		// The invite code XM8888 sets inviterId to 1.
		assertEquals("13600136000 abc123 1", user.telephone + " " + user.password + " " + user.inviterId);
		assertEquals(user.id, OnesellApplication.getInstance().getCurrentUser().getId().longValue());
		// The default name is "用户" plus the phone's last four digits: 13600136000 gives "用户6000".
		assertEquals("用户6000", mineName());
	}

	@Test
	public void formsRefuseMissingOrWrongInput() throws Exception {
		Activity login = loginScreen();
		assertEquals("请输入手机号和密码", answer(login, R.id.login_btn));
		type(login, R.id.login_phone, "13800138000");
		type(login, R.id.login_password, "654321");
		assertEquals("用户名或密码错误", answer(login, R.id.login_btn));
		// A wrong password must leave no current user.
		assertNull(OnesellApplication.getInstance().getCurrentUser());

		// Ten digits, one short of a valid number, so both "get code" and register refuse it.
		type(login, R.id.register_phone, "1360013600");
		assertEquals("请填写有效手机号", answer(login, R.id.register_get_code));
		assertEquals("请填写有效手机号", answer(login, R.id.register_btn));
		type(login, R.id.register_phone, "13600136000");
		assertEquals("验证码不能为空", answer(login, R.id.register_btn));
		type(login, R.id.register_code, "00000");
		type(login, R.id.register_password, "abc");
		// A three-letter password is refused before the code "00000" is checked.
		assertEquals("密码应该为6到20位之间的字母或数字", answer(login, R.id.register_btn));
		type(login, R.id.register_password, "abc123");
		assertEquals("验证码错误", answer(login, R.id.register_btn));
		type(login, R.id.register_phone, "13900139000");
		// With the same wrong code, a registered phone gets "该手机号已注册" rather than "验证码错误".
		assertEquals("该手机号已注册", answer(login, R.id.register_btn));
		assertFalse(login.isFinishing());
		// Every refusal leaves the server's user count at the seed's three and nobody logged in.
		assertEquals(3, BackendServer.state().users.size());
		assertNull(OnesellApplication.getInstance().getCurrentUser());
	}
}
