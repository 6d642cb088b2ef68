/*
 * Starts a local HTTP server on a free port that answers every request with 404 and no body, and
 * checks that the version lookup returns an empty string. The call runs on a daemon thread through
 * a FutureTask, so a hang fails the 10-second get instead of blocking the run. The server is
 * stopped in finally either way.
 */
package com.quabenor.onesell.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientUtilTest {

	@Test
	public void aVersionCheckAnsweredWithAnErrorEndsEmpty() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			ex.sendResponseHeaders(404, -1);
			ex.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/version";
			FutureTask<String> got = new FutureTask<>(() -> HttpClientUtil.http_getVersionInfo(url, null, null));
			Thread t = new Thread(got);
			t.setDaemon(true);
			t.start();
			assertEquals("", got.get(10, TimeUnit.SECONDS));
		} finally {
			server.stop(0);
		}
	}
}
