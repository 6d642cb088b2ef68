/*
 * Sends text fields and files together to the upload path through the four-argument http_post
 * overload. Text parameters and file entries are kept in two separate maps.
 */
package com.quabenor.onesell.api;

import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.utils.HttpClientUtil;

import java.io.File;
import java.util.Map;

/**
 * 上传图片API
 */
public class UpLoadPicAPI {

    public static void uploadFileAPI(Map<String, String> RequestParamsMap,Map<String, File> RequestParamsFileMap, GJAsyncHttpResponseHandler gjAsyncHttpRresponsehandler) {
        HttpClientUtil.http_post("http://www.shop.example/osbk".concat("/uploadFile"),RequestParamsMap,RequestParamsFileMap, gjAsyncHttpRresponsehandler);
    }
}
