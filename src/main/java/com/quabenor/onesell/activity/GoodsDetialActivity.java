/*
 * Shows one period of a goods item, with its status, countdowns, winner and purchase records.
 * onCreate reads the intent, findView binds the views and asks for the first page of records, and
 * showValue draws the goods either from the intent or after getValue fetches them. Two Handler
 * countdowns share diffMsec and remainTime: sellCountdown runs until the sale starts and
 * lotteryCountdown until the announcement, and each reloads through getValue when it ends, with
 * isLotter choosing the endpoint. loadShoppingRecordList and the pull-up listener share pageNo,
 * isRefresh, duitangs and mAdapter for paging, while onClick handles buying, the cart, sharing,
 * past periods and navigation.
 */
package com.quabenor.onesell.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;
import com.quabenor.onesell.adapter.GoodBuyRecordAdapter;
import com.quabenor.onesell.api.CartAPI;
import com.quabenor.onesell.api.GoodsAPI;
import com.quabenor.onesell.api.OrderAPI;
import com.quabenor.onesell.bean.BuyRecords;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.TbActivity;
import com.quabenor.onesell.bean.TbGoods;
import com.quabenor.onesell.bean.TbLotteryNum;
import com.quabenor.onesell.bean.TbOrder;
import com.quabenor.onesell.bean.TbOrderGoodsMapping;
import com.quabenor.onesell.bean.TbUser;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.utils.HelpUtil;
import com.quabenor.onesell.widget.diyview.RoundImageView;
import com.quabenor.onesell.widget.pulltorefresh.PullToRefreshBase;
import com.quabenor.onesell.widget.pulltorefresh.PullToRefreshScrollView;
import com.quabenor.onesell.widget.selecttpopupwindow.SelectMobileSharePopupWindow;
import com.quabenor.onesell.widget.selecttpopupwindow.SelectQishuPopupWindow;
import com.quabenor.onesell.widget.sweetalert.SweetAlertDialog;
import com.quabenor.onesell.widget.viewpage.ImageCycleView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds goodDetial as the goods on screen; every click that reads it first checks it for null,
 * except the period-history button.
 */
public class GoodsDetialActivity extends BaseActivity implements View.OnClickListener {
    private ImageView goodsDetialBack;// 商品详情页返回按钮
    private LinearLayout goodsShareBtn;// 分享按钮
    private RelativeLayout prizeWinnerLayout;//中奖者模块
    private LinearLayout prizeWinnerInfoLayout;//中奖者信息
    private TextView prizeWinnerName, prizeWinnerAddress, prizeWinnerId, prizeWinnerBuyCount, prizeWinnerDateToAnnounced,
            prizeWinnerLuckyNumber;//中奖者姓名、用户地址、用户id、购买次数、揭晓时间、幸运购码
    private RoundImageView prizeWinnerHead;//中奖者头像
    private ImageCycleView goodsPhotoImageview;// 商品展示轮播图
    private ImageView statusMarkIcon;//商品状态
    private TextView goodsTitle;// 商品名称
    private ImageView winnerCalculationMethod1, winnerCalculationMethod2;//计算详情
    private ProgressBar goodsCanyuProgress;// 本期夺宝进度
    private RelativeLayout goodsCanyuLayout;//商品抢购模块布局
    private TextView commonNeedsCanyuNumber, remainCanyuNumber;// 总需次数、剩余次数
    private RelativeLayout buyLayout;//购买层
    private Button purchaseImmediatelyBtn;// 马上购买按钮
    private ImageView joinShoppingCartBtn;// 加入购物车按钮
    private TextView buyRecordTextView;// 最新参与列表
    private ListView buyRecordListView;// 购买记录list
    private LinearLayout goodsDetialLayout;//商品详情
    private LinearLayout shaidanLayout;//晒单
    private LinearLayout goodsHistoryBtn;//往期中奖
    private PullToRefreshScrollView mPullRefreshScrollView;
    private ScrollView mScrollView;
    private SelectQishuPopupWindow selectQishuPopupWindow;//选择期数
    /**
     * Null means no user is logged in, and the buy and cart buttons then open LoginActivity
     * instead; it is read again in onCreate and onRestart.
     */
    private TbUser userInfo;

    private RelativeLayout djsLayout;//倒计时
    private TextView djsText;//倒计时文字
    private LinearLayout qiangDjsLayout;//抢倒计时
    private TextView qiangDjsText;//抢倒计时文字

    private GoodBuyRecordAdapter mAdapter;
    /**
     * Becomes the adapter's list when the first non-empty page arrives; later pages reach the
     * adapter through setNewList or addNewItems, not through this field.
     */
    private List<BuyRecords> duitangs = new ArrayList<>();
    /**
     * Zero-based page index for the record request; a pull-up adds one before the request, and a
     * failed or offline pull-up takes it back.
     */
    private long pageNo = 0;
    /**
     * True means the next record page replaces the list, and false means it is appended after the
     * rows already shown.
     */
    private boolean isRefresh = true;

