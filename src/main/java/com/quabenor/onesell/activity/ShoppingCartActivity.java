/*
 * Shows the cart as loaded from the server and lets the user empty it. Every onResume calls
 * getValue, which asks for page 0 with up to 100 items. On success it switches between the item
 * list with its pay bar and the empty-cart layout. Each non-empty load builds a new
 * ShoppingCartAdapter. The adapter is given the count and total text views, the pay button, and a
 * callback that switches to the empty layout. The clear-all button sends a delete request and
 * shows the empty layout only when the server reports success.
 */
package com.quabenor.onesell.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.R;
import com.quabenor.onesell.adapter.ShoppingCartAdapter;
import com.quabenor.onesell.api.CartAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.TbCart;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.widget.diyview.ListViewForScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车页面，通过服务器获取购物车内的商品
 */
public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener {

    /** 更改购物车显示商品数目和计算价格 */
    private TextView tv_shopping_count,tv_shopping_total;
    /** 删除所有的按钮 */
    private TextView shoppingCarDelAllBtn;
    /** 返回 */
    private ImageView shoppingCarBack;
    /** 去结算按钮 */
    private Button cartPayBtn;
    /** 去结算按钮，和购物车为空显示类型 */
    private LinearLayout cartPayLayout,shopping_car_layout;
    /** 购物车商品列表显示ListView */
    private ListViewForScrollView lv_shopping_car_lv;
    /** 自定义购物车商品的适配器 */
    private ShoppingCartAdapter shoppingCartAdapter;
    /** 从接口返回值中获取的商品列表 */
    private List<TbCart> tbCartsList;
    private String pay;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shopping_car);
        findView();
        setListener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 查找控件
     */
    @SuppressWarnings("deprecation")
	public void findView() {
    	lv_shopping_car_lv = (ListViewForScrollView) findViewById(R.id.lv_shopping_car_lv);
        cartPayLayout = (LinearLayout) findViewById(R.id.cart_pay_layout);
        cartPayBtn = (Button)findViewById(R.id.cart_pay_btn);
        shoppingCarBack = (ImageView) findViewById(R.id.shopping_car_back);
        shoppingCarDelAllBtn = (TextView) findViewById(R.id.shopping_car_del_all_btn);
        tv_shopping_count = (TextView) findViewById(R.id.tv_shopping_count);
        tv_shopping_total = (TextView) findViewById(R.id.tv_shopping_total);
        shopping_car_layout = (LinearLayout) findViewById(R.id.shopping_car_layout);

    }

    /**
     * 给控件添加监听器
     */
    public void setListener() {
        shoppingCarBack.setOnClickListener(this);
        shoppingCarDelAllBtn.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
    	// Loading here rather than in onCreate means the cart is fetched on the first showing and
    	// again each time the user returns to this screen.
    	super.onResume();
    	getValue();
    }
    /**
     * 从服务器获取数据
     */
    protected void getValue() {
        Map<String, String> params = new HashMap<>();
    	// Only the first page of at most 100 items is requested, so a larger cart would show just
    	// those items.
    	params.put("page", "0");
    	params.put("size", "100");
    	//取出购物车中的订单信息
    	CartAPI.findMyCartList(params, new GJAsyncHttpResponseHandler(this,true,
    		    new TypeToken<Response<List<TbCart>>>(){}.getType(),
    		    new LoadDatahandler() {
    		    	
    		    @SuppressWarnings("unchecked")
				@Override
    		    public void onSuccess(@SuppressWarnings("rawtypes") Response result) {
    		   
    		    if(result.getIsSuccess()){
    		    	tbCartsList = (List<TbCart>)result.getData();
    		    	
    		    	//购物车商品不为空时显示列表
    		    	 if(tbCartsList.size()!=0){
    		    		 
    		    		 // shopping_car_layout is the empty-cart view, so it is hidden while the
    		    		 // pay bar is shown.
    		    		 shopping_car_layout.setVisibility(View.GONE);
    		    		 cartPayLayout.setVisibility(View.VISIBLE);
    		             //使用自定义适配器ShoppingCartAdapter显示数据
    		             if (tbCartsList != null) {
    		            	 // Each load builds a fresh adapter over the new list, so no rows from
    		            	 // an earlier load carry over.
    		            	 shoppingCartAdapter = new ShoppingCartAdapter(ShoppingCartActivity.this,
    		                         tbCartsList,tv_shopping_count,tv_shopping_total,cartPayBtn,new ShoppingCartAdapter.DelAllGoods(){
							@Override
							public void postExec(boolean isDel) {
					    		 // isDel is not read, so any postExec call shows the empty layout
					    		 // and hides the pay bar.
					    		 shopping_car_layout.setVisibility(View.VISIBLE);
	    		      		  	 cartPayLayout.setVisibility(View.GONE);
							} });
    		                 //将自定义的适配器赋给listview
    		                 lv_shopping_car_lv.setAdapter(shoppingCartAdapter);
    		         }
    		      }else{
    		      		 //显示空
    		    		shopping_car_layout.setVisibility(View.VISIBLE);
    		    	    cartPayLayout.setVisibility(View.GONE);
    		      		
    		    	}
    		    }else {
    		    	// Only a response marked unsuccessful shows this toast. A failed request goes
    		    	// to LoadDatahandler's own onFailure, which is not overridden here.
    		    	Toast.makeText(ShoppingCartActivity.this, "购物车清单加载失败",
                    Toast.LENGTH_SHORT).show();
                }
    		    }
    		  }));
    }
    
    /**
     * 处理事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回时关闭当前Activity
            case R.id.shopping_car_back:
                finish();
                break;
            //清空购物车
            case R.id.shopping_car_del_all_btn:
            	// No parameters are sent, so nothing here names the cart or the items to clear.
            	Map<String, String> params = new HashMap<>();
            CartAPI.delAllGoodFoCart(params,new GJAsyncHttpResponseHandler(this,true,new TypeToken<Response>() {}.getType(),
            new LoadDatahandler() {
            @Override
            public void onSuccess(@SuppressWarnings("rawtypes") Response result) {
                            if (result.getIsSuccess()) {
                                	// On success only the visibility changes. The adapter and
                                	// tbCartsList keep their rows until the next onResume reloads
                                	// them.
                                	shopping_car_layout.setVisibility(View.VISIBLE);
   		      		  	 			cartPayLayout.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(ShoppingCartActivity.this, "清空失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
                
                break;
            default:
                break;
        }
    }
}
