/*
 * Shows one row per goods record labelled with its period number, in list order, so the listener's
 * position is the record's index.
 */
package com.quabenor.onesell.widget.selecttpopupwindow;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.quabenor.onesell.R;
import com.quabenor.onesell.bean.TbGoods;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @类名: SelectQishuPopupWindow
 * @描述: 往期列表（第N期），position即list中的位置
 */
public class SelectQishuPopupWindow extends BottomPopupWindow {

	public SelectQishuPopupWindow(Activity context, List<TbGoods> list, AdapterView.OnItemClickListener listener) {
		super(context, R.layout.select_list_window);
		List<String> periods = new ArrayList<String>();
		for (TbGoods goods : list) {
			// 没有期数的是第1期
			periods.add("第" + (goods.getPeriods() == null ? 1 : goods.getPeriods()) + "期");
		}
		// An empty list gives no rows and shows the no-history text instead.
		initList("往期", new ArrayAdapter<String>(context, R.layout.popup_list_item, periods), "暂无往期记录", listener);
	}
}
