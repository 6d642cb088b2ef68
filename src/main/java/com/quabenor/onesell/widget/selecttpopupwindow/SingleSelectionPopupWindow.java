/*
 * Shows the list as a single-choice list under the given title and checks the row whose key equals
 * selectedKey.
 */
package com.quabenor.onesell.widget.selecttpopupwindow;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quabenor.onesell.R;
import com.quabenor.onesell.bean.SelectDataModel;

import java.util.List;

/**
 * 
 * @类名: SingleSelectionPopupWindow
 * @描述: 带标题的单选列表，勾选key等于selectedKey的一项；position即list中的位置
 */
public class SingleSelectionPopupWindow extends BottomPopupWindow {

	public SingleSelectionPopupWindow(Activity context, List<SelectDataModel> list, String title, String selectedKey,
			AdapterView.OnItemClickListener listener) {
		super(context, R.layout.select_list_window);
		// ArrayAdapter renders each SelectDataModel through its toString.
		ListView listView = initList(title, new ArrayAdapter<SelectDataModel>(context, R.layout.simple_list_item_checked, list), "", listener);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// 勾选当前值
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getKey().equals(selectedKey)) {
				listView.setItemChecked(i, true);
				break;
			}
		}
	}
}
