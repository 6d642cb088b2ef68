/*
 * Performs blocking GET and form POST requests and returns the response body as one string. Each
 * call creates a fresh DefaultHttpClient and shuts it down in finally. Both methods read the body
 * whatever the status code and join lines without line breaks. They return null if anything
 * throws, including a malformed URL, a missing entity or a network error.
 */
package com.quabenor.onesell.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 同步的Http请求工具
 */
public class JDKHttpUtil {

	/**
	 * get方法请求
	 * @param getUrl
	 * @return
	 */
	public static String executeHttpGet(String getUrl) {
		String result = null;
		BufferedReader reader = null;
		// Each call creates its own client, so no connections are reused between calls.
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet request = new HttpGet();
			URI uri = new URI(getUrl);
			request.setURI(uri);		
			HttpResponse response = client.execute(request);
			// Decodes with the platform default charset, since no charset is passed to the reader.
			reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer strBuffer = new StringBuffer("");
			for (String line = null; (line = reader.readLine()) != null;) {
				strBuffer.append(line);
			}
			result = strBuffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(reader!=null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The client's connections are closed when the call ends.
			client.getConnectionManager().shutdown();
		}
		return result;
	}
	

	
	/**
	 * post请求
	 * @param postUrl
	 * @param params
	 * @return
	 */
	public static String executeHttpPost(String postUrl, Map<String, String> params) {
		String result = null;
		BufferedReader reader = null;
		HttpClient client = new DefaultHttpClient();
		try {
			HttpPost request = new HttpPost();
			URI uri = new URI(postUrl);
			request.setURI(uri);
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			// A null params map throws here, so the method returns null; form fields follow the
			// map's iteration order.
			Iterator<Entry<String, String>> iter = params.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<String, String> entry = iter.next();
				String name = entry.getKey();
				String value = entry.getValue();
				NameValuePair newValuePair = new BasicNameValuePair(name, value);
				postParameters.add(newValuePair);
			}
			// Values are encoded as UTF-8.
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(postParameters, "UTF-8");
			request.setEntity(formEntity);
			HttpResponse response = client.execute(request);
			// The response is decoded with the platform default charset, while the request form
			// above is UTF-8.
			reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer strBuffer = new StringBuffer("");
			for (String line = null; (line = reader.readLine()) != null;) {
				strBuffer.append(line);
			}
			result = strBuffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(reader!=null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The client's connections are closed when the call ends.
			client.getConnectionManager().shutdown();
		}
		return result;
	}
}
