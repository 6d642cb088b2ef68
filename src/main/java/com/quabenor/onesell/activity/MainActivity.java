/*
 * Builds the shop's home screen from several independent server queries: a banner carousel, a cart
 * badge, a panel with the newest good still waiting for its draw plus a countdown, the image of
 * the latest drawn good, a paged grid of popular goods, and a strip of the three newest goods.
 * onResume reloads everything except the newest-goods strip, which is loaded once in onCreate. A
 * pull down reloads the banner, the lottery panel and the grid from page 0, while a pull up only
 * appends the next grid page. isRefresh and pageNo carry the paging state into initHotGoodsList.
 * jxDjs and pollHandler hold the countdown and its retry poll, and stopLotteryCountdown clears
 * both before every reload and on pause. Each click on the shortcuts and panels needs a logged-in
 * user and opens the login screen otherwise.
 */
package com.quabenor.onesell.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;
import com.quabenor.onesell.adapter.HotAdapter;
import com.quabenor.onesell.adapter.HotAdapter.CartNumberInterface;
import com.quabenor.onesell.api.ActivitesAPI;
import com.quabenor.onesell.api.CartAPI;
import com.quabenor.onesell.api.GoodsAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.TbActivity;
import com.quabenor.onesell.bean.TbGoods;
import com.quabenor.onesell.bean.TbUser;
import com.quabenor.onesell.bean.myenum.GoodOrderEnum;
import com.quabenor.onesell.bean.myenum.GoodStatusEnum;
import com.quabenor.onesell.config.Config;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.utils.HelpUtil;
import com.quabenor.onesell.widget.diyview.MyGridView;
import com.quabenor.onesell.widget.diyview.SquareImageView;
import com.quabenor.onesell.widget.diyview.StickScrollView;
import com.quabenor.onesell.widget.pulltorefresh.PullToRefreshBase;
import com.quabenor.onesell.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.quabenor.onesell.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.quabenor.onesell.widget.pulltorefresh.PullToRefreshStickScrollView;
import com.quabenor.onesell.widget.viewpage.ImageCycleView;
import com.quabenor.onesell.widget.viewpage.ImageCycleView.ImageCycleViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements OnClickListener {
	/**
	 * True means the next initHotGoodsList call restarts at page 0 and replaces the grid's list;
	 * false means it asks for the following page and appends. It starts true, so the first load
	 * after onResume begins at page 0.
	 */
	private boolean isRefresh = true;
	/**
	 * Zero-based index of the last requested popular-goods page. It is incremented before a
	 * load-more request and decremented again when that page fails or comes back empty, so the
	 * same page is asked for next time.
	 */
	private long pageNo = 0;

	/**
	 * Created lazily on the first non-empty grid page. While it is null, initHotGoodsList treats a
	 * result as the first load.
	 */
	private HotAdapter hotAdapter;

	private PullToRefreshStickScrollView mPullRefreshScrollView;
	private ScrollView mScrollView;

	private TextView number_of_pending_payment;
	
	private ImageView indexImage;
	private ImageView goShoppingCar;

	private ImageCycleView indexActivity;
	private List<TbActivity> indexAdvert;
	
	private LinearLayout lotteryLayout;
	private ImageView picImage;
	private TextView jisuanText;
	private TextView timeText;
	/**
	 * Countdown for the good currently in the lottery panel. refreshLotteryList replaces it with a
	 * new timer each time, so the old one must be cancelled first.
	 */
	private CountDownTimer jxDjs;
	/**
	 * Runs the 3-second retry posts of the lottery panel on the main thread, where they can touch
	 * the views directly.
	 */
	private Handler pollHandler = new Handler();
	/**
	 * Result of the last lottery query. It holds at most one good because the request asks for
	 * size 1, and it is null after a failed request.
	 */
	private List<TbGoods> inLotteryGoodsList;
	
	private LinearLayout yijiexiaoLayout;
	private ImageView picImageYijiexiao;
	
	/**
	 * Backing list handed to HotAdapter when the adapter is created. It is only filled on that
	 * first non-empty page; later pages go through the adapter's own methods.
	 */
	private List<TbGoods> mListItems;
	private MyGridView hotGridView;

	private SquareImageView newGoodPic1;
	private TextView newGoodName1;
	private SquareImageView newGoodPic2;
	private TextView newGoodName2;
	private SquareImageView newGoodPic3;
	private TextView newGoodName3;

	/**
	 * Cached user, read in onCreate and again on every resume. The banner click checks this cached
	 * value, while onClick asks the application each time.
	 */
	private TbUser userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViews must run before setListener and getNewGoodsList, because both use the view
		// fields it assigns.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		userInfo = OnesellApplication.getInstance().getCurrentUser();

		findViews();
		setListener();
		getNewGoodsList();

		// The update check is allowed on any network type, not only Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);

		goShoppingCar.setFocusable(true);
		goShoppingCar.setFocusableInTouchMode(true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The user is read again on every resume, so a login or logout elsewhere takes effect. The
		// cart badge is queried only when someone is logged in, and hidden otherwise.
		userInfo = OnesellApplication.getInstance().getCurrentUser();

		if (userInfo != null) {
			initShoppingCartNumber();
		} else {
			number_of_pending_payment.setVisibility(View.GONE);
		}

		initIndexActivity();
		
		// Cancel the running countdown and the pending poll before reloading. Otherwise
		// refreshLotteryList starts a second timer that writes into timeText alongside the old one.
		stopLotteryCountdown();
		initLotteryList();
		initHotGoodsList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The countdown and the poll stop while the screen is away; onResume starts them again.
		stopLotteryCountdown();
	}

	/** Cancels the lottery panel's running countdown and its pending poll. */
	private void stopLotteryCountdown() {
		// jxDjs stays null until the first countdown starts, so the check covers a pause or reload
		// that happens before any good was shown.
		if(jxDjs != null) {
			jxDjs.cancel();
		}
		// A null token removes every pending callback on this handler, covering the posts from
		// both poll branches of refreshLotteryList.
		pollHandler.removeCallbacksAndMessages(null);
	}

	private void findViews() {
		mPullRefreshScrollView = (PullToRefreshStickScrollView) findViewById(R.id.mian_scrollview);
		// Both pull directions are enabled. Pull down reloads several sections; pull up only
		// fetches another popular-goods page.
		mPullRefreshScrollView.setMode(Mode.BOTH);
		mPullRefreshScrollView
				.setOnRefreshListener(new OnRefreshListener2<StickScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<StickScrollView> refreshView) {
						// Set before initHotGoodsList runs, so that call resets pageNo to 0
						// instead of advancing it.
						isRefresh = true;
						
						// The running countdown and the pending poll are cancelled here for the
						// same reason as in onResume, before the lottery panel reloads.
						stopLotteryCountdown();
						
						initIndexActivity();
						initLotteryList();
						initHotGoodsList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<StickScrollView> refreshView) {
						// With isRefresh false, initHotGoodsList advances pageNo, for example from
						// 0 to 1, and appends the result to the grid.
						isRefresh = false;
						initHotGoodsList();
					}
				});
		
		mScrollView = mPullRefreshScrollView.getRefreshableView();

		number_of_pending_payment = (TextView) findViewById(R.id.number_of_pending_payment);
		// The badge stays hidden until initShoppingCartNumber reports a positive count.
		number_of_pending_payment.setVisibility(View.GONE);
		
		indexImage = (ImageView) findViewById(R.id.indexImage);
		goShoppingCar = (ImageView) findViewById(R.id.go_shopping_car);
		
		lotteryLayout = (LinearLayout) findViewById(R.id.lottery_layout);
		picImage = (ImageView) findViewById(R.id.pic_image);
		jisuanText = (TextView) findViewById(R.id.jisuan_text);
		timeText = (TextView) findViewById(R.id.timeText);
		
		yijiexiaoLayout = (LinearLayout) findViewById(R.id.yijiexiaoLayout);
		picImageYijiexiao = (ImageView) findViewById(R.id.picImageYijiexiao);
		
		
		// Created before any load, so the first non-empty grid page has a list to be added to.
		mListItems = new ArrayList<TbGoods>();
		hotGridView = (MyGridView) findViewById(R.id.good_grid);

		// The four shortcut images and the popular-goods title all route to onClick, which tells
		// them apart by view id.
		findViewById(R.id.index_choujiang_imageview).setOnClickListener(this);
		findViewById(R.id.index_qiandao_imageview).setOnClickListener(this);
		findViewById(R.id.index_renwu_imageview).setOnClickListener(this);
		findViewById(R.id.index_yaoqing_imageview).setOnClickListener(this);
		
		newGoodPic1 = (SquareImageView) findViewById(R.id.new_good_pic1);
		newGoodName1 = (TextView) findViewById(R.id.new_good_name1);
		newGoodPic2 = (SquareImageView) findViewById(R.id.new_good_pic2);
		newGoodName2 = (TextView) findViewById(R.id.new_good_name2);
		newGoodPic3 = (SquareImageView) findViewById(R.id.new_good_pic3);
		newGoodName3 = (TextView) findViewById(R.id.new_good_name3);

		findViewById(R.id.hot_title_layout).setOnClickListener(this);
	}

	private void setListener() {
		goShoppingCar.setOnClickListener(this);
		indexImage.setOnClickListener(this);
		lotteryLayout.setOnClickListener(this);
		yijiexiaoLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The login check comes before the id switch. Without a user, every tap, whatever its
		// view, opens the login screen and shows a short toast.
		if (OnesellApplication.getInstance().getCurrentUser() != null) {
			switch (v.getId()) {
			case R.id.indexImage:
				
				startActivity(new Intent(MainActivity.this, AboutUsActivity.class));
				
				break;
			case R.id.go_shopping_car:
				startActivity(new Intent(MainActivity.this, ShoppingCartActivity.class));
				break;

			case R.id.lottery_layout:
			// Both the in-lottery panel and the drawn-good panel lead to the same screen.
			case R.id.yijiexiaoLayout:
				
				startActivity(new Intent(MainActivity.this, LotteriedActivity.class));
				
				break;
			case R.id.index_choujiang_imageview:
				startActivity(new Intent(MainActivity.this, LuckyPanActivity.class));
				
				break;
				
			case R.id.index_qiandao_imageview:
				
				startActivity(new Intent(MainActivity.this, SignActivity.class));
				
				break;
				
			case R.id.index_renwu_imageview:
				
				// Switches the tab with tag "make" and broadcasts the firstpageservice action with
				// page 3. The popular-goods title below uses the tag "mall" and page 2 instead.
				OnesellApplication.getInstance().th.setCurrentTabByTag("make");
				
				Intent intentFirstpageservice1 = new Intent("android.intent.action.firstpageservice");
				intentFirstpageservice1.putExtra("page", 3);
				sendBroadcast(intentFirstpageservice1);
				
				break;
				
			case R.id.index_yaoqing_imageview:
				
				startActivity(new Intent(MainActivity.this, MakeInvitationActivity.class));
				
				break;
				
			case R.id.hot_title_layout:
				
				OnesellApplication.getInstance().th.setCurrentTabByTag("mall");
				
				Intent intentFirstpageservice2 = new Intent("android.intent.action.firstpageservice");
				intentFirstpageservice2.putExtra("page", 2);
				sendBroadcast(intentFirstpageservice2);
				
				break;

			}
		} else {
			Intent intent = new Intent(MainActivity.this,
					LoginActivity.class);
			startActivity(intent);

			Toast.makeText(MainActivity.this, "您还没有登录，请先登录",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void initIndexActivity() {
		// The view is looked up again on every call, because the first call comes from onResume
		// and does not go through findViews.
		indexActivity = (ImageCycleView) findViewById(R.id.indexActivity);

		Map<String, String> params = new HashMap<String, String>();
		ActivitesAPI.findActivitesAPI(params, new GJAsyncHttpResponseHandler(
				MainActivity.this, false,
				new TypeToken<Response<List<TbActivity>>>() {
				}.getType(), new LoadDatahandler() {

					@Override
					public void onSuccess(@SuppressWarnings("rawtypes") Response result) {
						// Each outcome sets both views, so exactly one of the carousel and the
						// static indexImage is visible: the carousel only when the query succeeds
						// with at least one entry.
						if (result.getIsSuccess()) {
							// The data's runtime list type comes from the TypeToken given to the
							// handler; the cast only restores it for the compiler.
							indexAdvert = (List<TbActivity>) result.getData();
							if (indexAdvert.size() != 0) {
								indexActivity.setVisibility(View.VISIBLE);
								indexImage.setVisibility(View.GONE);
								indexActivity.setImageResources(indexAdvert,
										mAdCycleViewListener);
							}else {
								indexActivity.setVisibility(View.GONE);
								indexImage.setVisibility(View.VISIBLE);
							}
						}else {
							indexActivity.setVisibility(View.GONE);
							indexImage.setVisibility(View.VISIBLE);
						}
					}

					public void onFailure() {
						indexActivity.setVisibility(View.GONE);
						indexImage.setVisibility(View.VISIBLE);
					}
				}));
	}

	/**
	 * 首页Banner点击处理函数
	 * 
	 */
	private ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewListener() {

		@Override
		public void onImageClick(TbActivity indexAdvert) {
			if (userInfo != null) {
				if (!indexAdvert.getInsideFlag()) {
					Intent intent = new Intent(MainActivity.this,
							HuodongActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("indexAdvert", indexAdvert);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MainActivity.this,
							GoodsDetialActivity.class);
					intent.putExtra("goodId",
							String.valueOf(indexAdvert.getGood().getId()));
					Bundle bundle = new Bundle();
					bundle.putSerializable("goodInfo", indexAdvert.getGood());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(MainActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			// Every image URL in this class is built the same way: the server's relative path is
			// appended to one fixed base address.
			ImageLoader.getInstance().displayImage(
					"http://www.shop.example/osbk".concat(imageURL), imageView);
		}
	};

	/**
	 * Also called back by HotAdapter through CartNumberInterface, so the badge follows cart
	 * changes made from the grid.
	 */
	public void initShoppingCartNumber() {
		Map<String, String> params = new HashMap<String, String>();
		CartAPI.getCartNumber(params, new GJAsyncHttpResponseHandler(
				MainActivity.this, false, new TypeToken<Response>() {
				}.getType(), new LoadDatahandler() {

					@Override
					public void onSuccess(@SuppressWarnings("rawtypes") Response result) {
						if (result.getIsSuccess()) {
							Double count = (Double) result.getData();
							if (count > 0) {
								number_of_pending_payment.setVisibility(View.VISIBLE);
								number_of_pending_payment.setText(""
										+ count.intValue() + "");
							} else {
								number_of_pending_payment.setVisibility(View.GONE);
							}
						} else {
							number_of_pending_payment.setVisibility(View.GONE);
						}
					}

					public void onFailure() {
						number_of_pending_payment.setVisibility(View.GONE);
					}
				}));
	}
	
	public void initLotteryList() {
		// When offline, only a toast is shown and no request is made. The pull-to-refresh state is
		// ended by initHotGoodsList, which runs next in the same reload.
		if(!HelpUtil.isNotEmptyNetwork(this)) {
			Toast.makeText(MainActivity.this, "网络异常，请检查您的网络连接！", Toast.LENGTH_SHORT).show();
		}else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("cateGory", "");
			// Asks for the single most recently published good that is still in the lottery: page
			// 0, size 1, empty category.
			params.put("order", GoodOrderEnum.PublishTime.valueOf());
			params.put("status", GoodStatusEnum.IN_LOTTERY.valueOf());
			params.put("page", "0");
			params.put("size", "1");
			GoodsAPI.findGoodsHasLottery(params, new GJAsyncHttpResponseHandler(MainActivity.this, false,
					new TypeToken<Response<List<TbGoods>>>() {}.getType(), new LoadDatahandler() {

						@Override
						public void onSuccess(@SuppressWarnings("rawtypes") Response result) {
							mPullRefreshScrollView.onRefreshComplete();
							// A response that arrives but reports failure leaves the panel, the
							// timer and the poll as they were. Only onFailure resets the panel, by
							// clearing the list.
							if (result.getIsSuccess()) {
								inLotteryGoodsList = (List<TbGoods>) result.getData();
								refreshLotteryList();
							}
						}
						public void onFailure() {
							inLotteryGoodsList = null;
							refreshLotteryList();
							mPullRefreshScrollView.onRefreshComplete();
						}
					}));
		}
	}
	
	/**
	 * Same query as initLotteryList but for goods already drawn. Only the first result's picture
	 * is used. An empty list or a failure keeps the previous image.
	 */
	public void initYijiexiaoList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cateGory", "");
		params.put("order", GoodOrderEnum.PublishTime.valueOf());
		params.put("status", GoodStatusEnum.HAS_LOTTERY.valueOf());
		params.put("page", "0");
		params.put("size", "1");
		GoodsAPI.findGoodsHasLottery(params, new GJAsyncHttpResponseHandler(MainActivity.this, false,
				new TypeToken<Response<List<TbGoods>>>() {}.getType(), new LoadDatahandler() {

					@Override
					public void onSuccess(@SuppressWarnings("rawtypes") Response result) {
						if (result.getIsSuccess()) {
							List<TbGoods> listTbGood = (List<TbGoods>) result.getData();
							if(listTbGood.size() != 0) {
								ImageLoader.getInstance().displayImage("http://www.shop.example/osbk".concat(listTbGood.get(0).getPicUrl()), picImageYijiexiao);
							}
						}
					}
					public void onFailure() {}
				}));
	}
	
	/**
	 * Picks one of three panel states. No good shows the placeholder text. An end time still ahead
	 * starts a one-second countdown. An end time already passed shows the calculating text and
	 * polls again after 3 seconds.
	 */
	private void refreshLotteryList() {
		if(inLotteryGoodsList != null && inLotteryGoodsList.size() != 0) {
			ImageLoader.getInstance().displayImage("http://www.shop.example/osbk".concat(inLotteryGoodsList.get(0).getPicUrl()), picImage);
			
			Date finishTime = inLotteryGoodsList.get(0).getPublishEndTime();
			Date curDate = new Date(System.currentTimeMillis());
			// Remaining milliseconds, measured against the device clock. For example, an end time
			// 90,500 ms away gives sjc = 90500, and the timer ticks roughly 90 times.
			long sjc = finishTime.getTime() - curDate.getTime();
			if(sjc > 0) {
				jisuanText.setVisibility(View.GONE);
				timeText.setVisibility(View.VISIBLE);
				jxDjs = new CountDownTimer(sjc,1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						// The parts are cut from the remaining time. For example, 90,061,000 ms
						// gives day 1, hour 25 − 24 = 1, minute 1501 − 1440 − 60 = 1 and second 1,
						// shown as 01, 01, 01 with unit characters. Days are computed but not
						// shown, so full days are dropped from the display.
						if(millisUntilFinished > 0) {
							long day= millisUntilFinished/(24*60*60*1000);
							long hour=(millisUntilFinished/(60*60*1000)-day*24);
							long min=((millisUntilFinished/(60*1000))-day*24*60-hour*60);
							long s=(millisUntilFinished/1000-day*24*60*60-hour*60*60-min*60);
							
							String timeStr = "";
							if(hour < 10) {
								timeStr += "0".concat(String.valueOf(hour)) + "时";
							}else {
								timeStr += String.valueOf(hour) + "时";
							}
							if (min  < 10) {
								timeStr += "0".concat(String.valueOf(min)) + "分";
							}else {
								// For two-digit values, the tens digit joined to the ones digit
								// gives the same text as the plain number; for example, 37 becomes
								// "3" + "7".
								timeStr += String.valueOf(min / 10).concat(String.valueOf(min %10)) + "分";
							}
							if (s  < 10) {
								timeStr += "0".concat(String.valueOf(s)) + "秒";
							}else {
								timeStr += String.valueOf(s / 10).concat(String.valueOf(s %10)) + "秒";
							}
							timeText.setText(timeStr);
						}
					}
					
					@Override
					public void onFinish() {
						jisuanText.setVisibility(View.VISIBLE);
						timeText.setVisibility(View.GONE);
						// When the countdown ends, this waits 3 seconds on the UI thread and
						// queries again. The panel keeps polling until a good with a future end
						// time comes back.
						pollHandler.postDelayed(new Runnable() {
							public void run() {
								initLotteryList();
							}
						}, 3000);
                        
					}
				}.start();
			}else {
				// The end time has passed but the server still lists the good as in the lottery.
				// The panel shows the calculating text and asks again every 3 seconds until the
				// good's state changes.
				jisuanText.setVisibility(View.VISIBLE);
				jisuanText.setText("正在计算");
				timeText.setVisibility(View.GONE);
				pollHandler.postDelayed(new Runnable() {
					public void run() {
						initLotteryList();
					}
				}, 3000);
			}
		}else {
			// Reached with a null list after a failure, or with an empty result. No countdown or
			// poll is started, so the panel waits for the next resume or pull.
			jisuanText.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.GONE);
			jisuanText.setText("暂无商品");
		}
		// Runs in all three branches, so the drawn-good image is refreshed together with the
		// in-lottery panel.
		initYijiexiaoList();
	}

	public void initHotGoodsList() {
		if(HelpUtil.isNotEmptyNetwork(this)) {
			// For example, a pull up while pageNo is 1 requests page 2 with 20 goods. If that page
			// fails or is empty, pageNo goes back to 1.
			if (isRefresh) {
				pageNo = 0;
			} else {
				pageNo++;
			}
			Map<String, String> params = new HashMap<String, String>();
			// Goods still waiting for their draw in Config.GoodsType, ordered by the Focus order
			// value.
			params.put("cateGory", Config.GoodsType);
			params.put("order", GoodOrderEnum.Focus.valueOf());
			params.put("status", GoodStatusEnum.TO_LOTTERY.valueOf());
			params.put("page", String.valueOf(pageNo));		
			params.put("size", "20");
			GoodsAPI.findGoodsList(params, new GJAsyncHttpResponseHandler(MainActivity.this, false,
							new TypeToken<Response<List<TbGoods>>>() {}.getType(), new LoadDatahandler() {

								@SuppressWarnings("unchecked")
								@Override
								public void onSuccess(@SuppressWarnings("rawtypes") Response result) {
									mPullRefreshScrollView.onRefreshComplete();
									if (result.getIsSuccess()) {
										List<TbGoods> tbGoodsList = (List<TbGoods>) result.getData();
										if(tbGoodsList.size() != 0) {
											// Only the first non-empty page builds the adapter and
											// registers the item click listener, so both are set
											// up once for the life of the screen.
											if (hotAdapter == null) {
												mListItems.addAll(tbGoodsList);												
												hotAdapter = new HotAdapter(MainActivity.this, mListItems, new CartNumberInterface() {													
													@Override
													public void cartNumberInterface() {
														initShoppingCartNumber();
													}
												});
												hotGridView.setAdapter(hotAdapter);
												hotGridView
														.setOnItemClickListener(new OnItemClickListener() {
															@Override
															public void onItemClick(
																	AdapterView<?> parent,
																	View view,
																	int position,
																	long id) {
																Intent intent = new Intent(
																		MainActivity.this,
																		GoodsDetialActivity.class);
																intent.putExtra(
																		"goodId",
																		String.valueOf(((TbGoods) parent.getItemAtPosition(position)).getId().longValue()));
																startActivity(intent);
															}
														});
											} else {
												// Later pages go through the adapter: a refresh
												// replaces its list, and a load more appends to it.
												if (isRefresh) {
													hotAdapter.setCargoList(tbGoodsList);
												} else {
													hotAdapter
															.addNewsItems(tbGoodsList);
												}
												hotAdapter.notifyDataSetInvalidated();
											}
										}else {
											// For an empty page: with no adapter yet, placeholder
											// text is shown. On a refresh, the adapter's list is
											// replaced by the empty one. An empty load-more page
											// leaves the grid as it is and is asked again next time.
											if (!isRefresh) {
												pageNo--;
											}
											if (hotAdapter == null) {
												TextView tv = new TextView(MainActivity.this);
												tv.setGravity(Gravity.CENTER);
												tv.setText("暂无人气商品");
												hotGridView.setEmptyView(tv);
											} else if (isRefresh) {
												hotAdapter.setCargoList(tbGoodsList);
												hotAdapter.notifyDataSetInvalidated();
											}
										}
									} else {
										// A reported failure sets a placeholder empty view. The
										// grid shows that view only while it has no adapter or the
										// adapter is empty, so a filled grid keeps its goods.
										TextView tv = new TextView(MainActivity.this);
										tv.setGravity(Gravity.CENTER);
										tv.setText("暂无人气商品");
										hotGridView.setEmptyView(tv);
									}
									
									mPullRefreshScrollView.onRefreshComplete();
								}

								public void onFailure() {
									TextView tv = new TextView(MainActivity.this);
									tv.setGravity(Gravity.CENTER);
									tv.setText("暂无人气商品");
									hotGridView.setEmptyView(tv);
									// Rolls back the page advanced for this failed load more, so
									// the next pull up retries the same page.
									if (!isRefresh) {
										pageNo--;
									}
									mPullRefreshScrollView.onRefreshComplete();
								}
							}));
		} else {
			// Offline no request is made, so the pull ends here.
			mPullRefreshScrollView.onRefreshComplete();
		}
	}
	
	/**
	 * Loads the three newest goods still waiting for their draw. The strip and its title are shown
	 * only when exactly 3 come back; any other count, a reported failure or a network error hides
	 * both. When offline, nothing runs and both keep their layout state.
	 */
	public void getNewGoodsList() {
		if(HelpUtil.isNotEmptyNetwork(this)) {			
			Map<String, String> params = new HashMap<String, String>();
			params.put("cateGory", Config.GoodsType);
			params.put("order", GoodOrderEnum.Latest.valueOf());
			params.put("status", GoodStatusEnum.TO_LOTTERY.valueOf());
			params.put("page", "0");
			params.put("size", "3");
			GoodsAPI.findGoodsList(params, new GJAsyncHttpResponseHandler(MainActivity.this, false,
							new TypeToken<Response<List<TbGoods>>>() {}.getType(), new LoadDatahandler() {

								@SuppressWarnings("unchecked")
								@Override
								public void onSuccess(@SuppressWarnings("rawtypes") Response result) {
									
									if (result.getIsSuccess()) {
										// Declared final so each tile's click listener can read it
										// later.
										final List<TbGoods> tbGoodsList = (List<TbGoods>) result.getData();
										if(tbGoodsList.size() == 3) {
											findViewById(R.id.new_good_layout).setVisibility(View.VISIBLE);
											findViewById(R.id.new_good_title_layout).setVisibility(View.VISIBLE);
											
											ImageLoader.getInstance().displayImage("http://www.shop.example/osbk".concat(tbGoodsList.get(0).getPicUrl()), newGoodPic1);
											newGoodName1.setText(tbGoodsList.get(0).getGoodName());
											// Each tile's listener opens the goods detail screen
											// for the good at that tile's fixed index in the list.
											findViewById(R.id.new_good_layout1).setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													Intent intent = new Intent(MainActivity.this, GoodsDetialActivity.class);
													intent.putExtra("goodId", String.valueOf(tbGoodsList.get(0).getId().longValue()));
													startActivity(intent);
												}
											});
											
											ImageLoader.getInstance().displayImage("http://www.shop.example/osbk".concat(tbGoodsList.get(1).getPicUrl()), newGoodPic2);
											newGoodName2.setText(tbGoodsList.get(1).getGoodName());
											findViewById(R.id.new_good_layout2).setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													Intent intent = new Intent(MainActivity.this, GoodsDetialActivity.class);
													intent.putExtra("goodId", String.valueOf(tbGoodsList.get(1).getId().longValue()));
													startActivity(intent);
												}
											});
											
											ImageLoader.getInstance().displayImage("http://www.shop.example/osbk".concat(tbGoodsList.get(2).getPicUrl()), newGoodPic3);
											newGoodName3.setText(tbGoodsList.get(2).getGoodName());
											findViewById(R.id.new_good_layout3).setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													Intent intent = new Intent(MainActivity.this, GoodsDetialActivity.class);
													intent.putExtra("goodId", String.valueOf(tbGoodsList.get(2).getId().longValue()));
													startActivity(intent);
												}
											});
											
											// The strip title leads to the same tab and page 2
											// broadcast as the popular-goods title in onClick.
											// Unlike onClick, it has no login check.
											findViewById(R.id.new_good_title_layout).setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													OnesellApplication.getInstance().th.setCurrentTabByTag("mall");
													
													Intent intentFirstpageservice = new Intent("android.intent.action.firstpageservice");
													intentFirstpageservice.putExtra("page", 2);
													sendBroadcast(intentFirstpageservice);
													
												}
											});
											
										}else {
											findViewById(R.id.new_good_layout).setVisibility(View.GONE);
											findViewById(R.id.new_good_title_layout).setVisibility(View.GONE);
										}
									} else {
										findViewById(R.id.new_good_layout).setVisibility(View.GONE);
										findViewById(R.id.new_good_title_layout).setVisibility(View.GONE);
									}
									
									mPullRefreshScrollView.onRefreshComplete();
								}

								public void onFailure() {
									findViewById(R.id.new_good_layout).setVisibility(View.GONE);
									findViewById(R.id.new_good_title_layout).setVisibility(View.GONE);
								}
							}));
		}
	}

}
