/*
 * Shows the user's cash balance and coin count, with swipe-to-refresh and links to recharging and
 * purchase records. findViews fills both numbers from the application's cached current user so the
 * screen shows values at once. onResume and every swipe call show, which fetches the user from the
 * server and updates the two numbers. It also stores the id in preferences, replaces the
 * application's user and stops the refresh spinner. The coin string received from the launching
 * screen as "balance" is passed on unchanged as "balance1".
 */
package com.quabenor.onesell.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.and.base.util.PreferenceUtils;
import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;
import com.quabenor.onesell.api.UserAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.TbUser;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 查看金币和余额Activity
 */
public class MoneyActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener
{
    private LinearLayout changgeMinebuy;
    private ImageView moneyBack;
    private Button recharge;// 充值按钮
    private TextView show_balance;
    private TextView virtualBalance;
    private String show_strbalance;
    private SwipeRefreshLayout swipeContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_money);
        // Read before the views are bound; it is null if the activity was started without the
        // extra, and that null is then forwarded.
        show_strbalance = getIntent().getStringExtra("balance");
        findViews();
        setListener();
    }

    // 绑定各个控件
    private void findViews()
    {
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeContainer.setOnRefreshListener(this);
        // The spinner cycles through these four colors while refreshing.
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,android.R.color.holo_green_light,
                android.R.color.holo_orange_light,android.R.color.holo_red_light);

        moneyBack = (ImageView) findViewById(R.id.money_back);
        recharge = (Button) findViewById(R.id.integral_recharge);
        show_balance = (TextView) findViewById(R.id.integral_price);
        virtualBalance = (TextView) findViewById(R.id.show_balance);
        // These cached values are replaced when show returns successfully.
        show_balance.setText(OnesellApplication.getInstance().getCurrentUser().getCash() + "元");
        // intValue drops any fraction, so 5.9 coins display as "5个".
        virtualBalance.setText(OnesellApplication.getInstance().getCurrentUser().getMoney().intValue() + "个");
        changgeMinebuy = (LinearLayout) findViewById(R.id.changge_minebuy);
    }

    // 绑定监听器方法
    private void setListener()
    {
        moneyBack.setOnClickListener(this);
        recharge.setOnClickListener(this);
        changgeMinebuy.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        // Each swipe sends a new request; show's callbacks end the spinner.
        show();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.money_back:
                finish();
                break;
            // 去充值界面
            case R.id.integral_recharge:
                Intent chongzhiIntent = new Intent(MoneyActivity.this, RechargeActivity.class);

                startActivity(chongzhiIntent);
                break;
            // 购买记录
            case R.id.changge_minebuy:
                Intent goumaiIntent = new Intent(MoneyActivity.this, BuyRecordActivity.class);
                // show_strbalance is never updated by show, so this is always the value received
                // at launch.
                goumaiIntent.putExtra("balance1", show_strbalance);
                startActivity(goumaiIntent);
                break;
        }
    }
    public void show()
    {
        Map<String, String> params = new HashMap<>();
        UserAPI.refreshUserAPI(params,new GJAsyncHttpResponseHandler(MoneyActivity.this, false
                , new TypeToken<Response<TbUser>>(){}.getType(), new LoadDatahandler()
        {
            @Override
            public void onFailure()
            {
                // The spinner is stopped in both callbacks, so it ends whatever the outcome,
                // including when isSuccess is false.
                swipeContainer.setRefreshing(false);
                super.onFailure();
            }
            @Override
            public void onSuccess(Response result)
            {
                swipeContainer.setRefreshing(false);
                if (result.getIsSuccess())
                {
                    Response<TbUser> resultObj = result;
                    // The id is saved to the same two preference entries that the personal center
                    // writes, and the application's user is replaced, so other screens read the
                    // fresh values.
                    OnesellApplication.getInstance().userSharedPreferences
                            .edit().putString("userid", resultObj.getData().getId()+"").commit();
                    PreferenceUtils.setPrefString(MoneyActivity.this, "id", resultObj.getData().getId()+"");
                    OnesellApplication.getInstance().setUser(resultObj.getData());
                    show_balance.setText(resultObj.getData().getCash()+"元");
                    virtualBalance.setText(resultObj.getData().getMoney().intValue()+"个");
                }
            }
        }));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the numbers are
        // refetched each time the screen returns.
        show();
    }
}