    /**
     * Chooses the endpoint in getValue: true asks for the lottery detail, false for the normal
     * detail; each countdown sets it before reloading.
     */
    private Boolean isLotter = false;//商品是否处于自动获取揭晓倒计时
    /**
     * Written by showValue and counted down by whichever countdown is running; both runnables read
     * and lower this one field.
     */
    private long diffMsec = 0;  //剩余揭晓时间长度（毫秒）
    /**
     * The four unit lengths split diffMsec into hours, minutes and seconds; days are folded into
     * hours by the countdowns.
     */
    long dayMsec = 1000 * 60 * 60 * 24;  //一天毫秒数
    long hourMsec = 1000 * 60 * 60; //一小时毫秒数
    long minuteMsec = 1000 * 60;  //一分钟毫秒数
    long secondMsec = 1000;         //一秒钟毫秒数
    /**
     * Rebuilt from scratch on every countdown tick as two-digit hour, minute and second parts
     * joined by colons.
     */
    private String remainTime = "0";//倒计时验证返回时间

    /**
     * Set from the intent and then overwritten in showValue with the id of the goods being shown,
     * so record paging, period history and orders follow the current period.
     */
    private String goodId;//商品id
    /**
     * Null until goods come from the intent or the server, or when a past period is picked in the
     * history popup.
     */
    private TbGoods goodDetial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView; Android throws if a window
        // feature is requested after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        setContentView(R.layout.activity_goods_detial);
        userInfo = OnesellApplication.getInstance().getCurrentUser();

        // The goodId and isLotter extras drive getValue, and a goodInfo extra, when present, lets
        // the screen skip the first detail request.
        goodId = getIntent().getStringExtra("goodId");
        isLotter = getIntent().getBooleanExtra("isLotter", false);
        goodDetial = (TbGoods) getIntent().getSerializableExtra("goodInfo");
        // findView must run before setListener and showValue, because both use the view fields it
        // fills; findView also starts the first record request with the goodId from the intent.
        findView();
        setListener();
        // Goods passed in the intent are drawn at once; otherwise they are fetched by goodId, with
        // isLotter from the intent choosing the endpoint.
        if (goodDetial != null) {
            showValue(goodDetial);
        } else {
            getValue();
        }


        goodsPhotoImageview.setFocusable(true);
        goodsPhotoImageview.setFocusableInTouchMode(true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Read again on return, so a user who logged in from the buy or cart button can buy
        // without reopening this screen.
        userInfo = OnesellApplication.getInstance().getCurrentUser();
    }

    @Override
    protected void onDestroy() {
        // The countdowns stop with the screen, so no tick or reload runs after it has gone.
        lotteryHandler.removeCallbacks(lotteryCountdown);
        sellHandler.removeCallbacks(sellCountdown);
        super.onDestroy();
    }

