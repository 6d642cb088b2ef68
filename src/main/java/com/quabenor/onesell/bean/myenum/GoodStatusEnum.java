/*
 * valueOf() returns name(), so HAS_LOTTERY is sent as "HAS_LOTTERY".
 */
package com.quabenor.onesell.bean.myenum;

/**
 * 商品状态，valueOf()为发给服务端的status参数
 */
public enum GoodStatusEnum {

	TO_LOTTERY, IN_LOTTERY, HAS_LOTTERY;

	public String valueOf() {
		return name();
	}
}
