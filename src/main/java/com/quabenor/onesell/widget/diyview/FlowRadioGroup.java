/*
 * Radio group that, unlike the platform RadioGroup, finds RadioButtons at any depth below it once
 * inflation finishes and listens to each of them. When one turns on, it unchecks the previously
 * selected one, stores the new id in checkedId and tells the listener.
 */
package com.quabenor.onesell.widget.diyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 
 * @类名: FlowRadioGroup
 * @描述: 单选组：管理任意层级下的RadioButton（可放在可点击的行布局中），同一时间只选中一个
 */
public class FlowRadioGroup extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
	private int checkedId = View.NO_ID;
	/**
	 * Set while this class unchecks the old button, so the callback that unchecking fires is
	 * ignored.
	 */
	private boolean changing = false;
	private OnCheckedChangeListener listener;

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only buttons present after inflation are wired; buttons added later are not tracked.
		bind(this);
	}

	private void bind(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				((RadioButton) child).setOnCheckedChangeListener(this);
				if (((RadioButton) child).isChecked()) {
					// If several start checked, the last one met depth-first sets checkedId.
					checkedId = child.getId();
				}
			} else if (child instanceof ViewGroup) {
				bind((ViewGroup) child);
			}
		}
	}

	/**
	 * Example: A is checked and the user taps B; old is A, A is unchecked with changing set so its
	 * own callback returns at once, then checkedId becomes B and the listener receives B.
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (changing) {
			return;
		}
		if (!isChecked) {
			if (button.getId() == checkedId) {
				// An outside uncheck of the current button clears the choice without telling the
				// listener.
				checkedId = View.NO_ID;
			}
			return;
		}
		// 取消上一个选中项
		View old = checkedId == button.getId() ? null : findViewById(checkedId);
		// findViewById searches this group's descendants and returns null for NO_ID, so the first
		// selection skips this step; button ids must be unique for the right one to be found.
		if (old instanceof RadioButton) {
			changing = true;
			((RadioButton) old).setChecked(false);
			changing = false;
		}
		checkedId = button.getId();
		if (listener != null) {
			listener.onCheckedChanged(this, checkedId);
		}
	}

	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	public interface OnCheckedChangeListener {
		public void onCheckedChanged(FlowRadioGroup group, int checkedId);
	}
}
