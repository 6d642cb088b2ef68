/*
 * One home-page banner: image path, a flag choosing whether a tap opens the linked TbGoods or an
 * activity page, and that page's title and content.
 */
package com.quabenor.onesell.bean;

import java.io.Serializable;

/**
 * 首页轮播活动
 */
public class TbActivity implements Serializable {

    private String picUrl;/** 图片路径 */
    private Boolean insideFlag;/** true 打开商品, false 打开活动页 */
    private TbGoods good;/** 关联商品 */
    private String title;/** 活动标题 */
    private String content;/** 活动内容 */

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * The only setter here, so the image path is the one field that can change after creation.
     */
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Boolean getInsideFlag() {
        return insideFlag;
    }

    public TbGoods getGood() {
        return good;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
