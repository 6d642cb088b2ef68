/*
 * Turns an image Uri into a file path: one method reads file Uris directly, the other asks the
 * media store about content Uris; UploadShareOrderActivity tries them in that order.
 */
package com.quabenor.onesell.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片Uri转文件路径
 */
public class ImageUtils {

	/**
	 * file://开头的Uri直接取路径，其它返回null
	 */
	public static String getAbsolutePathFromNoStandardUri(Uri uri) {
		return "file".equals(uri.getScheme()) ? uri.getPath() : null;
	}

	/**
	 * 通过媒体库查询content://图片的文件路径，查不到时返回null
	 */
	public static String getAbsoluteImagePath(Activity context, Uri uri) {
		// Requests only the DATA column, which holds the file path.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			// Any failure, such as a missing permission or an unknown Uri, is swallowed and ends
			// in null; the finally block closes the cursor even after the early return.
			cursor = context.getContentResolver().query(uri, proj, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
