/*
 * Shows a paged list of orders fetched through OrderAPI.findMyOrderList, ten per page, in a
 * pull-to-refresh list with an empty-state view. onCreate inflates the layout, and findView wires
 * the views and starts the first load. onResume then calls onRefresh, so every return to the
 * screen reloads page 0. onRefresh and onLoadMore only set isRefresh and call loadOrdertList,
 * which moves pageNo and sends the request. Its callbacks stop both list indicators and then
 * either build the adapter or update it, and pageNo and isRefresh are shared between these calls
 * and those asynchronous callbacks.
 */
package com.quabenor.onesell.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.R;
import com.quabenor.onesell.adapter.ListItemIOrderAdapter;
import com.quabenor.onesell.api.OrderAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.TbOrder;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.utils.HelpUtil;
import com.quabenor.onesell.widget.gjlistview.GJListView;
import com.quabenor.onesell.widget.gjlistview.GJListView.GJListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderActivity extends BaseActivity implements GJListViewListener, OnClickListener {

	private ImageView myOrderBack;

	private LinearLayout nullInfo;

	private ListItemIOrderAdapter listItemOrderAdapter;
	
	private GJListView orderListView;

	/**
	 * Backing list handed to the adapter when it is first created; after that, rows change only
	 * through the adapter's setCargoList and addNewsItems, and this list is not touched again
	 * here.
	 */
	private List<TbOrder> orderListBean;

	/**
	 * Zero-based index of the last page requested: a refresh sets it to 0, each load-more raises
	 * it by one before sending, and a failed load-more lowers it again.
	 */
	private long pageNo = 0;

	/**
	 * True while the current pull is a refresh and false for load-more; loadOrdertList reads it
	 * once per request.
	 */
	private Boolean isRefresh = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_order);

		findView();
	}

	public void findView(){

		myOrderBack = (ImageView) super.findViewById(R.id.myorder_back);

		nullInfo =(LinearLayout)super.findViewById(R.id.null_info);

		orderListView = (GJListView)super.findViewById(R.id.order_listview);
		orderListView.setPullLoadEnable(true);
		orderListView.setGJListViewListener(this);

		myOrderBack.setOnClickListener(this);

		orderListBean = new ArrayList<TbOrder>();

		// This is the first load; because onResume runs after onCreate, onRefresh sends a second
		// page-0 request on first start.
		initOrdertList() ;
	}

	@Override
	protected void onResume() {
		super.onResume();
		onRefresh() ;
	}
	
	@Override
	public void onClick(View v) {
		// Only the back arrow is handled, and it closes this screen.
		switch (v.getId()) {
		case R.id.myorder_back :
			finish();
			break;
		}
	}
	public void initOrdertList(){

		HelpUtil.setListViewHeightBasedOnChildren(orderListView);

		loadOrdertList();

	}

	@Override
	public void onRefresh() {
		// Reset before the network check, so even an offline refresh leaves pageNo at 0 and the
		// next load-more asks for page 1.
		this.pageNo = 0;
		isRefresh = true;
		loadOrdertList();
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		loadOrdertList();
	}

	private void loadOrdertList(){

		if(HelpUtil.isNotEmptyNetwork(this)){

			// Example: after pages 0 and 1 have loaded, pageNo is 1; a load-more sends page 2, and
			// a refresh sends page 0.
			if(isRefresh){
				this.pageNo = 0;
			}else{
				this.pageNo += 1;
			} 

			Map<String,String> params = new HashMap<String, String>();
			params.put("page", String.valueOf(this.pageNo)); 
			params.put("size", "10");  
			// The kind of request is kept for its own answer, which may come after the next pull.
			final boolean refresh = isRefresh;

			// The TypeToken subclass keeps the full generic type Response<List<TbOrder>>, which a
			// class literal cannot express; the cast of getData below assumes data of this shape.
			OrderAPI.findMyOrderList(params, new GJAsyncHttpResponseHandler(this, true, new TypeToken<Response<List<TbOrder>>>() {}.getType(),new LoadDatahandler(){

				@Override
				public void onFailure() {

					// A failed page is asked for again by the next load-more.
					if(!refresh){
						pageNo -= 1;
					}
					orderListView.stopRefresh();
					orderListView.stopLoadMore();
					// The empty view is shown on any failure, even over rows that are already
					// listed.
					nullInfo.setVisibility(View.VISIBLE);

				}

				@Override
				public void onSuccess(Response result) {
					orderListView.stopRefresh();
					orderListView.stopLoadMore();
					// Hidden first, then shown again below only when the page comes back empty.
					nullInfo.setVisibility(View.GONE);

					if(result.getIsSuccess()){
						
						List<TbOrder> tbOrderList = (List<TbOrder>)result.getData(); 

						if(tbOrderList.size() != 0 ){
							// The first non-empty page creates the adapter over orderListBean.
							// Later pages go to setCargoList or addNewsItems, chosen by the kind
							// of request this answers.
							if(listItemOrderAdapter == null){

								orderListBean.addAll(tbOrderList);
								listItemOrderAdapter = new ListItemIOrderAdapter(MyOrderActivity.this, orderListBean, new ListItemIOrderAdapter.DelAllGoods() {
									@Override
									public void postExec(boolean isDel) {
										// The adapter reports through postExec: true shows the
										// empty view, and false leaves it as it is.
										if (isDel) {
											nullInfo.setVisibility(View.VISIBLE);
										}
									}
								});
								orderListView.setAdapter(listItemOrderAdapter);

							}else{
								if (refresh) {  
									listItemOrderAdapter.setCargoList(tbOrderList) ;
								} else {  
									listItemOrderAdapter.addNewsItems(tbOrderList);
								}  
								listItemOrderAdapter.notifyDataSetInvalidated(); 
							}
						}else{
							// An empty load-more leaves existing rows in place. An empty refresh
							// clears them, and the empty view appears.
							if (listItemOrderAdapter != null && refresh) {
								listItemOrderAdapter.setCargoList(tbOrderList);
								listItemOrderAdapter.notifyDataSetChanged();
							}
							if (listItemOrderAdapter == null || refresh) {
								nullInfo.setVisibility(View.VISIBLE);
							}
						}
					}else{
						// A reply the server marks as unsuccessful only shows its message; the
						// rows stay as they are and the empty view stays hidden.
						Toast.makeText(MyOrderActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show(); 
					}
				}
			}));
		}else{
			// Offline: no request is sent and loadOrdertList does not move pageNo, but both
			// indicators are stopped and the empty view is shown, as on failure.
			Toast.makeText(this, "网络异常，请检查您的网络连接！", Toast.LENGTH_SHORT).show();
			orderListView.stopRefresh();
			orderListView.stopLoadMore();
			nullInfo.setVisibility(View.VISIBLE); 
		}
	}

}
