/*
 * Calls for shared orders under the baskOrder path group, one save and three finds. Each joins its
 * path onto the shared base address and posts the caller's map with the handler, returning
 * nothing.
 */
package com.quabenor.onesell.api;

import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.utils.HttpClientUtil;

import java.util.Map;

public class ShareOrderAPI {

    /**
     * The map is posted exactly as given, with no keys added or checked here.
     */
    public static void saveShareOrderAPI(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/baskOrder/saveBaskOrder"), RequestParams, gjAsyncHttpResponseHandler);
    }


    /**
     * The three find calls differ only in their final path segment; the map and handler pass
     * through unchanged.
     */
    public static void findTbBaskOrderAPI(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){

        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/baskOrder/findTbBaskOrder"), RequestParams, gjAsyncHttpResponseHandler);

    }
    public static void findMyBaskOrderAPI(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){

        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/baskOrder/findMyBaskOrder"), RequestParams, gjAsyncHttpResponseHandler);

    }
    public static void findGoodsBaskOrderAPI(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){

        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/baskOrder/findTbBaskOrderByGood"), RequestParams, gjAsyncHttpResponseHandler);

    }

}
