/*
 * Lists the user's saved delivery addresses so one can be picked for a good, whose id comes in the
 * "goodId" intent extra. show() fetches the addresses from findAddressAPI on create and again on
 * each resume. It stores them in addressList, which the inner adapter reads directly on every
 * call, and shows the empty-state layout when none are returned. Tapping a row stores its position
 * in cur_pos and redraws the list to highlight it. Submit sends goodId plus the selected address
 * id to addShipOrderAPI and closes the screen on success. The add button opens
 * ChangeAddressActivity while fewer than three addresses exist.
 */
package com.quabenor.onesell.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.BaseAdapter;
import com.quabenor.onesell.R;
import com.quabenor.onesell.api.GoodsAPI;
import com.quabenor.onesell.api.UserAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.TbUserAddress;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.utils.RegionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoiceReceiptAddressActivity extends BaseActivity implements View.OnClickListener{

	
	private ImageView choiceAddressBack;//回退
	private LinearLayout nullInfo;//null显示
	private Button submitBtn;//确定
	private TextView addAddressBtn;//添加地址
	private ListView addressListView;//地址列表
	private List<TbUserAddress> addressList;//地址列表
	/**
	 * Set from the latest fetch and used only by the add button to enforce the three-address
	 * limit.
	 */
	private int addressNumber = 0;//地址数量

	private ChoiceAddressAdapter addressAdapter;
	private String addressId;
	private String goodId;

	/**
	 * Index of the highlighted address, starting at the first row; it is not reset when a reload
	 * returns a shorter list, so submit checks it against the list size.
	 */
	private int cur_pos=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		setContentView(R.layout.activity_choice_receipt_address);
		goodId = getIntent().getStringExtra("goodId");

		choiceAddressBack = (ImageView) findViewById(R.id.choice_address_back);
		nullInfo = (LinearLayout) super.findViewById(R.id.null_info);
		submitBtn = (Button) super.findViewById(R.id.submit_btn);
		addAddressBtn = (TextView) super.findViewById(R.id.add_address_btn);
		addAddressBtn.setOnClickListener(this);
		choiceAddressBack.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		addressListView = (ListView) super.findViewById(R.id.address_list);
		addressList = new ArrayList<TbUserAddress>();

		show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here means an address added in ChangeAddressActivity shows up when the user
		// comes back.
		show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_address_btn:
				// With 0, 1 or 2 addresses the editor opens; at 3 or more a toast is shown
				// instead.
				if (addressNumber<3){
					Intent choiceReceiptAddressIntent = new Intent(ChoiceReceiptAddressActivity.this, ChangeAddressActivity.class);
					startActivity(choiceReceiptAddressIntent);
				}else {
					Toast.makeText(ChoiceReceiptAddressActivity.this,"当前已经超过三个收货地址",Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.null_info:
				Intent intent = new Intent(ChoiceReceiptAddressActivity.this, ChangeAddressActivity.class);
				startActivity(intent);
				break;
			case R.id.choice_address_back:
				finish();
				break;
			case R.id.submit_btn:
				// The break leaves the switch, so no request is sent without a good id.
				if (goodId==null){
					Toast.makeText(ChoiceReceiptAddressActivity.this,"商品信息获取失败",Toast.LENGTH_SHORT).show();
					break;
				}
				// no address selected yet
				if (addressList == null || cur_pos >= addressList.size()){
					break;
				}
				Map<String , String> params = new HashMap<>();
				params.put("goodId", goodId);
				// The address id is turned into a string by appending an empty string, since the
				// params map holds only strings.
				params.put("addressId", addressList.get(cur_pos).getId()+"");
				GoodsAPI.addShipOrderAPI(params, new GJAsyncHttpResponseHandler(this, true, new TypeToken<Response>(){}.getType(), new LoadDatahandler() {
					@Override
					public void onFailure() {
						super.onFailure();
					}

					@Override
					public void onSuccess(Response result) {
						// Only a successful response closes the screen; otherwise the user stays
						// here with the same selection and can retry.
						if (result.getIsSuccess()){
							ChoiceReceiptAddressActivity.this.finish();
						}else {
							Toast.makeText(ChoiceReceiptAddressActivity.this,"提交失败！",Toast.LENGTH_SHORT).show();
						}
					}
				}));
				break;


			default:
				break;
		}
	}
	public void show(){
		Map<String , String> params = new HashMap<>();
		// The request sends no parameters, and the response type is a Response wrapping a list of
		// TbUserAddress.
		UserAPI.findAddressAPI(params, new GJAsyncHttpResponseHandler(this, true, new TypeToken<Response<List<TbUserAddress>>>(){}.getType(), new LoadDatahandler() {

			@Override
			public void onFailure() {
				super.onFailure();
				nullInfo.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(Response result) {
				if(result.getIsSuccess()){
					nullInfo.setVisibility(View.GONE);
					List<TbUserAddress> addressListDate = (List<TbUserAddress>)result.getData();
					// A null data list counts as zero addresses, so the add button stays usable.
					addressNumber = addressListDate != null ? addressListDate.size() : 0;
					if(addressListDate != null){
						if(addressListDate.size() != 0){
							// Once the adapter exists, the list reference is replaced and the rows
							// are redrawn. The adapter reads addressList on every call rather than
							// keeping its own copy.
							if(addressAdapter != null){
								addressList = addressListDate;
								addressAdapter.notifyDataSetChanged();
							}else{
								addressList = addressListDate;
								addressAdapter = new ChoiceAddressAdapter(ChoiceReceiptAddressActivity.this);
								addressListView.setAdapter(addressAdapter);
								// The row click listener is installed only once, when the adapter
								// is first created; later loads reuse it.
								addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										// Redrawing makes getView compare each row with the new
										// cur_pos, moving the highlight to the tapped row.
										cur_pos=position;
										addressAdapter.notifyDataSetChanged();
									}
								});
							}
						}else{
							//数量为0：之前列出的地址也清掉
							addressList = addressListDate;
							// With an empty list the adapter reports zero rows, so notifying it
							// clears any rows shown before.
							if(addressAdapter != null){
								addressAdapter.notifyDataSetChanged();
							}
							nullInfo.setVisibility(View.VISIBLE);
						}
					}else{
						//列表为null
						if(addressAdapter == null){
							// When an adapter already exists, a null list leaves the previously
							// loaded rows and the empty-state view as they were.
							nullInfo.setVisibility(View.VISIBLE);
						}
					}
				}else{
					nullInfo.setVisibility(View.VISIBLE);
					Toast.makeText(ChoiceReceiptAddressActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
				}
			}
		}));
	}

	private class ChoiceAddressAdapter extends BaseAdapter{
		private LayoutInflater inflater;

		class ViewHold{
			private ImageView choiceImg;
			private TextView name;
			private TextView phone;
			private TextView address;//地址
			private LinearLayout addressLayout;
		}

		public ChoiceAddressAdapter(Context context){
			this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Reads the activity's current list each time, so replacing addressList and notifying
			// is enough to change the rows.
			return addressList.size();
		}

		@Override
		public Object getItem(int position) {
			return addressList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Every call inflates a fresh row, so ViewHold is only a local bundle of that row's
			// views and is not kept between calls.
			View view = inflater.inflate(R.layout.activity_choice_address_item, null, false);
			final TbUserAddress tbUserAddress = addressList.get(position);
			ViewHold viewHold = new ViewHold();
			viewHold.choiceImg = (ImageView) view.findViewById(R.id.choiceImg);
			viewHold.name = (TextView) view.findViewById(R.id.name);
			viewHold.phone = (TextView) view.findViewById(R.id.phone);
			viewHold.address = (TextView) view.findViewById(R.id.address);
			viewHold.addressLayout = (LinearLayout) view.findViewById(R.id.address_layout);
			viewHold.name.setText(tbUserAddress.getRecieveUserName());
			viewHold.phone.setText(tbUserAddress.getRecieveUserTel());
			// The region text from RegionUtil for province, city and county is followed directly
			// by the street address.
			viewHold.address.setText(RegionUtil.getAddressDetail(tbUserAddress.getProvince(), tbUserAddress.getCity(), tbUserAddress.getCouty(), "")+ tbUserAddress.getAddress());

			// The selected row gets the highlight background with white text; all other rows get a
			// white background with black_6 text.
			if (position == cur_pos){
				viewHold.addressLayout.setBackgroundColor(getResources().getColor(R.color.chiose_address_bg_color));
				viewHold.name.setTextColor(getResources().getColor(R.color.white));
				viewHold.phone.setTextColor(getResources().getColor(R.color.white));
				viewHold.address.setTextColor(getResources().getColor(R.color.white));
			}else {
				viewHold.addressLayout.setBackgroundColor(getResources().getColor(R.color.white));
				viewHold.name.setTextColor(getResources().getColor(R.color.black_6));
				viewHold.phone.setTextColor(getResources().getColor(R.color.black_6));
				viewHold.address.setTextColor(getResources().getColor(R.color.black_6));
			}


			return view;
		}
	}

}