    /**
     * Binds every view field and sets up pull-to-refresh so that pulling up loads the next record
     * page; it ends by asking for page 0.
     */
    private void findView() {
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.good_detail_scrollview);
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 上拉加载更多
        // 事件监听
        mPullRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        isRefresh = true;
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Pulling up appends: isRefresh false and the next page index, so page 0
                        // is followed by page 1 and so on.
                        isRefresh = false;
                        pageNo++;
                        loadShoppingRecordList();
                    }
                });
        // The inner ScrollView is kept for direct access to the scrolling content.
        mScrollView = mPullRefreshScrollView.getRefreshableView();


        goodsDetialBack = (ImageView) findViewById(R.id.goods_detial_back);
        goodsShareBtn = (LinearLayout) findViewById(R.id.share_layout);
        prizeWinnerLayout = (RelativeLayout) findViewById(R.id.prize_winner_layout);
        prizeWinnerInfoLayout = (LinearLayout) findViewById(R.id.prize_winner_info_layout);
        prizeWinnerName = (TextView) findViewById(R.id.prize_winner_name);
        prizeWinnerAddress = (TextView) findViewById(R.id.prize_winner_address);
        prizeWinnerId = (TextView) findViewById(R.id.prize_winner_id);
        prizeWinnerBuyCount = (TextView) findViewById(R.id.prize_winner_buy_count);
        prizeWinnerHead = (RoundImageView) findViewById(R.id.prize_winner_head);
        prizeWinnerDateToAnnounced = (TextView) findViewById(R.id.prize_winner_date_to_announced);
        prizeWinnerLuckyNumber = (TextView) findViewById(R.id.prize_winner_lucky_number);
        winnerCalculationMethod1 = (ImageView) findViewById(R.id.winner_calculation_method1);
        winnerCalculationMethod2 = (ImageView) findViewById(R.id.winner_calculation_method2);
        goodsPhotoImageview = (ImageCycleView) findViewById(R.id.goods_photo_imageview);
        goodsTitle = (TextView) findViewById(R.id.goods_title);
        statusMarkIcon = (ImageView) findViewById(R.id.status_mark_icon);
        goodsCanyuLayout = (RelativeLayout) findViewById(R.id.goods_canyu_layout);
        goodsCanyuProgress = (ProgressBar) findViewById(R.id.goods_canyu_progress);
        commonNeedsCanyuNumber = (TextView) findViewById(R.id.common_needs_canyu_number);
        remainCanyuNumber = (TextView) findViewById(R.id.remain_canyu_number);
        buyLayout = (RelativeLayout) findViewById(R.id.buy_layout);
        purchaseImmediatelyBtn = (Button) findViewById(R.id.purchase_immediately_btn);
        joinShoppingCartBtn = (ImageView) findViewById(R.id.join_shopping_cart_btn);
        buyRecordTextView = (TextView) findViewById(R.id.buy_record_textview);
        buyRecordListView = (ListView) findViewById(R.id.buy_record_listview);
        goodsDetialLayout = (LinearLayout) findViewById(R.id.goods_detial_layout);
        goodsHistoryBtn = (LinearLayout) findViewById(R.id.goods_history_btn);
        shaidanLayout = (LinearLayout) findViewById(R.id.shaidan_layout);
        djsLayout = (RelativeLayout) findViewById(R.id.djs_layout);
        djsText = (TextView) findViewById(R.id.djs_text);
        qiangDjsLayout = (LinearLayout) findViewById(R.id.qiang_djs_layout);
        qiangDjsText = (TextView) findViewById(R.id.qiang_djs_text);

        // The first request goes out with pageNo 0 and isRefresh true, before showValue has run,
        // so it uses whatever goodId the intent carried.
        loadShoppingRecordList();
    }

    /**
     * Binds the fixed click targets; the history and share buttons are bound later in showValue,
     * because their behaviour depends on the goods' status.
     */
    private void setListener() {
        goodsDetialBack.setOnClickListener(this);
        prizeWinnerInfoLayout.setOnClickListener(this);
        prizeWinnerHead.setOnClickListener(this);
        prizeWinnerLuckyNumber.setOnClickListener(this);
        winnerCalculationMethod1.setOnClickListener(this);
        winnerCalculationMethod2.setOnClickListener(this);
        purchaseImmediatelyBtn.setOnClickListener(this);
        joinShoppingCartBtn.setOnClickListener(this);
        goodsDetialLayout.setOnClickListener(this);
        shaidanLayout.setOnClickListener(this);
    }

    /**
     * Asks the server for the goods by goodId and draws them through showValue; the two branches
     * differ only in the endpoint, which isLotter chooses.
     */
    private void getValue() {
        if (goodId != null) {
            if (!isLotter) {
                Map<String, String> params = new HashMap<>();
                params.put("id", goodId);
                GoodsAPI.getGoodDetails(params, new GJAsyncHttpResponseHandler(GoodsDetialActivity.this, true, new TypeToken<Response<TbGoods>>() {
                        }.getType(),
                        new LoadDatahandler() {
                            @Override
                            public void onSuccess(Response result) {
                                // A failed response leaves the screen as it was and shows the
                                // server's message.
                                if (result.getIsSuccess()) {
                                    goodDetial = (TbGoods) result.getData();
                                    showValue(goodDetial);
                                } else {
                                    Toast.makeText(GoodsDetialActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }));
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("id", goodId);
                GoodsAPI.getLotterGoodDetails(params, new GJAsyncHttpResponseHandler(GoodsDetialActivity.this, true, new TypeToken<Response<TbGoods>>() {
                        }.getType(),
                        new LoadDatahandler() {
                            @Override
                            public void onSuccess(Response result) {
                                if (result.getIsSuccess()) {
                                    goodDetial = (TbGoods) result.getData();
                                    showValue(goodDetial);
                                } else {
                                    Toast.makeText(GoodsDetialActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }));
            }

        } else {
            // Without an id there is nothing to request, so only a toast is shown.
            Toast.makeText(this, "商品id为空，获取商品信息失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws the page for one goods period: the carousel and title, then exactly one layout set
     * chosen by the status string, and it starts a countdown when the status needs one.
     */
    private void showValue(TbGoods tbGoods) {
        if (tbGoods != null) {
            // Keeps goodId in step with the goods drawn, so that record paging and orders later
            // use this period's id.
            goodId = tbGoods.getId().toString();
            if (tbGoods.getPicUrl() != null) {
                //商品轮播图
                TbActivity tbActivity = new TbActivity();
                // The goods' relative picture path is appended to the server base address to make
                // the one picture shown in the carousel.
                tbActivity.setPicUrl("http://www.shop.example/osbk".concat(tbGoods.getPicUrl()));
                List<TbActivity> tbActivityList = new ArrayList<>();
                tbActivityList.add(tbActivity);
                // The carousel shows this one-item list; a tap on the picture opens
                // ImageDetailsActivity with its full address.
                goodsPhotoImageview.setImageResources(tbActivityList, new ImageCycleView.ImageCycleViewListener() {
                    @Override
                    public void displayImage(String loadURL, ImageView imageView) {
                        ImageLoader.getInstance().displayImage(loadURL, imageView);
                    }

                    @Override
                    public void onImageClick(TbActivity indexAdvert) {
                        Intent it = new Intent(GoodsDetialActivity.this,
                                ImageDetailsActivity.class);
                        it.putExtra("image_url", indexAdvert.getPicUrl());
                        startActivity(it);
                    }
                });
            }
            //商品名称
            goodsTitle.setText(tbGoods.getGoodName());
            // Hidden first and shown again only in the TO_LOTTERY branch, so buying is offered
            // only while a period is collecting buyers.
            buyLayout.setVisibility(View.GONE);
            //往期中奖按钮设置是否可点击
            if (tbGoods.getPeriods() != null) {
                goodsHistoryBtn.setVisibility(View.VISIBLE);
                goodsHistoryBtn.setOnClickListener(this);
            } else {
                goodsHistoryBtn.setVisibility(View.GONE);
                goodsHistoryBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(GoodsDetialActivity.this, "当前商品是第一期", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            //分享按钮
            goodsShareBtn.setVisibility(View.GONE);
            // FOR_SELL shows only the sale countdown strip; the buying layout stays hidden until
            // the goods are reloaded with another status.
            if (tbGoods.getStatus().equals("FOR_SELL")) {//商品待出售
                prizeWinnerLayout.setVisibility(View.GONE);
                goodsCanyuLayout.setVisibility(View.GONE);
                djsLayout.setVisibility(View.GONE);
                qiangDjsLayout.setVisibility(View.VISIBLE);
                statusMarkIcon.setImageResource(R.mipmap.daichushou_icon);
                //倒计时处理
                diffMsec = tbGoods.getPublishStartTime().getTime() - new Date(System.currentTimeMillis()).getTime();
                // Within one second of the sale start there is nothing to count down: sellCountdown
                // fetches the goods again three seconds on (with the normal detail request), until
                // the server reports them on sale.
                if (diffMsec <= 1000) {
                    sellHandler.postDelayed(sellCountdown, 3000);
                } else {
                    sellHandler.postDelayed(sellCountdown, 1000);
                }
            } else if (tbGoods.getStatus().equals("TO_LOTTERY")) {//商品待开奖
                djsLayout.setVisibility(View.GONE);
                prizeWinnerLayout.setVisibility(View.GONE);
                goodsCanyuLayout.setVisibility(View.VISIBLE);
                qiangDjsLayout.setVisibility(View.GONE);
                buyLayout.setVisibility(View.VISIBLE);
                purchaseImmediatelyBtn.setOnClickListener(this);
                joinShoppingCartBtn.setOnClickListener(this);
                goodsShareBtn.setVisibility(View.VISIBLE);
                goodsShareBtn.setOnClickListener(this);
                statusMarkIcon.setImageResource(R.mipmap.daikaijiang_icon);
                //总需几人次投币
                commonNeedsCanyuNumber.setText("总需" + tbGoods.getUserCount() + "人次");
                // Example: userCount 100 and currCount 37 show the total 100 and the remainder 63.
                remainCanyuNumber.setText("剩余" + (tbGoods.getUserCount() - tbGoods.getCurrCount()) + "人次");

                //进度条功能实现
                Integer count = tbGoods.getUserCount();
                Integer progress = tbGoods.getCurrCount();
                // The bar runs from 0 to userCount, with currCount as its progress and the
                // secondary progress filled to the end.
                goodsCanyuProgress.setMax(count);
                goodsCanyuProgress.setProgress(progress);
                goodsCanyuProgress.setSecondaryProgress(count);

            } else if (tbGoods.getStatus().equals("IN_LOTTERY")) {//商品正在开奖
                prizeWinnerLayout.setVisibility(View.GONE);
                goodsCanyuLayout.setVisibility(View.GONE);
                djsLayout.setVisibility(View.VISIBLE);
                qiangDjsLayout.setVisibility(View.GONE);
                statusMarkIcon.setImageResource(R.mipmap.zhengzaijiexiao_icon);
                //倒计时处理
                diffMsec = tbGoods.getPublishEndTime().getTime() - new Date(System.currentTimeMillis()).getTime();
                // Within one second of the end time the text says the draw is under way, and no
                // countdown or reload is scheduled.
                if (diffMsec <= 1000) {
                    djsText.setText("揭晓倒计时:正在揭晓");
                } else {
                    // Example: an end time 60,000 ms away becomes 65,000 ms; the first tick shows
                    // 00:01:05 and the reload runs on the 65th tick, about 65 seconds later.
                    diffMsec += 5000;//倒计时多等5秒
                    lotteryHandler.postDelayed(lotteryCountdown, 1000);
                }
            } else if (tbGoods.getStatus().equals("HAS_LOTTERY")) {//商品已揭晓
                djsLayout.setVisibility(View.GONE);
                goodsCanyuLayout.setVisibility(View.GONE);
                prizeWinnerLayout.setVisibility(View.VISIBLE);
                qiangDjsLayout.setVisibility(View.GONE);
                statusMarkIcon.setImageResource(R.mipmap.yijiexiao_icon);
                getLoteryOrderMapping();
                // With a user count of exactly 1 the lucky-code calculation button is hidden; any
                // other count shows it.
                if (tbGoods.getUserCount() != 1) {
                    winnerCalculationMethod2.setVisibility(View.VISIBLE);
                } else {//商品参数为1的时候中奖计算按钮不显示
                    winnerCalculationMethod2.setVisibility(View.GONE);
                }
            } else if (tbGoods.getStatus().equals("HAS_END")) {//商品已结束
                djsLayout.setVisibility(View.GONE);
                goodsCanyuLayout.setVisibility(View.GONE);
                prizeWinnerLayout.setVisibility(View.VISIBLE);
                qiangDjsLayout.setVisibility(View.GONE);
                statusMarkIcon.setImageResource(R.mipmap.yijiexiao_icon);
                getLoteryOrderMapping();
                if (tbGoods.getUserCount() != 1) {
                    winnerCalculationMethod2.setVisibility(View.VISIBLE);
                } else {//商品参数为1的时候中奖计算按钮不显示
                    winnerCalculationMethod2.setVisibility(View.GONE);
                }
            } else {
                // Any other status string leaves the layouts as they were and only shows a toast.
                Toast.makeText(this, "商品信息异常", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "商品信息为空，获取商品信息失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles clicks by view id; every case except the back button and the history button needs
     * goodDetial to be non-null.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.goods_detial_back:// 返回
                onBackPressed();
                break;
            // Opens LotteryMethodActivity with a new TbLotteryNum named "体彩" and the user count as
            // a string.
            case R.id.winner_calculation_method1://公布中奖者揭晓方式
                if (goodDetial != null) {
                    TbLotteryNum lotteryTbLotteryNum = new TbLotteryNum();
                    lotteryTbLotteryNum.setName("体彩");
                    Intent lotteryMethodIntent = new Intent(GoodsDetialActivity.this, LotteryMethodActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("tbLotteryNum", lotteryTbLotteryNum);
                    lotteryMethodIntent.putExtras(bundle);
                    lotteryMethodIntent.putExtra("userCount", goodDetial.getUserCount() + "");
                    startActivity(lotteryMethodIntent);
                } else {
                    Toast.makeText(this, "商品不存在", Toast.LENGTH_SHORT).show();
                }
                break;
            // The head and the info block both open the winner's purchase records through
            // getPrizeWinner.
            case R.id.prize_winner_head:// 点击中奖者头像获得中奖
                if (goodDetial != null) {
                    getPrizeWinner();
                } else {
                    Toast.makeText(this, "商品不存在", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.prize_winner_info_layout:// 点击中奖者信息模块获得中奖
                if (goodDetial != null) {
                    getPrizeWinner();
                } else {
                    Toast.makeText(this, "商品不存在", Toast.LENGTH_SHORT).show();
                }
                break;
            // Passes the lottery record of the goods itself, unlike the first calculation button,
            // which builds a new one.
            case R.id.winner_calculation_method2://公布幸运码揭晓方式
                if (goodDetial != null) {
                    Intent lotteryMethodIntent = new Intent(GoodsDetialActivity.this, LotteryMethodActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("tbLotteryNum", goodDetial.getLottery());
                    lotteryMethodIntent.putExtras(bundle);
                    lotteryMethodIntent.putExtra("userCount", goodDetial.getUserCount() + "");
                    startActivity(lotteryMethodIntent);
                } else {
                    Toast.makeText(this, "商品不存在", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share_layout://分享商品
                if (goodDetial != null) {
                    // The share text combines the goods name with the app download address on the
                    // server, and the popup is anchored at the bottom of the root layout.
                    String shareContent = "我在示例购参与夺宝，" + goodDetial.getGoodName() + "只需要一元，就有机会能够得到，快来和我一起抢购吧~" + "http://www.shop.example/osbk".concat("/download/app");
                    SelectMobileSharePopupWindow selectMobileSharePopupWindow = new SelectMobileSharePopupWindow(GoodsDetialActivity.this, shareContent);
                    selectMobileSharePopupWindow.showAtLocation(findViewById(R.id.shopping_detial_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    Toast.makeText(this, "获取商品信息失败", Toast.LENGTH_SHORT).show();
                }
                break;
            // The goods' detail text is passed to GoodDetailActivity as a string.
            case R.id.goods_detial_layout:
                if (goodDetial != null) {
                    Intent goodsDetialIntent = new Intent(GoodsDetialActivity.this, GoodDetailActivity.class);
                    goodsDetialIntent.putExtra("goodDetail", String.valueOf(goodDetial.getDetail()));
                    startActivity(goodsDetialIntent);
                } else {
                    Toast.makeText(this, "商品不存在", Toast.LENGTH_SHORT).show();
                }
                break;
            // Asks for up to 50 periods of this goods from page 0 and shows them in a popup to
            // pick from.
            case R.id.goods_history_btn://往期中奖记录
                Map<String, String> periodsParams = new HashMap<>();
                periodsParams.put("goodId", goodId);
                periodsParams.put("page", "0");
                periodsParams.put("size", "50");
                GoodsAPI.findPeriods(periodsParams, new GJAsyncHttpResponseHandler(this, true, new TypeToken<Response<List<TbGoods>>>() {
                        }.getType(),
                        new LoadDatahandler() {
                            @Override
                            public void onFailure() {
                                Toast.makeText(GoodsDetialActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(Response result) {
                                if (result.getIsSuccess()) {
                                    final List<TbGoods> tbGoodsList = (List<TbGoods>) result.getData();
                                    // A single-item result is taken to be the current period
                                    // alone, so a toast replaces the popup.
                                    switch (tbGoodsList.size()) {
                                        case 1: {
                                            Toast.makeText(GoodsDetialActivity.this, "暂无该商品往期记录", Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                        default: {
                                            // 列表中去掉当前这一期
                                            for (int i = 0; i < tbGoodsList.size(); i++) {
                                                if (goodId.equals(tbGoodsList.get(i).getId().toString())) {
                                                    tbGoodsList.remove(i);
                                                    break;
                                                }
                                            }
                                            selectQishuPopupWindow = new SelectQishuPopupWindow(GoodsDetialActivity.this,
                                                    tbGoodsList,
                                                    new AdapterView.OnItemClickListener() {
                                                        @Override
                                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                                int position, long id) {
                                                            selectQishuPopupWindow.dismiss();

                                                            // The picked period replaces goodDetial and is drawn
                                                            // through showValue. That also moves goodId to the
                                                            // picked period, whose records then replace the list
                                                            // from their first page.
                                                            goodDetial = tbGoodsList.get(position);
                                                            showValue(goodDetial);
                                                            isRefresh = true;
                                                            pageNo = 0;
                                                            loadShoppingRecordList();
                                                        }
                                                    });
                                            selectQishuPopupWindow
                                                    .showAtLocation(findViewById(R.id.shopping_detial_layout),
                                                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                                                            0, 0);
                                        }
                                    }
                                } else {
                                    Toast.makeText(GoodsDetialActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }));
                break;
            case R.id.shaidan_layout:
                if (goodDetial != null) {
                    Intent shareOrderIntent = new Intent(GoodsDetialActivity.this, GoodsShareOrderActivity.class);
                    shareOrderIntent.putExtra("goodId", String.valueOf(goodDetial.getId()));
                    startActivity(shareOrderIntent);
                } else {
                    Toast.makeText(this, "商品不存在", Toast.LENGTH_SHORT).show();
                }
                break;
            // Buying requires a logged-in user; the dialog opens at 1, and the upper limit is the
            // number of places still open when the dialog is shown.
            case R.id.purchase_immediately_btn://马上购买
                if (userInfo != null) {
                    if (goodDetial != null) {
                        final int maxNum = goodDetial.getUserCount() - goodDetial.getCurrCount();
                        new SweetAlertDialog(this)
                                .setTitleText("选择购买数量")
                                .setSelectNumber(1)
                                .showCancelButton(true)
                                .setCancelText("取消")
                                .setConfirmText("确定")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        int num = sweetAlertDialog.getNumberData();
                                        // Example: with 5 places left, 0 and 6 are rejected and
                                        // the dialog stays open; any count from 1 to 5 closes it
                                        // and places an order.
                                        if (num > maxNum || num <= 0) {
                                            Toast.makeText(GoodsDetialActivity.this, "购买数量超出上限或为空", Toast.LENGTH_SHORT).show();
                                        } else {
                                            sweetAlertDialog.dismiss();
                                            Map<String, String> params = new HashMap<>();
                                            // The order holds one entry, keyed by goods id, with
                                            // the count as its value; for example, goodsMap[42]=3
                                            // for three places of goods 42.
                                            params.put("goodsMap[" + goodId + "]", num + "");
                                            OrderAPI.addMyOrder(params, new GJAsyncHttpResponseHandler(GoodsDetialActivity.this, true, new TypeToken<Response<TbOrder>>() {
                                                    }.getType(),
                                                    new LoadDatahandler() {
                                                        @Override
                                                        public void onSuccess(Response result) {
                                                            if (result.getIsSuccess()) {
                                                                TbOrder tbOrder = (TbOrder) result.getData();
                                                                if (tbOrder != null) {
                                                                    // On success only the new order's id is passed on,
                                                                    // and PayActivity carries on from there.
                                                                    Intent intent = new Intent(GoodsDetialActivity.this, PayActivity.class);
                                                                    intent.putExtra("orderId", tbOrder.getId() + "");
                                                                    startActivity(intent);
                                                                } else {
                                                                    Toast.makeText(GoodsDetialActivity.this, "订单信息返回失败", Toast.LENGTH_SHORT).show();
                                                                }
                                                            } else {
                                                                Toast.makeText(GoodsDetialActivity.this, "生成订单失败", Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    }));
                                        }
                                    }
                                })
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        Toast.makeText(this, "商品信息异常", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A user who is not logged in is sent to log in, and userInfo is read again in
                    // onRestart when the user comes back.
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            // Adds exactly one unit to the cart, and only while places remain; on success a dialog
            // offers to open the cart.
            case R.id.join_shopping_cart_btn://加入购物车
                if (userInfo != null) {
                    if (goodDetial != null) {
                        if (goodDetial.getUserCount() - goodDetial.getCurrCount() > 0) {//判断是否可以加入购物车
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("goodId", String.valueOf(goodDetial.getId()));
                            params.put("number", "1");
                            CartAPI.addGoodFoCart(params, new GJAsyncHttpResponseHandler(this, false, new TypeToken<Response>() {

                                    }.getType(),
                                    new LoadDatahandler() {
                                        @Override
                                        public void onSuccess(Response result) {
                                            if (result.getIsSuccess()) {
                                                new SweetAlertDialog(GoodsDetialActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                                        .setTitleText("提示")
                                                        .setContentText("商品已加入购物车，现在去购物车看看？")
                                                        .setCancelText("再逛逛")
                                                        .setConfirmText("去购物车")
                                                        .showCancelButton(true)
                                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.dismiss();
                                                            }
                                                        })
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.dismiss();
                                                                Intent intent = new Intent(GoodsDetialActivity.this, ShoppingCartActivity.class);
                                                                startActivity(intent);
                                                            }
                                                        })
                                                        .show();
                                            } else {
                                                Toast.makeText(GoodsDetialActivity.this, "加入购物车失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }));
                        } else {
                            Toast.makeText(this, "商品出售完", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "商品信息异常", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                }
            default:
                break;
        }
    }

    /**
     * Fills the winner block for goodDetial; each caller of showValue sets goodDetial to the goods
     * it draws before calling it.
     */
    private void getLoteryOrderMapping() {//获取中奖者订单信息
        Map<String, String> params = new HashMap<>();
        params.put("goodId", String.valueOf(goodDetial.getId()));
        GoodsAPI.getLoteryOrderMapping(params, new GJAsyncHttpResponseHandler(this, true, new TypeToken<Response<TbOrderGoodsMapping>>() {

                }.getType(),
                new LoadDatahandler() {
                    @Override
                    public void onSuccess(Response result) {
                        if (result.getIsSuccess()) {
                            TbOrderGoodsMapping tbOrderGoodsMapping = (TbOrderGoodsMapping) result.getData();
                            prizeWinnerLayout.setVisibility(View.VISIBLE);
                            // The name, id and avatar come from the goods' owner, and only the
                            // purchase count comes from the order mapping returned.
                            prizeWinnerName.setText(goodDetial.getOwner().getName());
                            prizeWinnerId.setText("用户ID：" + goodDetial.getOwner().getId() + "(唯一不变的标示)");
                            prizeWinnerBuyCount.setText("购买了" + tbOrderGoodsMapping.getNumber() + "次");
                            ImageLoader.getInstance().displayImage("http://www.shop.example/osbk".concat(goodDetial.getOwner().getAvatarUrl()), prizeWinnerHead);
                            // The announcement time uses the lottery record's creation time, shown
                            // as year-month-day and 24-hour time.
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // Without a lottery record, the announcement time text is left as it
                            // was.
                            if (goodDetial.getLottery() != null) {
                                prizeWinnerDateToAnnounced.setText("揭晓时间：" + df.format(goodDetial.getLottery().getCreateTime()));
                            }
                            prizeWinnerLuckyNumber.setText("幸运购码" + goodDetial.getLuckyNumber());
                        } else {
                            Toast.makeText(GoodsDetialActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /*
    打开中奖者的购买记录
     */
    public void getPrizeWinner() {
        // Opens the winner's purchase records, passing the owner's id as a string with their
        // avatar path and name.
        Intent prizeWinnerIntent = new Intent(GoodsDetialActivity.this, UserBuyRecordsActivity.class);
        prizeWinnerIntent.putExtra("userId", goodDetial.getOwner().getId() + "");
        prizeWinnerIntent.putExtra("userHeadPic", goodDetial.getOwner().getAvatarUrl());
        prizeWinnerIntent.putExtra("userName", goodDetial.getOwner().getName());
        startActivity(prizeWinnerIntent);
    }


    /*
     *
     * 倒计时自动获取揭晓信息
     *
     */
    Handler lotteryHandler = new Handler();
    /**
     * Each run shows the remaining time and posts itself again one second later, until diffMsec is
     * 1000 or less, and then reloads the goods.
     */
    Runnable lotteryCountdown = new Runnable() {
        // handler自带方法实现定时器
        @Override
        public void run() {
            if (diffMsec > 1000) {
                // Worked example: diffMsec 3,723,000 gives hour 1, min 2, sec 3, shown as
                // "01:02:03". Whole days count as hours, so 90,000,000 ms (one day and one hour)
                // shows "25:00:00".
                long day = diffMsec / dayMsec;
                // Whole days are added to hours, so 1 day 2 hours gives hour 26.
                long hour = day * 24 + (diffMsec % dayMsec) / hourMsec;
                long min = ((diffMsec % dayMsec) % hourMsec) / minuteMsec;
                // Because dayMsec is a whole number of minutes, this is the seconds within the
                // current minute; for 3,723,000 ms that is 3.
                long sec = (((diffMsec % dayMsec) % dayMsec) % minuteMsec) / secondMsec;
                // Each part is padded to two digits: hour 5 gives "05"; hours of 100 or more show
                // in full.
                if (hour < 10) {
                    remainTime = "0" + hour;
                } else {
                    remainTime = hour + "";
                }
                if (min < 10) {
                    remainTime += ":0" + min;
                } else {
                    remainTime += ":" + min;
                }
                if (sec < 10) {
                    remainTime += ":0" + sec;
                } else {
                    remainTime += ":" + sec;
                }
                djsText.setText("揭晓倒计时:" + remainTime);
                // Ticks lower diffMsec by exactly 1000, so the time shown follows the repost count
                // rather than the clock.
                diffMsec = diffMsec - 1000;
                lotteryHandler.postDelayed(this, 1000);
            } else {
                // Reloads through the lottery endpoint, and showValue then draws whatever status
                // the server now reports.
                isLotter = true;
                getValue();
            }

        }
    };

    /**
     * Drives the sale-start countdown on the main thread, using the same diffMsec field as the
     * lottery countdown.
     */
    Handler sellHandler = new Handler();
    /**
     * Same arithmetic and padding as lotteryCountdown, but only the bare time is written into the
     * sale strip.
     */
    Runnable sellCountdown = new Runnable() {
        // handler自带方法实现定时器
        @Override
        public void run() {
            if (diffMsec > 1000) {
                long day = diffMsec / dayMsec;
                long hour = day * 24 + (diffMsec % dayMsec) / hourMsec;
                long min = ((diffMsec % dayMsec) % hourMsec) / minuteMsec;
                long sec = (((diffMsec % dayMsec) % dayMsec) % minuteMsec) / secondMsec;
                if (hour < 10) {
                    remainTime = "0" + hour;
                } else {
                    remainTime = hour + "";
                }
                if (min < 10) {
                    remainTime += ":0" + min;
                } else {
                    remainTime += ":" + min;
                }
                if (sec < 10) {
                    remainTime += ":0" + sec;
                } else {
                    remainTime += ":" + sec;
                }
                qiangDjsText.setText(remainTime);
                diffMsec = diffMsec - 1000;
                sellHandler.postDelayed(this, 1000);
            } else {
                // Reloads through the normal endpoint; if the goods are still FOR_SELL, showValue
                // posts this runnable again after 3 seconds, since diffMsec is then within one
                // second.
                isLotter = false;
                getValue();
            }

        }
    };


    /**
     * 读取本期购买记录
     */
    private void loadShoppingRecordList() {
        // Without a network connection no request is made: a toast is shown, the pull ends and a
        // pulled-up page is asked again next time.
        if (!HelpUtil.isNotEmptyNetwork(this)) {
            Toast.makeText(getApplicationContext(),
                    "网络异常，请检查您的网络连接！", Toast.LENGTH_SHORT)
                    .show();
            mPullRefreshScrollView.onRefreshComplete();
            if (!isRefresh) {
                pageNo--;
            }
        } else {
            // Ten records per page, for the current goodId and the page index in pageNo.
            Map<String, String> params = new HashMap<>();
            params.put("page", String.valueOf(pageNo));
            params.put("goodId", goodId);
            params.put("size", "10");

            GoodsAPI.findGoodsBuyRecordAPI(params, new GJAsyncHttpResponseHandler(this, false, new TypeToken<Response<List<BuyRecords>>>() {
                    }.getType(),
                    new LoadDatahandler() {
                        @Override
                        public void onFailure() {
                            // The pull-to-refresh spinner is closed on both success and failure,
                            // so it cannot stay open. A failed pulled-up page is asked again next time.
                            mPullRefreshScrollView.onRefreshComplete();
                            if (!isRefresh) {
                                pageNo--;
                            }
                            buyRecordTextView.setText("暂无用户参与该商品");
                        }

                        @Override
                        public void onSuccess(Response result) {
                            mPullRefreshScrollView.onRefreshComplete();
                            if (result.getIsSuccess()) {
                                buyRecordTextView.setText("本期所有参与记录");
                                // An empty page changes no rows; the no-participants text is set
                                // only when no adapter exists yet.
                                List<BuyRecords> newDuitangs = (List<BuyRecords>) result.getData();
                                if (newDuitangs.size() != 0) {
                                    // The first non-empty page creates the adapter over duitangs
                                    // and binds the row click; later pages reuse that adapter.
                                    if (mAdapter == null) {
                                        duitangs.addAll(newDuitangs);
                                        mAdapter = new GoodBuyRecordAdapter(GoodsDetialActivity.this, duitangs);
                                        buyRecordListView.setAdapter(mAdapter);
                                        HelpUtil.setListViewHeightBasedOnChildren(buyRecordListView);
                                        buyRecordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view,
                                                                    int position, long id) {
                                                // A userId of 0 marks an anonymous buyer, whose
                                                // records cannot be opened; any other record opens
                                                // UserBuyRecordsActivity with that record.
                                                if (((BuyRecords) parent.getItemAtPosition(position)).getUserId() != 0) {//非匿名用户
                                                    Intent goodBuyRecrdIntent = new Intent(GoodsDetialActivity.this, UserBuyRecordsActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putSerializable("buyRecords", (Serializable) parent.getItemAtPosition(position));
                                                    goodBuyRecrdIntent.putExtras(bundle);
                                                    startActivity(goodBuyRecrdIntent);
                                                } else {
                                                    Toast.makeText(GoodsDetialActivity.this, "用户匿名方式购买", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    } else {
                                        // On refresh the new page replaces the rows, and on
                                        // pull-up it is added after them; the list height is then
                                        // set again.
                                        if (isRefresh) {
                                            mAdapter.setNewList(newDuitangs);
                                        } else {
                                            mAdapter.addNewItems(newDuitangs);
                                        }
                                        mAdapter.notifyDataSetInvalidated();
                                        HelpUtil.setListViewHeightBasedOnChildren(buyRecordListView);
                                    }
                                } else {
                                    if (mAdapter == null) {
                                        buyRecordTextView.setText("暂无用户参与该商品");
                                    }
                                }

                            } else {
                                buyRecordTextView.setText("暂无用户参与该商品");
                            }
                        }
                    }));
        }
    }
}
