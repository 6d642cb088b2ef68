/*
 * Feeds a list view with purchase records, one row per BuyRecords entry showing the item name, a
 * participation-count label, the purchase time and the buyer's avatar. The adapter keeps the list
 * reference it is given, so appending through addNewItems changes the caller's own list. After
 * either mutator the caller must call notifyDataSetChanged for the view to redraw.
 */
package com.quabenor.onesell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabenor.onesell.R;
import com.quabenor.onesell.bean.BuyRecords;
import com.quabenor.onesell.widget.diyview.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class BuyRecordAdapter extends BaseAdapter{
    private Context context;
    private List<BuyRecords> beans;
    private LayoutInflater mInflater;

    public BuyRecordAdapter(Context context, List<BuyRecords> beans){
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row positions, so they do not stay attached to a record once setNewList
        // swaps the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row looks up its child views; recycled rows reuse the holder
        // stored in their tag, so every field below is rewritten on each bind.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_buy_record_item, null);
            holder.goodName = (TextView) convertView.findViewById(R.id.good_name);
            holder.buyCount = (TextView) convertView.findViewById(R.id.buy_count);
            holder.buyTime = (TextView) convertView.findViewById(R.id.buy_time);
            holder.userHead = (RoundImageView) convertView.findViewById(R.id.buy_record_user_head);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        BuyRecords bean = beans.get(position);
        // String.concat throws on null, so rows without an avatar path get the empty picture, which
        // also cancels a recycled row's pending load.
        if (bean.getAvtarUrl() != null) {
            ImageLoader.getInstance().displayImage("http://www.shop.example/osbk".concat(bean.getAvtarUrl()),holder.userHead);
        } else {
            ImageLoader.getInstance().displayImage(null, holder.userHead);
        }
        holder.goodName.setText(bean.getGoodName());
        holder.buyCount.setText("参与了"+bean.getNumber()+"人次");
        // Shows month-day and 24-hour time without the year, so a purchase at 14:07 reads as the
        // MM-dd part followed by 14:07.
        DateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        holder.buyTime.setText(sdf.format(bean.getBuyTime())+"");
        return convertView;
    }

    public void addNewItems(List<BuyRecords> newList) {
        // Appends to the list held since construction or the last setNewList, which is the
        // caller's own list object.
        beans.addAll(newList);
    }

    public void setNewList(List<BuyRecords> newList) {
        this.beans = newList;
    }

    private final class ViewHolder {
        public RoundImageView userHead;
        public TextView goodName;
        public TextView buyCount;
        public TextView buyTime;
    }
}
