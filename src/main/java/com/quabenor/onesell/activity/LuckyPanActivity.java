/*
 * Runs a prize wheel. On start it fetches how many draws remain. The first tap on the start button
 * asks the server for a draw, and the returned index into mStrs picks where the wheel will stop.
 * The wheel then spins and the remaining count is refreshed. A second tap while spinning ends the
 * spin, and after a delay showLucky builds a prize dialog from the same luckyIndex. The dialog's
 * confirm button opens BoutiqueAPPActivity and closes this screen. luckyIndex is the state shared
 * between startDraw's callback and showLucky, so the dialog always reflects the latest successful
 * draw.
 */
package com.quabenor.onesell.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;
import com.quabenor.onesell.api.LuckyAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.widget.diyview.LuckyPanView;
import com.quabenor.onesell.widget.sweetalert.SweetAlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于抽奖
 * 有抽奖机会时能点击转动，否则弹出提示信息。
 */
public class LuckyPanActivity extends BaseActivity implements View.OnClickListener {
    private LuckyPanView mLuckyPanView;
    private ImageView mStartBtn;
    /**
     * Index into mStrs returned by the last successful draw. It starts at 0, the first entry.
     */
    private int luckyIndex = 0;
    /**
     * Holds the remaining draw count parsed from the server's string.
     */
    private int luckyCount = 0;
    private TextView lotteryNumberText;
    // 注意此处应该与抽奖奖品内容设置一致
    String[] mStrs = new String[]{"再接再厉", "+1", "+10", "50", "+100", "iphone 6s"};
    /**
     * Field initialisers run in order, so mStrs already exists here and the title starts as
     * mStrs[0].
     */
    String prizeTitle = mStrs[luckyIndex];
    String prizeMessage = "";
    /**
     * Created while the activity is constructed on the main thread, so the delayed runnable runs
     * on the UI thread and may touch views.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luckypan);

        mLuckyPanView = (LuckyPanView) findViewById(R.id.id_luckypan);
        mStartBtn = (ImageView) findViewById(R.id.id_start_btn);
        mStartBtn.setOnClickListener(this);

        lotteryNumberText = (TextView) super.findViewById(R.id.lotteryNumberText);
        getLuckyNumber();
        findViewById(R.id.luckypan_back).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.luckypan_back:
                finish();
                break;
            case R.id.id_start_btn:
                // When the wheel is idle, a tap only sends the draw request. The wheel starts
                // spinning in the success callback, once the server has chosen the index.
                if (!mLuckyPanView.isStart()) {
                    startDraw();
                } else {
                    // A stop is acted on only while isShouldEnd() is false, and only then is the
                    // delayed dialog scheduled.
                    if (!mLuckyPanView.isShouldEnd()) {
                        mStartBtn.setImageResource(R.mipmap.start);
                        mLuckyPanView.luckyEnd();
                        // The prize shows 3000 ms later, once the wheel has run down, without
                        // holding the main thread.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showLucky();
                            }
                        }, 3000);
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A prize still waiting to show is dropped with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void showLucky() {
        // Indices 0 and 5 get their own messages. Every other index shares one reward message and
        // gets the currency suffix on its title.
        switch (luckyIndex) {
            case 0:
                prizeTitle = mStrs[luckyIndex];
                prizeMessage = "别低头,王冠会掉;别哭泣,贱人会笑。小编为您准备了狂赚盛宴，现在去看看？";
                break;
            case 5:
                prizeTitle = mStrs[luckyIndex];
                prizeMessage = "小编活了这么久，第一次见到施主那么好运气的。继续参与，小编为您准备了狂赚盛宴，现在去看看？";
                break;
            default:
                // For example, index 2 gives the title "+10灵购币". Cases 0 and 5 take the field's
                // own text as the title.
                prizeTitle = mStrs[luckyIndex].concat("灵购币");
                prizeMessage = "运气还不错哟，灵购币奖励已经发送到您的账户。小编为您准备了狂赚盛宴，现在去看看？";
                break;
        }

        new SweetAlertDialog(this)
                .setTitleText(prizeTitle)
                .setContentText(prizeMessage)
                .setCancelText("再逛逛")
                .setConfirmText("去狂赚")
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
                        // The dialog is dismissed before the next screen starts and this one
                        // finishes.
                        sDialog.dismiss();
                        startActivity(new Intent(LuckyPanActivity.this, BoutiqueAPPActivity.class));
                        finish();
                    }
                })
                .show();
    }

    /**
     * 获取可参与抽奖次数
     */
    public void getLuckyNumber() {
        Map<String, String> params = new HashMap<String, String>();
        // The count request sends an empty parameter map.
        LuckyAPI.findLuckyNumberAPI(params, new GJAsyncHttpResponseHandler(this, true, new TypeToken<Response<String>>() {
        }.getType(), new LoadDatahandler() {

            @Override
            public void onFailure() {
                super.onFailure();
            }

            @Override
            public void onSuccess(Response result) {
                if (result.getIsSuccess()) {
                    // The data string is parsed with Integer.valueOf, so "3" stores 3 and the
                    // label shows it. A non-numeric value would throw NumberFormatException.
                    luckyCount = Integer.valueOf((String) result.getData());
                    lotteryNumberText.setText("可抽奖" + result.getData() + "次");
                } else {
                    Toast.makeText(LuckyPanActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    /**
     * 用于抽奖
     */
    public void startDraw() {
        // The parameters come from the current user, so a user must be set. MakeActivity opens
        // this screen only when one exists.
        Map<String, String> params = OnesellApplication.getInstance().getCurrentUser().initParams();
        LuckyAPI.startLottery(params, new GJAsyncHttpResponseHandler(this, true, new TypeToken<Response>() {
        }.getType(), new LoadDatahandler() {

            @Override
            public void onFailure() {
                super.onFailure();
            }

            @Override
            public void onSuccess(Response result) {
                if (result.getIsSuccess()) {
                    // The response is parsed with the raw Response type, so the numeric index
                    // arrives as a Double and is narrowed: 2.0 becomes index 2.
                    luckyIndex = (int) ((Double) result.getData()).doubleValue();
                    mStartBtn.setImageResource(R.mipmap.stop);
                    mLuckyPanView.luckyStart(luckyIndex);
                    // The remaining count is fetched again after each successful draw, so the
                    // label stays current.
                    getLuckyNumber();
                } else {
                    Toast.makeText(LuckyPanActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }
}
