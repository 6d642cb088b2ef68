/*
 * Binds a list of TbGoods records to rows that show each item's picture, title, current and total
 * counts, the remainder and a progress bar. getView reuses rows through a ViewHolder kept in the
 * view tag, then wires two listeners on every bind. The cart icon posts an add-to-cart request for
 * one unit and, on success, offers a dialog that can open ShoppingCartActivity. Tapping the row
 * opens GoodsDetialActivity with the item id. The backing list is shared with the caller, and
 * neither addNewsItems nor setCargoList calls notifyDataSetChanged.
 */
package com.quabenor.onesell.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.GoodsDetialActivity;
import com.quabenor.onesell.activity.ShoppingCartActivity;
import com.quabenor.onesell.api.CartAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.TbGoods;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.widget.sweetalert.SweetAlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表的adapter
 */
public class ListItemGoodsAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, load nothing else, start activities and build the dialog and toasts.
     */
    private Context context;
    /**
     * Held by reference, not copied; getCount reads its size, so the list must be non-null before
     * the view asks for rows.
     */
    private List<TbGoods> shoppingBeans;

    public ListItemGoodsAdapter(Context context, List<TbGoods> mGoodsListBean) {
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
        // A row is inflated and its views looked up only when no recycled view is passed in;
        // otherwise the cached holder from the tag is reused, which skips the findViewById calls.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.list_item_goods_adapter, null);
            holder.goodsItemLayout = (LinearLayout) view.findViewById(R.id.goods_item_layout);
            holder.goodsPhotoImage = (ImageView) view.findViewById(R.id.goods_photo_image);
            holder.alreadyCanyuNumber = (TextView) view.findViewById(R.id.already_canyu_number);
            holder.allNeedsCanyuNumber = (TextView) view.findViewById(R.id.all_needs_canyu_number);
            holder.surplusCanyuNumber = (TextView) view.findViewById(R.id.surplus_canyu_number);
            holder.goodsTitle = (TextView) view.findViewById(R.id.goods_title);
            holder.canyuProgress = (ProgressBar) view.findViewById(R.id.canyu_progress);
            holder.joinShoppingCartBtn = (ImageView) view.findViewById(R.id.join_shopping_cart_btn);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Captured as final so the cart listener below refers to the item bound to this row at
        // bind time.
        final TbGoods goodBean = shoppingBeans.get(position);
        // picUrl is treated as a path and appended to a fixed base address before the image loader
        // fetches it into the row.
        ImageLoader.getInstance().displayImage("http://www.mall.example/osbk".concat(goodBean.getPicUrl()), holder.goodsPhotoImage);
        holder.goodsTitle.setText(goodBean.getGoodName());
        holder.alreadyCanyuNumber.setText(goodBean.getCurrCount() + "");
        holder.allNeedsCanyuNumber.setText(goodBean.getUserCount() + "");
        // Remainder is total minus current, e.g. userCount 100 and currCount 37 show 63.
        holder.surplusCanyuNumber.setText((goodBean.getUserCount() - goodBean.getCurrCount()) + "");
        // With max 100 and progress 37 the bar is 37% full; secondary progress is set to the max,
        // so it always fills the whole track behind the primary bar.
        holder.canyuProgress.setMax(goodBean.getUserCount());
        holder.canyuProgress.setProgress(goodBean.getCurrCount());
        holder.canyuProgress.setSecondaryProgress(goodBean.getUserCount());
        // The listener is replaced on every bind, so a recycled row never keeps the previous
        // item's click target.
        holder.joinShoppingCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> params = new HashMap<String, String>();
                // The request carries the item id as a string and a fixed quantity of one.
                params.put("goodId", String.valueOf(goodBean.getId()));
                params.put("number", "1");
                // The reply is parsed as a Response via the TypeToken; only onSuccess is
                // overridden here, so failures fall to the handler's own default behaviour.
                CartAPI.addGoodFoCart(params, new GJAsyncHttpResponseHandler(context, false,new TypeToken<Response>(){}.getType(), new LoadDatahandler() {
                    @Override
                    public void onSuccess(Response result) {
                       // isSuccess from the server decides between the confirm dialog and the
                       // failure toast.
                       if(result.getIsSuccess()){
                           new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                                   .setTitleText("提示")
                                   .setContentText("商品已加入购物车，现在去购物车看看？")
                                   .setCancelText("再逛逛")
                                   .setConfirmText("去购物车")
                                   .showCancelButton(true)
                                   .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                       @Override
                                       public void onClick(SweetAlertDialog sDialog) {
                                           sDialog.dismiss();
                                       }
                                   })
                                   .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                       @Override
                                       public void onClick(SweetAlertDialog sDialog) {
                                           // The dialog is dismissed before the cart screen is
                                           // started, so it does not remain attached behind it.
                                           sDialog.dismiss();
                                           Intent intent = new Intent(context,ShoppingCartActivity.class);
                                           context.startActivity(intent);
                                       }
                                   })
                                   .show();
                       }else{
                           Toast.makeText(context,"加入购物车失败",Toast.LENGTH_SHORT).show();
                       }
                    }

                }));
            }
        });

        // Unlike the cart button, this reads the item from the list at click time by the bound
        // position.
        holder.goodsItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetialActivity.class);
                intent.putExtra("goodId",String.valueOf(shoppingBeans.get(position).getId().longValue()));
                context.startActivity(intent);
            }
        });
        return view;
    }

    //添加商品
    public void addNewsItems(List<TbGoods> newCargoList) {
        // Appends to the same list object the adapter holds, so the caller's list grows too; the
        // caller must refresh the view.
        shoppingBeans.addAll(newCargoList);
    }

    //设置商品信息
    public void setCargoList(List<TbGoods> cargoList) {
        // Swaps the reference only; the old list is no longer read.
        this.shoppingBeans = cargoList;
    }

    /**
     * Caches the row's child views so binding does not search the view tree each time.
     */
    private final class ViewHolder {
        private LinearLayout goodsItemLayout;
        private ImageView goodsPhotoImage;
        private TextView alreadyCanyuNumber;
        private TextView allNeedsCanyuNumber;
        private TextView surplusCanyuNumber;
        private TextView goodsTitle;
        private ProgressBar canyuProgress;
        private ImageView joinShoppingCartBtn;
    }
}
