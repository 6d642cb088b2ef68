/*
 * Personal center showing the current user's name, avatar, coin count and cash balance, with
 * entries to coin details, orders, wins and the profile. Views are bound once in onCreate.
 * onResume re-reads the current user from the application object each time the screen returns, so
 * a login or logout done elsewhere shows here. With a user, xianshi first shows the cached values,
 * then show asks the server for fresh data. On success show stores the user id in two preference
 * stores, replaces the application's user and updates the two numbers. Without a user,
 * placeholders are shown, and each gated click leads to the login screen.
 */
package com.quabenor.onesell.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.and.base.util.PreferenceUtils;
import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;
import com.quabenor.onesell.adapter.MineAdapter;
import com.quabenor.onesell.api.UserAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.TbUser;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.widget.diyview.MyGridView;
import com.quabenor.onesell.widget.diyview.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心------Activity
 */
public class MineActivity extends BaseActivity implements View.OnClickListener
{
    private LinearLayout jinbiLayout;
    private Button orderBtn, winningBtn;
    private RelativeLayout center;
    private RoundImageView centerpic;// 个人头像
    private TextView showname, showprice, showBalance;
    private ImageView messageImage;
    private MyGridView mineGirdview;// 自定义的grid
    /**
     * Snapshot of the application's current user, taken in onResume. A null value means not logged
     * in and gates every navigating branch of onClick.
     */
    private TbUser userInfo;
    /**
     * Coin count as text, passed to MoneyActivity as the "balance" extra. It is set in xianshi and
     * again in show, and is null until a user has been shown.
     */
    private String show_strbalance;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mine);
        findViews();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // initViews must run before the null check, because it is what refreshes userInfo for this
        // resume.
        initViews();
        if (userInfo != null)
        {
            xianshi();
        } else
        {
            // The placeholder avatar is set both as background and as image, and both counts show
            // zero, for example "0灵购币".
            centerpic.setBackgroundResource(R.mipmap.mortoux);
            showname.setText("未登录");
            centerpic.setImageResource(R.mipmap.mortoux);
            showprice.setText(0+"灵购币");
            showBalance.setText(0+"元");
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    // 根据资源ID找到需要的控件
    private void findViews()
    {
        jinbiLayout = (LinearLayout) findViewById(R.id.jinbi_layout);
        orderBtn = (Button) findViewById(R.id.order_btn);
        winningBtn = (Button) findViewById(R.id.winning_btn);
        center = (RelativeLayout) findViewById(R.id.into_center);
        centerpic = (RoundImageView) findViewById(R.id.show_pic);
        showname = (TextView) findViewById(R.id.show_name);
        showprice = (TextView) findViewById(R.id.show_price);
        showBalance = (TextView) findViewById(R.id.show_balance);
        messageImage = (ImageView) findViewById(R.id.messageImage);
        mineGirdview = (MyGridView) findViewById(R.id.mygridview);

        jinbiLayout.setOnClickListener(this);
        orderBtn.setOnClickListener(this);
        winningBtn.setOnClickListener(this);
        center.setOnClickListener(this);
        centerpic.setOnClickListener(this);
        messageImage.setOnClickListener(this);

        mineGirdview.setAdapter(new MineAdapter(this));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Unlike into_center and winning_btn, this branch also shows a "not logged in" toast
            // before opening login.
            case R.id.jinbi_layout:// 金币布局

                if (userInfo != null)
                {
                    Intent moneyIntent = new Intent(MineActivity.this, MoneyActivity.class);
                    moneyIntent.putExtra("balance", show_strbalance);
                    startActivity(moneyIntent);
                } else
                {
                    Toast.makeText(MineActivity.this, "您还未登录", Toast.LENGTH_SHORT).show();
                    Intent loginIntent = new Intent(MineActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            // Without a user this opens login directly, with no toast.
            case R.id.into_center:
                if (userInfo != null)
                {
                    Intent intoCenterIntent = new Intent(MineActivity.this, UserInfoActivity.class);
                    startActivity(intoCenterIntent);
                } else
                {
                    Intent loginIntent = new Intent(MineActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            case R.id.messageImage:
                // The message icon only shows a "coming soon" toast.
                Toast.makeText(MineActivity.this, "即将开放!", Toast.LENGTH_SHORT).show();
                break;
            case R.id.show_pic:
                if (userInfo != null)
                {
                    Intent userCenterIntent = new Intent(MineActivity.this, UserInfoActivity.class);
                    startActivity(userCenterIntent);
                } else
                {
                    Toast.makeText(MineActivity.this, "您还未登录", Toast.LENGTH_SHORT).show();
                    Intent loginIntent = new Intent(MineActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                }

                break;
            case R.id.order_btn:
                if (userInfo != null)
                {
                    Intent orderIntent = new Intent(MineActivity.this, MyOrderActivity.class);
                    startActivity(orderIntent);
                } else
                {
                    Toast.makeText(MineActivity.this, "您还未登录", Toast.LENGTH_SHORT).show();
                    Intent loginIntent = new Intent(MineActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            case R.id.winning_btn:
                if (userInfo != null)
                {
                    Intent myWinninIntent = new Intent(MineActivity.this, MyWinningActivity.class);
                    startActivity(myWinninIntent);
                } else
                {
                    Intent loginIntent = new Intent(MineActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
        }
    }

    /**
     * Only loads the current user into userInfo; no view is changed here.
     */
    private void initViews()
    {
        userInfo = OnesellApplication.getInstance().getCurrentUser();
    }

    public void xianshi()
    {
        showname.setText(userInfo.getName());
        // The avatar path is appended to the server base before loading. With no path, the view
        // keeps whatever image it already had.
        if (userInfo.getAvatarUrl() != null)
        {
            ImageLoader.getInstance().displayImage("http://www.shop.example/osbk" + userInfo.getAvatarUrl(), centerpic);
        }
        // intValue drops any fraction of the coin amount, so 12.7 shows as "12". Cash is shown
        // through String.valueOf without rounding.
        String money = String.valueOf(userInfo.getMoney().intValue()); // 金币
        String cash = String.valueOf(userInfo.getCash());// 金额
        showprice.setText(money + "灵购币");
        showBalance.setText(cash + "元");
        show_strbalance = money;
        // The cached values are shown first so the screen fills at once; show then overwrites the
        // numbers when the server answers.
        show();
    }

    public void show()
    {
        Map<String, String> params = new HashMap<>();
        UserAPI.refreshUserAPI(params, new GJAsyncHttpResponseHandler(MineActivity.this, false, new TypeToken<Response<TbUser>>()
        {}.getType(), new LoadDatahandler()
        {
            @Override
            public void onFailure()
            {
                // On failure the cached values stay on screen.
                super.onFailure();
            }

            @Override
            public void onSuccess(Response result)
            {
                if (result.getIsSuccess())
                {
                    Response<TbUser> resultObj = result;
                    // The id is saved under "userid" in the application's preferences and under
                    // "id" through PreferenceUtils. commit writes synchronously. The application's
                    // user is then replaced, but the userInfo field keeps the old object until the
                    // next onResume, and the name and avatar are not redrawn here.
                    OnesellApplication.getInstance().userSharedPreferences.edit().putString("userid", resultObj.getData().getId() + "").commit();
                    PreferenceUtils.setPrefString(MineActivity.this, "id", resultObj.getData().getId() + "");
                    OnesellApplication.getInstance().setUser(resultObj.getData());
                    String money = String.valueOf(resultObj.getData().getMoney().intValue());
                    String cash = String.valueOf(resultObj.getData().getCash());// 金额
                    showprice.setText(money + "灵购币");
                    showBalance.setText(cash + "元");
                    show_strbalance = money;
                }
            }
        }));
    }
}
