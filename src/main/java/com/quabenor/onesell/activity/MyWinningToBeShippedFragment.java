/*
 * Shows a paged list of TbUserShipOrder records from GoodsAPI.findShipOrderAPI inside a fragment,
 * twenty per page, with status and goodId sent empty. onCreateView builds and wires the view once,
 * sets no divider and starts the first load; onResume then calls onRefresh, so every resume
 * reloads page 0. onRefresh and onLoadMore set isRefresh and call loadGoodsList, which moves
 * pageNo and sends the request. Its callbacks stop both list indicators before creating or
 * updating the adapter. State held on the fragment, including pageNo and the adapter, outlives
 * recreation of its view.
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
import com.quabenor.onesell.adapter.ListItemWinningToBeShippedAdapter;
import com.quabenor.onesell.api.GoodsAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.TbUserShipOrder;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.utils.HelpUtil;
import com.quabenor.onesell.widget.gjlistview.GJListView;
import com.quabenor.onesell.widget.gjlistview.GJListView.GJListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWinningToBeShippedFragment extends Fragment implements GJListViewListener {

	private LinearLayout nullInfo;

	private GJListView toBeShippedListview;

	private ListItemWinningToBeShippedAdapter listItemWinningToBeShippedAdapter;

	/**
	 * Backing list passed to the adapter when it is first built; later pages go to the adapter
	 * directly.
	 */
	private List<TbUserShipOrder> userShipOrderBeans;

	/**
	 * Zero-based index of the last page asked for; only loadGoodsList changes it, and only after
	 * the network check passes.
	 */
	private long pageNo = 0;

	/**
	 * Set by onRefresh and onLoadMore just before each load; the callbacks read a copy, not this
	 * field.
	 */
	private Boolean isRefresh = true;

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Caching rootView keeps the list, the adapter and the loaded rows when the view is
		// created again, and initGoodsList runs only on the first inflation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_my_winning_to_be_shipped, container, false);

			nullInfo =(LinearLayout)rootView.findViewById(R.id.null_info);

			toBeShippedListview = (GJListView)rootView.findViewById(R.id.to_be_shipped_listview);
			toBeShippedListview.setPullLoadEnable(true);
			toBeShippedListview.setGJListViewListener(this);
			toBeShippedListview.setDivider(null);

			userShipOrderBeans = new ArrayList<TbUserShipOrder>();
			// This is the first load; onResume comes after onCreateView and sends a second page-0
			// request on first show.
			initGoodsList();
		}else {
			// The cached view may still sit in its previous container, and Android refuses to add
			// a view that already has a parent, so it is removed first.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	public void initGoodsList(){

		HelpUtil.setListViewHeightBasedOnChildren(toBeShippedListview);

		loadGoodsList();

	}

	@Override
	public void onResume() {
		super.onResume();
		onRefresh();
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
				// Example: pageNo is 0 after a refresh, two load-mores then ask for pages 1 and 2,
				// and a refresh returns it to 0.
				this.pageNo += 1;
			} 

			Map<String,String> params = new HashMap<String, String>();
			params.put("page", String.valueOf(this.pageNo)); 
			params.put("size", "20"); 
			params.put("status", "");
			params.put("goodId", "");
			// The kind of request is kept for its own answer, which may come after the next pull.
			final boolean refresh = isRefresh;

			// TypeToken carries the generic type Response<List<TbUserShipOrder>>, and the
			// unchecked cast of getData below assumes the handler yields a list of that type;
			// getActivity() is the context, so this needs the fragment attached.
			GoodsAPI.findShipOrderAPI(params, new GJAsyncHttpResponseHandler(getActivity(), true, new TypeToken<Response<List<TbUserShipOrder>>>() {}.getType(), new LoadDatahandler(){

				@Override
				public void onFailure() {

					// A failed page is asked for again by the next load-more.
					if(!refresh){
						pageNo -= 1;
					}
					toBeShippedListview.stopRefresh();
					toBeShippedListview.stopLoadMore();

					// Any failure shows the empty view, even over rows already loaded.
					nullInfo.setVisibility(View.VISIBLE);
				}

				@Override
				public void onSuccess(Response result) {
					toBeShippedListview.stopRefresh();
					toBeShippedListview.stopLoadMore();	
					// Hidden first; only an empty page brings it back below.
					nullInfo.setVisibility(View.GONE);

					if(result.getIsSuccess()){
						List<TbUserShipOrder> tbUserShipOrderList = (List<TbUserShipOrder>)result.getData(); 

						if(tbUserShipOrderList.size() != 0){

							// The first non-empty page builds the adapter over userShipOrderBeans.
							// Afterwards setCargoList or addNewsItems is chosen by the kind of
							// request this answers.
							if(listItemWinningToBeShippedAdapter == null){

								userShipOrderBeans.addAll(tbUserShipOrderList);
								listItemWinningToBeShippedAdapter = new ListItemWinningToBeShippedAdapter(getActivity(), userShipOrderBeans);
								toBeShippedListview.setAdapter(listItemWinningToBeShippedAdapter);

							}else{
								if (refresh) {  
									listItemWinningToBeShippedAdapter.setCargoList(tbUserShipOrderList) ;
								} else {  
									listItemWinningToBeShippedAdapter.addNewsItems(tbUserShipOrderList);
								}  
								listItemWinningToBeShippedAdapter.notifyDataSetInvalidated();
							}
						}else {
							// An empty load-more leaves existing rows untouched. An empty refresh
							// clears them, and the empty view appears.
							if (listItemWinningToBeShippedAdapter != null && refresh) {
								listItemWinningToBeShippedAdapter.setCargoList(tbUserShipOrderList);
								listItemWinningToBeShippedAdapter.notifyDataSetChanged();
							}
							if (listItemWinningToBeShippedAdapter == null || refresh) {
								nullInfo.setVisibility(View.VISIBLE);
							}
						}
					}else{
						// When the server reports failure, only its message is shown; the rows
						// stay and the empty view stays hidden.
						Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show(); 
					}
				}
			}));
		}else{
			// Offline: no request is sent and pageNo is unchanged, but the indicators are stopped
			// and the empty view is shown over any existing rows.
			Toast.makeText(getActivity(), "网络异常，请检查您的网络连接！", Toast.LENGTH_SHORT).show();
			toBeShippedListview.stopRefresh();
			toBeShippedListview.stopLoadMore();
			nullInfo.setVisibility(View.VISIBLE); 
		}
	}
}
