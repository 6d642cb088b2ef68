/*
 * Explains how a winning number is derived, using a TbLotteryNum and a participant count passed as
 * the launching Intent's extras "tbLotteryNum" and "userCount". onCreate reads both extras, binds
 * the views and wires the back button, then showValue fills the views. The result is numint modulo
 * userCount, left-padded with zeros to five digits. If getNumber() is null, waiting texts are
 * shown instead.
 */
package com.quabenor.onesell.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.R;
import com.quabenor.onesell.bean.TbLotteryNum;

/**
 * 开奖号码算法界面
 */
public class LotteryMethodActivity extends BaseActivity implements View.OnClickListener {
    private ImageView lotteryMethodBack;
    private TextView lotteryMethodText;
    private TextView zhongjiang_hao;
    private TextView person_count;
    private TextView zhongjiang_text;
    private TextView yushu;
    private TextView result_text;
    private TbLotteryNum tbLotteryNum;
    /**
     * Kept as a string, and it must parse as a long whenever a number is present, because
     * showValue divides by it.
     */
    private String userCount;// 人次

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lottery_method);
        // Both extras are read before showValue runs, so the caller must supply them.
        tbLotteryNum = (TbLotteryNum) this.getIntent().getSerializableExtra("tbLotteryNum");
        userCount = this.getIntent().getStringExtra("userCount");
        findViews();
        setListener();
        showValue(tbLotteryNum);
    }

    private void findViews() {
        lotteryMethodBack = (ImageView) findViewById(R.id.lottery_method_back);
        lotteryMethodText = (TextView) findViewById(R.id.lottery_method_text);
        zhongjiang_hao = (TextView) findViewById(R.id.zhongjiang_hao);
        zhongjiang_text = (TextView) findViewById(R.id.zhongjiang_text);
        person_count = (TextView) findViewById(R.id.person_count);
        yushu = (TextView) findViewById(R.id.yushu);
        result_text = (TextView) findViewById(R.id.result_text);

    }

    private void setListener() {
        lotteryMethodBack.setOnClickListener(this);
    }

    private void showValue(TbLotteryNum tbLotteryNum) {
        lotteryMethodText.setText("【当日" + tbLotteryNum.getName() + "开奖号÷商品所需人次】取余数，" + "用0补齐前面空缺");
        zhongjiang_text.setText("当日" + tbLotteryNum.getName() + "开奖号码：");
        person_count.setText(userCount);
        // Whether a number exists is judged from getNumber(), but the arithmetic and display use
        // getNumint().
        if (tbLotteryNum.getNumber() != null) {
            // Both strings are parsed with Long.valueOf. For example, numint "1000" with userCount
            // "7" gives a remainder of 6.
            String yushuStr = Long.valueOf(tbLotteryNum.getNumint()) % Long.valueOf(userCount) + "";
            yushu.setText(tbLotteryNum.getNumint() + "%" + userCount + "=" + yushuStr);// 如：289386375%6=3
            zhongjiang_hao.setText(tbLotteryNum.getNumint());//868270449
            // The loop adds 5 minus the length in zeros, so "6" gets four zeros and becomes
            // "00006". Remainders of five or more digits are shown unchanged.
            if (yushuStr.length() < 5) {
                String result = "";
                for (int i = 0; i < 5 - yushuStr.length(); i++) {
                    result += "0";
                }
                result_text.setText(result + yushuStr);//00003
            } else {
                result_text.setText(yushuStr);
            }
        } else {
            result_text.setText("等待揭晓...");
            zhongjiang_hao.setText("正在等待开奖...");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lottery_method_back:
                finish();
                break;
            default:
                break;
        }
    }
}
