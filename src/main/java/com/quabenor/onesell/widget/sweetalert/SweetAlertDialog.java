/*
 * Builds the dialog from the sweet_alert_dialog layout and keeps its parts in fields. Setters
 * return the dialog so calls can be chained, and setText shows a view for any non-null text and
 * hides it for null. changeAlertType picks the icon character and colour from two arrays indexed
 * by the type constant. Both buttons share onClick, which hands the click to the matching listener
 * or dismisses.
 */
package com.quabenor.onesell.widget.sweetalert;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quabenor.onesell.R;

/**
 * 
 * @类名: SweetAlertDialog
 * @描述: 提示对话框：类型图标、标题、内容、数量或文字输入、取消与确定按钮。
 * 按钮设了监听时只调用监听（由监听决定是否关闭），未设监听时点击即关闭。
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
	public static final int NORMAL_TYPE = 0;
	public static final int ERROR_TYPE = 1;
	public static final int SUCCESS_TYPE = 2;
	public static final int WARNING_TYPE = 3;
	/**
	 * Indexed by the type constants; entry 0 is never read, because the normal type hides the
	 * icon.
	 */
	private static final String[] ICONS = {"", "✕", "✓", "!"};
	private static final int[] COLORS = {0, R.color.widget_error, R.color.widget_success, R.color.widget_warning};

	private TextView icon;
	private TextView title;
	private TextView content;
	private EditText number;
	private EditText edit;
	private Button cancel;
	private Button confirm;
	private OnSweetClickListener cancelListener;
	private OnSweetClickListener confirmListener;

	public SweetAlertDialog(Context context) {
		this(context, NORMAL_TYPE);
	}

	public SweetAlertDialog(Context context, int alertType) {
		super(context);
		// The title feature must be removed before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sweet_alert_dialog);
		icon = (TextView) findViewById(R.id.sweet_icon);
		title = (TextView) findViewById(R.id.sweet_title);
		content = (TextView) findViewById(R.id.sweet_content);
		number = (EditText) findViewById(R.id.sweet_number);
		edit = (EditText) findViewById(R.id.sweet_edit);
		cancel = (Button) findViewById(R.id.sweet_cancel);
		confirm = (Button) findViewById(R.id.sweet_confirm);
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		// Applied after the views are found, since it uses the icon view.
		changeAlertType(alertType);
	}

	/** 0 普通（无图标），1 错误，2 成功，3 警告 */
	public void changeAlertType(int alertType) {
		// Any value outside 1 to 3, such as -1 or 7, is treated like the normal type and hides the
		// icon; 2 shows ✓ in the success colour.
		boolean shown = alertType > NORMAL_TYPE && alertType <= WARNING_TYPE;
		icon.setVisibility(shown ? View.VISIBLE : View.GONE);
		if (shown) {
			icon.setText(ICONS[alertType]);
			icon.setTextColor(getContext().getResources().getColor(COLORS[alertType]));
		}
	}

	/** null 隐藏标题 */
	public SweetAlertDialog setTitleText(String text) {
		return setText(title, text);
	}

	public SweetAlertDialog setContentText(String text) {
		return setText(content, text);
	}

	public SweetAlertDialog setCancelText(String text) {
		// Changes only the label; visibility is set by showCancelButton.
		cancel.setText(text);
		return this;
	}

	public SweetAlertDialog setConfirmText(String text) {
		confirm.setText(text);
		return this;
	}

	public SweetAlertDialog showCancelButton(boolean show) {
		cancel.setVisibility(show ? View.VISIBLE : View.GONE);
		return this;
	}

	public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		cancelListener = listener;
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		confirmListener = listener;
		return this;
	}

	/** 显示数量输入框并填入初始数量 */
	public SweetAlertDialog setSelectNumber(int num) {
		// String.valueOf never returns null, so this always shows the field; 3 becomes "3".
		return setText(number, String.valueOf(num));
	}

	/** 输入的数量；为空或不是数字时为0 */
	public int getNumberData() {
		try {
			// Surrounding spaces are trimmed, so " 12 " gives 12; a value past the int range, such
			// as 99999999999, also fails to parse and gives 0.
			return Integer.parseInt(number.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 显示文字输入框并填入初始文字 */
	public SweetAlertDialog setEditText(String text) {
		return setText(edit, text);
	}

	public String getEditText() {
		// Returns the field's text even while the field is hidden.
		return edit.getText().toString();
	}

	private SweetAlertDialog setText(TextView view, String text) {
		view.setText(text);
		// An empty string still shows the view; only null hides it.
		view.setVisibility(text == null ? View.GONE : View.VISIBLE);
		return this;
	}

	@Override
	public void onClick(View v) {
		// Any view other than confirm is treated as cancel; only the two buttons are registered
		// with this listener.
		OnSweetClickListener listener = v == confirm ? confirmListener : cancelListener;
		if (listener != null) {
			listener.onClick(this);
		} else {
			dismiss();
		}
	}

	public static interface OnSweetClickListener {
		public void onClick(SweetAlertDialog sweetAlertDialog);
	}
}
