/*
 * Full-screen popup with three linked wheels for choosing a province, a city under it and a town
 * under that city, drawn from the application's shared province map. A change on the province
 * wheel rebuilds the city wheel, which in turn rebuilds the town wheel. The shared scrolling flag
 * holds these rebuilds back until a drag ends. Optional codes preselect positions, and the city
 * and town codes are applied once, then cleared. The caller's OK listener reads the choice through
 * the three wheel getters.
 */
package com.quabenor.onesell.widget.selecttpopupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;
import com.quabenor.onesell.bean.SelectDataModel;
import com.quabenor.onesell.widget.wheel.OnWheelChangedListener;
import com.quabenor.onesell.widget.wheel.OnWheelScrollListener;
import com.quabenor.onesell.widget.wheel.WheelView;
import com.quabenor.onesell.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * @类名: SelectAreaPopupWindow
 * @描述: 用户定制地区选择框
 */
public class SelectAreaPopupWindow extends PopupWindow {
	private static final String TAG = SelectAreaPopupWindow.class.getSimpleName();
	private WheelView province;
	private WheelView city;
	private WheelView town;
	private Activity context;
	/**
	 * Shared by all three wheels: true while any of them is being dragged, so change events fired
	 * mid-scroll do not rebuild the lower wheels.
	 */
	private boolean scrolling = false;
	/**
	 * Codes to preselect; the city and town codes are emptied after their first use so later
	 * rebuilds start at item 0.
	 */
	private String defind_provinceCode;
	private String defind_cityCode;
	private String defind_townCode;


