/*
 * One delivery address: receiver name and phone, province, city and couty region codes, and the
 * street address; fields are read through getters only and nothing in this class assigns them.
 */
package com.quabenor.onesell.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class TbUserAddress implements Serializable {

    private Long id;
    private String recieveUserName;/** 收货人 */
    private String recieveUserTel;/** 收货人电话 */
    private String province;/** 省编码 */
    private String city;/** 市编码 */
    private String couty;/** 区县编码 */
    private String address;/** 详细地址 */

    public Long getId() {
        return id;
    }

    public String getRecieveUserName() {
        return recieveUserName;
    }

    public String getRecieveUserTel() {
        return recieveUserTel;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCouty() {
        return couty;
    }

    public String getAddress() {
        return address;
    }
}
