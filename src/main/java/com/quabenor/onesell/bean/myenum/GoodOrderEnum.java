/*
 * valueOf() returns name(), so Latest is sent as "Latest".
 */
package com.quabenor.onesell.bean.myenum;

/**
 * 商品排序，valueOf()为发给服务端的order参数
 */
public enum GoodOrderEnum {

	/** 揭晓时间 */
	PublishTime,
	/** 人气 */
	Focus,
	/** 最新 */
	Latest;

	public String valueOf() {
		return name();
	}
}
