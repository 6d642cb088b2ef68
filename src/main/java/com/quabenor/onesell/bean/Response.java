/*
 * Generic server reply envelope; T is the payload type, and isSuccess is a Boolean that stays null
 * when never assigned.
 */
package com.quabenor.onesell.bean;

/**
 * 服务端统一返回对象：{isSuccess, message, data}
 */
public class Response<T> {

    private Boolean isSuccess;/** 是否成功 */
    private String message;/** 提示信息 */
    private T data;/** 数据 */

    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
