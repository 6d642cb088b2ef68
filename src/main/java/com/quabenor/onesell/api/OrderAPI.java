/*
 * Order calls each join a fixed path onto the shared base address and post the caller's map with
 * the handler, returning nothing. Four of them use paths under the order group. The last three use
 * index.php cart paths that differ only in a trailing suffix, so the path, not the map, selects
 * which list comes back.
 */
package com.quabenor.onesell.api;

import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.utils.HttpClientUtil;

import java.util.Map;

public class OrderAPI {

    public static void addMyOrder(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/order/addMyOrder"),RequestParams,gjAsyncHttpResponseHandler);
    }

    public static void delMyOrder(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/order/delMyOrder"),RequestParams,gjAsyncHttpResponseHandler);
    }

    public static void findMyOrderList(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/order/findMyOrder"), RequestParams, gjAsyncHttpResponseHandler);
    }

    /**
     * Posts to the single-order path, which is distinct from the listing path used by
     * findMyOrderList above.
     */
    public static void getOrderDetial(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/order/getMyOrder"), RequestParams, gjAsyncHttpResponseHandler);
    }

    /**
     * This and the two list queries below pass the map and handler identically and differ only in
     * the path suffix: none, 2 and 3.
     */
    public static void queryOrderHavingList(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/index.php/cart/order"),RequestParams,gjAsyncHttpResponseHandler);
    }

    public static void queryOrderAnnouncedList(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/index.php/cart/order2"),RequestParams,gjAsyncHttpResponseHandler);
    }

    public static void queryOrderAcquiredList(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/index.php/cart/order3"),RequestParams,gjAsyncHttpResponseHandler);
    }

}