	@SuppressLint("ClickableViewAccessibility")
	public SelectAreaPopupWindow(final Activity context,String defind_provinceCode,String defind_cityCode,String defind_townCode,
			View.OnClickListener selectAreaListener) {
		super(context);
		this.context = context;
		this.defind_provinceCode = defind_provinceCode;
		this.defind_cityCode = defind_cityCode;
		this.defind_townCode = defind_townCode;
		
		// Hides the soft keyboard before the popup opens; skipped when no view has focus, since
		// there is then no window token to pass.
		if(context.getCurrentFocus() != null){
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View popupWindowView = inflater.inflate(R.layout.select_area_window, null);
		
		province = (WheelView) popupWindowView.findViewById(R.id.province);
		city = (WheelView) popupWindowView.findViewById(R.id.city);
		town = (WheelView) popupWindowView.findViewById(R.id.town);

		// Wheel positions map to provinceMap keys by iteration order, so getCities and getTowns
		// rely on the map returning its keys in the same order each time.
		ArrayWheelAdapter<SelectDataModel> adapter = new ArrayWheelAdapter<SelectDataModel>(context, OnesellApplication.getInstance().provinceMap);
		province.setViewAdapter(adapter);
		province.setVisibleItems(5);
		city.setVisibleItems(5);
		town.setVisibleItems(5);

		//添加change事件  
		province.addChangingListener(new OnWheelChangedListener() {  
			@Override  
			public void onChanged(WheelView wheel, int oldValue, int newValue) {  
				if (!scrolling) {  
					updateCities();  
				}  
			}  
		});  

		//添加滚动事件  
		province.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				// The flag is cleared first so change listeners reached from updateCities are no
				// longer held back.
				scrolling = false;  
				updateCities();  
			}
		});  

		//添加change事件  
		city.addChangingListener(new OnWheelChangedListener() {  
			@Override  
			public void onChanged(WheelView wheel, int oldValue, int newValue) {  
				if (!scrolling) {  
					updateTowns();  
				}  
			}  
		});  

		//添加滚动事件  
		city.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;  
				updateTowns();  
			}
		});  
		
		//添加滚动事件  
		town.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;  
			}
		});  

		// Finds the position of the given province code by walking the keys in order; if the code
		// is the third key, index 2 is selected. An unknown code leaves the wheel where it is.
		if(StringUtils.isNotEmpty(this.defind_provinceCode))
		{
			Iterator<String> iter = OnesellApplication.getInstance().provinceMap.keySet().iterator();  
			int index = 0;
			while (iter.hasNext()) {  
				if(iter.next().toString().equals(defind_provinceCode))
				{
					province.setCurrentItem(index);
					break;
				}
				index += 1;
			}  
			
		}
		
		//选中第0项时不会触发change事件，需手动刷新城市
		if(province.getCurrentItem() == 0)
		{
			updateCities();  
		}

		Button button_ok = (Button) popupWindowView.findViewById(R.id.button_ok);
		button_ok.setOnClickListener(selectAreaListener);
		
		// 设置弹出窗体的View
		this.setContentView(popupWindowView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 半透明背景
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		this.setBackgroundDrawable(dw);
		// 点击选择区域上方时关闭弹窗
		popupWindowView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Only a touch released above the top of the selection panel dismisses; with the
				// panel's top at 800 px, lifting at y = 300 closes the popup and lifting at y =
				// 900 does not. Returning true consumes every touch that reaches the root view.
				int height = popupWindowView.findViewById(R.id.select_area_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}			
				return true;
			}
		});

	}

	/**
	 * 取得当前省份下面的所有城市对象
	 * 
	 * @return
	 */
	private Map<String, SelectDataModel> getCities() {  
		Map<String, SelectDataModel> childs = null;
		try
		{
			// Turns the province wheel position into a key by indexing the key array; an empty map
			// or a missing entry throws, and the catch returns an empty map so the city wheel is
			// simply cleared.
			Object pKey = OnesellApplication.getInstance().provinceMap.keySet().toArray()[province.getCurrentItem()];
			childs = OnesellApplication.getInstance().provinceMap.get(pKey.toString()).getChilds();
		}
		catch(Exception ex)
		{
			Log.d(TAG,ex.toString());
			childs = new HashMap<String, SelectDataModel>();
		}
		return childs;  
	}  

	/**
	 * 取得当前城市下面的所有城镇对象
	 * 
	 * @return
	 */
	private Map<String, SelectDataModel> getTowns() {  
		Map<String, SelectDataModel> childs = null;
		try
		{
			// Repeats the province lookup, then picks the city key by the city wheel position; any
			// lookup failure yields an empty town list.
			Object pKey = OnesellApplication.getInstance().provinceMap.keySet().toArray()[province.getCurrentItem()];
			Map<String, SelectDataModel> cMap = OnesellApplication.getInstance().provinceMap.get(pKey.toString()).getChilds();
			Object cKey = cMap.keySet().toArray()[city.getCurrentItem()];
			childs = cMap.get(cKey).getChilds();
		}
		catch(Exception ex)
		{
			Log.d(TAG,ex.toString());
			childs = new HashMap<String, SelectDataModel>();
		}
		return childs;  
	}  

	/**
	 * 根据省修改城市
	 */
	private void updateCities() {  
		Map<String, SelectDataModel> cities = getCities();  
		ArrayWheelAdapter<SelectDataModel> adapter = new ArrayWheelAdapter<SelectDataModel>(context, cities);
		city.setViewAdapter(adapter);  
		// Resets to the first city before the optional preselection, so an unknown or absent
		// default leaves item 0 chosen.
		city.setCurrentItem(0);
		if(StringUtils.isNotEmpty(this.defind_cityCode))
		{
			Iterator<String> iter = cities.keySet().iterator();  
			int index = 0;
			while (iter.hasNext()) {
				if(iter.next().toString().equals(defind_cityCode))
				{
					city.setCurrentItem(index);
					break;
				}
				index += 1;
			}
			// Cleared even when no city matched, so the default is tried only on the first
			// rebuild.
			this.defind_cityCode = "";
		}
		
		// Item 0 needs a manual town refresh, for the same reason given for the province wheel in
		// the constructor.
		if(city.getCurrentItem() == 0)
		{
			updateTowns();  
		}
	}  

	/**
	 * 根据市修改乡镇
	 */
	private void updateTowns() {  
		Map<String, SelectDataModel> towns = getTowns();  
		ArrayWheelAdapter<SelectDataModel> adapter = new ArrayWheelAdapter<SelectDataModel>(context, towns);
		town.setViewAdapter(adapter);
		town.setCurrentItem(0);
		if(StringUtils.isNotEmpty(this.defind_townCode))
		{
			Iterator<String> iter = towns.keySet().iterator();  
			int index = 0;
			while (iter.hasNext()) {
				if(iter.next().toString().equals(defind_townCode))
				{
					town.setCurrentItem(index);
					break;
				}
				index += 1;
			}
			// Same one-time rule as the city default: later town rebuilds always start at item 0.
			this.defind_townCode = "";
		}
	}
	

	/**
	 * Exposed so the OK listener can read the chosen positions, which index into the key order of
	 * the maps behind each wheel.
	 */
	public WheelView getProvince() {
		return province;
	}

	public WheelView getCity() {
		return city;
	}

	public WheelView getTown() {
		return town;
	}
	
}
