/*
 * Binds a list of share-order posts to rows showing the poster's avatar and name, the post title
 * and content, the goods' lucky number and publish end time, the creation time and a nested grid
 * of pictures. getView reuses rows through a ViewHolder and takes the TbBaskOrder at that
 * position. It wires two click targets: the goods block opens goods details and the user block
 * opens that user's buy records. The adapter keeps the caller's list by reference, so addNewsItems
 * appends to that same list and setCargoList swaps in another one.
 */
package com.quabenor.onesell.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.GoodsDetialActivity;
import com.quabenor.onesell.activity.UserBuyRecordsActivity;
import com.quabenor.onesell.bean.TbBaskOrder;
import com.quabenor.onesell.widget.diyview.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 晒单列表Adapter
 */
public class ShareOrderAdapter extends BaseAdapter {
	private Context context;
	private List<TbBaskOrder> shareOrderBeans;

	/**
	 * The list is kept as given, not copied, so it must be modifiable for addNewsItems to work.
	 */
	public ShareOrderAdapter(Context context, List<TbBaskOrder> shareOrderBeans) {
		this.context = context;
		this.shareOrderBeans = shareOrderBeans;
	}

	@Override
	public int getCount() {
		return shareOrderBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return shareOrderBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null root, so the row gets no layout params from the list; it is
			// attached only when returned.
			convertView = View.inflate(context, R.layout.list_share_order_item,
					null);
			holder.user_head_image = (RoundImageView) convertView
					.findViewById(R.id.user_head_image);
			holder.user_name_text = (TextView) convertView
					.findViewById(R.id.user_name_text);
			holder.create_time_text = (TextView) convertView
					.findViewById(R.id.create_time_text);
			holder.share_title_text = (TextView) convertView
					.findViewById(R.id.share_title_text);

			holder.share_good_number_text = (TextView) convertView
					.findViewById(R.id.share_good_number_text);

			holder.share_good_time_text = (TextView) convertView
					.findViewById(R.id.share_good_time_text);
			holder.share_context_text = (TextView) convertView
					.findViewById(R.id.share_context_text);
			holder.goodsInfoLayout = (LinearLayout) convertView
					.findViewById(R.id.goodsInfoLayout);
			holder.userInfoLayout=(LinearLayout) convertView.findViewById(R.id.user_info_layout);

			holder.share_grid = (GridView) convertView
					.findViewById(R.id.share_grid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listeners below capture this final reference, so a click always acts on the post
		// bound at that time.
		final TbBaskOrder shareBeans = shareOrderBeans.get(position);
		// The avatar address is a fixed base prefix joined directly to the user's avatar path, so
		// the stored path must begin with the separator the base lacks.
		ImageLoader
				.getInstance()
				.displayImage(
						"http://www.shop.example/osbk".concat(shareBeans.getUser().getAvatarUrl()),
						holder.user_head_image);
		holder.user_name_text.setText(shareBeans.getUser().getName());
		holder.share_title_text.setText(shareBeans.getTitle());
		holder.share_good_number_text.setText("幸运号码:"
				+ shareBeans.getOrderDetail().getGoods().getLuckyNumber());
		// The same minute-precision pattern formats both the goods' publish end time and the
		// post's creation time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		holder.share_good_time_text.setText("揭晓时间:"
				+ sdf.format(shareBeans.getOrderDetail().getGoods()
						.getPublishEndTime()));
		holder.create_time_text.setText(sdf
				.format(shareBeans.getCreateTime()));
		holder.share_context_text.setText(shareBeans.getContent());
		holder.goodsInfoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GoodsDetialActivity.class);
				// The goods id is sent as a String by concatenating it with an empty string, so
				// the receiving screen must read it as a string extra.
				intent.putExtra("goodId",
						""+shareBeans.getOrderDetail().getGoods().getId());
				intent.putExtra("isLotter", true);
				context.startActivity(intent);
			}
		});
		holder.userInfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The user id is sent as a String, with the raw avatar path and name passed along,
				// so the records screen can show the header without reloading the user.
				Intent prizeWinnerIntent = new Intent(context,
						UserBuyRecordsActivity.class);
				prizeWinnerIntent.putExtra("userId", "" + shareBeans
						.getUser().getId());
				prizeWinnerIntent.putExtra("userHeadPic", shareBeans
						.getUser().getAvatarUrl());
				prizeWinnerIntent.putExtra("userName", shareBeans
						.getUser().getName());
				context.startActivity(prizeWinnerIntent);
			}
		});
		// A new picture adapter is built on every bind, so a recycled row always shows the current
		// post's pictures and never those of the row it last held.
		ShareImageGridAdapter shareImageGridAdapter = new ShareImageGridAdapter(
				context, shareBeans.getBaskOrderPictures());
		holder.share_grid.setAdapter(shareImageGridAdapter);

		return convertView;
	}

	private final class ViewHolder {
		// 头像
		private RoundImageView user_head_image;
		// 用户昵称
		private TextView user_name_text;
		// 创建时间
		private TextView create_time_text;

		private TextView share_title_text;

		private TextView share_good_number_text;

		// 揭晓时间
		private TextView share_good_time_text;

		// 内容
		private TextView share_context_text;

		/**
		 * Nested grid inside each row, filled per bind from the post's picture list.
		 */
		private GridView share_grid;
		// 跳转商品详情页的布局
		private LinearLayout goodsInfoLayout;
		private LinearLayout userInfoLayout;

	}

	/**
	 * Appends to the list shared with the caller; nothing here calls notifyDataSetChanged, so the
	 * list view redraws only after that is called.
	 */
	public void addNewsItems(List<TbBaskOrder> newCargoList) {
		shareOrderBeans.addAll(newCargoList);
	}

	/**
	 * Replaces the reference without copying; later addNewsItems calls append to this new list.
	 */
	public void setCargoList(List<TbBaskOrder> cargoList) {
		this.shareOrderBeans = cargoList;
	}
}
