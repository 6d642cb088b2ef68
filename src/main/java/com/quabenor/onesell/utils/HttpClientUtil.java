/*
 * Wraps the app's HTTP calls in two styles: asynchronous GET and POST through one shared
 * AsyncHttpClient, and a blocking GET through a lazily built, pooled Apache HttpClient. Each async
 * method first runs the connectivity check on the application context. It then builds its
 * RequestParams with buildRequestMysign, which drops empty values and any sign key, and the upload
 * POSTs add File parts on top. Variants that take a handler show a short toast when offline and
 * never call the handler; the others just return. Within this class, only http_getVersionInfo uses
 * getHttpClient, and it retries on IO failures.
 */
package com.quabenor.onesell.utils;

import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.GJAsyncHttpStringHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 提供同步和异步的http请求封装
 */
public class HttpClientUtil {

	/**
	 * Shared by every async method here, so all async requests go through one client and its
	 * settings.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Fetched once when the class loads; used both for the connectivity check and as the toast
	 * context.
	 */
	private static OnesellApplication appContext = OnesellApplication
			.getInstance();
	
	
	/**
	 * Built on first use by getHttpClient and reused afterwards; reads and writes happen inside
	 * that synchronized method.
	 */
	private static HttpClient httpClient;

	/**
	 * 构建HttpClient
	 * 
	 * @return
	 */
	public synchronized static HttpClient getHttpClient() {
		// Synchronized on the class, so two threads calling at once cannot each build a client;
		// after the first call the same instance is returned.
		if (httpClient == null) {
			// 创建 HttpParams 以用来设置 HTTP 参数
			HttpParams params = new BasicHttpParams();

			//设置连接超时和 Socket 超时  
			ConnManagerParams.setTimeout(params, 10000);
			// With the pool wait timeout above, waiting for a pooled connection, connecting and
			// waiting on a read each give up after 10 s with an exception.
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);

			// 设置 最大连接 
			ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(50));  
			// Per-route and total limits are both 50, so requests to a single host may take the
			// whole pool.
			ConnManagerParams.setMaxTotalConnections(params, 50);  

			
			// 启用 Expect: 100-continue
			HttpProtocolParams.setUseExpectContinue(params, true);

			// 关闭旧连接检查
			HttpConnectionParams.setStaleCheckingEnabled(params, false);
			
			// 设置 HTTP 协议版本
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

			// 设置字符编码 
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			
			// 设置不重定向
			HttpClientParams.setRedirecting(params, false);

			// 设置 user agent
			String userAgent = getUserAgent();
			HttpProtocolParams.setUserAgent(params, userAgent);
			
			// Small requests go out without Nagle batching delay, and socket buffers are 8192
			// bytes.
			HttpConnectionParams.setTcpNoDelay(params, true);
			HttpConnectionParams.setSocketBufferSize(params, 8192);

			// Create and initialize scheme registry
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			// Only these two schemes are registered: plain http on port 80 and https on port 443.
			schemeRegistry.register(
					new Scheme("http", PlainSocketFactory.getSocketFactory(),
							80));

			schemeRegistry.register(
					new Scheme("https", SSLSocketFactory.getSocketFactory(),
							443));

			// Create an HttpClient with the ThreadSafeClientConnManager.
			// This connection manager must be used if more than one thread will
			// be using the HttpClient.
			ClientConnectionManager cm = new ThreadSafeClientConnManager(
					params, schemeRegistry);

