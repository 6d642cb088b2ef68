/*
 * One order: status, creation time, amount and the order lines it contains, read through getters
 * only.
 */
package com.quabenor.onesell.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Set;

/**
 * 订单对象
 */
public class TbOrder implements Serializable {

    private Long id;
    private String status;/** TO_PAY, HAS_PAYED, ERROR */
    private Timestamp createTime;/** 下单时间 */
    /**
     * BigDecimal keeps the amount in fen exact.
     */
    private BigDecimal amount;/** 金额(分) */
    /**
     * TbOrderGoodsMapping does not override equals or hashCode, so this set tells lines apart by
     * object identity, not by id.
     */
    private Set<TbOrderGoodsMapping> tbOrderGoodsMappings;/** 订单商品 */

    public Long getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public Set<TbOrderGoodsMapping> getTbOrderGoodsMappings() {
        return tbOrderGoodsMappings;
    }
}
