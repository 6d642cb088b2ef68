/*
 * Groups goods, purchase-record, lottery-mapping and shipping-order calls, each joining a fixed
 * path onto the shared base address and passing the caller's map and handler to HttpClientUtil.
 * The class holds no state and its methods return nothing, so callers read results from the
 * handler. Several methods share one path, so any difference between them lies only in the
 * parameters the caller supplies. The paths span the goods, order, user and shipOrder groups on
 * the same base.
 */
package com.quabenor.onesell.api;

import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.utils.HttpClientUtil;

import java.util.Map;

public class GoodsAPI {

    public static void getGoodDetails(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/goods/getGood"),RequestParams,gjAsyncHttpResponseHandler);
    }

    /**
     * Posts to the same goods detail path as getGoodDetails, so the two calls differ only in the
     * map the caller builds.
     */
    public static void getLotterGoodDetails(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/goods/getGood"),RequestParams,gjAsyncHttpResponseHandler);
    }

    public static void findGoodsList(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/goods/findGoods"),RequestParams,gjAsyncHttpResponseHandler);
    }

    /**
     * Shares the goods listing path with findGoodsList, so what it returns depends entirely on the
     * caller's parameters.
     */
    public static void findGoodsHasLottery(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/goods/findGoods"),RequestParams,gjAsyncHttpResponseHandler);
    }

    /**
     * Records by goods and records by user use two separate order paths rather than one path with
     * a switch parameter.
     */
    public static void findGoodsBuyRecordAPI(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/order/findRecordsByGoods"),RequestParams,gjAsyncHttpResponseHandler);
    }

    public static void findUserBuyRecordAPI(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/order/findRecordsByUser"), RequestParams, gjAsyncHttpResponseHandler);
    }

    public static void findPeriods(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/goods/findPeriods"), RequestParams, gjAsyncHttpResponseHandler);
    }

    public static void getLoteryOrderMapping(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/order/getLoteryOrderMapping"), RequestParams, gjAsyncHttpResponseHandler);
    }

    /**
     * Although it is grouped with the goods calls, this posts to a user path.
     */
    public static void findMyWinningAPI(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/user/findMyLottery"), RequestParams, gjAsyncHttpResponseHandler);
    }

    /**
     * The four shipping-order calls share one path prefix and differ only in the final segment,
     * and each passes the map unchanged.
     */
    public static void addShipOrderAPI(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/shipOrder/addShipOrder"), RequestParams, gjAsyncHttpResponseHandler);
    }
    public static void getShipOrderAPI(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/shipOrder/getShipOrder"), RequestParams, gjAsyncHttpResponseHandler);
    }
    public static void findShipOrderAPI(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/shipOrder/findShipOrder"), RequestParams, gjAsyncHttpResponseHandler);
    }
    public static void confirmShipOrderAPI(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/shipOrder/confirmShipOrder"), RequestParams, gjAsyncHttpResponseHandler);
    }
}
