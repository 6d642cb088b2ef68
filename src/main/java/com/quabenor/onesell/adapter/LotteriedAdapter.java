/*
 * Binds goods to grid cells whose content depends on the lottery status string. A running draw
 * shows price and time left, a drawn one shows the winner and draw time, and any other status
 * shows only the price. getView reuses each cell's views through a ViewHolder kept as its tag, and
 * tapping a cell opens GoodsDetialActivity for its goods id. The goods list is held by reference
 * and can be extended with addNewsItems or replaced with setCargoList.
 */
package com.quabenor.onesell.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.GoodsDetialActivity;
import com.quabenor.onesell.bean.TbGoods;
import com.quabenor.onesell.utils.DateUtil;
import com.quabenor.onesell.widget.diyview.SquareLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LotteriedAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;

    private List<TbGoods> shoppingBeans;// 全部栏目内容
    /**
     * One formatter is shared by every bind. It turns both the current time and the goods end time
     * into the same yyyy-MM-dd HH:mm:ss text before they go to DateUtil.getRemainTime.
     */
    private SimpleDateFormat sdf;

    public LotteriedAdapter(Context context, List<TbGoods> shoppingBeans) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.shoppingBeans = shoppingBeans;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public int getCount() {
        return shoppingBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return shoppingBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id does not follow its goods when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means a fresh cell: inflate it against the parent without attaching,
        // look up its views once and keep them in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lotteried_grid_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.goodpicImage = (ImageView) convertView.findViewById(R.id.goodpic_image);
            viewHolder.goodnameText = (TextView) convertView.findViewById(R.id.goodname_text);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.price_text);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            viewHolder.peopleNameText = (TextView) convertView.findViewById(R.id.people_name_text);
            viewHolder.peopleNumberText = (TextView) convertView.findViewById(R.id.people_number_text);
            viewHolder.jiexiaoTimeText = (TextView) convertView.findViewById(R.id.jiexiao_time_text);
            viewHolder.lotteryLayout = (SquareLayout) convertView.findViewById(R.id.lottery_layout);
            viewHolder.goodsState = (ImageView) convertView.findViewById(R.id.goods_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final TbGoods tbGoods = shoppingBeans.get(position);
        ImageLoader.getInstance().displayImage("http://www.mall.example/osbk"
                .concat(tbGoods.getPicUrl()), viewHolder.goodpicImage);
        viewHolder.goodnameText.setText(tbGoods.getGoodName());
        // Each branch sets the visibility of all six optional views, so a recycled cell keeps
        // nothing from the status it showed before. A null status throws NullPointerException
        // here.
        if (tbGoods.getStatus().equals("IN_LOTTERY")) { //正在抽奖
            viewHolder.peopleNameText.setVisibility(View.GONE);
            viewHolder.peopleNumberText.setVisibility(View.GONE);
            viewHolder.jiexiaoTimeText.setVisibility(View.GONE);
            viewHolder.priceText.setVisibility(View.VISIBLE);
            viewHolder.goodsState.setVisibility(View.VISIBLE);
            viewHolder.timeText.setVisibility(View.VISIBLE);
            viewHolder.goodsState.setImageResource(R.mipmap.zuijjnjiexiao);
            viewHolder.priceText.setText("价值:￥" + tbGoods.getPrice());
            // The remaining time is worked out from two formatted strings, now and the publish end
            // time, both in yyyy-MM-dd HH:mm:ss, so seconds are the finest unit passed in.
            String djs = DateUtil.getRemainTime(sdf.format(new Date(System.currentTimeMillis())),
                    sdf.format(tbGoods.getPublishEndTime()));

            viewHolder.timeText.setText(djs);
        } else if (tbGoods.getStatus().equals("HAS_LOTTERY")) { //已经有中奖人了
            viewHolder.peopleNameText.setVisibility(View.VISIBLE);
            viewHolder.peopleNumberText.setVisibility(View.GONE);
            viewHolder.jiexiaoTimeText.setVisibility(View.VISIBLE);
            viewHolder.goodsState.setVisibility(View.VISIBLE);
            viewHolder.priceText.setVisibility(View.GONE);
            viewHolder.timeText.setVisibility(View.GONE);
            viewHolder.goodsState.setImageResource(R.mipmap.yijiexiao);
            viewHolder.peopleNameText.setText("中奖者：" + tbGoods.getOwner().getName());
            viewHolder.peopleNumberText.setText("本期共参与：" + tbGoods.getUserCount() + "人次");
            // Only the hour and minute of the draw's creation time are shown, so 14:05:33 appears
            // as 14:05. A new formatter is built each time this branch binds.
            DateFormat timeFormat = new SimpleDateFormat("HH:mm");
            viewHolder.jiexiaoTimeText.setText("揭晓时间:" + timeFormat.format(tbGoods.getLottery().getCreateTime()));
        } else { //其他状态
            viewHolder.peopleNameText.setVisibility(View.GONE);
            viewHolder.peopleNumberText.setVisibility(View.GONE);
            viewHolder.jiexiaoTimeText.setVisibility(View.GONE);
            viewHolder.priceText.setVisibility(View.VISIBLE);
            viewHolder.timeText.setVisibility(View.GONE);
            viewHolder.goodsState.setVisibility(View.GONE);
            viewHolder.priceText.setText("价值:￥" + tbGoods.getPrice());
        }
        // Tapping opens the goods detail with the id as a decimal string; unlike the winnings
        // list, no isLotter extra is added.
        viewHolder.lotteryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetialActivity.class);
                intent.putExtra("goodId", String.valueOf(tbGoods.getId().longValue()));
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }


    public void addNewsItems(List<TbGoods> newCargoList) {
        // Appends in place to the held list; the caller must call notifyDataSetChanged afterwards.
        this.shoppingBeans.addAll(newCargoList);
    }

    public void setCargoList(List<TbGoods> cargoList) {
        // Swaps the list reference without redrawing the grid.
        this.shoppingBeans = cargoList;
    }

    private final class ViewHolder {
        ImageView goodpicImage;//商品图
        TextView goodnameText;//商品名称
        TextView priceText; //商品价值
        TextView timeText; //正在滚动时候显示剩余时间
        TextView peopleNameText; //中奖人姓名
        TextView peopleNumberText; //参与人数
        TextView jiexiaoTimeText; //揭晓时间
        ImageView goodsState; // 商品揭晓状态
        SquareLayout lotteryLayout;
    }


}
