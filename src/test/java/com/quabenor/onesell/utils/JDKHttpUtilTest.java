/*
 * Posts one Chinese value to a local echo server that returns the request body unchanged. It
 * checks that the form body arrives percent-encoded from UTF-8 bytes. Binding to port 0 lets the
 * system pick a free port, and finally stops the server.
 */
package com.quabenor.onesell.utils;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.Collections;

public class JDKHttpUtilTest {

	@Test
	public void aChineseValueIsPostedAsUtf8() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			byte[] got = ex.getRequestBody().readAllBytes();
			ex.sendResponseHeaders(200, got.length);
			ex.getResponseBody().write(got);
			ex.close();
		});
		server.start();
		try {
			assertEquals("name=%E5%BC%A0%E4%B8%89", JDKHttpUtil.executeHttpPost(
					"http://127.0.0.1:" + server.getAddress().getPort() + "/", Collections.singletonMap("name", "张三")));
		} finally {
			server.stop(0);
		}
	}
}
