package com.quabenor.onesell.host;

import android.app.AppComponentFactory;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part (test tree): a phone makes a manifest receiver anew for each broadcast, after the application
 * has started; Robolectric makes one at install, before Application.onCreate (the push receiver reads the
 * application when it is made). So Robolectric is handed a receiver that makes the app's receiver for each
 * broadcast, as a phone does.
 */
@Implements(AppComponentFactory.class)
public class ShadowAppComponentFactory {

	@Implementation
	protected BroadcastReceiver instantiateReceiver(final ClassLoader cl, final String className, Intent intent) {
		return new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent received) {
				try {
					((BroadcastReceiver) cl.loadClass(className).getDeclaredConstructor().newInstance()).onReceive(context, received);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		};
	}
}
