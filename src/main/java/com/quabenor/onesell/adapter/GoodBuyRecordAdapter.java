/*
 * Lists purchase records by buyer: each row shows the buyer's name or an anonymous label, the
 * number of entries in this round, the full date and time, and the avatar. Rows are bound through
 * a holder cached in the view's tag, so recycled rows skip the view lookups. The list comes from
 * the caller and is appended to or swapped by the two mutators, after which the caller must call
 * notifyDataSetChanged.
 */
package com.quabenor.onesell.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabenor.onesell.R;
import com.quabenor.onesell.bean.BuyRecords;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class GoodBuyRecordAdapter extends BaseAdapter {
    private Context context;
    private List<BuyRecords> beans;

    public GoodBuyRecordAdapter(Context context,List<BuyRecords> beans){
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null) {
            holder =new ViewHolder();
            // View.inflate with a null root attaches nothing; the list adds the returned row
            // itself.
            convertView=View.inflate(context, R.layout.good_buy_record_item, null);
            // In this layout the good_name view holds the buyer's name, not an item name.
            holder.userNicename=(TextView) convertView.findViewById(R.id.good_name);
            holder.buyCount =(TextView) convertView.findViewById(R.id.buy_count);
            holder.buyTime =(TextView) convertView.findViewById(R.id.buy_time);
            holder.userHead=(ImageView) convertView.findViewById(R.id.buy_record_user_head);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        //根据position得到对应位置的数据对象
        final BuyRecords bean=beans.get(position);
        // String.concat throws on null, so records without an avatar path get the empty picture,
        // which also cancels a recycled row's pending load.
        if (bean.getAvtarUrl()!=null) {
            ImageLoader.getInstance().displayImage("http://www.shop.example/osbk".concat(bean.getAvtarUrl()),holder.userHead);
        }else{
            ImageLoader.getInstance().displayImage(null, holder.userHead);
        }
        if (bean.getUserName()!=null) {
            holder.userNicename.setText(bean.getUserName());
        }else{
            holder.userNicename.setText("匿名");
        }
        holder.buyCount.setText("本期参与了"+bean.getNumber()+"人次");
        // Includes a four-digit year before month and day, with the time in 24-hour form, so a
        // morning purchase ends in something like 09:30.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.buyTime.setText(sdf.format(bean.getBuyTime())+"");
        return convertView;
    }

    private final class ViewHolder {
        private TextView userNicename;
        private TextView buyCount;
        private TextView buyTime;
        private ImageView userHead;
    }

    public void addNewItems(List<BuyRecords> newList) {
        // Appends to the list given by the caller; call notifyDataSetChanged afterwards to redraw.
        beans.addAll(newList);
    }

    public void setNewList(List<BuyRecords> newList) {
        // Swaps the list reference; further appends go to this new list.
        this.beans = newList;
    }
}
