/*
 * Holds one cart row: an id, a quantity kept as a String, the owning user and goods as whole
 * objects, a delete flag, and audit times and users. equals and hashCode both cover all nine
 * fields, so two carts are equal only when every field matches.
 */
package com.quabenor.onesell.bean;

import java.sql.Timestamp;

/**
 * 购物车对象
 * @description 购物车
 */
public class TbCart {

    private long id;
    /**
     * The quantity is text, so equality compares it as a string: "2" and "02" count as different
     * carts.
     */
    private String number;/** 数量 */
    private TbUser userId;/** 用户ID */
    private TbGoods goodId;/** 商品ID */
    private Boolean deleteFlag;/** 删除标识 */
    private Timestamp createTime;/** 创建时间 */
    private Long createUser;/** 创建人 */
    private Timestamp updateTime;/** 更新时间 */
    private Long updateUser;/** 更新人 */

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public TbUser getUserId() {
        return userId;
    }

    public void setUserId(TbUser userId) {
        this.userId = userId;
    }

    public TbGoods getGoodId() {
        return goodId;
    }

    public void setGoodId(TbGoods goodId) {
        this.goodId = goodId;
    }

    public Boolean getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(Boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public Long getCreateUser() {
        return createUser;
    }

    public void setCreateUser(Long createUser) {
        this.createUser = createUser;
    }

    public Timestamp getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Timestamp updateTime) {
        this.updateTime = updateTime;
    }

    public Long getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(Long updateUser) {
        this.updateUser = updateUser;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TbCart tbCart = (TbCart) o;

        if (id != tbCart.id) return false;
        if (number != null ? !number.equals(tbCart.number) : tbCart.number != null) return false;
        if (userId != null ? !userId.equals(tbCart.userId) : tbCart.userId != null) return false;
        if (goodId != null ? !goodId.equals(tbCart.goodId) : tbCart.goodId != null) return false;
        if (deleteFlag != null ? !deleteFlag.equals(tbCart.deleteFlag) : tbCart.deleteFlag != null) return false;
        if (createTime != null ? !createTime.equals(tbCart.createTime) : tbCart.createTime != null) return false;
        if (createUser != null ? !createUser.equals(tbCart.createUser) : tbCart.createUser != null) return false;
        if (updateTime != null ? !updateTime.equals(tbCart.updateTime) : tbCart.updateTime != null) return false;
        if (updateUser != null ? !updateUser.equals(tbCart.updateUser) : tbCart.updateUser != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves; for example, id
        // 0x100000005 gives 5 ^ 1 = 4.
        int result = (int) (id ^ (id >>> 32));
        // Each later field multiplies the running result by 31 and adds its own hash, with a null
        // field adding 0. Because every field feeds the hash, changing one while the cart sits in
        // a HashSet or serves as a HashMap key leaves it under the wrong bucket.
        result = 31 * result + (number != null ? number.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (goodId != null ? goodId.hashCode() : 0);
        result = 31 * result + (deleteFlag != null ? deleteFlag.hashCode() : 0);
        result = 31 * result + (createTime != null ? createTime.hashCode() : 0);
        result = 31 * result + (createUser != null ? createUser.hashCode() : 0);
        result = 31 * result + (updateTime != null ? updateTime.hashCode() : 0);
        result = 31 * result + (updateUser != null ? updateUser.hashCode() : 0);
        return result;
    }
}
