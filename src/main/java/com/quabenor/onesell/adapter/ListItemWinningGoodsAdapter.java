/*
 * Lists goods the user has won, each row showing the picture, title and a message chosen by the
 * item's status. Only HAS_LOTTERY items show a button that opens ChoiceReceiptAddressActivity with
 * the item id; HAS_END and any other status hide it. Tapping the row opens GoodsDetialActivity
 * with the id and an isLotter flag. Rows are recycled through a ViewHolder, and the list can be
 * appended to or replaced without a refresh.
 */
package com.quabenor.onesell.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.ChoiceReceiptAddressActivity;
import com.quabenor.onesell.activity.GoodsDetialActivity;
import com.quabenor.onesell.bean.TbGoods;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 中奖商品列表 adapter
 */
public class ListItemWinningGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<TbGoods> shoppingBeans;

    public ListItemWinningGoodsAdapter(Context context, List<TbGoods> mGoodsListBean) {
        this.context = context;
        this.shoppingBeans = mGoodsListBean;
    }

    @Override
    public int getCount() {
        return shoppingBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.list_item_winning_goods_adapter, null);
            holder.goodsItemLayout = (LinearLayout) view.findViewById(R.id.goods_item_layout);
            holder.goodsPhotoImage = (ImageView) view.findViewById(R.id.goods_photo_image);
            holder.toastText = (TextView) view.findViewById(R.id.toast_text);
            holder.goodsTitle = (TextView) view.findViewById(R.id.goods_title);
            holder.editShouhuoAddressBtn = (Button) view.findViewById(R.id.edit_shouhuo_address_btn);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Captured as final so both listeners refer to the item bound at this time.
        final TbGoods goodBean = shoppingBeans.get(position);
        ImageLoader.getInstance().displayImage("http://www.mall.example/osbk".concat(goodBean.getPicUrl()), holder.goodsPhotoImage);
        holder.goodsTitle.setText(goodBean.getGoodName());


        holder.goodsItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetialActivity.class);
                intent.putExtra("goodId",String.valueOf(goodBean.getId().longValue()));
                // Adds a boolean isLotter extra set to true, which the plain goods list does not
                // send.
                intent.putExtra("isLotter",true);
                context.startActivity(intent);
            }
        });
        // The button is made visible before the branches, and each branch then sets its own
        // visibility, so a recycled row never keeps the previous state.
        holder.editShouhuoAddressBtn.setVisibility(View.VISIBLE);
        // equals is called on the status, so it must be non-null; the three branches cover
        // HAS_LOTTERY, HAS_END and every other value.
        if (goodBean.getStatus().equals("HAS_LOTTERY")) {
            holder.toastText.setText("恭喜您中奖，请及时选择你的收货地址");
            holder.editShouhuoAddressBtn.setVisibility(View.VISIBLE);
            holder.editShouhuoAddressBtn.setText("选择收货地址");
            // The address listener is set only in this branch; in the others the button is hidden,
            // so a listener left from a recycled row cannot be clicked.
            holder.editShouhuoAddressBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent choiceReceiptAddressIntent = new Intent(context,ChoiceReceiptAddressActivity.class );
                    // The id is turned into a string by concatenation before being passed as the
                    // goodId extra.
                    choiceReceiptAddressIntent.putExtra("goodId",(""+goodBean.getId()));
                    context.startActivity(choiceReceiptAddressIntent);
                }
            });
        } else if (goodBean.getStatus().equals("HAS_END")) {
            holder.toastText.setText("恭喜您中奖，请注意查看中奖商品发货单");
            holder.editShouhuoAddressBtn.setVisibility(View.GONE);
        } else {
            holder.toastText.setText("恭喜您中奖");
            holder.editShouhuoAddressBtn.setVisibility(View.GONE);
        }
        return view;
    }

    //添加商品
    public void addNewsItems(List<TbGoods> newCargoList) {
        // Appends in place to the shared list; the caller must call notifyDataSetChanged.
        shoppingBeans.addAll(newCargoList);
    }

    //设置商品信息
    public void setCargoList(List<TbGoods> cargoList) {
        // Replaces the reference only, without refreshing the view.
        this.shoppingBeans = cargoList;
    }

    /**
     * Caches the row's views so rebinding skips findViewById.
     */
    private final class ViewHolder {
        private LinearLayout goodsItemLayout;
        private ImageView goodsPhotoImage;
        private TextView goodsTitle;
        private TextView toastText;
        private Button editShouhuoAddressBtn;
    }
}
