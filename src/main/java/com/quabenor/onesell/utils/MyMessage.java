/*
 * Plain result holder with a status code and description; toString prints code and msg but not
 * text.
 */
package com.quabenor.onesell.utils;

/**
 *
 * 客户端返回类型
 * 
 */
public class MyMessage {
	
	public String text;
	/** 请求状态 **/
	public int code;
	/** 请求结果描述	**/
	public String msg;
	
	@Override
	public String toString() {
		return "MyMessage [code=" + code + ", msg=" + msg + "]";
	}
}
