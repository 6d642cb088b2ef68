package com.quabenor.onesell.bean;

import java.io.Serializable;

/**
 * 微信登录用户信息
 */
public class TBWXUser implements Serializable {
}
