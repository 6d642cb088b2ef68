/*
 * Shipment record for a won goods item: the goods, shipping status, and the courier company and
 * tracking number.
 */
package com.quabenor.onesell.bean;

import java.io.Serializable;

/**
 * 中奖发货单
 */
public class TbUserShipOrder implements Serializable {

    private Long id;
    private TbGoods goods;/** 商品 */
    private String status;/** TO_CHECK, HAS_CHECK, HAS_DELIVERY, CONFIRM_RECIEVE, HAS_END */
    private String deliveryCompany;/** 快递公司 */
    private String deliveryNumber;/** 快递单号 */

    public Long getId() {
        return id;
    }

    public TbGoods getGoods() {
        return goods;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The only setter, so a screen can change the status string in place, for example to
     * CONFIRM_RECIEVE, without reloading the record.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getDeliveryCompany() {
        return deliveryCompany;
    }

    public String getDeliveryNumber() {
        return deliveryNumber;
    }
}
