/*
 * Stores HTTP response text as files in a cache directory, one file per URL, named by the MD5
 * string of the URL. getUrlCache reads a URL's file back only if its age is within the window
 * chosen by the ConfigCacheModel. The age is measured from the file's last-modified time. When
 * Utils.checkNetState reports no network, the age check is skipped and any existing file is
 * returned. setUrlCache deletes an existing file for the URL before writing the new text, and
 * clearCache deletes files recursively, starting from the cache directory when given null.
 */
package com.garmenia.http.fundation.cacheManager;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.and.base.util.FileCacheUtil;
import com.garmenia.http.fundation.utils.Utils;

import java.io.File;
import java.io.IOException;

public class ConfigCacheUtil {
	private static final String TAG = ConfigCacheUtil.class.getName();
	
	/** 缓存更新时间间隔，用于处理频繁请求的情况 */
	public static final int CONFIG_CACHE_REFRUSH_TIMEOUT = 1000;
	
	/** 缓存更新时间间隔，用于处理频繁请求的情况 */
	public static final int CONFIG_CACHE_SHORT_TIMEOUT = 1000 * 60 * 5;

	/** 缓存，比较常用的更新的快的范围 */
	public static final int CONFIG_CACHE_MEDIUM_TIMEOUT = 1000 * 60 * 60 * 2;
	
	/** 缓存，常用的范围 */
	public static final int CONFIG_CACHE_ML_TIMEOUT = 1000 * 60 * 60 * 24;

	/** 缓存，不常用，不经常更新的 */
	public static final int CONFIG_CACHE_MAX_TIMEOUT = 1000 * 60 * 60 * 24 * 7;

	public enum ConfigCacheModel {
		/**
		 * In getUrlCache each value selects the int constant of matching scale, from one second
		 * for the first up to seven days for the last.
		 */
		CONFIG_CACHE_REFRUSH_TIMEOUT, CONFIG_CACHE_MODEL_SHORT, CONFIG_CACHE_MODEL_MEDIUM, CONFIG_CACHE_MODEL_ML, CONFIG_CACHE_MODEL_LONG
	}
	
	public static String getUrlCache(String url, ConfigCacheModel catcheModel, Context context) {
		String cacheResult = null;
		if (url != null) {
			// No separator is inserted between the cache directory and the hash, so any separator
			// must already end the directory string.
			final String cacheDirPath = FileCacheUtil.getInstance().getCacheDir() + Utils.MD5Str(url);
			File cacheFile = new File(cacheDirPath);
			if (cacheFile != null && cacheFile.exists() && cacheFile.isFile()) {
				// Age of the file in milliseconds; for example, a file written three minutes ago
				// gives 180000, which passes the SHORT window of 300000 but fails the REFRUSH
				// window of 1000.
				long expiredTime = System.currentTimeMillis() - cacheFile.lastModified();
				Log.d(TAG, cacheFile.getAbsolutePath() + " expiredTime:"
						+ expiredTime / (1000 * 60) + "min");
				// 有网
				if (Utils.checkNetState(context)) {
					// Reached only when the network check passes. A negative age means the file's
					// timestamp is ahead of the clock, and it is treated as a miss.
					if (expiredTime >= 0) {
						if (catcheModel == ConfigCacheModel.CONFIG_CACHE_REFRUSH_TIMEOUT) {
							// 缓存更新时间间隔，用于处理频繁请求的情况
							if (expiredTime > CONFIG_CACHE_REFRUSH_TIMEOUT) {
								return null;
							}
						} else if (catcheModel == ConfigCacheModel.CONFIG_CACHE_MODEL_SHORT) {
							if (expiredTime > CONFIG_CACHE_SHORT_TIMEOUT) {
								return null;
							}
						} else if (catcheModel == ConfigCacheModel.CONFIG_CACHE_MODEL_MEDIUM) {
							if (expiredTime > CONFIG_CACHE_MEDIUM_TIMEOUT) {
								return null;
							}
						} else if (catcheModel == ConfigCacheModel.CONFIG_CACHE_MODEL_ML) {
							if (expiredTime > CONFIG_CACHE_ML_TIMEOUT) {
								return null;
							}
						} else if (catcheModel == ConfigCacheModel.CONFIG_CACHE_MODEL_LONG) {
							if (expiredTime > CONFIG_CACHE_MAX_TIMEOUT) {
								return null;
							}
						} else {
							// A null model matches none of the branches above and lands here,
							// getting the seven-day window.
							if (expiredTime > CONFIG_CACHE_MAX_TIMEOUT) {
								return null;
							}
						}
					} else {
						// 小于0！
						return null;
					}
				}
				try {
					// A read failure is only printed, so the caller gets null just as on a cache
					// miss.
					cacheResult = FileUtils.readTextFile(cacheFile);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return cacheResult;
	}

	/** 保存缓存 */
	public static void setUrlCache(String data, String urls) {
		// With no cache directory, nothing is saved and the call returns silently.
		if (FileCacheUtil.getInstance().getCacheDir() != null) {
			File cacheDir = new File(FileCacheUtil.getInstance().getCacheDir());
			// The directory is created only while external storage is mounted; otherwise the write
			// below is still attempted and its failure is caught.
			if (!cacheDir.exists()) {
				if (Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED)) {
					cacheDir.mkdirs();
				}
			}
			File cacheFile = new File(FileCacheUtil.getInstance().getCacheDir()+ Utils.MD5Str(urls));
			if (cacheFile != null && cacheFile.exists() && cacheFile.isFile()) {
				// Deleting first means the write always starts from a fresh file for this URL.
				clearCache(cacheFile);
			}
			try {
				FileUtils.writeTextFile(cacheFile, data);
			} catch (IOException e) {
				Log.d(TAG, "write " + cacheFile.getAbsolutePath() + " data failed!");
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除所有缓存
	 */
	public static void clearCache(File file) {
		// Null means clear the whole cache directory, and only when external storage is mounted.
		if (file == null) {
			final String sdcardState = Environment.getExternalStorageState();
			if (sdcardState.equals(android.os.Environment.MEDIA_MOUNTED)) {
				try {
					final File sdcardDir = new File(FileCacheUtil.getInstance().getCacheDir());
					if (sdcardDir.exists()) {
						clearCache(sdcardDir);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return;
		}
		// Only regular files are deleted; directories are walked but left in place.
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			for (int i = 0; i < childFiles.length; i++) {
				clearCache(childFiles[i]);
			}
		}
	}
}
