/*
 * A form that creates or edits one delivery address. An "addressId" extra puts it in edit mode:
 * load() fetches that address and fills the fields, and save() then sends an update carrying the
 * id instead of an add. The province, city and county codes live in fields rather than views;
 * setArea sets both the codes and their display text, and it runs after loading and after a choice
 * in the region picker. save() checks the name, mobile number, province and street before sending
 * anything.
 */
package com.quabenor.onesell.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;
import com.quabenor.onesell.api.UserAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.SelectDataModel;
import com.quabenor.onesell.bean.TbUserAddress;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.utils.RegionUtil;
import com.quabenor.onesell.utils.ValidationUtil;
import com.quabenor.onesell.widget.selecttpopupwindow.SelectAreaPopupWindow;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 添加收货地址；带addressId启动时先读出该地址，保存为修改
 */
public class ChangeAddressActivity extends BaseActivity implements View.OnClickListener {

	private EditText receiverName;
	private EditText receiverPhone;
	private TextView receiverArea;
	private EditText receiverStreet;
	/**
	 * Null means create mode; it is set once from the intent in onCreate.
	 */
	private String addressId;
	private String province;//省编码
	private String city;//市编码
	private String couty;//区县编码
	/**
	 * Kept in a field so the picker's confirm listener can read its wheel positions and dismiss
	 * it.
	 */
	private SelectAreaPopupWindow selectAreaPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
		setContentView(R.layout.activity_change_address);
		receiverName = (EditText) findViewById(R.id.receiver_name);
		receiverPhone = (EditText) findViewById(R.id.receiver_phone);
		receiverArea = (TextView) findViewById(R.id.receiver_area);
		receiverStreet = (EditText) findViewById(R.id.receiver_street);
		receiverArea.setOnClickListener(this);
		findViewById(R.id.change_address_back).setOnClickListener(this);
		findViewById(R.id.save_address_btn).setOnClickListener(this);
		addressId = getIntent().getStringExtra("addressId");
		// Without an id the form starts empty, and save() adds a new address.
		if (addressId != null) {
			load();
		}
	}

	/**
	 * 读出要修改的地址
	 */
	private void load() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("addressId", addressId);
		UserAPI.getAddressAPI(params, new GJAsyncHttpResponseHandler(this, true, new TypeToken<Response<TbUserAddress>>() {}.getType(), new LoadDatahandler() {
			@Override
			public void onSuccess(Response result) {
				if (!result.getIsSuccess()) {
					Toast.makeText(ChangeAddressActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					return;
				}
				TbUserAddress address = (TbUserAddress) result.getData();
				receiverName.setText(address.getRecieveUserName());
				receiverPhone.setText(address.getRecieveUserTel());
				receiverStreet.setText(address.getAddress());
				// The codes go through setArea, so a save without reopening the picker resends the
				// loaded region.
				setArea(address.getProvince(), address.getCity(), address.getCouty());
			}
		}));
	}

	private void setArea(String province, String city, String couty) {
		this.province = province;
		this.city = city;
		this.couty = couty;
		// The label is rebuilt from the codes here; save() sends the codes, not this label.
		receiverArea.setText(RegionUtil.getAddressDetail(province, city, couty, null));
	}

	/**
	 * 第index个key（与选择框的轮子同序），没有则为null
	 */
	private static String keyAt(Map<String, SelectDataModel> map, int index) {
		// Relies on the map iterating in the same order as the picker wheel lists its entries: for
		// a three-key map, index 2 returns the third key, while index 3 or a null map returns
		// null.
		return map != null && index < map.size() ? map.keySet().toArray()[index].toString() : null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.change_address_back:
				finish();
				break;
			case R.id.receiver_area://选择省市区
				selectAreaPopupWindow = new SelectAreaPopupWindow(this, province, city, couty, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Map<String, SelectDataModel> provinceMap = OnesellApplication.getInstance().provinceMap;
						// Each level is resolved from the one above it: the chosen province's
						// children give the cities, and the chosen city's children give the
						// counties. A missing level yields null for that level and for every level
						// below it.
						String p = keyAt(provinceMap, selectAreaPopupWindow.getProvince().getCurrentItem());
						Map<String, SelectDataModel> cities = p != null ? provinceMap.get(p).getChilds() : null;
						String c = keyAt(cities, selectAreaPopupWindow.getCity().getCurrentItem());
						String t = keyAt(c != null ? cities.get(c).getChilds() : null, selectAreaPopupWindow.getTown().getCurrentItem());
						setArea(p, c, t);
						selectAreaPopupWindow.dismiss();
					}
				});
				selectAreaPopupWindow.showAtLocation(findViewById(R.id.change_address_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.save_address_btn:
				save();
				break;
			default:
				break;
		}
	}

	private void save() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("recieveUserName", receiverName.getText().toString().trim());
		params.put("recieveUserTel", receiverPhone.getText().toString().trim());
		// Only the province is checked below before sending; the city and county are sent as they
		// stand.
		params.put("province", province);
		params.put("city", city);
		params.put("couty", couty);
		params.put("address", receiverStreet.getText().toString().trim());
		// The checks run in order and stop at the first failure, so each tap shows at most one
		// toast.
		if (StringUtils.isEmpty(params.get("recieveUserName"))) {
			Toast.makeText(this, "请填写收货人", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!ValidationUtil.checkMobile(params.get("recieveUserTel"))) {
			Toast.makeText(this, "请填写有效手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtils.isEmpty(province) || StringUtils.isEmpty(params.get("address"))) {
			Toast.makeText(this, "请选择地区并填写详细地址", Toast.LENGTH_SHORT).show();
			return;
		}
		GJAsyncHttpResponseHandler handler = new GJAsyncHttpResponseHandler(this, true, new TypeToken<Response>() {}.getType(), new LoadDatahandler() {
			@Override
			public void onSuccess(Response result) {
				if (result.getIsSuccess()) {
					finish();
				} else {
					Toast.makeText(ChangeAddressActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
		// One handler serves both requests; on success the form closes, and the address list
		// reloads in its onResume.
		if (addressId == null) {
			UserAPI.addAddressAPI(params, handler);
		} else {
			params.put("addressId", addressId);
			UserAPI.updateAddressAPI(params, handler);
		}
	}
}
