/*
 * Posts download-log parameters through the two-argument http_post call with no response handler,
 * so callers of this method get no result or error callback.
 */
package com.quabenor.onesell.api;

import com.quabenor.onesell.utils.HttpClientUtil;

import java.util.Map;

public class BootAPI {

    public static void postPackageRecordAPI(Map<String, String> RequestParams){
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/user/userDownLoadLog"), RequestParams);
    }

}
