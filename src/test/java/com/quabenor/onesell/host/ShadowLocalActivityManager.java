package com.quabenor.onesell.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Host part (test tree): Robolectric's ActivityThread cannot run LocalActivityManager, so a tab's activity
 * is built here as Robolectric builds any activity. One activity per tab id; the tab left is paused and
 * the tab shown is resumed, as on a phone.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

	private final Map<String, ActivityController<? extends Activity>> tabs = new HashMap<>();
	private String currentId;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		ActivityController<? extends Activity> tab = tabs.get(id);
		if (!id.equals(currentId) && currentId != null) {
			tabs.get(currentId).pause();
		}
		if (tab == null) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// not visible(): the TabHost puts the tab's decor view into its tabcontent
			tab = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume();
			tabs.put(id, tab);
		} else if (!id.equals(currentId)) {
			tab.resume();
		}
		currentId = id;
		return tab.get().getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return currentId == null ? null : tabs.get(currentId).get();
	}

	@Implementation
	protected Activity getActivity(String id) {
		return tabs.containsKey(id) ? tabs.get(id).get() : null;
	}
}
