/*
 * Shows one order, fetched with the id passed in the launching Intent, and lets the user pay for
 * it. onCreate binds the views, wires the listeners, then initValue requests the order details. On
 * success the order is kept in orderInfo, and showValue fills the summary and adds one inflated
 * row per goods mapping. The pay button calls the pay API only once orderInfo is set, so a tap
 * before the detail response arrives, or after a failed fetch, just shows a toast. A successful
 * payment offers to open the order detail screen and refreshes the user, while a failed one opens
 * the recharge screen.
 */
package com.quabenor.onesell.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;
import com.quabenor.onesell.api.OrderAPI;
import com.quabenor.onesell.api.PayAPI;
import com.quabenor.onesell.api.util.RefreshUserUtil;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.TbOrder;
import com.quabenor.onesell.bean.TbOrderGoodsMapping;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.widget.diyview.FlowRadioGroup;
import com.quabenor.onesell.widget.sweetalert.SweetAlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PayActivity extends BaseActivity implements View.OnClickListener {

	private ImageView payBack;

	private Button payBtn;
	
	private RadioButton silver_pay_radio;
	private RadioButton gold_pay_radio;
	private RadioButton wxin_pay_radio;
	
	private TextView silver_pay_text;
	private TextView gold_pay_text;
	private TextView wxin_pay_text;
	
	private FlowRadioGroup pay_radiogroup;
	
	private LinearLayout silver_pay_layout;
	private LinearLayout gold_pay_layout;
	private LinearLayout wxin_pay_layout;
	
	private TextView orderTime;
	private TextView xuniBi;
	private TextView yue;
	private TextView allGoodsNumber;
	private TextView allGoodsPrice;
	
	private LinearLayout goodsInfoLayout;
	
	private TbOrder orderInfo;
	
	private String orderId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay);
		// Null when the extra is missing; initValue checks for that and sends no request.
		orderId = getIntent().getStringExtra("orderId");
		// findView must run first, because setListener and initValue both use the fields it
		// assigns.
		findView();
		setListener();
		initValue();
	}

	/**
	 * find ids
	 */
	public void findView() {
		payBack = (ImageView) findViewById(R.id.pay_back);
		payBtn = (Button) findViewById(R.id.pay_btn);
		pay_radiogroup = (FlowRadioGroup) findViewById(R.id.pay_radiogroup);
		silver_pay_layout = (LinearLayout) findViewById(R.id.silver_pay_layout);
		gold_pay_layout = (LinearLayout) findViewById(R.id.gold_pay_layout);
		wxin_pay_layout = (LinearLayout) findViewById(R.id.wxin_pay_layout);
		silver_pay_radio = (RadioButton) findViewById(R.id.silver_pay_radio);
		gold_pay_radio = (RadioButton) findViewById(R.id.gold_pay_radio);
		wxin_pay_radio = (RadioButton) findViewById(R.id.wxin_pay_radio);
		silver_pay_text = (TextView) findViewById(R.id.silver_pay_text);
		gold_pay_text = (TextView) findViewById(R.id.gold_pay_text);
		wxin_pay_text = (TextView) findViewById(R.id.wxin_pay_text);
		orderTime = (TextView) findViewById(R.id.order_time);
		xuniBi = (TextView) findViewById(R.id.xunibi);
		yue = (TextView) findViewById(R.id.yue);
		allGoodsNumber = (TextView) findViewById(R.id.all_goods_number);
		allGoodsPrice = (TextView) findViewById(R.id.pay_money_text);
		goodsInfoLayout = (LinearLayout) findViewById(R.id.goods_info_layout);
	}

	/**
	 * set listener
	 */
	public void setListener() {
		payBack.setOnClickListener(this);
		silver_pay_layout.setOnClickListener(this);
		gold_pay_layout.setOnClickListener(this);
		wxin_pay_layout.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		// This also fires for checks made from onClick's row handlers, and only shows a toast
		// naming the chosen method (virtual currency, balance or WeChat); nothing else reads the
		// choice.
		pay_radiogroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				switch (radioButtonId) {
				case R.id.silver_pay_radio:
					Toast.makeText(PayActivity.this, "虚拟币支付", Toast.LENGTH_SHORT).show();
					break;
				case R.id.gold_pay_radio:
					Toast.makeText(PayActivity.this, "余额支付", Toast.LENGTH_SHORT).show();
					break;
				case R.id.wxin_pay_radio:
					Toast.makeText(PayActivity.this, "微信支付", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
	}
	
	private void initValue() {
		if (orderId != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderId", orderId);
			// The TypeToken makes the handler parse the body as Response<TbOrder>, which is what
			// lets onSuccess cast getData() to TbOrder.
			OrderAPI.getOrderDetial(params, new GJAsyncHttpResponseHandler(this,true,(new TypeToken<Response<TbOrder>>() {}).getType(),new LoadDatahandler() {
				
				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(Response result) {
					if (result.getIsSuccess()) {
						// Setting orderInfo here is what later unlocks the pay branch in onClick.
						orderInfo = (TbOrder) result.getData();
						showValue(orderInfo);
					}else {
						Toast.makeText(PayActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			
			}));
			
		}else {
			Toast.makeText(this, "订单信息获取失败，不能支付", Toast.LENGTH_SHORT).show();
		}
	}



	private void showValue(TbOrder tbOrder) {
		// The set is copied into a list so rows can be read by index, which the last-row divider
		// check below needs.
		Set<TbOrderGoodsMapping> tbOrderGoodsMappingsSet = tbOrder.getTbOrderGoodsMappings();
		Iterator<TbOrderGoodsMapping> tbOrderGoodsMappingsIterator = tbOrderGoodsMappingsSet.iterator();
		List<TbOrderGoodsMapping> tbOrderGoodsMappingList = new ArrayList<TbOrderGoodsMapping>();
		while(tbOrderGoodsMappingsIterator.hasNext()){
			tbOrderGoodsMappingList.add(tbOrderGoodsMappingsIterator.next());
		}
		// Counts mapping entries, not the sum of their getNumber() values.
		allGoodsNumber.setText("共计"+tbOrderGoodsMappingList.size()+"件商品");
		DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		// The order number is the create time as fourteen digits with the id appended directly,
		// e.g. id 57 gives those fourteen digits followed by "57".
		orderTime.setText("订单号："+sdf.format(tbOrder.getCreateTime())+tbOrder.getId());
		// Both balances come from the application's cached current user, not from this order
		// response.
		xuniBi.setText(OnesellApplication.getInstance().getCurrentUser().getMoney()+"个");
		yue.setText(OnesellApplication.getInstance().getCurrentUser().getCash()+"元");
		// The amount is treated as cents, and intValue()/100 is integer division, so 1999 shows as
		// 19 and the fraction is dropped.
		allGoodsPrice.setText("合计：￥"+tbOrder.getAmount().intValue()/100);
		// Clearing first keeps a repeated call from stacking a second set of rows.
		goodsInfoLayout.removeAllViews();
		for (int i=0;i<tbOrderGoodsMappingList.size();i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.pay_order_list_item, null);
			ImageView goodpicImage = (ImageView) view.findViewById(R.id.goods_pic);
			TextView goodnameText = (TextView) view.findViewById(R.id.goods_name); 
			TextView goodsAllNumber = (TextView) view.findViewById(R.id.goods_all_number);
			TextView goodsNumber = (TextView) view.findViewById(R.id.goods_number);
			ImageView fengexian = (ImageView) view.findViewById(R.id.fengexian);
			TbOrderGoodsMapping tbOrderGoodsMapping = tbOrderGoodsMappingList.get(i);
			// The goods' relative picture path is appended to a fixed base address to form the
			// image URL.
			ImageLoader.getInstance().displayImage("http://www.shop.example/osbk".concat(tbOrderGoodsMapping.getGoods().getPicUrl()), goodpicImage);
			goodnameText.setText(tbOrderGoodsMapping.getGoods().getGoodName());
			goodsNumber.setText("本期参与："+tbOrderGoodsMapping.getNumber()+"人次");
			goodsAllNumber.setText("总需："+tbOrderGoodsMapping.getGoods().getUserCount()+"人次");
			// Every row but the last gets a divider, e.g. with three items rows 0 and 1 show it
			// and row 2 hides it.
			if (i!=tbOrderGoodsMappingList.size()-1) {
				fengexian.setVisibility(View.VISIBLE);
			}else {
				fengexian.setVisibility(View.GONE);
			}
			goodsInfoLayout.addView(view);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_back:
			finish();
			break;
		case R.id.silver_pay_layout:
			// Each row click sets all three radio buttons by hand so exactly one stays checked.
			silver_pay_radio.setChecked(true);
			gold_pay_radio.setChecked(false);
			wxin_pay_radio.setChecked(false);
			break;
		case R.id.gold_pay_layout:
			silver_pay_radio.setChecked(false);
			gold_pay_radio.setChecked(true);
			wxin_pay_radio.setChecked(false);
			break;
		case R.id.wxin_pay_layout:
			silver_pay_radio.setChecked(false);
			gold_pay_radio.setChecked(false);
			wxin_pay_radio.setChecked(true);
			break;
		case R.id.pay_btn:
			// Still null while the detail request is pending or if it failed.
			if (orderInfo!=null) {
				Map<String, String> params = new HashMap<String, String>();
				// Sends the id taken from the Intent, not orderInfo.getId().
				params.put("orderId", orderId);
				PayAPI.payAPI(params, new GJAsyncHttpResponseHandler(this,true,(new TypeToken<Response>() {}).getType(),new LoadDatahandler() {
					
					@Override
					public void onSuccess(Response result) {
						if (result.getIsSuccess()) {
							SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(PayActivity.this, SweetAlertDialog.SUCCESS_TYPE);
							sweetAlertDialog.setTitleText("提示")
							.setContentText("商品已成功支付，现在查看该订单？")
							.setCancelText("再逛逛")
							.setConfirmText("去查看")
							.showCancelButton(true)
							.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
								
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismiss();
								}
							})
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismiss();
									Intent orderIntent = new Intent(PayActivity.this, OrderDetialActivity.class);
									orderIntent.putExtra("orderId", orderId);
									startActivity(orderIntent);
								}
							})
							.show();
							// Runs right after the dialog is shown, without waiting for the user's
							// choice, so the cached money and cash read by showValue get
							// refreshed.
							RefreshUserUtil.refreshUser(PayActivity.this);
						}else {
							// Any failure, whatever its message, is followed by opening the
							// recharge screen.
							Toast.makeText(PayActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
							Intent chongzhiIntent = new Intent(PayActivity.this, RechargeActivity.class);
							startActivity(chongzhiIntent);
						}
					}
				
				}));
			}else {
				Toast.makeText(this, "订单信息获取失败，不能支付", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

}
