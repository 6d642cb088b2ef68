/*
 * Shows one category's goods in a pull-to-refresh GJListView, loading them ten at a time from
 * GoodsAPI.findGoodsList with focus ordering and TO_LOTTERY status. onCreateView resets state and
 * starts the first load. The list's pull and load-more callbacks set isRefresh and call loadList,
 * which picks the page. loadList's callbacks then decide whether to build, replace or extend the
 * ListItemGoodsAdapter. An empty-goods layout is shown on network failure or when the first page
 * comes back empty.
 */
package com.quabenor.onesell.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.R;
import com.quabenor.onesell.api.GoodsAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.TbGoods;
import com.quabenor.onesell.bean.myenum.GoodOrderEnum;
import com.quabenor.onesell.bean.myenum.GoodStatusEnum;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.utils.HelpUtil;
import com.quabenor.onesell.widget.gjlistview.GJListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城模块  fragment  item 共用
 */
public class MallItemFragment extends Fragment implements GJListView.GJListViewListener {

    /**
     * The root view is kept across onCreateView calls, so the layout is inflated only once per
     * fragment instance.
     */
    private View contextView;
    private GJListView listView;
    private ListItemGoodsAdapter listItemGoodsAdapter;
    private String category;
    private LinearLayout nullGoods;

    private List<TbGoods> shoppingBeans;//解析数据

    //下拉刷新
    private Boolean isRefresh = true; //标示是否刷新
    private long pageNo = 0; //当前的页

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (contextView == null) {
            contextView = inflater.inflate(R.layout.activity_mall_fragment_item, container, false);
            nullGoods = (LinearLayout) contextView.findViewById(R.id.null_goods);
            listView = (GJListView) contextView.findViewById(R.id.listview);
            listView.setDivider(null);
            listView.setPullLoadEnable(true);
            listView.setGJListViewListener(this);


        } else {
            // When the kept view is reused, it is detached from its old parent first; a view can
            // have only one parent, and returning it while still attached would throw
            // IllegalStateException.
            ViewGroup view = (ViewGroup) contextView.getParent();
            if (view != null) {
                view.removeView(contextView);
            }
        }


        // Every view creation starts from scratch, with no adapter and an empty list, so the next
        // successful load builds a new adapter.
        isRefresh = true;
        listItemGoodsAdapter = null;
        shoppingBeans = new ArrayList<TbGoods>();
        category = getArguments().getString("arg"); //取得传递过来的数据
        // The all-goods label is sent as an empty category. The arguments must carry a string
        // under "arg", or this line throws NullPointerException.
        if (category.equals("全部商品"))
            category = "";
        initList();
        return contextView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void initList() {
        HelpUtil.setListViewHeightBasedOnChildren(listView);
        loadList();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        loadList();
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        loadList();
    }


    private void loadList() {

        // Without a network no request is made: the empty view is shown and both list animations
        // are stopped so the list leaves its loading state.
        if (!HelpUtil.isNotEmptyNetwork(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请检查您的网络连接！", Toast.LENGTH_SHORT).show();
            nullGoods.setVisibility(View.VISIBLE);
            listView.stopRefresh();
            listView.stopLoadMore();
        } else {
            // Pages are zero-based: a refresh asks for page 0, and each load-more asks for the
            // next, so after pages 0 and 1 a load-more requests page 2.
            if (isRefresh) {
                pageNo = 0;
            } else {
                pageNo = pageNo + 1;
            }
            Map<String, String> params = new HashMap<>();
            params.put("cateGory", category);
            params.put("order", GoodOrderEnum.Focus.valueOf());
            params.put("status", GoodStatusEnum.TO_LOTTERY.valueOf());
            params.put("page", String.valueOf(pageNo));
            params.put("size", "10");
            GoodsAPI.findGoodsList(params, new GJAsyncHttpResponseHandler(getActivity(), false, new TypeToken<Response<List<TbGoods>>>() {
            }.getType(), new LoadDatahandler() {
                @Override
                public void onFailure() {
                    // A failed load-more gives its page back, so the next one asks for it again.
                    if (!isRefresh) {
                        pageNo = pageNo - 1;
                    }
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    nullGoods.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(final Response result) {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    // The empty view is hidden first and shown again below only when there are no
                    // goods to show.
                    nullGoods.setVisibility(View.GONE);

                    if (result.getIsSuccess()) {
                        List<TbGoods> tbGoodsList = (List<TbGoods>) result.getData();
                        if (tbGoodsList.size() != 0) {
                            // The first non-empty response creates the adapter over shoppingBeans.
                            // Later ones hand the new page to that adapter, replacing its list on
                            // refresh and appending on load-more, then redraw.
                            if (listItemGoodsAdapter == null) {
                                shoppingBeans.addAll(tbGoodsList);
                                listItemGoodsAdapter = new ListItemGoodsAdapter(getActivity(), shoppingBeans);
                                listView.setAdapter(listItemGoodsAdapter);
                            } else {
                                if (isRefresh) {
                                    listItemGoodsAdapter.setCargoList(tbGoodsList);
                                } else {
                                    listItemGoodsAdapter.addNewsItems(tbGoodsList);
                                }
                                listItemGoodsAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (listItemGoodsAdapter == null) {
                                nullGoods.setVisibility(View.VISIBLE);
                            } else {
                                // With an adapter present, an empty page shows the empty view only
                                // on page 0, which is a refresh with no results; an empty later
                                // page leaves the loaded rows as they are.
                                if (pageNo == 0) {
                                    nullGoods.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                    } else {
                        // A response flagged unsuccessful only shows its message and leaves the
                        // list unchanged.
                        Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }));
        }
    }
}
