/*
 * Runs UploadTools against a local HttpServer that echoes the multipart body it received, so the
 * test can compare the exact bytes sent. It then checks that a missing file is reported through
 * the listener with code 2.
 */
package com.garmenia.http.fundation.upload;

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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the library has no tie to the app
public class UploadToolsTest {

	@Test
	public void postsTheFileAndHandsBackTheAnswer() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/uploadFile", ex -> {
			// Everything up to "boundary=" is dropped, leaving the boundary; replacing it with B
			// in the echoed body makes the expected text independent of the generated boundary.
			String boundary = ex.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=", "");
			// The reply joins a fixed prefix, the userId request header and the echoed body, so
			// the assertion also shows that the extra map went out as headers.
			byte[] answer = ("上传成功 " + ex.getRequestHeaders().getFirst("userId") + " "
					+ new String(ex.getRequestBody().readAllBytes(), "UTF-8").replace(boundary, "B")).getBytes("UTF-8");
			ex.sendResponseHeaders(200, answer.length);
			ex.getResponseBody().write(answer);
			ex.close();
		});
		server.start();
		try {
			File file = File.createTempFile("share", ".jpg");
			file.deleteOnExit();
			Files.write(file.toPath(), "picture".getBytes("UTF-8"));
			final List<String> done = new ArrayList<>();
			final CountDownLatch latch = new CountDownLatch(1);
			OnUploadListener listener = new OnUploadListener() {
				public void onUploadProcess(int uploadSize) { }
				public void initUpload(int fileSize) { }
				public void onUploadCancer(Object cancerObj) { }
				public void onUploadDone(int code, String message, String fileType) {
					done.add(code + " " + message + " " + fileType);
					latch.countDown();
				}
			};
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/uploadFile";
			// The map carries userId=7, which the server reads back as a request header.
			UploadTools.getInstance().uploadFile(file, url, Collections.singletonMap("userId", "7"), "jpg", listener);
			assertTrue(latch.await(10, TimeUnit.SECONDS));
			// Expected: code 1, the server's reply, then the file type; the body is a single
			// form-data part named file, with the temp file's name and its seven bytes.
			assertEquals("1 上传成功 7 --B\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\npicture\r\n--B--\r\n jpg", done.get(0));

			// A path that does not exist and no extra map; the result is read right away, so this
			// failure must be reported within uploadFile.
			UploadTools.getInstance().uploadFile(new File(file.getPath() + ".gone"), url, null, "jpg", listener);
			assertEquals("2 文件不存在 jpg", done.get(1));
		} finally {
			server.stop(0);
		}
	}
}
