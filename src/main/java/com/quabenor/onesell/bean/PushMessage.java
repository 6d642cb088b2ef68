/*
 * Carries one push message's text, read through its single getter.
 */
package com.quabenor.onesell.bean;

import java.io.Serializable;

/**
 * 推送消息
 */
public class PushMessage implements Serializable {

    private String info;/** 消息内容 */

    public String getInfo() {
        return info;
    }
}
