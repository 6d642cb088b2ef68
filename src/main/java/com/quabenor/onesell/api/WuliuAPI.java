/*
 * Static wrappers for shipping calls: each posts the caller's params map to a path under the
 * shared base address through HttpClientUtil.http_post and passes the response to the given
 * handler.
 */
package com.quabenor.onesell.api;

import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.utils.HttpClientUtil;

import java.util.Map;

/** 
 * 物流API
 */
public class WuliuAPI {
	
	/**
	 * 物流列表
	 */
	public static void queryInvoiceList(Map<String, String> params,final GJAsyncHttpResponseHandler httpHandler) {
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/shipOrder/findShipOrder"), params,httpHandler);
	}
	
	/**
	 * 物流详情
	 */
	public static void queryInvoiceDetail(Map<String, String> params,final GJAsyncHttpResponseHandler httpHandler) {
		// Posts to the same path as queryInvoiceList, so list and detail requests differ only in
		// the params map the caller supplies.
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/shipOrder/findShipOrder"), params,httpHandler);
	}
	
	/**
	 * 发货
	 */
	public static void insertInvoiceAPI(Map<String, String> params,final GJAsyncHttpResponseHandler httpHandler) {
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/index.php/user/fahuoadd"), params,httpHandler);
	}
	
	/**
	 * 删除发货信息
	 */
	public static void deleteInvoiceAPI(Map<String, String> params,final GJAsyncHttpResponseHandler httpHandler) {
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/index.php/user/fahuodel"), params,httpHandler);
	}
}
