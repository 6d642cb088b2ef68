/*
 * One share post: the posting TbUser, the won TbOrderGoodsMapping, title, content, post time and
 * its pictures, all read-only through getters.
 */
package com.quabenor.onesell.bean;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

/**
 * 晒单
 */
public class TbBaskOrder implements Serializable {

    private TbUser user;/** 晒单用户 */
    private String title;/** 标题 */
    private String content;/** 内容 */
    private TbOrderGoodsMapping orderDetail;/** 中奖的订单商品 */
    private Timestamp createTime;/** 晒单时间 */
    /**
     * May be null; ShareImageGridAdapter treats a null list as no pictures.
     */
    private List<TbBaskOrderPicture> baskOrderPictures;/** 晒单图片 */

    public TbUser getUser() {
        return user;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public TbOrderGoodsMapping getOrderDetail() {
        return orderDetail;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public List<TbBaskOrderPicture> getBaskOrderPictures() {
        return baskOrderPictures;
    }
}
