/*
 * User profile: id, names, avatar, phone, invite code, the users they invited, two money balances,
 * gender and birthday, plus initParams, which starts a request parameter map keyed by the user's
 * id.
 */
package com.quabenor.onesell.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户对象
 */
public class TbUser implements Serializable {

    private Long id;
    private String name;/** 昵称 */
    private String userName;/** 用户名 */
    private String avatarUrl;/** 头像相对路径 */
    private String telephone;/** 手机号 */
    private String inviteCode;/** 邀请码 */
    /**
     * Holds full TbUser objects, so each invitee can carry its own inviters list in turn.
     */
    private List<TbUser> inviters;/** 我邀请的人(粉丝) */
    private BigDecimal money;/** 灵购币 */
    private BigDecimal cash;/** 余额(元) */
    /**
     * Boxed, so null means unset, distinct from true and false.
     */
    private Boolean gender;/** true 男, false 女 */
    private Timestamp birthday;/** 生日 */

    /**
     * 以当前用户构造请求参数
     */
    public Map<String, String> initParams() {
        // Builds a new mutable map on each call, so callers may add keys freely; the id becomes
        // text by concatenation, so 42 gives "42" and a null id gives "null".
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", id + "");
        return params;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * avatarUrl is the only field with a setter, so the avatar path can be swapped without
     * rebuilding the user.
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public List<TbUser> getInviters() {
        return inviters;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public BigDecimal getCash() {
        return cash;
    }

    public Boolean getGender() {
        return gender;
    }

    public Timestamp getBirthday() {
        return birthday;
    }
}
