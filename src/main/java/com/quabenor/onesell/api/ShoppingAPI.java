/*
 * Groups index-page, record, comment and cart calls. Each method joins a fixed path onto the
 * shared base address and posts the caller's map with the handler, returning nothing. Every path
 * here sits under index.php except the one used by queryMineAPI. The handler parameter has a
 * different name than in the other API classes but the same type. The map is never inspected, so
 * the caller must supply every key the endpoint needs.
 */
package com.quabenor.onesell.api;

import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.utils.HttpClientUtil;

import java.util.Map;

public class ShoppingAPI {

    public static void queryShoppingList(Map<String, String> RequestParams,GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler){

        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/index.php/index/index"), RequestParams, yunCeAsyncHttpResponseHandler);

    }

    /**
     * Uses the same index controller segment as queryShoppingList and differs only in the action
     * segment of the path.
     */
    public static void queryShoppingRecordList(Map<String, String> RequestParams,GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler){

        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/index.php/index/qqiuc"), RequestParams, yunCeAsyncHttpResponseHandler);

    }


    /**
     * This call, queryCoutContent and shoppingJiangDetialAPI share one controller segment in their
     * paths and differ only in the action.
     */
    public static void queryLotteriedList(Map<String, String> RequestParams,GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler){

        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/index.php/jiang/index"), RequestParams, yunCeAsyncHttpResponseHandler);

    }


    /**
     * The listing posts to the saidan controller, while queryPullorderContent posts to an action
     * under index, so the list and the detail live under different segments.
     */
    public static void queryPullorderList(Map<String, String> RequestParams,GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler){

        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/index.php/saidan/index"), RequestParams, yunCeAsyncHttpResponseHandler);

    }


    public static void queryPullorderContent(Map<String, String> RequestParams,GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler){

        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/index.php/index/saidanxia"), RequestParams, yunCeAsyncHttpResponseHandler);

    }

    public static void queryCoutContent(Map<String, String> RequestParams,GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler){

        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/index.php/jiang/jishuan"), RequestParams, yunCeAsyncHttpResponseHandler);

    }

    /**
     * Posts to user/refresh without the index.php prefix used by every other method in this class,
     * so it reaches a different route group on the same base.
     */
    public static void queryMineAPI(Map<String, String> RequestParams,GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler){

        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/user/refresh"), RequestParams, yunCeAsyncHttpResponseHandler);

    }

    /**
     * Posts under the index.php user segment, which is distinct from the baskOrder save path used
     * by ShareOrderAPI.
     */
    public static void addSaidanAPI(Map<String, String> RequestParams,GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler){

        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/index.php/user/addsaidan"), RequestParams, yunCeAsyncHttpResponseHandler);

    }

    //评论功能
    public static void pinglunAPI(Map<String, String> RequestParams,GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler){

        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/index.php/index/pinglun"), RequestParams, yunCeAsyncHttpResponseHandler);

    }


    /**
     * The cart calls here use index.php cart paths, which are separate from the cart group used by
     * CartAPI, so mixing the two classes for one cart reaches different routes.
     */
    public static void shoppingCarAPI(Map<String, String> RequestParams,GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler){

        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/index.php/cart/index"), RequestParams, yunCeAsyncHttpResponseHandler);

    }

    //商品详细信息
    public static void shoppingContentAPI(Map<String, String> RequestParams,GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler){

        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/index.php/index/content"), RequestParams, yunCeAsyncHttpResponseHandler);

    }
    //商品历史信息
    public static void shoppingLishiAPI(Map<String, String> RequestParams,GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler){

        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/index.php/index/lishi"), RequestParams, yunCeAsyncHttpResponseHandler);

    }

    //商品中奖详细信息
    public static void shoppingJiangDetialAPI(Map<String, String> RequestParams,GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler){

        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/index.php/jiang/content"), RequestParams, yunCeAsyncHttpResponseHandler);

    }

    //加入购物车
    public static void addShoppingCarAPI(Map<String, String> RequestParams,GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler){

        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/index.php/cart/cartadd"), RequestParams, yunCeAsyncHttpResponseHandler);

    }

    /**
     * Pairs with addShoppingCarAPI in the same cart segment, and neither call adds keys to the
     * map.
     */
    public static void deleteShoppingCarAPI(Map<String, String> RequestParams,GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler){

        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/index.php/cart/cartdel"), RequestParams, yunCeAsyncHttpResponseHandler);

    }
}
