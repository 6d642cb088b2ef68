/*
 * Carries a Long-to-Integer goodsMap; the setter stores the caller's map itself, not a copy.
 */
package com.quabenor.onesell.bean;

import java.util.HashMap;

public class OrderSaveDto {

	private HashMap<Long, Integer> goodsMap;

	public HashMap<Long, Integer> getGoodsMap() {
		return goodsMap;
	}

	public void setGoodsMap(HashMap<Long, Integer> goodsMap) {
		this.goodsMap = goodsMap;
	}

}
