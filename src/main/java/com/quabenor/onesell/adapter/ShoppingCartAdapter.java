/*
 * Backs a shopping-cart list in which each row shows one TbCart entry's goods name, remaining
 * quantity, purchase number and picture. The row controls call CartAPI to change or remove that
 * entry on the server, then update the row and the count and total TextViews the caller passed in.
 * The total is the sum of the entries' numbers read as doubles; after each successful call it is
 * recomputed or adjusted from the displayed text. The checkout button sends the goods ids and
 * numbers of the entries to OrderAPI; on success it empties the list, signals DelAllGoods and
 * opens PayActivity with the new order id.
 */
package com.quabenor.onesell.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.GoodsDetialActivity;
import com.quabenor.onesell.activity.PayActivity;
import com.quabenor.onesell.api.CartAPI;
import com.quabenor.onesell.api.OrderAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.TbCart;
import com.quabenor.onesell.bean.TbOrder;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.widget.sweetalert.SweetAlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车适配器
 */
public class ShoppingCartAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Cart entries backing the list. Rows index into it by position, and delete and checkout
	 * change it in place.
	 */
	private List<TbCart> tbcartsList;
	private TextView tv_shopping_count;
	/**
	 * Shows the summed numbers as a double string such as "5.0". Add, cut and delete parse this
	 * text back and adjust it, so it must stay a parseable number.
	 */
	private TextView tv_shopping_total;
	private Button iv_shopping_getmoney;

	/**
	 * Sets only the context; the list, the summary views and the callback stay null.
	 */
	public ShoppingCartAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Shows the list size as the count and the sum of each entry's number as the total. For
	 * numbers "2" and "3" the total reads "5.0" because the sum is a Double. Each getNumber value
	 * must parse as a number, or Double.valueOf throws.
	 */
	public ShoppingCartAdapter(Context context, List<TbCart> tbcartsList, TextView tv_shopping_count, TextView tv_shopping_total,
			Button iv_shopping_getmoney, DelAllGoods delAllGoods) {
		super();
		this.tv_shopping_count = tv_shopping_count;
		this.tv_shopping_total = tv_shopping_total;
		this.iv_shopping_getmoney = iv_shopping_getmoney;
		this.context = context;
		this.tbcartsList = tbcartsList;

		tv_shopping_count.setText("" + tbcartsList.size());
		Double sumMoney = 0.0d;
		for (int i = 0; i < tbcartsList.size(); i++) {
			sumMoney = sumMoney + Double.valueOf(tbcartsList.get(i).getNumber()).doubleValue();
			
		}
		tv_shopping_total.setText("" + sumMoney);
		this.delAllGoods=delAllGoods;
	}

	@Override
	public int getCount() {
		return tbcartsList.size();
	}

	@Override
	public Object getItem(int position) {
		return tbcartsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift after an entry is removed.
		return position;
	}

	/**
	 * Builds or reuses a row, fills it from the entry at position, and attaches new listeners on
	 * every call. The listeners capture this entry and this holder, so when a row view is recycled
	 * its listeners are replaced along with its data.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder	holder;

		/* 声明一个ViewHolder类型的对象 */

		if (convertView == null) {
			/**
			 * 找控件
			 */
			holder = new Viewholder();
			/**
			 * 转换
			 */
			convertView = View.inflate(context, R.layout.shopping_cart_item,
					null);

			// Each widget is looked up once and kept in the holder, so reused rows skip
			// findViewById.
			holder.iv_shoppingcar_iv = (ImageView) convertView
					.findViewById(R.id.iv_shoppingcar_iv);
			holder.tv_home_detail_tittle = (TextView) convertView
					.findViewById(R.id.tv_home_detail_tittle);
			holder.tv_home_detail_price = (TextView) convertView
					.findViewById(R.id.tv_shoppingcar_price);
			holder.bt_shoppingcar_add = (ImageButton) convertView
					.findViewById(R.id.bt_shoppingcar_add);
			holder.bt_shoppingcar_cut = (ImageButton) convertView
					.findViewById(R.id.bt_shoppingcar_cut);
			holder.et_shoppingcar_count_et = (TextView) convertView
					.findViewById(R.id.et_shoppingcar_count_et);
			holder.iv_shoppingcar_delete_iv = (ImageView) convertView
					.findViewById(R.id.iv_shoppingcar_delete_iv);
			holder.tv_shoppingcar_price11 = (TextView) convertView
					.findViewById(R.id.tv_shoppingcar_price11);
			holder.tv_shoppingcar_price12 = (TextView) convertView
					.findViewById(R.id.tv_shoppingcar_price2);
			/*
			 * 设置tag
			 */
			convertView.setTag(holder);
		} else {
			/* 不等于null的时候，获取tag，直接复用，不用再去inflate了 */
			holder = (Viewholder) convertView.getTag();
		}
		
		// These final locals let the anonymous listeners below reach the current entry and holder.
		final TbCart tbCart = tbcartsList.get(position);
		final Viewholder viewholder;
		
		viewholder = holder;
		holder.tv_home_detail_tittle
				.setText(tbCart.getGoodId().getGoodName());
		// Remaining is userCount minus currCount; for example, 100 and 37 show 63.
		holder.tv_home_detail_price.setText("剩余 "+(tbCart.getGoodId().getUserCount()-tbCart.getGoodId().getCurrCount())+" 次");
		holder.tv_shoppingcar_price11.setText("总共云购: " + tbCart.getNumber()+" 次/");
		holder.tv_shoppingcar_price12.setText(tbCart.getNumber()+"金币");

		ImageLoader mImageLoader = ImageLoader.getInstance();
		// The picture address is a fixed server prefix joined with the goods' relative picUrl.
		mImageLoader.displayImage(
				"http://www.cart-server.example/osbk".concat(tbCart.getGoodId().getPicUrl()),
				holder.iv_shoppingcar_iv);
		// getNumber is a String, so this is the CharSequence overload of setText, not a resource
		// id.
		holder.et_shoppingcar_count_et.setText(tbCart.getNumber());
		
		holder.et_shoppingcar_count_et.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// maxNum is the remaining quantity. A chosen number must lie in 1..maxNum, so 63
				// remaining allows 1 to 63.
				final int maxNum=tbCart.getGoodId().getUserCount()-tbCart.getGoodId().getCurrCount();
				new SweetAlertDialog(context)
				.setTitleText("选择购买数量")
				.showCancelButton(true)
                .setSelectNumber(Integer.valueOf(viewholder.et_shoppingcar_count_et.getText().toString()))
				.setCancelText("取消")
				.setConfirmText("确定")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						final int num=sweetAlertDialog.getNumberData();
						if(num<=maxNum&&num>0){
							sweetAlertDialog.dismiss();
							// The server receives the new absolute number for this goods id, not a
							// change by one.
							Map<String, String> params = new HashMap<String, String>();
							params.put("goodId", String.valueOf(tbCart.getGoodId().getId()));
							params.put("number", num+"");
							CartAPI.updateGoodFoCart(params, new GJAsyncHttpResponseHandler(context,true,new TypeToken<Response>() {}.getType(),new LoadDatahandler() {
								@Override
								public void onSuccess(Response result) {
									// Only after the server confirms is the entry updated and the
									// total recomputed from all entries.
									if (result.getIsSuccess()) {
										viewholder.et_shoppingcar_count_et.setText(""+num);	
										tbCart.setNumber(""+num);
										viewholder.tv_shoppingcar_price11.setText("总共云购: " + tbCart.getNumber()+" 次/");
										viewholder.tv_shoppingcar_price12.setText(tbCart.getNumber()+"金币");
										Double sumMoney = 0.0d;
										for (int i = 0; i < tbcartsList.size(); i++) {
											sumMoney = sumMoney + Double.valueOf(tbcartsList.get(i).getNumber()).doubleValue();
											
										}
										tv_shopping_total.setText("" + sumMoney);
									}else {
										Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
									}
								}
								}));
						}else {
							// The dialog is dismissed only in the valid branch, so after this
							// message it stays open for another choice.
							Toast.makeText(context, "购买数量超出上限或为空", Toast.LENGTH_SHORT).show();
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
            }
        } );

		holder.iv_shoppingcar_delete_iv
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new SweetAlertDialog(context,
								SweetAlertDialog.WARNING_TYPE)
								.setTitleText("提示").setContentText("您确定从购物车去除这件商品吗？")
						        .setCancelText("取消").setConfirmText("去除")
								.showCancelButton(true)
								.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										sDialog.dismiss();
									}

								}).setConfirmClickListener(
										new SweetAlertDialog.OnSweetClickListener() {
					                       @Override
											public void onClick(
													final SweetAlertDialog sDialog) {
												Map<String, String> params = new HashMap<String, String>();
												// Removal is keyed by the cart entry id, while the
												// other calls use the goods id.
												params.put("cartId", String.valueOf(tbCart.getId()));
												CartAPI.delGoodFoCart(params, 
														new GJAsyncHttpResponseHandler(
																context,true,
																new TypeToken<Response>() {}.getType(),
																new LoadDatahandler() {

																	@Override
																	public void onFailure() {
																		Toast.makeText(context, "请求失败！", Toast.LENGTH_SHORT).show();
																	}

																	@Override
																	public void onSuccess(
																			Response result) {
																		
																		// The row's count is read before the entry is
																		// removed and subtracted from the total. With a
																		// total of 10.0 and a count of 3, the total becomes
																		// 7.0.
																		int cc=Integer.parseInt(viewholder.et_shoppingcar_count_et
																				.getText().toString());
																		if (result
																				.getIsSuccess()) {
																			// Reuses the confirm dialog to report the outcome
																			// and clears its listeners, so the removal handler
																			// is no longer attached.
																			sDialog.setTitleText(null)
																					.setContentText("去除成功!")
																					.setConfirmText("确定")
																					.showCancelButton(false)
																					.setCancelClickListener(null)
																					.setConfirmClickListener(null)
																					.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
																			// position is the one captured when this row was
																			// bound. notifyDataSetChanged rebinds the rows, so
																			// later clicks get updated positions.
																			tbcartsList.remove(position);
																			notifyDataSetChanged();/* 刷新数据 */
																			String total=tv_shopping_total.getText().toString();	
																			double total1=Double.parseDouble(total);																			
																			tv_shopping_count.setText(""
																					+ tbcartsList.size());
																			tv_shopping_total.setText(""
																					+ (total1-cc));
																			// When the last entry is removed, the owner is told
																			// through postExec(true).
																			if(tbcartsList.size()==0){
																				delAllGoods.postExec(true);
																			}
																		}else {
																			sDialog.setTitleText(null)
																			.setContentText("去除失败，请稍后再试！")
																			.setConfirmText("确定")
																			.showCancelButton(false)
																			.setCancelClickListener(null)
																			.setConfirmClickListener(null)
																			.changeAlertType(SweetAlertDialog.ERROR_TYPE);
																		}
																	
																	}
																}));
											}
										}).show();
					}
				});
		holder.bt_shoppingcar_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Add sends a change of 1 for this goods id, unlike the picker's absolute number.
				Map<String, String> params = new HashMap<String, String>();
				params.put("goodId", String.valueOf(tbCart.getGoodId().getId()));
				params.put("number", "1");
				CartAPI.addGoodFoCart(params, new GJAsyncHttpResponseHandler(
						context,true, 
						new TypeToken<Response>() {
						}.getType(), new LoadDatahandler() {

							@Override
							public void onSuccess(Response result) {// 增加成功
								if (result.getIsSuccess()) {
									String count = viewholder.et_shoppingcar_count_et
											.getText().toString();
									// The count is read after success. Empty text skips every
									// update.
									if (!("".equals(count))) {// 存在
										int cc = Integer.parseInt(count);
										String total = tv_shopping_total
												.getText().toString();
										double total1 = Double
												.parseDouble(total);
										// For a count of 1 or more, the count and the total both
										// rise by one, so 2 and 5.0 become 3 and 6.0. For a count
										// of 0 the row shows 1 and the total is left as it was.
										if (cc >= 1) {
											viewholder.et_shoppingcar_count_et
													.setText(""
															+ (cc + 1));
											tv_shopping_total.setText(""
													+ (1 + total1));
											tbCart.setNumber(String.valueOf(cc+1));

										}
										if (cc == 0) {
											viewholder.et_shoppingcar_count_et
													.setText("1");
											tv_shopping_total.setText(""
													+ (total1));
											tbCart.setNumber(String.valueOf(1));
										}
										viewholder.tv_shoppingcar_price11.setText("总共云购: " + tbCart.getNumber()+" 次/");
										viewholder.tv_shoppingcar_price12.setText(tbCart.getNumber()+"金币");

									}
								} else {
									Toast.makeText(context, "增加失败", Toast.LENGTH_SHORT).show();
								}
							}
						}));

			}
		});

		/**
		 * 减领取数量
		 */

		holder.bt_shoppingcar_cut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String count = viewholder.et_shoppingcar_count_et.getText()
						.toString();
				if (!("".equals(count))) {
					String total = tv_shopping_total.getText().toString();
					// The total and count are parsed at tap time and captured, so the success
					// callback subtracts one from those values.
					final double total1 = Double.parseDouble(total);
					final int cc = Integer.parseInt(count);
					// Only counts above 1 send a reduce. At 1, or with empty text, the tap does
					// nothing, so this button never takes the number below 1.
					if (cc > 1) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("goodId", String.valueOf(tbCart.getGoodId().getId()));
						params.put("number", "1");

						CartAPI.reduceGoodFoCart(params, new GJAsyncHttpResponseHandler(
								context, true,
								new TypeToken<Response>() {
								}.getType(), new LoadDatahandler() {

									@Override
									public void onSuccess(Response result) {// 减少成功
										if (result.getIsSuccess()) {
											viewholder.et_shoppingcar_count_et
													.setText(""
															+ (cc - 1));
											tv_shopping_total.setText(""
													+ (total1 - 1));
											tbCart.setNumber(String.valueOf(cc-1));
											viewholder.tv_shoppingcar_price11
													.setText("总共云购: "
															+ tbCart.getNumber()
															+ " 次/");
											viewholder.tv_shoppingcar_price12
											.setText(tbCart.getNumber()+"金币");
										} else {
											Toast.makeText(context, "减少失败",
													Toast.LENGTH_SHORT).show();
										}
									}
								}));

					}
				}
			}
		});

		/*
		 * 结算按钮的点击事件：按购物车内容下单
		 */
		iv_shopping_getmoney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> params = new HashMap<String, String>();
				for (int i = 0; i < tbcartsList.size(); i++) {
					// Keys take the form goodsMap[id] with the entry's number as the value: goods
					// 7 with number 3 sends goodsMap[7]=3. Two entries with the same goods id
					// share a key, so the later one's value is kept.
					params.put("goodsMap["+tbcartsList.get(i).getGoodId().getId()+"]", tbcartsList.get(i).getNumber());
				}
				OrderAPI.addMyOrder(params, new GJAsyncHttpResponseHandler(context,true,new TypeToken<Response<TbOrder>>() {}.getType(), new LoadDatahandler() {

					@Override
					public void onSuccess(Response result) {
						if(result.getIsSuccess()){
							// After the list is cleared, postExec(true) lets the owner react to
							// the empty cart.
							tbcartsList.clear();
							if(tbcartsList.size()==0){
								delAllGoods.postExec(true);
							}
							// The cast matches the Response<TbOrder> type given above. PayActivity
							// starts only when order data came back, with the id passed as the
							// string extra orderId.
							TbOrder tbOrderobj=(TbOrder)result.getData();
							if (tbOrderobj!=null) {
								Toast.makeText(context, "您已成功下单，请尽快完成支付", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(context,PayActivity.class);
								intent.putExtra("orderId", tbOrderobj.getId()+"");
								context.startActivity(intent);
							}
						}else {
							Toast.makeText(context, "结算失败，请稍后重新操作", Toast.LENGTH_SHORT).show();
						}
					}
				}));
			}
		});
		holder.iv_shoppingcar_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,GoodsDetialActivity.class);
				// The goods id is looked up by position when the picture is tapped, not when the
				// row was bound.
				intent.putExtra("goodId",tbcartsList.get(position).getGoodId().getId()+"");
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * 用来存储商品的内部类
	 */
	private final class Viewholder {
		private ImageView iv_shoppingcar_iv;// 图片
		private TextView tv_home_detail_tittle;// 商品名称
		private TextView tv_home_detail_price;// 商品剩余数量
		private ImageButton bt_shoppingcar_add;
		private ImageButton bt_shoppingcar_cut;
		/**
		 * Holds the entry's count as text. The listeners parse it, so it must stay an integer
		 * string.
		 */
		private TextView et_shoppingcar_count_et;
		private ImageView iv_shoppingcar_delete_iv;
		private TextView tv_shoppingcar_price11;
		private TextView tv_shoppingcar_price12;

	}

	/**
	 * 四舍五入
	 * 
	 * @param v
	 *            要处理的数
	 */
	public double roundForNumber(double v, int scale) {
		// Rounds v to scale decimal places, with halves rounding away from zero, so 2.345 at scale
		// 2 gives 2.35. Double.toString gives the short decimal form rather than the exact binary
		// value. Dividing by one only applies the scale and rounding. A negative scale throws.
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		BigDecimal b = new BigDecimal(Double.toString(v));
		BigDecimal one = new BigDecimal("1");
		return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	/**
	 * Callback told when the cart becomes empty: after the last entry is removed or after a
	 * successful checkout.
	 */
	private DelAllGoods delAllGoods;
	public interface DelAllGoods{
		/**
		 * This adapter always passes true.
		 */
		void postExec(boolean sign);
	}
}
