/*
 * Shows the user's invite code and the user who invited them, and routes taps on the invitation
 * screen to sharing or to other screens. onCreate inflates the layout, and findView wires the
 * views and click handlers. findMyThank then asks the server for the referrer and, if there is
 * one, reveals the referrer row and makes it open that user's purchase records. A single onClick
 * dispatches by view id: back finishes, the share row and a tap on the code open a bottom share
 * popup, and three rows start other activities. The invite code is read from the application's
 * current user, so that user must be set before this screen starts.
 */
package com.quabenor.onesell.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;
import com.quabenor.onesell.api.UserAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.TbUser;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.widget.selecttpopupwindow.SelectMobileSharePopupWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * 赚取积分邀请页面
 */
public class MakeInvitationActivity extends BaseActivity implements View.OnClickListener{
    TextView inviteCodeText;//邀请码
    TextView ganenUser;//感恩用户

    /**
     * findView registers this activity as the row's listener, but onClick has no case for its id.
     * Taps on the row do nothing until findMyThank replaces the listener.
     */
    LinearLayout ganenLayout;//感恩用户布局
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content;
        // otherwise it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_make_invitation);

        // findView must run first, because the findMyThank callback writes to ganenLayout and
        // ganenUser.
        findView();
        findMyThank();
    }

    public void findView() {
            super.findViewById(R.id.shareLayout).setOnClickListener(this);
            super.findViewById(R.id.myShareLayout).setOnClickListener(this);
            super.findViewById(R.id.nowShareLayout).setOnClickListener(this);
            super.findViewById(R.id.methodShareLayout).setOnClickListener(this);

            inviteCodeText = (TextView) super.findViewById(R.id.inviteCodeText);
            ganenLayout = (LinearLayout) super.findViewById(R.id.ganen_layout);
            ganenLayout.setOnClickListener(this);
            ganenUser = (TextView) super.findViewById(R.id.username);

            super.findViewById(R.id.invitation_back).setOnClickListener(this);
            // The code text gets a click listener only when a code exists. The fallback message
            // therefore can never reach onClick's inviteCodeText case and be copied or shared.
            if (OnesellApplication.getInstance().getCurrentUser().getInviteCode() != null) {
                inviteCodeText.setText(OnesellApplication.getInstance().getCurrentUser().getInviteCode());
                inviteCodeText.setOnClickListener(this);
            } else {
                inviteCodeText.setText("你没有邀请码，请联系管理员帮您分配邀请码");
            }
    }

    /**
     * 查询我的感恩：查询向我发送邀请码的人
     */
    public void findMyThank() {
        // No request parameters are added here.
        Map<String, String> params = new HashMap<>();
        // The TypeToken tells the handler to parse the body as Response<TbUser>, which is why
        // getData can be cast to TbUser below.
        UserAPI.findMyThankAPI(params, new GJAsyncHttpResponseHandler(this, true, new TypeToken<Response<TbUser>>() {}.getType(), new LoadDatahandler() {
            @Override
            public void onSuccess(Response result) {
                // When isSuccess is false nothing is changed, so the row and name keep the
                // visibility set in the layout XML.
                if (result.getIsSuccess()) {
                    if (result.getData() != null) {//如果用户有感恩
                        ganenLayout.setVisibility(View.VISIBLE);
                        ganenUser.setVisibility(View.VISIBLE);

                        final TbUser user = (TbUser) result.getData();
                        ganenUser.setText(user.getName());
                        // This replaces the activity-wide listener set in findView. The final user
                        // is captured so each tap opens that referrer's records.
                        ganenLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent prizeWinnerIntent = new Intent(MakeInvitationActivity.this, UserBuyRecordsActivity.class);
                                // Concatenating with an empty string turns the id into a String
                                // extra; for example, id 42 becomes "42".
                                prizeWinnerIntent.putExtra("userId",""+ user.getId());
                                prizeWinnerIntent.putExtra("userHeadPic", user.getAvatarUrl());
                                prizeWinnerIntent.putExtra("userName", user.getName());
                                startActivity(prizeWinnerIntent);
                            }
                        });
                    } else {
                        ganenLayout.setVisibility(View.GONE);
                        ganenUser.setVisibility(View.GONE);
                    }
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invitation_back://返回按钮
                finish();
                break;

            case R.id.shareLayout://邀请朋友赚积分
                // The message and the link are joined with no separator, so the shared text ends
                // directly in the download address.
                String url = "http://www.shop.example/osbk" + "/download/app";
                String message = "快来快来，这里有你想要的~";
                String sharecontent = message + url;
                SelectMobileSharePopupWindow selectMobileSharePopupWindow = new SelectMobileSharePopupWindow(MakeInvitationActivity.this, sharecontent);
                // The popup is anchored to the root invitation layout, centered at the bottom with
                // zero offsets.
                selectMobileSharePopupWindow.showAtLocation(findViewById(R.id.invitationLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.myShareLayout://我的粉丝
                startActivity(new Intent(MakeInvitationActivity.this, MakeMyShareActivity.class));
                break;

            case R.id.nowShareLayout://立即邀请
                startActivity(new Intent(MakeInvitationActivity.this, MakeNowShareActivity.class));
                break;

            case R.id.methodShareLayout://了解邀请
                startActivity(new Intent(MakeInvitationActivity.this, MakeMethodShareActivity.class));
                break;

            case R.id.inviteCodeText://点击获取邀请码
                // The code is copied before the popup opens, so it stays on the clipboard even if
                // the user dismisses the share options.
                ClipboardManager copy = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                copy.setText(inviteCodeText.getText());
                Toast.makeText(this, "邀请码已复制，您可以随时分享给你的好友", Toast.LENGTH_SHORT).show();

                String appUrl = "http://www.shop.example/osbk" + "/download/app";
                String invitation = "快来快来，这里有你想要的~";
                // For code AB12 this gives "快来快来，这里有你想要的~邀请码（AB12）。" followed by appUrl.
                String fullMessage = invitation + "邀请码"+"（" +inviteCodeText.getText()+"）"+"。"+ appUrl;
                SelectMobileSharePopupWindow codeSharePopupWindow = new SelectMobileSharePopupWindow(MakeInvitationActivity.this, fullMessage);
                codeSharePopupWindow.showAtLocation(findViewById(R.id.invitationLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }
}
