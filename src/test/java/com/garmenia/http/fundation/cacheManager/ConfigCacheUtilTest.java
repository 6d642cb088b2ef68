/*
 * Checks ConfigCacheUtil's URL cache on Robolectric. Text stored for a URL is read back under the
 * short and long models, and an entry three hours old still counts under the long model. After
 * clearCache, the short model finds nothing for that URL.
 */
package com.garmenia.http.fundation.cacheManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Environment;

import com.and.base.util.FileCacheUtil;
import com.garmenia.http.fundation.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the library has no tie to the app
public class ConfigCacheUtilTest {

	@Test
	public void storesGivesBackAndClearsTheTextOfAUrl() {
		String url = "http://www.shop.example/osbk/goods/findGoods?page=0";
		ConfigCacheUtil.setUrlCache("{\"message\":\"一元夺宝\"}", url);
		assertEquals("{\"message\":\"一元夺宝\"}", ConfigCacheUtil.getUrlCache(url,
				ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_SHORT, RuntimeEnvironment.getApplication()));
		// the long model keeps an entry for a week
		new File(FileCacheUtil.getInstance().getCacheDir() + Utils.MD5Str(url)).setLastModified(System.currentTimeMillis() - 3 * 3600 * 1000);
		// The entry was back-dated by 3 * 3600 * 1000 ms, three hours, through the file the test
		// expects at the cache dir plus the URL's MD5Str, so this read shows the long model
		// accepts that age.
		assertEquals("{\"message\":\"一元夺宝\"}", ConfigCacheUtil.getUrlCache(url,
				ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_LONG, RuntimeEnvironment.getApplication()));

		// External storage is reported as mounted before the clear, so clearCache runs under that
		// media state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConfigCacheUtil.clearCache(null);
		assertNull(ConfigCacheUtil.getUrlCache(url,
				ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_SHORT, RuntimeEnvironment.getApplication()));
	}
}
