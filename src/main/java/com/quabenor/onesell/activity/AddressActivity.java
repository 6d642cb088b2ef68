/*
 * Lists the user's delivery addresses from the server and lets the user open one for editing, add
 * one, or delete one after confirming. The list reloads in onResume, so both first entry and a
 * return from the edit screen trigger show(). addressList is the shared state: show() replaces it
 * with each response, and the click, long-click and add handlers read it by position or size.
 * After a delete, show() runs again whether or not the server accepted the delete.
 */
package com.quabenor.onesell.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.R;
import com.quabenor.onesell.api.UserAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.TbUserAddress;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.utils.RegionUtil;
import com.quabenor.onesell.widget.sweetalert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货地址管理：列表，添加（少于3个）、点一行修改、长按删除；回到本页时重新加载
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener {

	private ListView addressListView;
	private View nullInfo;
	/**
	 * The last list received from the server; list-view row positions index into it, so it is
	 * replaced together with the adapter.
	 */
	private List<TbUserAddress> addressList = new ArrayList<TbUserAddress>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
		setContentView(R.layout.activity_address);
		findViewById(R.id.address_back).setOnClickListener(this);
		findViewById(R.id.address_add).setOnClickListener(this);
		nullInfo = findViewById(R.id.address_null);
		addressListView = (ListView) findViewById(R.id.address_listview);
		addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AddressActivity.this, ChangeAddressActivity.class);
				// The id goes as a string extra, and ChangeAddressActivity treats the presence of
				// that extra as edit mode.
				intent.putExtra("addressId", addressList.get(position).getId() + "");
				startActivity(intent);
			}
		});
		addressListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				delete(addressList.get(position));
				// Returning true consumes the long press, so the ordinary item click does not also
				// fire.
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list after the add or edit screen
		// finishes.
		show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.address_back:
				finish();
				break;
			case R.id.address_add:
				// The cap is checked against the last loaded list: with two addresses loaded the
				// editor opens, and with three only a toast appears.
				if (addressList.size() < 3) {
					startActivity(new Intent(this, ChangeAddressActivity.class));
				} else {
					Toast.makeText(this, "当前已经超过三个收货地址", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}

	public void show() {
		// The anonymous TypeToken keeps the generic type Response<List<TbUserAddress>> at runtime,
		// so the handler can parse the data into that list.
		UserAPI.findAddressAPI(new HashMap<String, String>(), new GJAsyncHttpResponseHandler(this, true, new TypeToken<Response<List<TbUserAddress>>>() {}.getType(), new LoadDatahandler() {
			@Override
			public void onSuccess(Response result) {
				if (!result.getIsSuccess()) {
					Toast.makeText(AddressActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					return;
				}
				// Null data is treated as an empty list, so the empty-state view shows instead of
				// an exception.
				addressList = result.getData() != null ? (List<TbUserAddress>) result.getData() : new ArrayList<TbUserAddress>();
				// 每行：收货人、电话、省市区+详细地址（同选择收货地址页面）
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (TbUserAddress address : addressList) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("name", address.getRecieveUserName());
					row.put("phone", address.getRecieveUserTel());
					// Region codes are turned into text, and the street address is appended
					// directly after that text.
					row.put("address", RegionUtil.getAddressDetail(address.getProvince(), address.getCity(), address.getCouty(), "") + address.getAddress());
					rows.add(row);
				}
				// A new adapter is built for each load; the key and id arrays pair up by index,
				// binding each map key to one view in the row layout.
				addressListView.setAdapter(new SimpleAdapter(AddressActivity.this, rows, R.layout.activity_choice_address_item,
						new String[]{"name", "phone", "address"}, new int[]{R.id.name, R.id.phone, R.id.address}));
				nullInfo.setVisibility(addressList.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}));
	}

	/**
	 * 确认后删除一个地址，然后重新加载
	 */
	private void delete(final TbUserAddress address) {
		new SweetAlertDialog(this)
				.setTitleText("删除地址")
				.setContentText("确定删除这个收货地址吗？")
				.setCancelText("取消")
				.setConfirmText("删除")
				.showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
					}
				})
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
						Map<String, String> params = new HashMap<String, String>();
						params.put("addressId", address.getId() + "");
						UserAPI.deleteAddressAPI(params, new GJAsyncHttpResponseHandler(AddressActivity.this, true, new TypeToken<Response>() {}.getType(), new LoadDatahandler() {
							@Override
							public void onSuccess(Response result) {
								if (!result.getIsSuccess()) {
									Toast.makeText(AddressActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
								}
								// Reloads even when the delete failed, so the list matches what
								// the server holds either way.
								show();
							}
						}));
					}
				})
				.show();
	}
}
