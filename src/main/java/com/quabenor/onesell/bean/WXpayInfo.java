/*
 * Prepay fields for a WeChat Pay order: app id, prepay id, nonce string, timestamp and signature,
 * read through getters only.
 */
package com.quabenor.onesell.bean;

import java.io.Serializable;

/**
 * 微信支付预付单信息
 */
public class WXpayInfo implements Serializable {

    private String appid;
    private String prepayid;
    private String noncestr;
    /**
     * Kept as a String, so the value passes on unchanged, with no number conversion.
     */
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
