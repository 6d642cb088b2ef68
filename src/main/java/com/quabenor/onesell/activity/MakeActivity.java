/*
 * Acts as a hub of earning tasks, where each of six tiles opens a screen, shows the share popup,
 * or shows a notice. Any tap while no current user exists opens LoginActivity, and the tile's own
 * action does not run. Sharing uses the social service in mController, which is passed to the
 * popup, and its listeners are cleared in onDestroy. onActivityResult inspects results that come
 * back from QQ and Qzone shares and reports completed ones through ShareResult, with codes 3 and
 * 4.
 */
package com.quabenor.onesell.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;
import com.quabenor.onesell.widget.gjsharesdk.ShareResult;
import com.quabenor.onesell.widget.selecttpopupwindow.SelectSharePopupWindow;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 我要赚界面
 */
public class MakeActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout qiandaoLayout;
    private LinearLayout choujiangLayout;
    private LinearLayout shareLayout;
    private LinearLayout yaoqingLayout;
    private LinearLayout kanshipinLayout;
    private LinearLayout appLayout;
    /**
     * The service is created when the activity is constructed and handed to each share popup, so
     * share callbacks go through this one instance.
     */
    protected UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_make);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        qiandaoLayout = (LinearLayout) super.findViewById(R.id.qiandaoLayout);
        choujiangLayout = (LinearLayout) super.findViewById(R.id.choujiangLayout);
        shareLayout = (LinearLayout) super.findViewById(R.id.shareLayout);
        yaoqingLayout = (LinearLayout) super.findViewById(R.id.yaoqingLayout);
        kanshipinLayout = (LinearLayout) super.findViewById(R.id.kanshipinLayout);
        appLayout = (LinearLayout) super.findViewById(R.id.appLayout);
        qiandaoLayout.setOnClickListener(this);
        choujiangLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        yaoqingLayout.setOnClickListener(this);
        kanshipinLayout.setOnClickListener(this);
        appLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The login check comes before the tile dispatch, so no tile action runs for a logged-out
        // user.
        if (OnesellApplication.getInstance().getCurrentUser() == null) {
            Intent intent = new Intent();
            intent.setClass(MakeActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            switch (v.getId()) {
                case R.id.qiandaoLayout:
                    startActivity(new Intent(MakeActivity.this, SignActivity.class));
                    break;
                case R.id.choujiangLayout:
                    startActivity(new Intent(MakeActivity.this, LuckyPanActivity.class));
                    break;
                case R.id.shareLayout:
                    // A new popup is built on each tap and anchored at the bottom centre of the
                    // make_layout view.
                    SelectSharePopupWindow selectSharePopupWindow = new SelectSharePopupWindow(MakeActivity.this, mController);
                    selectSharePopupWindow.showAtLocation(findViewById(R.id.make_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case R.id.yaoqingLayout:
                    startActivity(new Intent(MakeActivity.this, MakeInvitationActivity.class));
                    break;
                case R.id.kanshipinLayout:
                    // The video tile has no screen yet and only shows a short notice.
                    Toast.makeText(MakeActivity.this, "即将开放", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.appLayout:
                    startActivity(new Intent(MakeActivity.this, BoutiqueAPPActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String result = "null";
        // Any exception is swallowed, including one from null data, missing extras or a missing
        // key, so such results are silently not reported.
        try {
            Bundle bundle = data.getExtras();
            // Only a "complete" result is reported: shareToQQ reports code 3, shareToQzone reports
            // code 4, and other actions are ignored.
            if (bundle.get("result").toString().equals("complete")) {
                if (bundle.get("action").toString().equals("shareToQQ")) {
                    ShareResult.shareResult(this, MakeActivity.this, 3);
                } else if (bundle.get("action").toString().equals("shareToQzone")) {
                    ShareResult.shareResult(this, MakeActivity.this, 4);
                }
            }
        } catch (Exception e) {

        }
        // The log line runs for every result, whether or not it was reported.
        Log.d("TestData", "onActivityResult   " + requestCode + "   " + resultCode + "   " + result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The share config's listeners are cleared when the screen is destroyed, after the
        // superclass teardown.
        mController.getConfig().cleanListeners();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
