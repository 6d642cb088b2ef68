/*
 * One order line for one goods period, with the count bought and the user's lucky code; it travels
 * between screens as a Serializable extra, and UploadShareOrderActivity sends its id with a share
 * post.
 */
package com.quabenor.onesell.bean;

import java.io.Serializable;

/**
 * 订单中的一件商品(一期)
 */
public class TbOrderGoodsMapping implements Serializable {

    private Long id;
    private TbGoods goods;/** 商品 */
    private Integer number;/** 购买人次 */
    private String luckyNumber;/** 我的幸运码 */

    public Long getId() {
        return id;
    }

    public TbGoods getGoods() {
        return goods;
    }

    public Integer getNumber() {
        return number;
    }

    public String getLuckyNumber() {
        return luckyNumber;
    }
}
