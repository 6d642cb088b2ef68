/*
 * Shows a paged list of purchase records for the good whose id arrives as the "goodId" extra, with
 * GJListView's pull-to-refresh and load-more. onRefresh resets pageNo to 0 and onLoadMore
 * increments it; both set isRefresh and call loadShoppingRecordList, which requests ten records
 * per page. When the network check or the request fails, it undoes the load-more increment so that
 * page is requested again next time. The first non-empty page creates the adapter; later pages
 * replace or append rows depending on isRefresh, and tapping a row opens UserBuyRecordsActivity
 * with that record.
 */
package com.quabenor.onesell.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.R;
import com.quabenor.onesell.adapter.GoodBuyRecordAdapter;
import com.quabenor.onesell.api.GoodsAPI;
import com.quabenor.onesell.bean.BuyRecords;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.utils.HelpUtil;
import com.quabenor.onesell.widget.gjlistview.GJListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 份数购买记录列表页
 */
public class GoodBuyRecordActivity extends BaseActivity implements GJListView.GJListViewListener, View.OnClickListener{

	/**
	 * Handed to the adapter when it is created and filled directly only for that first page; later
	 * changes go through setNewList and addNewItems.
	 */
	private List<BuyRecords> duitangs = new ArrayList<BuyRecords>();
	
	private GoodBuyRecordAdapter mAdapter;

	/**
	 * 当前页码
	 * **/
	private long pageNo = 0;

	/**
	 * Starts true so the first load from onCreate is handled as a refresh of page 0.
	 */
	private boolean isRefresh = true;

	/** 其他控件 **/
	private ImageView buyRecordBack;
	private GJListView buyRecordListView;
	private String goodId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏

		setContentView(R.layout.activity_good_buy_record);
		
		goodId = getIntent().getStringExtra("goodId");
		
		findViews();

		setListener();

		initShoppingRecordList();

	}

	/**
	 * 初始化控件
	 */
	private void findViews() {
		buyRecordBack = (ImageView) findViewById(R.id.buy_record_back);
		buyRecordListView = (GJListView) findViewById(R.id.buy_record_listview);
		buyRecordListView.setPullLoadEnable(true);
		buyRecordListView.setGJListViewListener(this);
	}

	/**
	 * 设置控件的监听事件处理器
	 */
	private void setListener() {
		buyRecordBack.setOnClickListener(this);
	}

	/**
	 * 添加控件点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy_record_back:
			finish();
			break;
		default:
			break;
		}
		
	}

	public void initShoppingRecordList() {
		HelpUtil.setListViewHeightBasedOnChildren(buyRecordListView);
		loadShoppingRecordList();
	}

	@Override
	public void onRefresh() {
		pageNo = 0;
		isRefresh = true;
		loadShoppingRecordList();
	}

	@Override
	public void onLoadMore() {
		pageNo++;
		isRefresh = false;
		loadShoppingRecordList();
	}

	private void loadShoppingRecordList() {
		if (!HelpUtil.isNotEmptyNetwork(this)) {
			Toast.makeText(getApplicationContext(), "网络异常，请检查您的网络连接！",
					Toast.LENGTH_SHORT).show();
			// Rolls back the increment from onLoadMore: going from page 2 to 3 with no network
			// returns pageNo to 2, so the next load-more asks for page 3 again. Both stop calls
			// run because either gesture may be in progress.
			if (!isRefresh) {
				pageNo--;
			}
			buyRecordListView.stopRefresh();
			buyRecordListView.stopLoadMore();
			return;
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(pageNo));
		params.put("goodId", goodId);
		params.put("size", "10");
		GoodsAPI.findGoodsBuyRecordAPI(params, new GJAsyncHttpResponseHandler(
				this, true, new TypeToken<Response<List<BuyRecords>>>() {
				}.getType(), new LoadDatahandler() {

					// Same rollback as the network check above, for a request that fails.
					@Override
					public void onFailure() {
						if (!isRefresh) {
							pageNo--;
						}
						buyRecordListView.stopRefresh();
						buyRecordListView.stopLoadMore();
					}

					@Override
					public void onSuccess(Response result) {
						buyRecordListView.stopRefresh();
						buyRecordListView.stopLoadMore();
						if(result.getIsSuccess()){
							// Unchecked cast: the TypeToken above makes the handler parse data as
							// a List of BuyRecords.
							List<BuyRecords> newDuitangs = (List<BuyRecords>) result.getData();
							if (newDuitangs.size() != 0) {
								// The adapter and item click listener are set up once, on the
								// first page that has rows.
								if (mAdapter == null) {
									duitangs.addAll(newDuitangs);
									mAdapter = new GoodBuyRecordAdapter(GoodBuyRecordActivity.this, duitangs);
									buyRecordListView.setAdapter(mAdapter);
									buyRecordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent, View view,
												int position, long id) {
											//跳入购买者详情
											Intent goodBuyRecrdIntent = new Intent(GoodBuyRecordActivity.this, UserBuyRecordsActivity.class);
											Bundle bundle = new Bundle();
											// The record is put into the bundle as Serializable,
											// so the cast fails at runtime unless BuyRecords
											// implements Serializable.
											bundle.putSerializable("buyRecords",(Serializable) parent.getItemAtPosition(position));
											goodBuyRecrdIntent.putExtras(bundle);
											startActivity(goodBuyRecrdIntent);
										}
									});
								} else {
									if (isRefresh) {
										mAdapter.setNewList(newDuitangs);
									} else {
										mAdapter.addNewItems(newDuitangs);
									}
									mAdapter.notifyDataSetInvalidated();
								}
							} else {
								// An empty page before any adapter exists shows nothing; on
								// refresh it clears the old rows; on load-more it leaves the list
								// as it is.
								if (mAdapter == null) {
								} else if (isRefresh) {
									mAdapter.setNewList(newDuitangs);
									mAdapter.notifyDataSetInvalidated();
								}
							}
						} else {
							Toast.makeText(GoodBuyRecordActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
						}
						
					}
				}));
	}

}
