/*
 * Renders a user's won goods as list rows whose text, button and delivery lines depend on the ship
 * order's status string. getView binds each TbUserShipOrder through a recycled ViewHolder, and the
 * action button's listener calls GoodsAPI. Confirming receipt moves the row to CONFIRM_RECIEVE
 * locally and redraws the list. In that state the button fetches a TbOrderGoodsMapping and opens
 * UploadShareOrderActivity with it. The rows are held by reference, so addNewsItems and the
 * confirm callbacks change the same list the caller passed in, and setCargoList swaps it without
 * redrawing.
 */
package com.quabenor.onesell.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.GoodsDetialActivity;
import com.quabenor.onesell.activity.UploadShareOrderActivity;
import com.quabenor.onesell.api.GoodsAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.TbOrderGoodsMapping;
import com.quabenor.onesell.bean.TbUserShipOrder;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.widget.sweetalert.SweetAlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 中奖商品待发货Adapter
 */
public class ListItemWinningToBeShippedAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing rows: getCount reads their size, and the confirm callbacks write a new status into
     * entries by position. The constructor keeps the caller's list itself, not a copy.
     */
    private List<TbUserShipOrder> tbUserShipOrderBeans;

    public ListItemWinningToBeShippedAdapter(Context context, List<TbUserShipOrder> tbUserShipOrderBeans) {
        this.context = context;
        this.tbUserShipOrderBeans = tbUserShipOrderBeans;
    }

    @Override
    public int getCount() {
        return tbUserShipOrderBeans.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means a fresh row: inflate the layout once and cache its child views
        // in a ViewHolder stored as the tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.list_item_winning_to_be_shipped_adapter, null);
            holder.goodsPhotoImage = (ImageView) convertView.findViewById(R.id.goods_photo_image);
            holder.goodsTitle = (TextView) convertView.findViewById(R.id.goods_title);
            holder.showText = (TextView) convertView.findViewById(R.id.show_text);
            holder.caozuoBtn = (Button) convertView.findViewById(R.id.caozuo_btn);
            holder.kuaidiGongsiText = (TextView) convertView.findViewById(R.id.kuaidi_gongsi_text);
            holder.kuaidiDanhaoText = (TextView) convertView.findViewById(R.id.kuaidi_danhao_text);
            holder.goodsItemLayout = (LinearLayout) convertView.findViewById(R.id.goods_info_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TbUserShipOrder tbUserShipOrder = tbUserShipOrderBeans.get(position);

        // The picture URL is the fixed host prefix followed by the goods picUrl; String.concat
        // throws NullPointerException if picUrl is null.
        ImageLoader.getInstance().displayImage("http://www.mall.example/osbk".concat(tbUserShipOrder.getGoods().getPicUrl()), holder.goodsPhotoImage);
        holder.goodsTitle.setText(tbUserShipOrder.getGoods().getGoodName());
        // Tapping the goods area opens GoodsDetialActivity with the goods id as a decimal string
        // (id 1025 becomes "1025") and isLotter set to true.
        holder.goodsItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetialActivity.class);
                intent.putExtra("goodId", String.valueOf(tbUserShipOrder.getGoods().getId().longValue()));
                intent.putExtra("isLotter", true);
                context.startActivity(intent);
            }
        });
        // Both courier lines are made visible again on every bind, because a recycled row may come
        // from a TO_CHECK item that hid them; only the TO_CHECK branch hides them again.
        holder.kuaidiGongsiText.setVisibility(View.VISIBLE);
        holder.kuaidiDanhaoText.setVisibility(View.VISIBLE);
        // Branches on the status string. A null status throws NullPointerException at this
        // comparison. A value matching none of the five cases leaves the row's text, colour and
        // button as the recycled view last had them.
        if (tbUserShipOrder.getStatus().equals("TO_CHECK")) { //需要商户去审核
            holder.showText.setText("我们正在为您准备发货事宜，请耐心等候");
            holder.showText.setTextColor(context.getResources().getColor(R.color.red));
            // While the order awaits review, the button and both courier lines are hidden.
            holder.caozuoBtn.setVisibility(View.GONE);
            holder.kuaidiGongsiText.setVisibility(View.GONE);
            holder.kuaidiDanhaoText.setVisibility(View.GONE);
        } else if (tbUserShipOrder.getStatus().equals("HAS_CHECK")) { //商户已经审核
            holder.showText.setText("商品已出库");
            holder.showText.setTextColor(context.getResources().getColor(R.color.orange));
            holder.caozuoBtn.setVisibility(View.VISIBLE);
            holder.caozuoBtn.setText("确认收货");
            // Here receipt is confirmed only after the user accepts a warning dialog; the cancel
            // button just dismisses it and sends nothing.
            holder.caozuoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("提示")
                            .setContentText("您是否要现在确认收货")
                            .setCancelText("还没到")
                            .setConfirmText("我收到货了")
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
                                    // The dialog is dismissed before the request goes out. The
                                    // order id is sent as a string: id 42 becomes "42", and a null
                                    // id becomes "null".
                                    sDialog.dismiss();
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("shipOrderId", tbUserShipOrder.getId() + "");
                                    GoodsAPI.confirmShipOrderAPI(params, new GJAsyncHttpResponseHandler(context, true,
                                            new TypeToken<Response>() {
                                            }.getType(), new LoadDatahandler() {
                                        @Override
                                        public void onFailure() {
                                            super.onFailure();

                                        }

                                        @Override
                                        public void onSuccess(Response result) {
                                            if (result.getIsSuccess()) {
                                                // On success the entry at the captured position is
                                                // set to CONFIRM_RECIEVE and the whole list is
                                                // redrawn, so the next getView for this row binds
                                                // the share-order branch. The status changes only
                                                // locally and is not reloaded from the server.
                                                tbUserShipOrderBeans.get(position).setStatus("CONFIRM_RECIEVE");
                                                ListItemWinningToBeShippedAdapter.this.notifyDataSetChanged();
                                            } else {

                                                // A rejected request keeps the current status and
                                                // shows the server's message.
                                                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }));
                                }
                            })
                            .show();

                }
            });
            // Courier company and tracking number are shown as labelled text; string concatenation
            // prints a null value as "null".
            holder.kuaidiGongsiText.setText("快递公司：" + tbUserShipOrder.getDeliveryCompany());
            holder.kuaidiDanhaoText.setText("快递单号：" + tbUserShipOrder.getDeliveryNumber());
        } else if (tbUserShipOrder.getStatus().equals("HAS_DELIVERY")) { //商品已发货（在途）
            holder.showText.setText("商品已在路上，如您已收到，请及时确认收货");
            holder.showText.setTextColor(context.getResources().getColor(R.color.orange));
            holder.caozuoBtn.setVisibility(View.VISIBLE);
            holder.caozuoBtn.setText("确认收货");
            // Unlike the HAS_CHECK branch, this button sends the confirm request at once, with no
            // dialog; the callback handling is the same.
            holder.caozuoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("shipOrderId", tbUserShipOrder.getId() + "");
                    GoodsAPI.confirmShipOrderAPI(params, new GJAsyncHttpResponseHandler(context, true,
                            new TypeToken<Response>() {
                            }.getType(), new LoadDatahandler() {
                        @Override
                        public void onFailure() {
                            super.onFailure();

                        }

                        @Override
                        public void onSuccess(Response result) {
                            if (result.getIsSuccess()) {
                                tbUserShipOrderBeans.get(position).setStatus("CONFIRM_RECIEVE");
                                ListItemWinningToBeShippedAdapter.this.notifyDataSetChanged();
                            } else {

                                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }));
                }
            });
            holder.kuaidiGongsiText.setText("快递公司：" + tbUserShipOrder.getDeliveryCompany());
            holder.kuaidiDanhaoText.setText("快递单号：" + tbUserShipOrder.getDeliveryNumber());
        } else if (tbUserShipOrder.getStatus().equals("CONFIRM_RECIEVE")) { //用户已签收
            holder.showText.setText("商品已被签收");
            holder.caozuoBtn.setVisibility(View.VISIBLE);
            holder.showText.setTextColor(context.getResources().getColor(R.color.black_6));
            holder.caozuoBtn.setText("晒单");
            // In the received state the button becomes the share-order action. It asks GoodsAPI
            // for the order mapping of this goods id, and the response type
            // Response<TbOrderGoodsMapping> lets getData be cast to that class.
            holder.caozuoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("goodId", String.valueOf(tbUserShipOrder.getGoods().getId()));
                    GoodsAPI.getLoteryOrderMapping(params, new GJAsyncHttpResponseHandler(context, true,
                            new TypeToken<Response<TbOrderGoodsMapping>>() {
                            }.getType(), new LoadDatahandler() {
                        @Override
                        public void onSuccess(Response result) {
                            if (result.getIsSuccess()) {
                                TbOrderGoodsMapping tbOrderGoodsMapping = (TbOrderGoodsMapping) result.getData();
                                Intent shaidanIntent = new Intent(context, UploadShareOrderActivity.class);
                                Bundle bundle = new Bundle();
                                // The mapping is passed as a Serializable extra under
                                // "orderDetail" for UploadShareOrderActivity.
                                bundle.putSerializable("orderDetail", tbOrderGoodsMapping);
                                shaidanIntent.putExtras(bundle);
                                context.startActivity(shaidanIntent);
                            } else {
                                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }));
                }
            });
            holder.kuaidiGongsiText.setText("快递公司：" + tbUserShipOrder.getDeliveryCompany());
            holder.kuaidiDanhaoText.setText("快递单号：" + tbUserShipOrder.getDeliveryNumber());

        } else if (tbUserShipOrder.getStatus().equals("HAS_END")) { //交易完成
            holder.showText.setText("您已确认收货");
            holder.showText.setTextColor(context.getResources().getColor(R.color.black_6));
            holder.kuaidiGongsiText.setText("快递公司：" + tbUserShipOrder.getDeliveryCompany());
            holder.kuaidiDanhaoText.setText("快递单号：" + tbUserShipOrder.getDeliveryNumber());
            // A finished order hides the button but keeps the two courier lines made visible
            // above.
            holder.caozuoBtn.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void addNewsItems(List<TbUserShipOrder> newCargoList) {
        // Appends in place to the held list, which is also the caller's list. It does not call
        // notifyDataSetChanged, so the caller must.
        this.tbUserShipOrderBeans.addAll(newCargoList);
    }

    public void setCargoList(List<TbUserShipOrder> cargoList) {
        // Replaces only the held list reference; the rows update after the caller calls
        // notifyDataSetChanged.
        this.tbUserShipOrderBeans = cargoList;
    }

    /**
     * Caches one row's child views so each bind reuses them; one instance is created per inflated
     * row and kept as that view's tag.
     */
    private final class ViewHolder {

        private ImageView goodsPhotoImage;//商品图
        private TextView goodsTitle;//商品标题
        private TextView showText;//展示文字
        private Button caozuoBtn;//操作按钮
        private TextView kuaidiGongsiText;//快递公司
        private TextView kuaidiDanhaoText;//快递单号
        private LinearLayout goodsItemLayout;//商品展示布局
    }
}
