/*
 * Lets the user pick a recharge amount and start a WeChat payment for it. A click on one of five
 * preset tiles or the "others" tile goes through choiceAmounts, which resets all tiles and stores
 * the chosen amount in yuan as a string in price. For the custom entry a text watcher then keeps
 * price in step with the edit field. The recharge button rejects a null or empty price, registers
 * the app with the WeChat API and, if the installed client reports a high enough support level,
 * calls loadWXinpay. That method asks the server for prepay data and passes it to sendWxinPayReq,
 * which builds the PayReq and sends it to the client.
 */
package com.quabenor.onesell.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;
import com.quabenor.onesell.api.PayAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.WXpayInfo;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.utils.OneSaleSharePreference;
import com.quabenor.onesell.widget.diyview.FlowRadioGroup;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

public class RechargeActivity extends BaseActivity implements View.OnClickListener{

	private static String TAG = "wxin_pay_tag";
	private RelativeLayout change_10;
	private RelativeLayout change_20;
	private RelativeLayout change_30;
	private RelativeLayout change_100;
	private RelativeLayout change_200;
	private RelativeLayout change_others;
	private Button rechargeBtn;
	
	private ImageView rechargeBack;
	
	private TextView text_10;
	private TextView text_20;
	private TextView text_30;
	private TextView text_100;
	private TextView text_200;
	private TextView text_others;
	
	private EditText edittext_other;
		
	private FlowRadioGroup pay_radiogroup;
	
	private LinearLayout wyin_pay_layout;	
	private LinearLayout ali_pay_layout;
	private LinearLayout wxin_pay_layout;
	
	private RadioButton wyin_pay_radio;
	private RadioButton ali_pay_radio;
	private RadioButton wxin_pay_radio;
	
	private TextView wyin_pay_text;
	private TextView ali_pay_text;
	private TextView wxin_pay_text;
	
	/**
	 * Null until a tile is chosen, and reset to null in onBackPressed; it holds whole yuan as
	 * text, which loadWXinpay turns into cents.
	 */
	private String price;
	
