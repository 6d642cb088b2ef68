/*
 * Maps a URL to a local file at the path the subclass supplies, creating the file's parent
 * directories first but never the file itself.
 */
package com.garmenia.http.fundation.download;

import java.io.File;

public abstract class AbstractFileCache {

	public abstract String getSavePath(String url);

	public abstract String getCacheDir();

	/** url 对应的缓存文件（不一定已存在），其所在目录已建好 */
	public File getFile(String url) {
		File file = new File(getSavePath(url));
		file.getParentFile().mkdirs();
		return file;
	}
}
