/*
 * Sends uncaught exceptions through one shared instance: init installs it as the default handler
 * and keeps the previous default, and each uncaught exception is logged and then passed to that
 * previous handler, if there was one.
 */
package com.quabenor.onesell;

import android.util.Log;

/**
 * 全局异常处理：记录未捕获的异常，再交给系统原来的处理器
 */
public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static final AppExceptionHandler INSTANCE = new AppExceptionHandler();

	private Thread.UncaughtExceptionHandler defaultHandler;

	public static AppExceptionHandler getInstance() {
		return INSTANCE;
	}

	public void init() {
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("AppExceptionHandler", "未捕获的异常 in " + thread.getName(), ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
