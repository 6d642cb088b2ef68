/*
 * Wraps each cart endpoint in a static method that joins a fixed path onto the shared base address
 * and posts the caller's map together with the handler. No state is kept and every method returns
 * void, so results come back only through the handler. The base literal is repeated in every
 * method, so a host change must touch each one.
 */
package com.quabenor.onesell.api;

import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.utils.HttpClientUtil;

import java.util.Map;

public class CartAPI {

    public static void findMyCartList(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/cart/findMyCart"),RequestParams,gjAsyncHttpResponseHandler);
    }

    public static void addGoodFoCart(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/cart/addMyCart"),RequestParams,gjAsyncHttpResponseHandler);
    }

    /**
     * Posts to the remove path, which is separate from the delete path used by delGoodFoCart, so
     * the two calls are not interchangeable.
     */
    public static void reduceGoodFoCart(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/cart/removeMyCart"),RequestParams,gjAsyncHttpResponseHandler);
    }

    public static void updateGoodFoCart(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/cart/updateMyCart"),RequestParams,gjAsyncHttpResponseHandler);
    }

    public static void delGoodFoCart(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/cart/delMyCart"),RequestParams,gjAsyncHttpResponseHandler);
    }

    /**
     * Uses its own delete-all path, and the map is passed through as given, with no keys added
     * here.
     */
    public static void delAllGoodFoCart(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/cart/delAllMyCart"),RequestParams,gjAsyncHttpResponseHandler);
    }

    /**
     * Posts to the count path of the same cart group, handing the handler straight through like
     * the calls above.
     */
    public static void getCartNumber(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/cart/getCount"), RequestParams,gjAsyncHttpResponseHandler);
    }

}
