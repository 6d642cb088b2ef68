/*
 * Lists the share targets returned by GJGetShareTargets, each row with its label and icon, and on
 * a tap sends shareText as plain text straight to the chosen activity, then closes. The empty text
 * appears when no target is returned.
 */
package com.quabenor.onesell.widget.selecttpopupwindow;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quabenor.onesell.R;
import com.quabenor.onesell.widget.gjsharesdk.GJGetShareTargets;

import java.util.List;

/**
 * 
 * @类名: SelectMobileSharePopupWindow
 * @描述: 列出手机上已安装的分享应用（GJGetShareTargets），点选后把文字发给该应用
 */
public class SelectMobileSharePopupWindow extends BottomPopupWindow {

	public SelectMobileSharePopupWindow(final Activity context, final String shareText) {
		super(context, R.layout.select_list_window);
		final List<ResolveInfo> targets = GJGetShareTargets.getShareTargets(context);
		final PackageManager pm = context.getPackageManager();
		// 32 dp in pixels; at density 3 this is 96 px.
		final int size = (int) (32 * context.getResources().getDisplayMetrics().density);
		initList("分享到", new ArrayAdapter<ResolveInfo>(context, R.layout.popup_list_item, targets) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the ArrayAdapter's row, so the root of popup_list_item must be a
				// TextView.
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setText(getItem(position).loadLabel(pm));
				Drawable icon = getItem(position).loadIcon(pm);
				// setCompoundDrawables draws with the bounds as given, so they are set to the icon
				// size first.
				icon.setBounds(0, 0, size, size);
				view.setCompoundDrawables(icon, null, null, null);
				return view;
			}
		}, "没有可用的分享应用", new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes targets directly, since the adapter was built from that
				// same list.
				ActivityInfo activity = targets.get(position).activityInfo;
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, shareText);
				// The explicit component sends the intent only to the chosen activity instead of
				// offering a chooser.
				intent.setComponent(new ComponentName(activity.packageName, activity.name));
				context.startActivity(intent);
				dismiss();
			}
		});
	}
}
