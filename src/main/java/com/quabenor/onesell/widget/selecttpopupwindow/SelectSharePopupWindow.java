/*
 * Offers two fixed share targets; the row position indexes the parallel arrays NAMES, APPS and
 * PACKAGES. A tap closes the popup and sends a fixed text to the chosen package through an
 * activity that returns a result, or shows a toast when nothing in that package can handle it.
 */
package com.quabenor.onesell.widget.selecttpopupwindow;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.quabenor.onesell.R;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 
 * @类名: SelectSharePopupWindow
 * @描述: 分享赚灵购币：选QQ好友或QQ空间，把分享文字交给手机上的QQ或QQ空间。由传入的Activity启动并等待结果，
 * 分享结果回到该Activity的onActivityResult。分享服务（UMSocialService、Tencent）在本项目中没有分享功能，
 * 未登记任何监听；未安装对应应用时提示。
 */
public class SelectSharePopupWindow extends BottomPopupWindow {
	/**
	 * Row labels; index i here matches APPS[i] and PACKAGES[i].
	 */
	private static final String[] NAMES = {"QQ好友", "QQ空间"};
	private static final String[] APPS = {"QQ", "QQ空间"};
	private static final String[] PACKAGES = {"com.tencent.mobileqq", "com.qzone"};

	public SelectSharePopupWindow(final Activity context, UMSocialService controller) {
		super(context, R.layout.select_list_window);
		initList("分享到", new ArrayAdapter<String>(context, R.layout.popup_list_item, NAMES), "", new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				// Restricting the intent to one package makes the launch fail rather than offer
				// other apps.
				intent.setPackage(PACKAGES[position]);
				intent.putExtra(Intent.EXTRA_TEXT, "快来快来，这里有你想要的~" + "http://www.shop.example/osbk" + "/download/app");
				try {
					// The position is the request code, so onActivityResult can tell the two
					// targets apart.
					context.startActivityForResult(intent, position);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, "未安装" + APPS[position], Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
