/*
 * Shows a paged list of TbGoods fetched through GoodsAPI.findMyWinningAPI, twenty per page, inside
 * a fragment. onCreateView inflates and wires the view only once and starts the first load;
 * onResume then calls onRefresh, so each resume reloads page 0. onRefresh and onLoadMore set
 * isRefresh and call loadGoodsList, which moves pageNo and sends the request. Its callbacks stop
 * both list indicators, then create or update the adapter. pageNo, isRefresh and the adapter live
 * on the fragment and outlast recreation of its view.
 */
package com.quabenor.onesell.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.R;
import com.quabenor.onesell.adapter.ListItemWinningGoodsAdapter;
import com.quabenor.onesell.api.GoodsAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.TbGoods;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.utils.HelpUtil;
import com.quabenor.onesell.widget.gjlistview.GJListView;
import com.quabenor.onesell.widget.gjlistview.GJListView.GJListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWinningGoodsFragment extends Fragment implements GJListViewListener {

	private GJListView goodsListview;

	private LinearLayout nullInfo;

	private ListItemWinningGoodsAdapter listItemWinningGoodsAdapter;

	/**
	 * Given to the adapter when it is created; later pages reach the adapter directly, not through
	 * this list.
	 */
	private List<TbGoods> shoppingBeans;

	/**
	 * Zero-based index of the last page requested; unlike the order screen's onRefresh, nothing
	 * resets it before the network check, so an offline refresh leaves it as it was.
	 */
	private long pageNo = 0;

	private Boolean isRefresh = true;

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once and cached in rootView, so the list, the adapter and the loaded
		// rows survive when the fragment's view is destroyed and created again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_my_winning_goods, container, false);

			nullInfo =(LinearLayout)rootView.findViewById(R.id.null_info);

			goodsListview = (GJListView)rootView.findViewById(R.id.goods_listview);
			goodsListview.setPullLoadEnable(true);
			goodsListview.setGJListViewListener(this);

			shoppingBeans = new ArrayList<TbGoods>();
			// This is the first load; onResume follows onCreateView and sends another page-0
			// request.
			initGoodsList();
		}else {
			// A reused view may still be attached to its old container, and Android throws if a
			// view that has a parent is added again, so it is detached first.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		onRefresh();
	}

	public void initGoodsList(){

		HelpUtil.setListViewHeightBasedOnChildren(goodsListview);

		loadGoodsList();

	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		loadGoodsList();
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		loadGoodsList();
	}

	private void loadGoodsList(){

		if(HelpUtil.isNotEmptyNetwork(getActivity())){

			if(isRefresh){
				this.pageNo = 0;
			}else{
				// Example: after pages 0 to 2, pageNo is 2 and a load-more sends page 3; if that
				// fails, onFailure brings it back to 2.
				this.pageNo += 1;
			} 

			Map<String,String> params = new HashMap<String, String>();
			params.put("page", String.valueOf(this.pageNo)); 
			params.put("size", "20"); 
			// The kind of request is kept for its own answer, which may come after the next pull.
			final boolean refresh = isRefresh;

			// TypeToken keeps the generic type Response<List<TbGoods>> for the handler, and the
			// unchecked cast of getData below assumes that shape; getActivity() supplies the
			// context, so the fragment must be attached when this runs.
			GoodsAPI.findMyWinningAPI(params, new GJAsyncHttpResponseHandler(getActivity(), false, new TypeToken<Response<List<TbGoods>>>() {}.getType(),new LoadDatahandler(){
				@Override
				public void onFailure() {

					// A failed page is asked for again by the next load-more.
					if(!refresh){
						pageNo -= 1;
					}
					goodsListview.stopRefresh();
					goodsListview.stopLoadMore();

					// Shown on any failure, even when rows are already listed.
					nullInfo.setVisibility(View.VISIBLE);
				}

				@Override
				public void onSuccess(Response result) {

					goodsListview.stopRefresh();
					goodsListview.stopLoadMore();	
					// Hidden up front and shown again below only for an empty page.
					nullInfo.setVisibility(View.GONE);

					if(result.getIsSuccess()){
						List<TbGoods> tbGoodsList = (List<TbGoods>)result.getData(); 

						if(tbGoodsList.size() != 0 ){

							// The first non-empty page creates the adapter over shoppingBeans.
							// Later pages are routed by the kind of request this answers.
							if(listItemWinningGoodsAdapter == null){

								shoppingBeans.addAll(tbGoodsList);

								listItemWinningGoodsAdapter = new ListItemWinningGoodsAdapter(getActivity(), shoppingBeans);
								goodsListview.setAdapter(listItemWinningGoodsAdapter);

							}else{
								if (refresh) {  
									listItemWinningGoodsAdapter.setCargoList(tbGoodsList) ;
								} else {  
									listItemWinningGoodsAdapter.addNewsItems(tbGoodsList);
								}  
								listItemWinningGoodsAdapter.notifyDataSetInvalidated();
							}
						}else {
							// An empty load-more keeps any rows already shown. An empty refresh
							// clears them, and the empty view appears.
							if (listItemWinningGoodsAdapter != null && refresh) {
								listItemWinningGoodsAdapter.setCargoList(tbGoodsList);
								listItemWinningGoodsAdapter.notifyDataSetChanged();
							}
							if (listItemWinningGoodsAdapter == null || refresh) {
								nullInfo.setVisibility(View.VISIBLE);
							}
						}
					}else{
						// An unsuccessful reply only shows its message; the rows stay and the
						// empty view stays hidden.
						Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show(); 
					}
				}
			}));
		}else{
			// Offline: nothing is sent and pageNo does not move, yet both indicators stop and the
			// empty view is shown.
			Toast.makeText(getActivity(), "网络异常，请检查您的网络连接！", Toast.LENGTH_SHORT).show();
			goodsListview.stopRefresh();
			goodsListview.stopLoadMore();
			nullInfo.setVisibility(View.VISIBLE); 
		}
	}
}
