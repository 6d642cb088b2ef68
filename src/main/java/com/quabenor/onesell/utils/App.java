/*
 * Application subclass exposing one static map, null until assigned; readers must null-check.
 */
package com.quabenor.onesell.utils;

import android.app.Application;

import java.util.Map;

public class App extends Application {
	public static Map<String, Long> map;	
}
