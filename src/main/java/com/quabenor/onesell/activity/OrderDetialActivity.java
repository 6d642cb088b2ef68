/*
 * Shows the details of one order. It reads an order id from the launching intent, fetches that
 * order from the server, and builds one row per ordered goods inside a container layout. Each row
 * shows one section chosen by the goods status: a participation progress bar, a countdown to the
 * draw, or the winner's details, which are fetched with a second request for each goods. onCreate
 * must bind the views before getValue starts the request, because the response callback fills
 * those views through showValue.
 */
package com.quabenor.onesell.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.R;
import com.quabenor.onesell.api.GoodsAPI;
import com.quabenor.onesell.api.OrderAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.TbLotteryNum;
import com.quabenor.onesell.bean.TbOrder;
import com.quabenor.onesell.bean.TbOrderGoodsMapping;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.widget.diyview.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own click listener so the back arrow's clicks reach the onClick switch at the
 * bottom.
 */
public class OrderDetialActivity extends BaseActivity implements View.OnClickListener {

    private ImageView orderDetialBack;

    private String orderId;
    private TextView orderTime;
    private LinearLayout goodsInfoLayout;

    /**
     * Keeps the most recently received order; it is assigned only in the success callback of
     * getValue.
     */
    private TbOrder orderDetial;

