package com.quabenor.onesell.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabenor.onesell.R;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start of the app (README's start command), with Robolectric as the host: starts the backend
 * stand-in, launches the launcher activity as a phone's launcher does, follows it into the four tabs,
 * waits for the home screen's data, prints the texts the screen shows and saves target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * Starts the backend stand-in, launches the manifest's launcher activity and returns the activity
	 * it starts (the tabs).
	 */
	public static Activity launch() throws Exception {
		BackendServer.start();
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo entry = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
		launcher.setClassName(app, entry.activityInfo.name);
		return follow(Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), launcher).setup().get());
	}

	/**
	 * Builds and shows the activity that from started last, as the system would, and returns it.
	 */
	public static Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
	}

	/**
	 * Logs in through the app's own login screen (from is the screen that opened it) and waits until it closes.
	 */
	public static void logIn(Activity from, String phone, String password) throws Exception {
		Activity login = follow(from);
		((TextView) login.findViewById(R.id.login_phone)).setText(phone);
		((TextView) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		waitFor(login::isFinishing);
	}

	/**
	 * Lets the app's clock run with the real one on the main Looper (where loopj delivers the answers
	 * and frames lay the views out) until done holds, ten seconds at most.
	 */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Drags a finger dy pixels over view (dy > 0 down, dy < 0 up) and lifts it, as a pull on a phone.
	 */
	public static void drag(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 300, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 1, 300 + dy * i / 10f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 1, 300 + dy, 0));
	}

	@Test
	public void start() throws Exception {
		Activity tabs = launch();
		View root = tabs.getWindow().getDecorView();
		Activity home = ((ActivityGroup) tabs).getLocalActivityManager().getCurrentActivity();
		TextView newGoods = (TextView) home.findViewById(R.id.new_good_name1);
		ImageView newGoodsPicture = (ImageView) home.findViewById(R.id.new_good_pic1);
		waitFor(() -> newGoods.getText().length() > 0 && newGoodsPicture.getDrawable() != null);
		printTexts(root);
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/home.png");
	}

	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
