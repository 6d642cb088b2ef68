/*
 * Posts the caller's parameter map to the activity listing path under the shared base address. The
 * method returns void, so the result reaches the caller only through the given handler.
 */
package com.quabenor.onesell.api;

import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.utils.HttpClientUtil;

import java.util.Map;

public class ActivitesAPI {

    public static void findActivitesAPI(Map<String, String> RequestParams, GJAsyncHttpResponseHandler gjAsyncHttpResponseHandler){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/activity/findActivities"),RequestParams,gjAsyncHttpResponseHandler);
    }

}
