/*
 * Draw record tied to a goods period: lottery name, issue number, drawn value and reveal time;
 * name is the only field with a setter.
 */
package com.quabenor.onesell.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 开奖记录：幸运码 = 开奖号(numint) % 商品所需人次，前补0到5位
 */
public class TbLotteryNum implements Serializable {

    private String name;/** 彩种 */
    private String number;/** 期号, null为未开奖 */
    /**
     * Kept as a String, so it must be parsed before any arithmetic such as the modulo in the class
     * comment.
     */
    private String numint;/** 开奖数值 */
    private Timestamp createTime;/** 揭晓时间 */

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public String getNumint() {
        return numint;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }
}
