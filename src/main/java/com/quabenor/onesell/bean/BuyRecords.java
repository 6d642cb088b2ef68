/*
 * Holds one purchase entry (buyer, goods, count and time) behind getters only; nothing in this
 * class assigns its fields.
 */
package com.quabenor.onesell.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 购买记录
 */
public class BuyRecords implements Serializable {

    /**
     * A primitive long, so if never assigned it stays 0 and the record reads as anonymous.
     */
    private long userId;/** 用户ID, 0为匿名 */
    private String userName;/** 用户昵称 */
    private String avtarUrl;/** 头像相对路径 */
    /**
     * Boxed, unlike userId, so a missing value stays null.
     */
    private Long goodId;/** 商品ID */
    private String goodName;/** 商品名称 */
    private Integer number;/** 购买人次 */
    private Timestamp buyTime;/** 购买时间 */

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvtarUrl() {
        return avtarUrl;
    }

    public Long getGoodId() {
        return goodId;
    }

    public String getGoodName() {
        return goodName;
    }

    public Integer getNumber() {
        return number;
    }

    public Timestamp getBuyTime() {
        return buyTime;
    }
}
