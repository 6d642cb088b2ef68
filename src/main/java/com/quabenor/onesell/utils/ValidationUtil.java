/*
 * Input checks built on String.matches, which must match the whole string, so spaces or a country
 * prefix make a phone number fail.
 */
package com.quabenor.onesell.utils;

/**
 * 输入校验
 */
public class ValidationUtil {

	/**
	 * 11位手机号：1开头，第二位3-9
	 */
	public static boolean checkMobile(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/**
	 * 密码：6到20位字母或数字
	 */
	public static boolean checkPassword(String password) {
		return password != null && password.matches("[A-Za-z0-9]{6,20}");
	}
}
