/*
 * Supplies WheelView's rows as a fixed list that the wheel counts for its scroll limits and reads
 * by index for drawing.
 */
package com.quabenor.onesell.widget.wheel.adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * @类名: ArrayWheelAdapter
 * @描述: 滚轮数据：第i行是map按其迭代顺序的第i项，显示其toString()。map为null时没有行。
 */
public class ArrayWheelAdapter<T> {
	/**
	 * Values are copied into this list once at construction, so later changes to the map don't
	 * reach the wheel.
	 */
	private final List<T> items = new ArrayList<T>();

	public ArrayWheelAdapter(Context context, Map<String, T> map) {
		if (map != null) {
			items.addAll(map.values());
		}
	}

	public int getItemsCount() {
		return items.size();
	}

	public String getItemText(int index) {
		// A null value shows as the text "null"; an index outside 0..count-1 throws.
		return String.valueOf(items.get(index));
	}
}
