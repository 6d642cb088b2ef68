/*
 * Shows a paged list of share-order posts (TbBaskOrder), fetched ten at a time, with
 * pull-to-refresh and load-more from GJListView. onRefresh and onLoadMore set pageNo and
 * isRefresh, then call loadPullorderList, which sends the request through findBaskOrders. The
 * response callbacks update the shared duitangs and adapter state. The first non-empty page fills
 * duitangs, builds the adapter and sets the item click that opens the goods detail. Later pages
 * either replace the rows (refresh) or append to them (load-more). With no network or a failed
 * request, the page number is stepped back and both list indicators are stopped.
 */
package com.quabenor.onesell.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.R;
import com.quabenor.onesell.adapter.ShareOrderAdapter;
import com.quabenor.onesell.api.ShareOrderAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.TbBaskOrder;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.utils.HelpUtil;
import com.quabenor.onesell.widget.gjlistview.GJListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareOrderActivity extends BaseActivity  implements GJListView.GJListViewListener,View.OnClickListener {
		private GJListView shareorderListview;
		private List<TbBaskOrder> duitangs;
		private ShareOrderAdapter mAdapter;
		private LinearLayout noInfoLayout;
		private ImageView shareOrderBack;
		/**
		 * Zero-based page sent as "page". Each load-more raises it by one and each refresh resets
		 * it to 0.
		 */
		private long pageNo = 0;
		/**
		 * Tells the next response whether to replace the shown rows (true) or append to them
		 * (false). It starts false, so the first load from onCreate is handled as a load-more of
		 * page 0.
		 */
		private boolean isRefresh = false;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_shareorder);
			findViews();
			setListener();
			initPullorderList();
		}
		
		private void findViews(){
			shareorderListview=(GJListView) findViewById(R.id.shareorder_listview);
			// Load-more must be enabled for the footer to call onLoadMore, and this activity is
			// the listener for both pull actions.
			shareorderListview.setPullLoadEnable(true);
			shareorderListview.setGJListViewListener(this);
			// The list starts empty and is filled only once, by the first non-empty response.
			// Later pages reach the adapter through setCargoList or addNewsItems instead.
			duitangs=new ArrayList<TbBaskOrder>();
			shareOrderBack=(ImageView) findViewById(R.id.shareorder_back);
			noInfoLayout =(LinearLayout) findViewById(R.id.no_info_layout);


		}
		private void setListener(){
			shareOrderBack.setOnClickListener(this);
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.shareorder_back:
					finish();
					break;
				default:
					break;
			}
		}
		public void initPullorderList(){
			HelpUtil.setListViewHeightBasedOnChildren(shareorderListview);
			loadPullorderList();
		}
		@Override
		public void onRefresh() {
			pageNo=0;
			isRefresh = true;
			loadPullorderList();
			
		}
		@Override
		public void onLoadMore() {
			// After pages 0 and 1 have loaded, pageNo is 1 and this asks for page 2. If that
			// request fails, the rollback returns pageNo to 1, so the next pull asks for page 2
			// again.
			pageNo = pageNo+1;
			isRefresh = false;
			loadPullorderList();
			
		}
		/**
		 * 查询晒单（GoodsShareOrderActivity 只查一件商品的）
		 */
		protected void findBaskOrders(Map<String, String> params, GJAsyncHttpResponseHandler handler){
			// Every page load goes through this protected method, so a subclass that overrides it
			// changes the query but keeps the paging and list handling.
			ShareOrderAPI.findTbBaskOrderAPI(params, handler);
		}
		private void loadPullorderList(){
			// The kind of request is kept for its own answer, which may come after the next pull.
			final boolean refresh = isRefresh;
			// With no network the empty layout is shown and both indicators are stopped, so the
			// header and footer do not keep spinning. A later page that is not loaded is asked for
			// again by the next load-more.
			if(!HelpUtil.isNotEmptyNetwork(this)){
				if(!refresh && pageNo > 0){
					pageNo = pageNo-1;
				}
	        	noInfoLayout.setVisibility(View.VISIBLE);
	        	shareorderListview.stopRefresh();
	        	shareorderListview.stopLoadMore();
	        }else{
	        	Map<String, String> params = new HashMap<>();
	        	
	      		params.put("page", String.valueOf(pageNo));
	      		// Fixed page size of ten rows per request.
	      		params.put("size", "10");
	    			findBaskOrders(params, 
	    				new GJAsyncHttpResponseHandler(this, true, 
					new TypeToken<Response<List<TbBaskOrder>>>(){}.getType(),
					new LoadDatahandler() {
	    			
	    					@Override 
	    					public void onFailure() {
	    						// Same rollback and indicator stop as in the no-network branch.
	    						super.onFailure();
	    						if(!refresh && pageNo > 0){
	    							pageNo = pageNo-1;
	    						}
	    						noInfoLayout.setVisibility(View.VISIBLE);
	    						shareorderListview.stopRefresh();
	    						shareorderListview.stopLoadMore();
	    					}
	    						
	    					@SuppressWarnings("unchecked")
							@Override
							public void onSuccess(@SuppressWarnings("rawtypes") Response result) {
		    						
	    						// When the server reports no success, the list is left as it was,
	    						// but the indicators below are still stopped.
	    						if(result.getIsSuccess()){
									final List<TbBaskOrder> tbBaskOrderList = (List<TbBaskOrder>) result.getData();
									//判断获取到的晒单集合是否为空
									if(tbBaskOrderList.size()!=0){
										noInfoLayout.setVisibility(View.GONE);
										if (mAdapter == null) {
											duitangs.addAll(tbBaskOrderList);
											mAdapter = new ShareOrderAdapter(ShareOrderActivity.this,
													duitangs);
											shareorderListview.setAdapter(mAdapter);
											shareorderListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
												@Override
												public void onItemClick(
														AdapterView<?> parent, View view, int position,
														long id) {
													Intent intent = new Intent(ShareOrderActivity.this, GoodsDetialActivity.class);
													// The goods id is read from the clicked row's order
													// detail and sent as a string under "goodId", with
													// "isLotter" set to true.
													intent.putExtra("goodId", "" + ((TbBaskOrder) parent.getItemAtPosition(position)).getOrderDetail().getGoods().getId());
													intent.putExtra("isLotter", true);
													startActivity(intent);
												}
											});
										} else {
											// A refresh swaps in the rows of page 0. A load-more
											// appends the new page after the rows already shown.
											if(refresh){
												mAdapter.setCargoList(tbBaskOrderList);
											}
											else
												mAdapter.addNewsItems(tbBaskOrderList);
											mAdapter.notifyDataSetInvalidated();
										}
							      			
									} else {
										// An empty page shows the placeholder while nothing has
										// been listed yet, and an empty refresh clears the rows
										// shown before. An empty load-more keeps them.
										if(mAdapter != null && refresh){
											mAdapter.setCargoList(tbBaskOrderList);
											mAdapter.notifyDataSetChanged();
										}
										if(mAdapter == null || refresh)
											noInfoLayout.setVisibility(View.VISIBLE);
									}
	    						}
	    						shareorderListview.stopRefresh();
	    						shareorderListview.stopLoadMore();
	    					}
	    				}));
	        }
		}
	}
