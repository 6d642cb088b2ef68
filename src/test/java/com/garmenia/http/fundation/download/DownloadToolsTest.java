/*
 * Runs DownloadTools against a local HttpServer and checks both of its paths. A first download
 * reports size, progress and success to the listener from another thread and writes the served
 * bytes to a file. A second download of the same URL answers at once from that file without
 * reaching the server again.
 */
package com.garmenia.http.fundation.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the library has no tie to the app
public class DownloadToolsTest {

	@Test
	public void downloadsIntoTheCacheFileOnceThenFindsIt() throws Exception {
		final byte[] body = new byte[5000];
		// (byte) i wraps every 256, so the body cycles 0..255 and a shifted or cut-short copy
		// won't match.
		for (int i = 0; i < body.length; i++) body[i] = (byte) i;
		final AtomicInteger hits = new AtomicInteger();
		// Port 0 lets the system pick a free port, read back later through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			hits.incrementAndGet();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try {
			// The nanoTime query makes the URL new on each run, so no file cached by an earlier
			// run is found.
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/voice?" + System.nanoTime();
			final List<Object> seen = new ArrayList<>();
			final CountDownLatch done = new CountDownLatch(1);
			onDownloadListener listener = new onDownloadListener() {
				public void initDownload(int filesize) { seen.add("size " + filesize); }
				public void onDownloadProcess(int bytes) { seen.add(bytes); }
				public void onDownloadDone(int code, Object result) { seen.add(code); seen.add(result); done.countDown(); }
				public void onDownloadCancer() { seen.add("cancelled"); }
				public String getThreadTag() { return null; }
			};
			DownloadTools.getInstance().downloadFile(url, listener);
			assertTrue(done.await(10, TimeUnit.SECONDS));
			// Events are recorded in call order: the File is the last item, after the last
			// progress count and the result code.
			File file = (File) seen.get(seen.size() - 1);
			assertEquals("size 5000", seen.get(0));
			assertEquals(5000, seen.get(seen.size() - 3));
			assertEquals(onDownloadListener.DOWNLOAD_SUCCESS_CODE, seen.get(seen.size() - 2));
			assertArrayEquals(body, Files.readAllBytes(file.toPath()));

			seen.clear();
			DownloadTools.getInstance().downloadFile(url, listener);
			// Checked without waiting, so the cached answer must arrive inside downloadFile
			// itself, as exactly a code and the file.
			assertEquals(2, seen.size());
			assertEquals(file, seen.get(1));
			// Only the first download made a request.
			assertEquals(1, hits.get());
		} finally {
			server.stop(0);
		}
	}
}
