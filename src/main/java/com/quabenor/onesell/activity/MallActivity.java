/*
 * Product mall screen: one fragment shows the goods of the chosen category, starting with all
 * goods. The category button opens a picker; choosing an entry stores its key, puts its label on
 * the button and replaces the fragment with one for that key.
 */
package com.quabenor.onesell.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;

import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.R;
import com.quabenor.onesell.adapter.MallItemFragment;
import com.quabenor.onesell.bean.SelectDataModel;
import com.quabenor.onesell.utils.SelectDataUtil;
import com.quabenor.onesell.widget.selecttpopupwindow.SelectCargoTypePopupWindow;

/**
 * 商城（tab "mall"）：一个MallItemFragment列出所选分类的商品，先是全部商品
 */
public class MallActivity extends BaseActivity implements View.OnClickListener {

	private Button categoryBtn;
	/**
	 * Key of the chosen category; it stays empty until something is picked and is passed to the
	 * picker each time the picker opens.
	 */
	private String category = "";//当前分类
	private SelectCargoTypePopupWindow selectCargoTypePopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
		setContentView(R.layout.activity_mall);
		categoryBtn = (Button) findViewById(R.id.mall_category);
		categoryBtn.setOnClickListener(this);
		showCategory("全部商品");
	}

	/**
	 * 换成一个列出该分类的MallItemFragment（"全部商品"或分类key）
	 */
	private void showCategory(String arg) {
		MallItemFragment fragment = new MallItemFragment();
		Bundle args = new Bundle();
		args.putString("arg", arg);
		fragment.setArguments(args);
		// replace removes the previous list fragment, so each choice gets a new fragment instead
		// of reusing the old one.
		getSupportFragmentManager().beginTransaction().replace(R.id.mall_content, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		selectCargoTypePopupWindow = new SelectCargoTypePopupWindow(this, category, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position indexes the shared cargo-type list directly, so the picker
				// must list the types in that same order.
				SelectDataModel cargoType = SelectDataUtil.cargosType.get(position);
				selectCargoTypePopupWindow.dismiss();
				category = cargoType.getKey();
				categoryBtn.setText(cargoType.getValue());
				showCategory(category);
			}
		});
		selectCargoTypePopupWindow.showAtLocation(findViewById(R.id.mall_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
