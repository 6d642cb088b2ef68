package com.and.base.util;

import java.io.File;

/**
 * Stand-in for an outside utility library that can't be had: the cache folders it hands out.
 * They lie under java.io.tmpdir (on a phone Android points it at the app's cache dir), are made
 * when first asked for, and their paths end with a separator.
 */
public class FileCacheUtil {
	private static FileCacheUtil instance;
	private final String cacheDir = dir("cache");
	private final String voiceCacheDir = dir("voice");

	public static synchronized FileCacheUtil getInstance() {
		if (instance == null) {
			instance = new FileCacheUtil();
		}
		return instance;
	}

	private static String dir(String name) {
		File dir = new File(System.getProperty("java.io.tmpdir"), "onesell" + File.separator + name);
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	public String getCacheDir() {
		return cacheDir;
	}

	public String getVoiceCacheDir() {
		return voiceCacheDir;
	}
}
