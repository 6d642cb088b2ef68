/*
 * Shows a pull-to-refresh grid of goods whose lottery has been drawn, loaded ten at a time through
 * GoodsAPI.findGoodsHasLottery. Pulling down sets isRefresh to true and reloads page 0. Pulling up
 * sets it to false and asks for the next page. Both go through initlotteriedGoodsList, whose async
 * callbacks read the same isRefresh and pageNo fields. The first non-empty answer builds the
 * adapter over mListItems, and later answers replace or extend the adapter's data. With no
 * network, an unsuccessful answer, or an empty first page, the grid shows a centred text empty
 * view.
 */
package com.quabenor.onesell.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.R;
import com.quabenor.onesell.adapter.LotteriedAdapter;
import com.quabenor.onesell.api.GoodsAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.TbGoods;
import com.quabenor.onesell.bean.myenum.GoodOrderEnum;
import com.quabenor.onesell.bean.myenum.GoodStatusEnum;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.utils.HelpUtil;
import com.quabenor.onesell.widget.pulltorefresh.PullToRefreshBase;
import com.quabenor.onesell.widget.pulltorefresh.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开奖展示
 */
public class LotteriedActivity extends BaseActivity implements View.OnClickListener {
    private ImageView lotteriedBack;
    private LotteriedAdapter lotteriedAdapter;
    private List<TbGoods> mListItems;
    private PullToRefreshGridView lotteriedGridView;
    private GridView mGridView;
    /**
     * Set by the pull listeners before each load and read again in the callbacks, so it decides
     * both which page is asked for and whether the answer replaces or extends the list. It starts
     * true, so the load from onCreate counts as a refresh.
     */
    private Boolean isRefresh = true;
    /**
     * Zero-based page index sent as "page": a refresh asks for 0, then two pull-ups ask for 1 and
     * 2.
     */
    private long pageNo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lotteried);
        lotteriedBack = (ImageView) findViewById(R.id.lotteried_back);
        lotteriedBack.setOnClickListener(this);
        lotteriedGridView = (PullToRefreshGridView) findViewById(R.id.lotteried_refresh_grid);
        // The inner GridView is the one that receives the adapter, not the pull-to-refresh
        // wrapper.
        mGridView = lotteriedGridView.getRefreshableView();
        lotteriedGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                isRefresh = true;
                initlotteriedGoodsList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                isRefresh = false;
                initlotteriedGoodsList();
            }
        });
        // The list is created before the first request, because the first successful answer adds
        // to it when building the adapter.
        mListItems = new ArrayList<TbGoods>();
        initlotteriedGoodsList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lotteried_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化已开奖商品列表
     */
    public void initlotteriedGoodsList() {
        // When offline, the refresh indicator is stopped first so a pull gesture does not keep
        // spinning, and pageNo is left untouched because no request is sent.
        if (!HelpUtil.isNotEmptyNetwork(this)) {
            lotteriedGridView.onRefreshComplete();
            Toast.makeText(this, "网络异常，请检查您的网络连接！", Toast.LENGTH_SHORT).show();
            TextView tv = new TextView(this);
            tv.setGravity(Gravity.CENTER);
            tv.setText("最近暂无开奖商品");
            lotteriedGridView.setEmptyView(tv);
            return;
        }
        ;

        // pageNo changes before the request is sent; a failed load-more puts it back, so the next
        // pull-up asks for the same page.
        if (isRefresh) {
            pageNo = 0;
        } else {
            pageNo = pageNo + 1;
        }

        // The request asks for every category (empty cateGory), newest published first, only goods
        // already drawn, with a page size of 10.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cateGory", ""); // 全部
        params.put("order", GoodOrderEnum.PublishTime.valueOf());
        params.put("status", GoodStatusEnum.HAS_LOTTERY.valueOf());
        params.put("page", String.valueOf(pageNo));
        params.put("size", "10");
        GoodsAPI.findGoodsHasLottery(params, new GJAsyncHttpResponseHandler(this, false, new TypeToken<Response<List<TbGoods>>>() {
        }.getType(), new LoadDatahandler() {
            @Override
            public void onFailure() {
                super.onFailure();
                // Only a pull-up moved pageNo forward, so only a pull-up is rolled back: a failed
                // request for page 3 resets pageNo to 2.
                if (!isRefresh) {
                    pageNo = pageNo - 1;
                }
                // Each callback path ends the refresh animation, whether the request succeeds or
                // fails.
                lotteriedGridView.onRefreshComplete();
            }

            @Override
            public void onSuccess(Response result) {
                if (result.getIsSuccess()) {
                    List<TbGoods> tbGoodsList = (List<TbGoods>) result.getData();
                    // 设置适配器
                    if (tbGoodsList.size() != 0) {
                        // A null adapter means no non-empty page has arrived yet, so the list is
                        // seeded and the adapter is built once. Later pages go through the
                        // adapter's own methods.
                        if (lotteriedAdapter == null) {
                            mListItems.addAll(tbGoodsList);
                            lotteriedAdapter = new LotteriedAdapter(LotteriedActivity.this, mListItems);
                            mGridView.setAdapter(lotteriedAdapter);
                        } else {
                            // A refresh hands the new page to setCargoList in place of the old
                            // data, while a load-more appends it with addNewsItems.
                            if (isRefresh) {
                                lotteriedAdapter.setCargoList(tbGoodsList);
                            } else {
                                lotteriedAdapter.addNewsItems(tbGoodsList);
                            }

                            lotteriedAdapter.notifyDataSetInvalidated();
                        }
                    } else {
                        // An empty page only installs the empty view while no adapter exists, so
                        // an empty pull-up after data is shown leaves the grid as it is.
                        if (lotteriedAdapter == null) {
                            TextView tv = new TextView(LotteriedActivity.this);
                            tv.setGravity(Gravity.CENTER);
                            tv.setText("最近暂无开奖商品");
                            lotteriedGridView.setEmptyView(tv);
                        }
                    }
                } else {
                    // An unsuccessful answer installs the empty view whether or not an adapter
                    // already exists.
                    TextView tv = new TextView(LotteriedActivity.this);
                    tv.setGravity(Gravity.CENTER);
                    tv.setText("最近暂无开奖商品");
                    lotteriedGridView.setEmptyView(tv);
                }
                lotteriedGridView.onRefreshComplete();
            }
        }));
    }
}
