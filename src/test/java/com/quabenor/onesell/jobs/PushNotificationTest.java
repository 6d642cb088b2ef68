/*
 * Drives push handling end to end: it launches the tab host, logs in from the home screen, and
 * broadcasts message intents to the app's own package. It then reads the resulting notifications
 * from the shadow notification manager, broadcasts a notification click, and follows the launch
 * screen that click starts. The backend is reset first, so the first seeded user starts with no
 * push channel id. The test ends by waiting until the background bind has stored a numeric one for
 * that user.
 */
package com.quabenor.onesell.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.FirstpageActivity;
import com.quabenor.onesell.activity.StartActivity;
import com.quabenor.onesell.host.Start;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Jobs 38 (push: the bind uploads the channel id once a user is logged in, a message shows a notification,
 * a notification opens the app) and 39 (update check: the stand-in offers no update).
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

	/**
	 * The application under test; it both sends the broadcasts and supplies the notification
	 * service.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void seed() {
		// Resets the shared backend state, so the user at index 0 starts without a channel id and
		// the final wait sees only an upload made during this test.
		BackendServer.reset();
	}

	private void push(Intent intent) {
		// Setting the package limits delivery to receivers inside the app. Idling the main looper
		// afterwards runs the receiver before the caller reads notifications or started
		// activities.
		app.sendBroadcast(intent.setPackage(app.getPackageName()));
		ShadowLooper.idleMainLooper();
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void pushBindsShowsMessagesAndOpensTheApp() throws Exception {
		TabActivity tabs = (TabActivity) Start.launch();
		assertNull(ShadowDialog.getLatestDialog());
		Activity home = tabs.getLocalActivityManager().getCurrentActivity();
		home.findViewById(R.id.index_qiandao_imageview).performClick();
		Start.logIn(home, "13800138000", "123456");
		// Right after login the id is still null, so the non-null value awaited at the end must
		// come from an upload that happens later, off the main flow.
		assertNull(BackendServer.state().users.get(0).baiduPushChannelId);

		push(new Intent(PushMessageReceiver.ACTION_MESSAGE).putExtra(PushMessageReceiver.EXTRA_MESSAGE, "{\"info\":\"iPhone 开奖啦\"}"));
		// A JSON payload with an info field is shown under notification id 200, with that text as
		// ticker. The plain-text message below lands under id 1 with the text as its body, so the
		// two payload shapes take different paths.
		Notification shown = notifications().getNotification(200);
		assertEquals("iPhone 开奖啦", shown.tickerText.toString());
		assertEquals(StartActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		push(new Intent(PushMessageReceiver.ACTION_MESSAGE).putExtra(PushMessageReceiver.EXTRA_MESSAGE, "今晚八点上新"));
		assertEquals("今晚八点上新", notifications().getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(new ComponentName(app, StartActivity.class), shadowOf(notifications().getNotification(1).contentIntent).getSavedIntent().getComponent());

		push(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICKED).putExtra(PushMessageReceiver.EXTRA_TITLE, "灵零购")
				.putExtra(PushMessageReceiver.EXTRA_DESCRIPTION, "新品上架"));
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("新品上架", open.getStringExtra("notification_content"));
		assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Building the launch screen from the click's intent checks that it goes on to the first
		// page rather than stopping there.
		Activity start = Robolectric.buildActivity(StartActivity.class, open).setup().get();
		assertEquals(FirstpageActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		// Polls until the background bind has written the channel id for the logged-in user.
		Start.waitFor(() -> BackendServer.state().users.get(0).baiduPushChannelId != null);
		assertTrue(BackendServer.state().users.get(0).baiduPushChannelId.matches("\\d+"));
	}
}
