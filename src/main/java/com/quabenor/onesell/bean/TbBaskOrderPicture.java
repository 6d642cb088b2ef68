/*
 * One share-post picture, stored as a relative path that ShareImageGridAdapter joins to a server
 * prefix.
 */
package com.quabenor.onesell.bean;

import java.io.Serializable;

/**
 * 晒单图片
 */
public class TbBaskOrderPicture implements Serializable {

    private String picUrl;/** 图片相对路径 */

    public String getPicUrl() {
        return picUrl;
    }
}