    /**
     * Millisecond lengths used to split the countdown difference into hours, minutes and seconds.
     */
    long dayMsec = 24 * 60 * 60 * 1000;
    long hourMsec = 60 * 60 * 1000;
    long minuteMsec = 60 * 1000;
    long secondMsec = 1000;
    /**
     * Countdown text is built here. The field is shared by all rows, so each IN_LOTTERY row
     * overwrites it, starting again from the hour part.
     */
    private String remainTime = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_detial);

        // The order matters: views are bound first, then listeners attached to them, and only then
        // is the request started whose callback writes into those views.
        findView();
        setListener();
        getValue();
    }

    private void findView(){
        orderDetialBack = (ImageView)findViewById(R.id.order_detial_back);
        orderTime = (TextView)findViewById(R.id.order_time);
        goodsInfoLayout = (LinearLayout)findViewById(R.id.goods_info_layout);
    }

    private void setListener(){
        orderDetialBack.setOnClickListener(this);
    }

    private void getValue(){
        // The order id comes only from the "orderId" string extra. Without it, no request is made
        // and only a toast is shown.
        orderId = getIntent().getStringExtra("orderId");
        if(orderId!=null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("orderId", orderId);
            // The TypeToken tells the handler to parse the reply as Response<TbOrder>, which is
            // why getData can be cast to TbOrder below.
            OrderAPI.getOrderDetial(params, new GJAsyncHttpResponseHandler(this, true, new TypeToken<Response<TbOrder>>() {
            }.getType(), new LoadDatahandler() {
                @Override
                public void onSuccess(Response result) {
                    // When the server reports failure, its message is shown as a toast and the
                    // screen stays empty.
                    if (result.getIsSuccess()) {
                        orderDetial = (TbOrder) result.getData();
                        showValue(orderDetial);
                    } else {
                        Toast.makeText(OrderDetialActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }));
        }else{
            Toast.makeText(this, "订单id为空，获取订单信息失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void showValue(TbOrder tbOrder){
        if(tbOrder!=null){
            // The goods set is copied into a list so that rows can be built by index. The index is
            // needed to tell which row is last when hiding the separator.
            Set<TbOrderGoodsMapping> tbOrderGoodsMappingsSet = tbOrder.getTbOrderGoodsMappings();
            Iterator<TbOrderGoodsMapping> tbOrderGoodsMappingsIterator = tbOrderGoodsMappingsSet.iterator();
            List<TbOrderGoodsMapping> tbOrderGoodsMappingList = new ArrayList<>();
            while (tbOrderGoodsMappingsIterator.hasNext()){
                tbOrderGoodsMappingList.add(tbOrderGoodsMappingsIterator.next());
            }
            // The order number shown is the creation time as 14 digits followed directly by the
            // order id. For example, an order created at 09:05:03 on a given day has its id
            // appended right after the seconds digits.
            DateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
            orderTime.setText("订单号："+sdf.format(tbOrder.getCreateTime())+tbOrder.getId());
            // Old rows are cleared first, so calling showValue again replaces the rows instead of
            // appending duplicates.
            goodsInfoLayout.removeAllViews();
            for(int i = 0; i<tbOrderGoodsMappingList.size();i++){
                // Each goods gets its own inflated row. All widgets below are looked up inside
                // that row, not in the activity layout.
                View view = LayoutInflater.from(this).inflate(R.layout.order_detial_list_item,null);
                ImageView goodpicImage = (ImageView)view.findViewById(R.id.goods_pic);
                TextView goodnameText = (TextView)view.findViewById(R.id.goods_name);
                TextView goodsAllNumber = (TextView)view.findViewById(R.id.goods_all_number);
                TextView goodsNumber = (TextView)view.findViewById(R.id.goods_number);
                ImageView fengexian = (ImageView)view.findViewById(R.id.fengexian);
                //倒计时显示
                RelativeLayout djsLayout = (RelativeLayout)view.findViewById(R.id.djs_layout);
                TextView djsText = (TextView)view.findViewById(R.id.djs_text);
                //参与进度条
                RelativeLayout goodsCanyuLayout = (RelativeLayout)view.findViewById(R.id.goods_canyu_layout);
                ProgressBar goodsCanyuProgress = (ProgressBar)view.findViewById(R.id.goods_canyu_progress);
                TextView commonNeedsCanyuNumber = (TextView)view.findViewById(R.id.common_needs_canyu_number);
                TextView remainCanyuNumber = (TextView)view.findViewById(R.id.remain_canyu_number);
                //中奖名单显示
                RelativeLayout prizeWinnerLayout = (RelativeLayout)view.findViewById(R.id.prize_winner_layout);
                LinearLayout prizeWinnerInfoLayout = (LinearLayout)view.findViewById(R.id.prize_winner_info_layout);
                TextView prizeWinnerName = (TextView)view.findViewById(R.id.prize_winner_name);
                TextView prizeWinnerAddress = (TextView)view.findViewById(R.id.prize_winner_address);
                TextView prizeWinnerId = (TextView)view.findViewById(R.id.prize_winner_id);
                TextView prizeWinnerBuyCount = (TextView)view.findViewById(R.id.prize_winner_buy_count);
                RoundImageView prizeWinnerHead = (RoundImageView)view.findViewById(R.id.prize_winner_head);
                TextView prizeWinnerDateToAnnounced = (TextView)view.findViewById(R.id.prize_winner_date_to_announced);
                TextView prizeWinnerLuckyNumber = (TextView)view.findViewById(R.id.prize_winner_lucky_number);
                //计算方式
                ImageView winnerCalculationMethod1 = (ImageView)view.findViewById(R.id.winner_calculation_method1);
                ImageView winnerCalculationMethod2 = (ImageView)view.findViewById(R.id.winner_calculation_method2);

                TextView luckNumber = (TextView)view.findViewById(R.id.luckNumber);

                // Declared final so the click listeners created in this iteration capture this
                // row's goods and not a later one.
                final TbOrderGoodsMapping tbOrderGoodsMapping = tbOrderGoodsMappingList.get(i);
                // The goods picture path from the server is appended to a fixed base address
                // before loading.
                ImageLoader.getInstance().displayImage("http://www.shop.example/osbk".concat(tbOrderGoodsMapping.getGoods().getPicUrl()), goodpicImage);
                goodnameText.setText(tbOrderGoodsMapping.getGoods().getGoodName());
                goodsNumber.setText("本期参与："+tbOrderGoodsMapping.getNumber()+"人次");
                goodsAllNumber.setText("总需："+tbOrderGoodsMapping.getGoods().getUserCount()+"人次");
                // The separator shows under every row except the last. With three goods, rows 0
                // and 1 show it and row 2 hides it.
                if(i!=tbOrderGoodsMappingList.size()-1){
                    fengexian.setVisibility(View.VISIBLE);
                }else{
                    fengexian.setVisibility(View.GONE);
                }
                luckNumber.setText("我的幸运码："+tbOrderGoodsMapping.getLuckyNumber());

                // Exactly one of the three sections is made visible per status. Any status not
                // matched below hides all three.
                if(tbOrderGoodsMapping.getGoods().getStatus().equals("TO_LOTTERY")){
                    djsLayout.setVisibility(View.GONE);
                    prizeWinnerLayout.setVisibility(View.GONE);
                    goodsCanyuLayout.setVisibility(View.VISIBLE);
                    //显示参与进度
                    commonNeedsCanyuNumber.setText("总需"+tbOrderGoodsMapping.getGoods().getUserCount()+"人次");
                    // Remaining participations are the total needed minus the current count. For
                    // example, 100 needed and 37 taken gives "剩余63人次".
                    remainCanyuNumber.setText("剩余"+(tbOrderGoodsMapping.getGoods().getUserCount()-tbOrderGoodsMapping.getGoods().getCurrCount())+"人次");
                    Integer count = tbOrderGoodsMapping.getGoods().getUserCount();
                    Integer progress=tbOrderGoodsMapping.getGoods().getCurrCount();
                    // The bar's maximum is the total needed and its progress is the current count.
                    // The secondary progress is set to the full total, so that track fills the
                    // whole bar, e.g. 37 of 100 filled over a full secondary track.
                    goodsCanyuProgress.setMax(count);
                    goodsCanyuProgress.setProgress(progress);
                    goodsCanyuProgress.setSecondaryProgress(count);
                }else if(tbOrderGoodsMapping.getGoods().getStatus().equals("IN_LOTTERY")){
                    prizeWinnerLayout.setVisibility(View.GONE);
                    goodsCanyuLayout.setVisibility(View.GONE);
                    djsLayout.setVisibility(View.VISIBLE);

                    // While the draw is pending, the calculation-method button passes a new
                    // TbLotteryNum that has only its name set. The total participant count is
                    // passed as a string extra.
                    winnerCalculationMethod1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TbLotteryNum lotteryTbLotteryNum = new TbLotteryNum();
                            lotteryTbLotteryNum.setName("体彩");

                            Intent lotteryMethodIntent = new Intent(OrderDetialActivity.this, LotteryMethodActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("tbLotteryNum", lotteryTbLotteryNum);
                            lotteryMethodIntent.putExtras(bundle);
                            lotteryMethodIntent.putExtra("userCount",""+tbOrderGoodsMapping.getGoods().getUserCount());
                            startActivity(lotteryMethodIntent);
                        }
                    });
                    //显示计算方式和倒计时
                    long diff = tbOrderGoodsMapping.getGoods().getPublishEndTime().getTime() - new Date(System.currentTimeMillis()).getTime();
                    // With one second or less left, or the end time already passed, a delay
                    // message replaces the countdown.
                    if(diff<=1000){
                        djsText.setText("揭晓倒计时:体彩开奖延迟...");
                    }else{
                        // 计算差多少天
                        long day = diff / dayMsec;
                        // 计算差多少小时（整天也算成小时）
                        long hour = day * 24 + diff % dayMsec / hourMsec;
                        // 计算差多少分钟
                        long minute = diff % dayMsec % hourMsec / minuteMsec;
                        // 计算差多少秒
                        long second = diff % dayMsec % dayMsec % minuteMsec / secondMsec;
                        // Each part is padded to two digits. Hours of 100 or more keep all their
                        // digits.
                        if(hour<10){
                            remainTime = "0"+hour;
                        }else{
                            remainTime = ""+hour;
                        }
                        if(minute<10){
                            remainTime = remainTime+":0"+minute;
                        }else{
                            remainTime = remainTime+":"+minute;
                        }
                        if(second<10){
                            remainTime = remainTime+":0"+second;
                        }else{
                            remainTime = remainTime+":"+second;
                        }
                        djsText.setText(remainTime+"后揭晓中奖用户");
                    }

                }else if(tbOrderGoodsMapping.getGoods().getStatus().equals("HAS_LOTTERY")){
                    djsLayout.setVisibility(View.GONE);
                    goodsCanyuLayout.setVisibility(View.GONE);
                    prizeWinnerLayout.setVisibility(View.VISIBLE);
                    // When the total needed is exactly one, the calculation-method button is
                    // hidden. Otherwise it opens the method screen with the goods' actual lottery
                    // record.
                    if(tbOrderGoodsMapping.getGoods().getUserCount()!=1) {
                        winnerCalculationMethod2.setVisibility(View.VISIBLE);
                        winnerCalculationMethod2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent lotteryMethodIntent = new Intent(OrderDetialActivity.this, LotteryMethodActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("tbLotteryNum", tbOrderGoodsMapping.getGoods().getLottery());
                                lotteryMethodIntent.putExtras(bundle);
                                lotteryMethodIntent.putExtra("userCount", "" + tbOrderGoodsMapping.getGoods().getUserCount());
                                startActivity(lotteryMethodIntent);
                            }
                        });
                    }else{
                        winnerCalculationMethod2.setVisibility(View.GONE);
                    }
                    //显示获奖名单
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("goodId", String.valueOf(tbOrderGoodsMapping.getGoods().getId()));
                    GoodsAPI.getLoteryOrderMapping(params, new GJAsyncHttpResponseHandler(this, false, new TypeToken<Response<TbOrderGoodsMapping>>() {
                    }.getType(), new LoadDatahandler() {
                        @Override
                        public void onSuccess(Response result) {
                            if (result.getIsSuccess()) {
                                // This local shadows the outer row variable. From here on it is
                                // the winning order mapping returned by the server, so getNumber
                                // is the winner's purchase count, not the current user's.
                                TbOrderGoodsMapping tbOrderGoodsMapping = (TbOrderGoodsMapping) result.getData();
                                prizeWinnerName.setText(tbOrderGoodsMapping.getGoods().getOwner().getName());
                                prizeWinnerId.setText("用户ID：" + tbOrderGoodsMapping.getGoods().getOwner().getId()+"(唯一不变的标示)");
                                prizeWinnerBuyCount.setText("购买了" + tbOrderGoodsMapping.getNumber() + "次");
                                ImageLoader.getInstance().displayImage("http://www.shop.example/osbk".concat(tbOrderGoodsMapping.getGoods().getOwner().getAvatarUrl()), prizeWinnerHead);
                                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                // The announcement time is set only when the goods has a lottery
                                // record. Otherwise the layout's default text remains.
                                if (tbOrderGoodsMapping.getGoods().getLottery() != null) {
                                    prizeWinnerDateToAnnounced.setText("揭晓时间：" + sdf.format(tbOrderGoodsMapping.getGoods().getLottery().getCreateTime()));
                                }
                                prizeWinnerLuckyNumber.setText("幸运购码" + tbOrderGoodsMapping.getGoods().getLuckyNumber());
                            }
                        }
                    }));
                }else if(tbOrderGoodsMapping.getGoods().getStatus().equals("HAS_END")){
                    djsLayout.setVisibility(View.GONE);
                    goodsCanyuLayout.setVisibility(View.GONE);
                    prizeWinnerLayout.setVisibility(View.VISIBLE);
                    if(tbOrderGoodsMapping.getGoods().getUserCount()!=1) {
                        winnerCalculationMethod2.setVisibility(View.VISIBLE);
                        winnerCalculationMethod2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent lotteryMethodIntent = new Intent(OrderDetialActivity.this, LotteryMethodActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("tbLotteryNum", tbOrderGoodsMapping.getGoods().getLottery());
                                lotteryMethodIntent.putExtras(bundle);
                                lotteryMethodIntent.putExtra("userCount", "" + tbOrderGoodsMapping.getGoods().getUserCount());
                                startActivity(lotteryMethodIntent);
                            }
                        });
                    }else{
                        winnerCalculationMethod2.setVisibility(View.GONE);
                    }
                    //显示获奖名单
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("goodId", String.valueOf(tbOrderGoodsMapping.getGoods().getId()));
                    GoodsAPI.getLoteryOrderMapping(params, new GJAsyncHttpResponseHandler(this, false, new TypeToken<Response<TbOrderGoodsMapping>>() {
                    }.getType(), new LoadDatahandler() {
                        @Override
                        public void onSuccess(Response result) {
                            if (result.getIsSuccess()) {
                                TbOrderGoodsMapping tbOrderGoodsMapping = (TbOrderGoodsMapping) result.getData();
                                prizeWinnerName.setText(tbOrderGoodsMapping.getGoods().getOwner().getName());
                                prizeWinnerId.setText("用户ID：" + tbOrderGoodsMapping.getGoods().getOwner().getId()+"(唯一不变的标示)");
                                prizeWinnerBuyCount.setText("购买了" + tbOrderGoodsMapping.getNumber() + "次");
                                ImageLoader.getInstance().displayImage("http://www.shop.example/osbk".concat(tbOrderGoodsMapping.getGoods().getOwner().getAvatarUrl()), prizeWinnerHead);
                                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                if (tbOrderGoodsMapping.getGoods().getLottery() != null) {
                                    prizeWinnerDateToAnnounced.setText("揭晓时间：" + sdf.format(tbOrderGoodsMapping.getGoods().getLottery().getCreateTime()));
                                }
                                prizeWinnerLuckyNumber.setText("幸运购码" + tbOrderGoodsMapping.getGoods().getLuckyNumber());
                            }
                        }
                    }));
                }else {
                    djsLayout.setVisibility(View.GONE);
                    goodsCanyuLayout.setVisibility(View.GONE);
                    prizeWinnerLayout.setVisibility(View.GONE);
                }

                // The row is attached only after all of its fields and visibility are set. Winner
                // details may still arrive later through the callback.
                goodsInfoLayout.addView(view);
            }
        }else{
            // A null order from a successful reply is reported with a toast and no rows are built.
            Toast.makeText(this, "订单信息获取失败失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled. It behaves like the system back button.
        switch (v.getId()){
            case R.id.order_detial_back:
                onBackPressed();
                break;
        }
    }
}
