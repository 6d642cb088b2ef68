/*
 * Two user queries post the caller's map to index.php user paths on the shared base address. Both
 * methods return void, so results are delivered only through the handler.
 */
package com.quabenor.onesell.api;

import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.utils.HttpClientUtil;

import java.util.Map;

public class OtherAPI {

    //得云列表
    public static void queryTahavingList(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/index.php/user/geyun"),RequestParams,gjAsyncHttpResponseHandler);
    }

    //的奖记录
    public static void queryTarecordList(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/index.php/user/geshang"),RequestParams,gjAsyncHttpResponseHandler);
    }

}
