/*
 * One period of a goods item: name, image, sale status, required and joined counts, sale and
 * reveal times, period number, the draw record, the winner and lucky code, HTML detail and value,
 * all read through getters only.
 */
package com.quabenor.onesell.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * 商品对象（一期商品）
 */
public class TbGoods implements Serializable {

    private Long id;
    private String goodName;/** 商品名称 */
    private String picUrl;/** 图片相对路径 */
    /**
     * Plain strings; TO_LOTTERY, IN_LOTTERY and HAS_LOTTERY match GoodStatusEnum constant names,
     * while FOR_SELL and HAS_END have no constant there.
     */
    private String status;/** FOR_SELL, TO_LOTTERY, IN_LOTTERY, HAS_LOTTERY, HAS_END */
    /**
     * Boxed Integers, so either count may be null when absent.
     */
    private Integer userCount;/** 总需人次 */
    private Integer currCount;/** 已参与人次 */
    private Timestamp publishStartTime;/** 开售时间 */
    private Timestamp publishEndTime;/** 揭晓时间 */
    private Integer periods;/** 期数 */
    private TbLotteryNum lottery;/** 开奖记录 */
    private TbUser owner;/** 中奖者 */
    private String luckyNumber;/** 幸运购码 */
    private String detail;/** 图文详情(HTML) */
    /**
     * BigDecimal keeps the value exact.
     */
    private BigDecimal price;/** 价值 */

    public Long getId() {
        return id;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getStatus() {
        return status;
    }

    public Integer getUserCount() {
        return userCount;
    }

    public Integer getCurrCount() {
        return currCount;
    }

    public Timestamp getPublishStartTime() {
        return publishStartTime;
    }

    public Timestamp getPublishEndTime() {
        return publishEndTime;
    }

    public Integer getPeriods() {
        return periods;
    }

    public TbLotteryNum getLottery() {
        return lottery;
    }

    public TbUser getOwner() {
        return owner;
    }

    public String getLuckyNumber() {
        return luckyNumber;
    }

    public String getDetail() {
        return detail;
    }

    public BigDecimal getPrice() {
        return price;
    }
}
