/*
 * Shows one user's purchase records in a list with pull-to-refresh and load-more paging. onCreate
 * takes the user's id, name and avatar from intent extras, fills the header, then asks for the
 * first page. onRefresh and onLoadMore set pageNo and isRefresh before calling the shared loader.
 * Its success callback reads isRefresh to decide whether a page replaces the rows or is added to
 * them. The first non-empty page creates the adapter over duitangs, and later pages go through
 * that adapter.
 */
package com.quabenor.onesell.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.R;
import com.quabenor.onesell.adapter.BuyRecordAdapter;
import com.quabenor.onesell.api.GoodsAPI;
import com.quabenor.onesell.bean.BuyRecords;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.utils.HelpUtil;
import com.quabenor.onesell.widget.diyview.RoundImageView;
import com.quabenor.onesell.widget.gjlistview.GJListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserBuyRecordsActivity extends BaseActivity implements GJListView.GJListViewListener, View.OnClickListener{
	
	private ImageView userBuyRecordBack;
    private GJListView userBuyRecordListView;
    private BuyRecordAdapter mAdapter;
    private BuyRecords buyRecords;
    /**
     * Backing list handed to the adapter when it is first created; item clicks index into it.
     */
    private List<BuyRecords> duitangs = new ArrayList<BuyRecords>();
    /**
     * Zero-based page index sent as "page"; refresh resets it to 0 and load-more adds 1 before the
     * request.
     */
    private long pageNo = 0;
    /**
     * Set before each request and read in the success callback, so it must match the call that
     * started the load; the first load counts as a refresh.
     */
    private boolean isRefresh = true;
    private String userId;
    private String userNameText;
    private TextView userName;
    private String userHeadPic;
    private RoundImageView userHead;
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_buy_records);
		// When a BuyRecords extra is present, its user id, avatar and name replace the values read
		// from the separate extras.
		buyRecords = (BuyRecords)getIntent().getSerializableExtra("buyRecords");
		userId = getIntent().getStringExtra("userId");
		userNameText = getIntent().getStringExtra("userName");
		userHeadPic = getIntent().getStringExtra("userHeadPic");
		if(buyRecords != null){
			userId = buyRecords.getUserId()+"";
			userHeadPic = buyRecords.getAvtarUrl();
			userNameText = buyRecords.getUserName();
		}
		findViews();
		setListener();
		initShoppingRecordList();
	}
	
	private void findViews(){
		
		
		userBuyRecordBack  = (ImageView)findViewById(R.id.user_buy_record_back);
		userBuyRecordListView = (GJListView)findViewById(R.id.user_buy_record_listview);
		userBuyRecordListView.setPullLoadEnable(true);
		userBuyRecordListView.setGJListViewListener(this);
		
		userName = (TextView)findViewById(R.id.user_name);
		userHead = (RoundImageView)findViewById(R.id.user_head);
		
		userName.setText(userNameText);
		// The avatar path is appended to a fixed host prefix; String.concat throws if userHeadPic
		// is null.
		ImageLoader.getInstance().displayImage("http://www.shop.example/osbk".concat(userHeadPic), userHead);
	}
	
	private void setListener(){
		
		userBuyRecordBack.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.user_buy_record_back:
				finish();
				break;
			default:
				break;
		}
	}
	
	
	public void initShoppingRecordList(){
		
		// Sizes the list from its children before any request is made.
		HelpUtil.setListViewHeightBasedOnChildren(userBuyRecordListView);
        
        loadShoppingRecordList();
	}
	
	@Override
	public void onRefresh() {
		pageNo =0;
        isRefresh =true;       
        loadShoppingRecordList();		
	}

	@Override
	public void onLoadMore() {
		// The first load-more after the initial load asks for page 1, the second for page 2, and
		// so on.
		pageNo+=1;
        isRefresh =false;       
        loadShoppingRecordList();
	}
	
	private void loadShoppingRecordList(){
		// With no network both indicators are stopped, so the list does not keep spinning, and no
		// request is sent.
		if (!HelpUtil.isNotEmptyNetwork(this)){
			Toast.makeText(getApplicationContext(), "网络异常，请检查您的网络连接！",Toast.LENGTH_SHORT).show();
			userBuyRecordListView.stopRefresh();
			userBuyRecordListView.stopLoadMore();	
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("page", String.valueOf(pageNo));
			params.put("userId", userId);
			// Fixed page size of 10 records.
			params.put("size", "10");
			
			// The TypeToken gives the handler the full generic type Response<List<BuyRecords>>, so
			// the data arrives as a typed list.
			GoodsAPI.findUserBuyRecordAPI(params, new GJAsyncHttpResponseHandler(UserBuyRecordsActivity.this, true, new TypeToken<Response<List<BuyRecords>>>(){}.getType(),
					new LoadDatahandler() {

				@Override
				public void onFailure() {
					// Both indicators are stopped because either a refresh or a load-more may have
					// started the call.
					userBuyRecordListView.stopRefresh();
					userBuyRecordListView.stopLoadMore();
				}

				@SuppressWarnings("unchecked")
				public void onSuccess(Response result) {
					userBuyRecordListView.stopRefresh();
					userBuyRecordListView.stopLoadMore();
					if(result.getIsSuccess()){
						
						List<BuyRecords> newDuitangs = (List<BuyRecords>)result.getData();
						// An empty page changes nothing, so the rows already shown stay as they
						// are.
						if(newDuitangs.size() != 0){
							// The first non-empty page is copied into duitangs and the adapter is
							// built from it, whichever action started the load.
							if (mAdapter == null){
								duitangs.addAll(newDuitangs);
								mAdapter = new BuyRecordAdapter(UserBuyRecordsActivity.this, duitangs);
								userBuyRecordListView.setAdapter(mAdapter);
								userBuyRecordListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										Intent intent = new Intent(UserBuyRecordsActivity.this,GoodsDetialActivity.class);
										// List positions run one ahead of duitangs, so position-1 maps
										// the tapped row back to its record.
										intent.putExtra("goodId", String.valueOf(duitangs.get(position-1).getGoodId().longValue()));
										startActivity(intent);
									}
								});
							}else{
								// After that, a refresh replaces the adapter's contents and a
								// load-more appends to them; notifyDataSetInvalidated then redraws
								// the list.
								if (isRefresh){
									mAdapter.setNewList(newDuitangs);
		                        } else {
		                            mAdapter.addNewItems(newDuitangs);
		                        }
								mAdapter.notifyDataSetInvalidated();
							}
						}else{
							if (mAdapter == null){
								
		                    }
						}
					}else{
						// When the server reports failure, only a toast is shown and the list is
						// left unchanged.
						Toast.makeText(UserBuyRecordsActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
					}
				}
			}));
		}
		
	}
	
}
