/*
 * Reads or writes a whole file as UTF-8 text in one call each; each method closes its stream in a
 * finally block, so the stream is released even when the I/O throws.
 */
package com.garmenia.http.fundation.cacheManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** 整个文件的 UTF-8 文本读写 */
class FileUtils {

	static String readTextFile(File file) throws IOException {
		// The buffer is sized from the file's length at call time, and readFully either fills
		// exactly that many bytes or throws EOFException.
		byte[] data = new byte[(int) file.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			in.readFully(data);
		} finally {
			in.close();
		}
		return new String(data, "UTF-8");
	}

	static void writeTextFile(File file, String text) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
