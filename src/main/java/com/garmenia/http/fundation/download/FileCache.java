/*
 * Maps a URL to a local file path: the MD5 string of the URL under the voice cache directory, with
 * ".amr" appended.
 */
package com.garmenia.http.fundation.download;

import com.and.base.util.FileCacheUtil;
import com.garmenia.http.fundation.utils.Utils;

public class FileCache extends AbstractFileCache {

	
	/**
	 * 获得自定义的文件存储结构
	 */
	@Override
	public String getSavePath(String url) {
		String filename = Utils.MD5Str(url);
		return FileCacheUtil.getInstance().getVoiceCacheDir()+filename+".amr";
	}

	@Override
	public String getCacheDir() {
		return FileCacheUtil.getInstance().getCacheDir();
	}
}
