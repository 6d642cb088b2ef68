/*
 * Two calls post the caller's map to user lottery paths under the shared base address and pass the
 * handler through. One uses the count path and the other uses the draw path itself.
 */
package com.quabenor.onesell.api;

import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.utils.HttpClientUtil;

import java.util.Map;

public class LuckyAPI {

    public static void findLuckyNumberAPI(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/user/drawPerLotteryCount"), RequestParams, gjAsyncHttpResponseHandler);
    }

    public static void startLottery(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/user/drawPerLottery"), RequestParams, gjAsyncHttpResponseHandler);
    }


}
