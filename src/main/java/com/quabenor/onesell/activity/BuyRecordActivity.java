/*
 * Shows the current user's purchase records in a pull-to-refresh, load-more list, ten records per
 * page. pageNo is the state shared by the refresh and load-more callbacks and by load(): refresh
 * resets it to 0, load-more increments it, and the response handler uses it to decide whether to
 * replace or append. The balance line comes from the "balance1" intent extra, not from the server.
 */
package com.quabenor.onesell.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;
import com.quabenor.onesell.adapter.BuyRecordAdapter;
import com.quabenor.onesell.api.GoodsAPI;
import com.quabenor.onesell.bean.BuyRecords;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.widget.gjlistview.GJListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的购买记录（每页10条），上方显示灵购币余额（balance1）
 */
public class BuyRecordActivity extends BaseActivity implements GJListView.GJListViewListener, View.OnClickListener {

	private GJListView buyRecordListView;
	private List<BuyRecords> records = new ArrayList<BuyRecords>();
	private BuyRecordAdapter mAdapter;
	/**
	 * Zero-based page index sent as the page parameter; onRefresh and onLoadMore set it before
	 * each load.
	 */
	private long pageNo = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
		setContentView(R.layout.activity_buy_record);
		findViewById(R.id.buy_record_back).setOnClickListener(this);
		((TextView) findViewById(R.id.buy_record_balance)).setText("灵购币：" + getIntent().getStringExtra("balance1"));
		buyRecordListView = (GJListView) findViewById(R.id.buy_record_listview);
		buyRecordListView.setPullLoadEnable(true);
		buyRecordListView.setGJListViewListener(this);
		// The adapter holds this same list instance, so records is only cleared and appended to,
		// never reassigned.
		mAdapter = new BuyRecordAdapter(this, records);
		buyRecordListView.setAdapter(mAdapter);
		load();
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view registered with this listener, so any click finishes
		// the page.
		finish();
	}

	@Override
	public void onRefresh() {
		pageNo = 0;
		load();
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request; for example, after pages 0 and 1 have loaded, the next
		// load-more asks for page 2.
		pageNo += 1;
		load();
	}

	private void load() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", OnesellApplication.getInstance().getCurrentUser().getId() + "");
		params.put("page", String.valueOf(pageNo));
		params.put("size", "10");
		GoodsAPI.findUserBuyRecordAPI(params, new GJAsyncHttpResponseHandler(this, true, new TypeToken<Response<List<BuyRecords>>>() {}.getType(), new LoadDatahandler() {
			@Override
			public void onFailure() {
				super.onFailure();
				// Both indicators are stopped on failure as well as on success, so no spinner
				// stays visible.
				buyRecordListView.stopRefresh();
				buyRecordListView.stopLoadMore();
			}

			@Override
			public void onSuccess(Response result) {
				buyRecordListView.stopRefresh();
				buyRecordListView.stopLoadMore();
				if (!result.getIsSuccess()) {
					Toast.makeText(BuyRecordActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					return;
				}
				// 第0页替换列表，后面的页追加
				if (pageNo == 0) {
					records.clear();
				}
				records.addAll((List<BuyRecords>) result.getData());
				mAdapter.notifyDataSetChanged();
			}
		}));
	}
}
