/*
 * Fills a grid of hot goods. Each cell shows a picture, a name, a percentage and progress bar for
 * how far the participation count has filled toward its target, and a button that adds one unit to
 * the shopping cart. Tapping the cell opens the goods detail page with the item id. Adding to the
 * cart needs a logged-in user from OnesellApplication; otherwise the user is sent to the login
 * screen. After the server confirms the addition, the CartNumberInterface callback passed to the
 * constructor lets the host react before a dialog offers to go to the cart.
 */
package com.quabenor.onesell.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.GoodsDetialActivity;
import com.quabenor.onesell.activity.LoginActivity;
import com.quabenor.onesell.activity.ShoppingCartActivity;
import com.quabenor.onesell.api.CartAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.TbGoods;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.widget.sweetalert.SweetAlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    private List<TbGoods> shoppingBeans;
    private Context mContext;
    private CartNumberInterface cartNumberInterface;

    /**
     * The callback is held for the adapter's whole life and is invoked on each successful cart
     * addition.
     */
    public HotAdapter(Context context, List<TbGoods> shoppingBeans,CartNumberInterface cartNumberInterface){
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.shoppingBeans = shoppingBeans;
        this.cartNumberInterface = cartNumberInterface;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.item_grid_hot, parent,false);
            viewHolder = new ViewHolder();
            viewHolder.imgListItem = (ImageView) convertView.findViewById(R.id.img_list_item);
            viewHolder.good_name = (TextView) convertView.findViewById(R.id.good_name);
            viewHolder.canyuScale = (TextView) convertView.findViewById(R.id.canyu_scale);
            viewHolder.addShoppingCartBtn = (ImageView) convertView.findViewById(R.id.add_shopping_cart_btn);
            viewHolder.canyuProgressbar = (ProgressBar) convertView.findViewById(R.id.canyu_progressbar);
            viewHolder.hotLayout = (LinearLayout) convertView.findViewById(R.id.hor_layout);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        final TbGoods tbGoods = shoppingBeans.get(position);
        viewHolder.good_name.setText(tbGoods.getGoodName());
        ImageLoader.getInstance().displayImage("http://www.shop.example/osbk".concat(tbGoods.getPicUrl()), viewHolder.imgListItem);
        // Zero entries short-circuits to 0% without calling getPercent, which would otherwise
        // produce 0.00%.
        if (tbGoods.getCurrCount() == 0) {
            viewHolder.canyuScale.setText("0%");
        } else {
            viewHolder.canyuScale.setText(getPercent(tbGoods.getCurrCount(), tbGoods.getUserCount()));
        }
        // Primary progress is the current count out of the target, and the secondary progress is
        // set to the maximum, so its layer fills the whole bar behind the primary. With a target
        // of 50 and 20 entries, the bar is 40% filled.
        viewHolder.canyuProgressbar.setMax(tbGoods.getUserCount());
        viewHolder.canyuProgressbar.setProgress(tbGoods.getCurrCount());
        viewHolder.canyuProgressbar.setSecondaryProgress(tbGoods.getUserCount());
        // Both listeners are reset on every bind so a recycled cell acts on the goods it now
        // shows; tbGoods is final so the anonymous classes can capture it.
        viewHolder.hotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetialActivity.class);
                intent.putExtra("goodId", String.valueOf(tbGoods.getId().longValue()));
                mContext.startActivity(intent);
            }
        });
        viewHolder.addShoppingCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(OnesellApplication.getInstance().getCurrentUser()!=null){
                    Map<String,String> params = new HashMap<String,String>();
                    params.put("goodId",String.valueOf(tbGoods.getId()));
                    // Each tap adds exactly one unit, sent as a string.
                    params.put("number","1");
                    CartAPI.addGoodFoCart(params, new GJAsyncHttpResponseHandler(mContext, true, new TypeToken<Response>() {}.getType(), new LoadDatahandler() {
                        @Override
                        public void onSuccess(Response result) {
                            // Only a successful response triggers the callback and opens the
                            // dialog; a failed one shows a short toast. The confirm button
                            // dismisses the dialog and opens the cart, while the cancel button
                            // just dismisses it.
                            if (result.getIsSuccess()) {
                                cartNumberInterface.cartNumberInterface();
                                new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE)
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
                                                sDialog.dismiss();
                                                Intent intent = new Intent(mContext, ShoppingCartActivity.class);
                                                mContext.startActivity(intent);
                                            }
                                        })
                                        .show();
                            } else {
                                Toast.makeText(mContext, "加入购物车失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }));
                }else{
                    // With no logged-in user, this shows a toast and opens the login screen
                    // without making any request.
                    Toast.makeText(mContext, "您还没有登陆", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    private final class ViewHolder{
        ImageView imgListItem;
        ImageView addShoppingCartBtn;
        TextView good_name;
        TextView canyuScale;
        ProgressBar canyuProgressbar;
        LinearLayout hotLayout;
    }

    /**
     * 拼接百分比
     * @param y
     * @param z
     * @return
     */
    public static String getPercent(int y, int z) {
        // Divides as doubles and formats with a percent pattern that multiplies by 100 and keeps
        // two decimals, e.g. 3 of 200 gives 0.015, which formats as 1.50%.
        String baifenbi = "";// 接受百分比的值

        double baiy = y * 1.0;
        double baiz = z * 1.0;

        double fen = baiy / baiz;
        DecimalFormat df1 = new DecimalFormat("##.00%"); // ##.00%

        // 百分比格式，后面不足2位的用0补齐
        baifenbi = df1.format(fen);
        // The pattern has no mandatory integer digit, so values under one percent lose their
        // leading zero: 1 of 200 formats as .50%, and this prefix turns it into 0.50%.
        if ((fen*100)<1.00){
            baifenbi = "0"+baifenbi;
        }
        return baifenbi;
    }

    public void addNewsItems(List<TbGoods> newCargoList){
        // Appends into the list object the caller passed in; the caller must notify the adapter to
        // redraw.
        this.shoppingBeans.addAll(newCargoList);
    }

    public void setCargoList(List<TbGoods> cargoList){
        // Only swaps the reference; the grid keeps showing the old cells until
        // notifyDataSetChanged is called.
        this.shoppingBeans = cargoList;
    }
    /**
     * Implemented by the host; it is called only after the server reports a successful cart
     * addition.
     */
    public interface CartNumberInterface{
        void cartNumberInterface();
    }
}
