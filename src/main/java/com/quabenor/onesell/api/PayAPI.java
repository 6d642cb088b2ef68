/*
 * Payment calls: recharge and order payment post to user and order paths, while fuqianAPI posts to
 * an index.php cart path. Each passes the caller's map and handler to HttpClientUtil unchanged.
 */
package com.quabenor.onesell.api;

import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.utils.HttpClientUtil;

import java.util.Map;

public class PayAPI {

    public static void rechargeAPI(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){

        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/user/recharge"), RequestParams, gjAsyncHttpResponseHandler);

    }

    /**
     * Posts to the order payment path, which is separate from the recharge path above, so the two
     * cannot be swapped.
     */
    public static void payAPI(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){

        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/order/payMyOrder"), RequestParams, gjAsyncHttpResponseHandler);

    }


    public static void fuqianAPI(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){

        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/index.php/cart/fuqian"), RequestParams, gjAsyncHttpResponseHandler);

    }

}