	private Map<String, String> resultunifiedorder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recharge);
		findViews();
		setListener();
	}
	
	/**
	 * find ids
	 */
	private void findViews() {
		change_10 = (RelativeLayout) findViewById(R.id.change_10yuan);
		change_20 = (RelativeLayout) findViewById(R.id.change_20yuan);
		change_30 = (RelativeLayout) findViewById(R.id.change_30yuan);
		change_100 = (RelativeLayout) findViewById(R.id.change_100yuan);
		change_200 = (RelativeLayout) findViewById(R.id.change_200yuan);
		change_others = (RelativeLayout) findViewById(R.id.change_others);
		rechargeBtn = (Button) findViewById(R.id.btn_into_recharge);
		text_10 = (TextView) findViewById(R.id.text_10yuan);
		text_20 = (TextView) findViewById(R.id.text_20yuan);
		text_30 = (TextView) findViewById(R.id.text_30yuan);
		text_100 = (TextView) findViewById(R.id.text_100yuan);
		text_200 = (TextView) findViewById(R.id.text_200yuan);
		text_others = (TextView) findViewById(R.id.text_others);
		edittext_other = (EditText) findViewById(R.id.edittext_other);
		rechargeBack = (ImageView) findViewById(R.id.recharge_back);
		pay_radiogroup = (FlowRadioGroup) findViewById(R.id.pay_radiogroup);
		wyin_pay_layout = (LinearLayout) findViewById(R.id.wyin_pay_layout);
		ali_pay_layout = (LinearLayout) findViewById(R.id.ali_pay_layout);
		wxin_pay_layout = (LinearLayout) findViewById(R.id.wxin_pay_layout);
		wyin_pay_radio = (RadioButton) findViewById(R.id.wyin_pay_radio);
		ali_pay_radio = (RadioButton) findViewById(R.id.ali_pay_radio);
		wxin_pay_radio = (RadioButton) findViewById(R.id.wxin_pay_radio);
		wyin_pay_text = (TextView) findViewById(R.id.wyin_pay_text);
		ali_pay_text = (TextView) findViewById(R.id.ali_pay_text);
		wxin_pay_text = (TextView) findViewById(R.id.wxin_pay_text);
	}

	/**
	 * set listener
	 */
	private void setListener() {
		change_10.setOnClickListener(this);
		change_20.setOnClickListener(this);
		change_30.setOnClickListener(this);
		change_100.setOnClickListener(this);
		change_200.setOnClickListener(this);
		change_others.setOnClickListener(this);
		rechargeBtn.setOnClickListener(this);
		rechargeBack.setOnClickListener(this);
		wyin_pay_layout.setOnClickListener(this);
		ali_pay_layout.setOnClickListener(this);
		wxin_pay_layout.setOnClickListener(this);
		// The only branch is default, so changing the checked method has no effect; the recharge
		// button always goes to WeChat, whichever radio button is checked.
		pay_radiogroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				switch (radioButtonId) {
				default:
					return;
				}
			}
		});
	}
	
	//选择充值金额
	public void choiceAmounts(int amounts){
		// Every tile is reset to the normal background, black text, and the custom field hidden
		// before one is highlighted, so only the latest choice looks selected.
		change_10.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
		change_20.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
		change_30.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
		change_100.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
		change_200.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
		change_others.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
		text_others.setVisibility(View.VISIBLE);
		edittext_other.setVisibility(View.GONE);
		text_10.setTextColor(Color.rgb(0, 0, 0));
		text_20.setTextColor(Color.rgb(0, 0, 0));
		text_30.setTextColor(Color.rgb(0, 0, 0));
		text_100.setTextColor(Color.rgb(0, 0, 0));
		text_200.setTextColor(Color.rgb(0, 0, 0));
		// Codes 1 to 5 map to 10, 20, 30, 100 and 200 yuan; any other value, including the 0 sent
		// for "others", opens the custom entry field.
		switch (amounts) {
		case 1:
			change_10.setBackgroundResource(R.drawable.shape_roundedbtn_select);
			text_10.setTextColor(Color.rgb(255, 255, 255));
			price="10";
			break;
		case 2:
			change_20.setBackgroundResource(R.drawable.shape_roundedbtn_select);
			text_20.setTextColor(Color.rgb(255, 255, 255));
			price="20";
			break;
		case 3:
			change_30.setBackgroundResource(R.drawable.shape_roundedbtn_select);
			text_30.setTextColor(Color.rgb(255, 255, 255));
			price="30";
			break;
		case 4:
			change_100.setBackgroundResource(R.drawable.shape_roundedbtn_select);
			text_100.setTextColor(Color.rgb(255, 255, 255));
			price="100";
			break;
		case 5:
			change_200.setBackgroundResource(R.drawable.shape_roundedbtn_select);
			text_200.setTextColor(Color.rgb(255, 255, 255));
			price="200";
			break;
		default:
			change_others.setBackgroundResource(R.drawable.shape_roundedbtn_select);
			text_others.setVisibility(View.GONE);
			edittext_other.setVisibility(View.VISIBLE);
			// price takes the field's text now, and then follows it through the watcher below.
			price=edittext_other.getText().toString().trim();
			// Choosing "others" again registers the same watcher again, but each registration
			// writes the same trimmed text to price.
			edittext_other.addTextChangedListener(watcher);
			break;
		}
	}
	
	/**
	 * Only afterTextChanged does work; trimming means input of only spaces leaves price as "",
	 * which the recharge button rejects.
	 */
	private TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			price=s.toString().trim();
		}
	};
	


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wyin_pay_layout:
			// Each payment row click sets all three radio buttons by hand so exactly one stays
			// checked.
			wyin_pay_radio.setChecked(true);
			ali_pay_radio.setChecked(false);
			wxin_pay_radio.setChecked(false);
			break;
		case R.id.ali_pay_layout:
			wyin_pay_radio.setChecked(false);
			ali_pay_radio.setChecked(true);
			wxin_pay_radio.setChecked(false);
			break;
		case R.id.wxin_pay_layout:
			wyin_pay_radio.setChecked(false);
			ali_pay_radio.setChecked(false);
			wxin_pay_radio.setChecked(true);
			break;
		case R.id.recharge_back:
			onBackPressed();
			break;
		case R.id.change_10yuan:
			choiceAmounts(1);
			break;
		case R.id.change_20yuan:
			choiceAmounts(2);
			break;
		case R.id.change_30yuan:
			choiceAmounts(3);
			break;
		case R.id.change_100yuan:
			choiceAmounts(4);
			break;
		case R.id.change_200yuan:
			choiceAmounts(5);
			break;
		case R.id.change_others:
			choiceAmounts(0);
			break;
		case R.id.btn_into_recharge:
			// price is null when no tile was picked and "" when the custom field is empty; any
			// other text, numeric or not, passes on unchanged.
			if (price==null) {
				Toast.makeText(this, "你还没有选择充值数额，请你选择", Toast.LENGTH_SHORT).show();
			}else if ("".equals(price)) {
				Toast.makeText(this, "你还没有选择充值数额，请你选择", Toast.LENGTH_SHORT).show();
			}else {
				OneSaleSharePreference.save(this, "wxin_type", 1);
				OnesellApplication.getInstance().myWeixinAPI.registerApp("YOUR_WECHAT_APP_ID"); 
				// 微信支付需要微信5.0及以上版本
				if (OnesellApplication.getInstance().myWeixinAPI.getWXAppSupportAPI() >= 570425345) {
					loadWXinpay();
				}else {
    				Toast.makeText(getApplicationContext(), "微信未安装或微信版本低于5.0，不支持微信支付", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}
	
	/**
	 * 返回键
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Clearing price means a stale amount is not kept on this instance after leaving the
		// screen.
		price=null;
	}
	
	private void loadWXinpay() {
		Map<String, String> params = new HashMap<String, String>();
		// Appending "00" turns yuan into cents as text without parsing, e.g. "30" is sent as
		// "3000".
		params.put("money", price+"00");
		PayAPI.rechargeAPI(params, new GJAsyncHttpResponseHandler(this,true,(new TypeToken<Response<WXpayInfo>>() {}).getType(),new LoadDatahandler() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Response result) {
				if (result.getIsSuccess()) {
					// The catch covers any exception from the cast or from building and sending
					// the request, and shows a failure toast instead.
					try {
						sendWxinPayReq((WXpayInfo)result.getData());
					} catch (Exception e) {
						Toast.makeText(RechargeActivity.this, "请求充值是失败", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(RechargeActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		
		}));
	}
	
	/**
	 *
	 * 微信支付请求
	 * 
	 */
	private void sendWxinPayReq(WXpayInfo wxPayInfo) {
		// appId, prepayId, nonceStr, timeStamp and sign come from the server response, while
		// partnerId and packageValue are fixed on the client.
		PayReq req = new PayReq();
		req.appId = wxPayInfo.getAppid();
		req.partnerId = "YOUR_WECHAT_PARTNER_ID";
		req.prepayId = wxPayInfo.getPrepayid();
		req.nonceStr = wxPayInfo.getNoncestr();
		req.timeStamp = wxPayInfo.getTimestamp();
		req.packageValue = "Sign=WXPay";
		req.sign = wxPayInfo.getSign();
		// The boolean that sendReq returns is ignored, and the payment result is not delivered
		// back to this method.
		OnesellApplication.getInstance().myWeixinAPI.sendReq(req);
	}
}
