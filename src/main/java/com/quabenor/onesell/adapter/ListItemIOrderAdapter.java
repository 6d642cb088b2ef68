/*
 * Shows a user's orders as rows with the number of goods lines, a coloured status badge, an order
 * number built from the creation time and id, and a nested block with one line per ordered good.
 * Orders whose status is anything other than HAS_PAYED show pay and delete buttons. Pay opens
 * PayActivity; delete posts a request and, on success, removes the order, refreshes the list and,
 * when the list becomes empty, calls the DelAllGoods callback. Tapping the row opens
 * OrderDetialActivity. addNewsItems and setCargoList change the data without refreshing.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.OrderDetialActivity;
import com.quabenor.onesell.activity.PayActivity;
import com.quabenor.onesell.api.OrderAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.TbOrder;
import com.quabenor.onesell.bean.TbOrderGoodsMapping;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.utils.RegionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ListItemIOrderAdapter extends BaseAdapter {
  /**
   * Supplied by the constructor and called with true only when a successful delete leaves the list
   * empty, letting the screen react to having no orders.
   */
  private DelAllGoods delAllGoods;
  public interface DelAllGoods {
     void postExec(boolean isFinsh);
  }

    private Context context;
    private List<TbOrder> orderListBean;

    public ListItemIOrderAdapter(Context context, List<TbOrder> orderListBean, DelAllGoods delAllGoods) {
        this.context = context;
        this.orderListBean = orderListBean;
        this.delAllGoods=delAllGoods;
    }
    @Override
    public int getCount() {
        return orderListBean.size();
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
            view = View.inflate(context, R.layout.list_item_order_adapter, null);
            holder.goodsNumber = (TextView) view.findViewById(R.id.goods_number);
            holder.orderStatus = (TextView) view.findViewById(R.id.order_status);
            holder.orderTime = (TextView) view.findViewById(R.id.order_time);
            holder.payOrderBtn = (TextView) view.findViewById(R.id.pay_order_btn);
            holder.deleteOrderBtn = (TextView) view.findViewById(R.id.delete_order_btn);
            holder.goodsInfoLayout = (LinearLayout) view.findViewById(R.id.goods_info_layout);
            holder.goodsItemLayout = (LinearLayout) view.findViewById(R.id.goods_item_layout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The order's mapping set is copied into a list so it can be sized and indexed below; the
        // order of lines follows the set's iterator.
        Set<TbOrderGoodsMapping> tbOrderGoodsMappingsSet = orderListBean.get(position).getTbOrderGoodsMappings();
        Iterator<TbOrderGoodsMapping> tbOrderGoodsMappingsIterator = tbOrderGoodsMappingsSet.iterator();
        List<TbOrderGoodsMapping>  tbOrderGoodsMappingList=new ArrayList<TbOrderGoodsMapping>();
        while (tbOrderGoodsMappingsIterator.hasNext()){
          tbOrderGoodsMappingList.add(tbOrderGoodsMappingsIterator.next());
        }
        // Counts mapping entries, not the sum of their quantities: two entries with quantities 3
        // and 1 show 2.
        holder.goodsNumber.setText(tbOrderGoodsMappingList.size() + "");
        String orderStatusStr = orderListBean.get(position).getStatus();
        // Only the exact string HAS_PAYED gets the blue badge and hides both buttons; every other
        // status gets the red badge and shows them, which must be reset each bind because rows are
        // recycled.
        if (orderStatusStr.equals("HAS_PAYED")) {
            holder.orderStatus.setBackgroundResource(R.drawable.corners_order_statu_blue_bg);
            holder.payOrderBtn.setVisibility(View.GONE);
            holder.deleteOrderBtn.setVisibility(View.GONE);
        } else {
            holder.orderStatus.setBackgroundResource(R.drawable.corners_order_statu_red_bg);
            holder.payOrderBtn.setVisibility(View.VISIBLE);
            holder.deleteOrderBtn.setVisibility(View.VISIBLE);
        }
        // The badge text is the display label RegionUtil maps the raw status to.
        holder.orderStatus.setText(RegionUtil.getOrderStatus(orderStatusStr));
        DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The number is the creation time as fourteen digits followed directly by the id, e.g. an
        // id of 57 yields fourteen digits then 57.
        holder.orderTime.setText("订单号：" + sdf.format(orderListBean.get(position).getCreateTime()) + orderListBean.get(position).getId());
        holder.payOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PayActivity.class);
                // The order id is passed as a string extra for the payment screen.
                intent.putExtra("orderId",String.valueOf(orderListBean.get(position).getId()));
                context.startActivity(intent);
            }
        });
        holder.deleteOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, String> params = new HashMap<String, String>();
                params.put("orderId", String.valueOf(orderListBean.get(position).getId()));
                OrderAPI.delMyOrder(params, new GJAsyncHttpResponseHandler(context, true, new TypeToken<Response>() {
                }.getType(), new LoadDatahandler() {
                    @Override
                    public void onFailure() {
                        Toast.makeText(context, "请求失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Response result) {
                        if (result.getIsSuccess()) {
                          Toast.makeText(context,"取消成功",Toast.LENGTH_SHORT).show();
                          // On success the entry at the bound position is removed and
                          // notifyDataSetChanged re-binds the remaining rows, giving their
                          // listeners fresh positions.
                          orderListBean.remove(position);
                          notifyDataSetChanged();
                            // Checked after the removal, so the callback fires on the delete that
                            // removes the last order.
                            if(orderListBean.size()==0){
                    delAllGoods.postExec(true);
                          }
                        } else {
                            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                }));
            }
        });

        //订单外部点击
        holder.goodsItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, OrderDetialActivity.class);
                 // The id is read from the list at click time and sent as a string.
                 long orderId=orderListBean.get(position).getId();
                intent.putExtra("orderId",String.valueOf(orderId));
                context.startActivity(intent);
            }
        });

        //创建对应数量的商品条目
        //先清空，后添加，否则重复
        holder.goodsInfoLayout.removeAllViews();
        // One child line is inflated per mapping, so an order with three goods adds three lines
        // into the cleared block.
        for (int i = 0; i < tbOrderGoodsMappingList.size(); i++) {
            View layoutItem = LayoutInflater.from(context).inflate(R.layout.order_list_item, null);
            ImageView goodpicImage = (ImageView) layoutItem.findViewById(R.id.goods_pic);
            TextView goodnameText = (TextView) layoutItem.findViewById(R.id.goods_name);
            TextView peopleNumber = (TextView) layoutItem.findViewById(R.id.people_number);
            ImageView fengexian = (ImageView) layoutItem.findViewById(R.id.fengexian);
            TbOrderGoodsMapping tbOrderGoodsMapping = tbOrderGoodsMappingList.get(i);
            // Picture and name come from the good each mapping points to, using the same base
            // address prefix as the goods list.
            ImageLoader.getInstance().displayImage("http://www.mall.example/osbk".concat(tbOrderGoodsMapping.getGoods().getPicUrl()), goodpicImage);
            goodnameText.setText(tbOrderGoodsMapping.getGoods().getGoodName());
            // Shows the mapping's quantity for that good.
            peopleNumber.setText(tbOrderGoodsMapping.getNumber() + "");
            // A divider is shown under every line except the last: with three lines, the first two
            // get dividers and the third does not.
            if (i != tbOrderGoodsMappingList.size() - 1) {
                fengexian.setVisibility(View.VISIBLE);
            } else {
                fengexian.setVisibility(View.GONE);
            }
            holder.goodsInfoLayout.addView(layoutItem);
        }
        return view;
    }

    /**
     * 添加订单列表
     */
    public void addNewsItems(List<TbOrder> orderList) {
        // Appends in place to the list the adapter holds; the caller must refresh the view
        // afterwards.
        orderListBean.addAll(orderList);
    }

    public void setCargoList(List<TbOrder> orderList) {
        // Replaces the reference only; no refresh is made here.
        this.orderListBean = orderList;
    }

    /**
     * Caches the row's views; goodsInfoLayout is the container the per-good lines are rebuilt into
     * on each bind.
     */
    private final class ViewHolder {
        private LinearLayout goodsItemLayout;
        private LinearLayout goodsInfoLayout;
        private TextView goodsNumber;
        private TextView orderStatus;
        private TextView orderTime;
        private TextView payOrderBtn;
        private TextView deleteOrderBtn;
    }
}