			httpClient = new DefaultHttpClient(cm, params);

		}

		return httpClient;
	}
	
	/**
	 * 设置UserAgent信息：系统版本和机型
	 * 
	 * @return
	 */
	private static String getUserAgent() {
		String systemVersionInfo = "/"	+ Build.VERSION.RELEASE;
		String modelInfo = "/" + Build.MODEL;
		// Example: with release 9 and model X1 the result is api.shop.example/Android/9/X1.
		String userAgent = "api.shop.example/Android" + systemVersionInfo+ modelInfo;
		return userAgent;
	}


	

	/**
	 * 异步get
	 * 
	 * @param path
	 * @param map
	 */
	public static void http_get(String path, Map<String, String> map) {

		// Offline calls return without sending anything or showing a message.
		if (HelpUtil.isNotEmptyNetwork(appContext)) {
			RequestParams params = buildRequestMysign(map);

			client.get(path, params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
				}
			});
		}
	}

	/**
	 * 异步get
	 * 
	 * @param path
	 * @param map
	 * @param mAsyncHttpResponseHandler
	 */
	public static void http_get(String path, Map<String, String> map,GJAsyncHttpResponseHandler mAsyncHttpResponseHandler) {

		// When offline, a short toast is shown and the handler is never invoked, so the caller
		// gets no callback at all.
		if (HelpUtil.isNotEmptyNetwork(appContext)) {
			RequestParams params = buildRequestMysign(map);
			client.get(path, params, mAsyncHttpResponseHandler);
		}else{
			Toast.makeText(appContext, "您的网络不通，请检查", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 同步get，IO异常时最多尝试3次
	 * 
	 * @param url
	 * @param cookie
	 * @param userAgent
	 * @return
	 */
	public static String http_getVersionInfo(String url, String cookie, String userAgent) {
		// 实例化一个StringBuffer对象
		StringBuffer response = new StringBuffer();
		// Uses the shared pooled client, so its 10 s timeouts and disabled redirects apply to this
		// call.
		HttpClient client = getHttpClient();
		
			// Up to three attempts are made; only an IOException counts as a failed attempt and
			// leads to a retry.
			int max = 3;
			int connectedCount = 0;
			do {
				try {
					response.setLength(0);
					HttpGet get = new HttpGet(url);
					HttpResponse res = client.execute(get);
					// Only status 200 is read; because redirects are turned off, a 3xx response
					// also falls into the else branch and yields an empty string.
					if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity entity = res.getEntity();
						if (entity != null) {
							InputStream is = entity.getContent();
							// Lines are appended without their line breaks, so a multi-line body
							// comes back as a single line.
							BufferedReader reader = new BufferedReader(	new InputStreamReader(is, "utf-8"));
							String tmp = "";
							while ((tmp = reader.readLine()) != null)
								response.append(tmp);
							is.close();
							reader.close();
						}						
						// A 200 response with no entity also ends the loop, returning an empty
						// string.
						break;
					} else {
						// Any other status also ends the loop, with an empty string; the connection
						// is released.
						get.abort();
						break;
					}

				} catch (IOException ex) {
					// Trace: failures on attempts 1 and 2 each sleep 1 s and retry; a third
					// failure raises the count to 3, prints the stack trace and ends the loop.
					if (++connectedCount < max) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							
						}
					} else {
						ex.printStackTrace();
					}
				} 
			} while (connectedCount < max);
		
		// Never null: this is empty when every attempt failed. Each attempt starts from an empty
		// buffer, so text read before an IOException is dropped.
		return response.toString();
	}

	/**
	 * 上传文件
	 * 
	 * @param path
	 * @param params
	 * @param files
	 * @param mAsyncHttpResponseHandler
	 */
	public static void http_post(String path, Map<String, String> params,
			Map<String, File> files, GJAsyncHttpResponseHandler mAsyncHttpResponseHandler) {

		if (HelpUtil.isNotEmptyNetwork(appContext)) {

			RequestParams paramsSign = buildRequestMysign(params);
			// A null or empty file map skips this block, which is how the overloads without files
			// send only text fields.
			if (files != null && files.size() > 0) {
				try {
					for (String key : files.keySet()) {
						File f = files.get(key);
						if (f != null) {
							// Null File values are skipped; each file goes into the same params
							// object under its map key.
							paramsSign.put(key, f);
						}
					}
				} catch (FileNotFoundException e) {
				}
			}

			String paramsString = path + "?" + paramsSign;
			// Sends the filtered text fields plus any attached files, and the supplied handler
			// receives the outcome.
			client.post(path, paramsSign, mAsyncHttpResponseHandler);
		}else{
			Toast.makeText(appContext, "您的网络不通，请检查", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 上传文件
	 * 
	 * @param path
	 * @param params
	 * @param files
	 * @param mAsyncHttpResponseHandler
	 */
	public static void http_post(String path, Map<String, String> params,
			Map<String, File> files, GJAsyncHttpStringHandler mAsyncHttpResponseHandler) {

		if (HelpUtil.isNotEmptyNetwork(appContext)) {

			RequestParams paramsSign = buildRequestMysign(params);
			if (files != null && files.size() > 0) {
				try {
					for (String key : files.keySet()) {
						File f = files.get(key);
						if (f != null) {
							paramsSign.put(key, f);
						}
					}
				} catch (FileNotFoundException e) {
				}
			}

			String paramsString = path + "?" + paramsSign;
			client.post(path, paramsSign, mAsyncHttpResponseHandler);
		}else{
			Toast.makeText(appContext, "您的网络不通，请检查", Toast.LENGTH_SHORT).show();
		}
	}
	

	/**
	 * 异步post
	 * 
	 * @param path
	 * @param params
	 */
	public static void http_post(String path, Map<String, String> params) {

		if (HelpUtil.isNotEmptyNetwork(appContext)) {

			RequestParams paramsSign = buildRequestMysign(params);
			String paramsString = path + "?" + paramsSign;
			// Logs the path followed by the params' string form at verbose level before posting.
			Log.v("urlStr",paramsString);
			client.post(path, paramsSign, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					if (statusCode == HttpStatus.SC_OK) {
						String resultStr = new String(responseBody);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
				}
			});
		}
	}

	/**
	 * 异步post
	 * 
	 * @param path
	 * @param params
	 * @param mAsyncHttpResponseHandler
	 */
	public static void http_post(String path, Map<String, String> params,GJAsyncHttpResponseHandler mAsyncHttpResponseHandler) {
		// Passes null for files, so the request carries only the filtered text fields.
		http_post(path, params, null, mAsyncHttpResponseHandler);
	}
	
	/**
	 * 异步post
	 * 
	 * @param path
	 * @param params
	 * @param mAsyncHttpResponseHandler
	 */
	public static void http_post(String path, Map<String, String> params,GJAsyncHttpStringHandler mAsyncHttpResponseHandler) {
		// Same delegation as the overload above, but for a string-based handler.
		http_post(path, params, null, mAsyncHttpResponseHandler);
	}


	/**
	 * 构建请求参数，跳过空值和sign参数
	 * 
	 * @param params
	 * @return
	 */
	private static RequestParams buildRequestMysign(Map<String, String> params) {
		RequestParams paramsDatas = new RequestParams();
		String prestr = "";

		// A null or empty map yields an empty RequestParams rather than null.
		if (params != null && params.size() > 0) {
			List<String> keys = new ArrayList<String>(params.keySet());
			// Keys are visited in sorted order.
			Collections.sort(keys);

			for (int i = 0; i < keys.size(); i++) {
				String key = keys.get(i);
				Object value = params.get(key);
				// Example: {c=3, a=, Sign=x, b=2} keeps b=2 and c=3; a is dropped for its empty
				// value and Sign matches sign ignoring case.
				if (value == null	|| StringUtils.isEmpty(String.valueOf(value))	|| key.equalsIgnoreCase("sign"))
					continue;
				prestr = prestr + value;
				paramsDatas.put(key, value);
			}
		}

		return paramsDatas;
	}
	
	
}
