/*
 * Offers year, month and day wheels over the current year and the hundred years before it. The
 * constructor fills the year and month wheels, selects the initial date, builds the day wheel for
 * that month, and only then registers the listener that rebuilds the days whenever year or month
 * changes. On OK the selection goes to the application object and then to okListener; this class
 * does not dismiss itself on OK.
 */
package com.quabenor.onesell.widget.selecttpopupwindow;

import android.app.Activity;
import android.view.View;

import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;
import com.quabenor.onesell.widget.wheel.OnWheelChangedListener;
import com.quabenor.onesell.widget.wheel.WheelView;
import com.quabenor.onesell.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * @类名: SelectDatePopupWindow
 * @描述: 年、月、日滚轮选择日期（日数随年月变化）。点确定时先把所选日期存入
 * OnesellApplication的birthday，再调用调用方的监听。initial为null时从今天开始。
 */
public class SelectDatePopupWindow extends BottomPopupWindow {
	/**
	 * 101 years are offered: if the current year is Y, the first is Y - 100.
	 */
	private static final int YEARS = 100;
	private final WheelView year;
	private final WheelView month;
	private final WheelView day;
	private final int firstYear;

	public SelectDatePopupWindow(Activity context, Date initial, final View.OnClickListener okListener) {
		super(context, R.layout.select_date_window);
		Calendar calendar = Calendar.getInstance();
		// Taken from today before the initial date is applied, so the range does not move with the
		// initial date.
		firstYear = calendar.get(Calendar.YEAR) - YEARS;
		if (initial != null) {
			calendar.setTime(initial);
		}
		year = wheel(R.id.date_year, firstYear, YEARS + 1, "年");
		month = wheel(R.id.date_month, 1, 12, "月");
		day = (WheelView) popupWindowView.findViewById(R.id.date_day);
		year.setCurrentItem(calendar.get(Calendar.YEAR) - firstYear);
		// Calendar months are 0-based, which matches the month wheel, whose first item, labelled
		// 1, is at index 0.
		month.setCurrentItem(calendar.get(Calendar.MONTH));
		// The day wheel needs its adapter before its item is set.
		updateDays();
		day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		year.addChangingListener(listener);
		month.addChangingListener(listener);
		popupWindowView.findViewById(R.id.date_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The month passed is the 0-based wheel index, while the day is converted back to
				// 1-based.
				OnesellApplication.getInstance().setBirthday(firstYear + year.getCurrentItem(), month.getCurrentItem(), day.getCurrentItem() + 1);
				okListener.onClick(v);
			}
		});
	}

	private WheelView wheel(int id, int from, int count, String unit) {
		WheelView wheel = (WheelView) popupWindowView.findViewById(id);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(popupWindowView.getContext(), numbers(from, count, unit)));
		return wheel;
	}

	private static Map<String, String> numbers(int from, int count, String unit) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		// From 1 with count 12 and unit 月 gives entries 1 to 12 in order; the LinkedHashMap keeps
		// that insertion order.
		for (int i = from; i < from + count; i++) {
			map.put(String.valueOf(i), i + unit);
		}
		return map;
	}

	/** 按所选年月重建日滚轮，原来的日超过当月天数时选最后一天 */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// Starting from a cleared calendar on day 1 of the chosen month keeps the date from
		// rolling into the next month, so getActualMaximum gives that month's length.
		calendar.clear();
		calendar.set(firstYear + year.getCurrentItem(), month.getCurrentItem(), 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		day.setViewAdapter(new ArrayWheelAdapter<String>(popupWindowView.getContext(), numbers(1, days, "日")));
		// The 31st, at index 30, becomes index 29 when moving to a 30-day month; February in a
		// leap year gets 29 entries.
		if (day.getCurrentItem() >= days) {
			day.setCurrentItem(days - 1);
		}
	}
}
