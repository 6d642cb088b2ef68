/*
 * Two-tab screen that switches between won goods and shipping orders. Both fragments are created
 * once with the activity and swapped into one container, and onCreate selects the goods tab by
 * calling onClick directly.
 */
package com.quabenor.onesell.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;

import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.R;

/**
 * 中奖记录：获得的商品（MyWinningGoodsFragment）和发货订单（MyWinningToBeShippedFragment），两个按钮切换
 */
public class MyWinningActivity extends BaseActivity implements View.OnClickListener {

	private Fragment goodsFragment = new MyWinningGoodsFragment();
	private Fragment shipFragment = new MyWinningToBeShippedFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
		setContentView(R.layout.activity_my_winning);
		findViewById(R.id.my_winning_back).setOnClickListener(this);
		findViewById(R.id.winning_goods_btn).setOnClickListener(this);
		findViewById(R.id.winning_ship_btn).setOnClickListener(this);
		// Calling onClick here sets the first button states and fragment in the same way a tap
		// does.
		onClick(findViewById(R.id.winning_goods_btn));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.my_winning_back:
				finish();
				break;
			case R.id.winning_goods_btn:
			case R.id.winning_ship_btn:
				// 当前页的按钮置灰
				findViewById(R.id.winning_goods_btn).setEnabled(v.getId() != R.id.winning_goods_btn);
				findViewById(R.id.winning_ship_btn).setEnabled(v.getId() != R.id.winning_ship_btn);
				// The same two fragment instances are reused on every switch, so each tap puts an
				// existing object back into the container.
				getSupportFragmentManager().beginTransaction().replace(R.id.my_winning_content,
						v.getId() == R.id.winning_goods_btn ? goodsFragment : shipFragment).commit();
				break;
			default:
				break;
		}
	}
}
