/*
 * Share-order page limited to one product: it adds the goodId intent extra to the query parameters
 * and calls the per-product endpoint with the supplied handler.
 */
package com.quabenor.onesell.activity;

import com.quabenor.onesell.api.ShareOrderAPI;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;

import java.util.Map;

/**
 * 一件商品（goodId）的晒单
 */
public class GoodsShareOrderActivity extends ShareOrderActivity {

	@Override
	protected void findBaskOrders(Map<String, String> params, GJAsyncHttpResponseHandler handler) {
		params.put("goodId", getIntent().getStringExtra("goodId"));
		ShareOrderAPI.findGoodsBaskOrderAPI(params, handler);
	}
}
