/*
 * A titleless dialog showing the loading_dialog layout that stays open when the user taps outside
 * it.
 */
package com.quabenor.onesell.widget.loadingdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.quabenor.onesell.R;

/**
 * 
 * @类名: LoadingDialog
 * @描述: 请求进行中的"加载中"提示框，点击外部不关闭
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		// The window feature must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading_dialog);
		setCanceledOnTouchOutside(false);
	}
}
