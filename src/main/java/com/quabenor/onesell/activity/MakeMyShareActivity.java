/*
 * Lists the users whom the current user has invited, or shows an empty-state hint when there are
 * none. onCreate binds the views, registers the back and share buttons, then calls showFansList
 * once. showFansList requests the fan list only when a network is available. It then switches
 * between the list's scroll container and the hint depending on the result. Pull-to-refresh is
 * disabled, so the list is loaded only when the activity is created. The share button opens the
 * same bottom share popup used on the invitation screen.
 */
package com.quabenor.onesell.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.R;
import com.quabenor.onesell.adapter.FansAdapter;
import com.quabenor.onesell.api.UserAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.TbUser;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.utils.HelpUtil;
import com.quabenor.onesell.widget.pulltorefresh.PullToRefreshBase;
import com.quabenor.onesell.widget.pulltorefresh.PullToRefreshStickScrollView;
import com.quabenor.onesell.widget.selecttpopupwindow.SelectMobileSharePopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的邀请页面
 */
public class MakeMyShareActivity extends BaseActivity implements View.OnClickListener{
    private ImageView  myshareBack;//返回键

    private PullToRefreshStickScrollView mPullRefreshScrollView;//下拉控件
    private ScrollView mScrollView;
    private TextView showPeopleNumber;//多少人

    private ListView listView;
    private FansAdapter fansAdapter;

    private TextView nullToast;
    private Button shareButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_make_my_share);

        findView();
        setListener();
        showFansList();
    }


    public void findView() {
        mPullRefreshScrollView = (PullToRefreshStickScrollView) this.findViewById(R.id.jilu_scrollview);
        // Mode.DISABLED turns off pulling. The scroll view is only a container, and it is filled
        // once by showFansList.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        mScrollView = mPullRefreshScrollView.getRefreshableView();

        myshareBack = (ImageView) this.findViewById(R.id.myshare_back);
        nullToast = (TextView) this.findViewById(R.id.nullToast);
        shareButton = (Button) this.findViewById(R.id.shareButton);
        showPeopleNumber = (TextView) super.findViewById(R.id.show_people_number);
        listView = (ListView) super.findViewById(R.id.listview);
        // A null divider removes the lines between rows.
        listView.setDivider(null);

    }

    public void setListener() {
        myshareBack.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myshare_back://返回键
                finish();
                break;

            case R.id.shareButton://邀请好友
                String url = "http://www.shop.example/osbk" + "/download/app";
                String message = "快来快来，这里有你想要的~";
                String sharecontent = message + url;
                SelectMobileSharePopupWindow selectMobileSharePopupWindow = new SelectMobileSharePopupWindow(MakeMyShareActivity.this, sharecontent);
                // The popup is anchored to this screen's root layout, centered at the bottom.
                selectMobileSharePopupWindow.showAtLocation(findViewById(R.id.myFansLaout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    /**
     * 显示粉丝列表
     */
    public void showFansList() {
        // Without a network no request is made, and both the hint and the list keep their layout
        // XML visibility.
        if (HelpUtil.isNotEmptyNetwork(MakeMyShareActivity.this)) {
            HelpUtil.setListViewHeightBasedOnChildren(listView);
            Map<String, String> params = new HashMap<>();
            UserAPI.findMyFansListAPI(params, new GJAsyncHttpResponseHandler(this, false, new TypeToken<Response<TbUser>>() {}.getType(), new LoadDatahandler() {
                @Override
                public void onFailure() {
                    // A failed request is shown the same way as an empty list: hint visible, list
                    // hidden.
                    super.onFailure();
                    nullToast.setVisibility(View.VISIBLE);
                    mPullRefreshScrollView.setVisibility(View.GONE);
                }
                @Override
                public void onSuccess(Response result) {
                    if (result.getIsSuccess()) {
                        // The fans are not the response data itself but the inviters list of the
                        // returned TbUser.
                        List<TbUser> tbUsersList = ((TbUser) result.getData()).getInviters();
                        // A null list and an empty list are treated alike and both show the hint.
                        if (tbUsersList != null && tbUsersList.size() != 0) {
                            nullToast.setVisibility(View.GONE);
                            mPullRefreshScrollView.setVisibility(View.VISIBLE);

                            fansAdapter = new FansAdapter(MakeMyShareActivity.this, tbUsersList);
                            listView.setAdapter(fansAdapter);
                            // The count comes from the list size; for example, three users display
                            // as "3个".
                            showPeopleNumber.setText(tbUsersList.size()+"个");
                        } else {
                            nullToast.setVisibility(View.VISIBLE);
                            mPullRefreshScrollView.setVisibility(View.GONE);
                        }
                    }
                }
            }));
        }
    }

}
