/*
 * Holds fixed option lists of SelectDataModel code and label pairs for gender and cargo category
 * choices, filled by static blocks when the class loads.
 */
package com.quabenor.onesell.utils;

import com.quabenor.onesell.bean.SelectDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择Data辅助服务类
 */
public class SelectDataUtil {

	/**
	 * 用户性别
	 */
	public static List<SelectDataModel> userSex = new ArrayList<SelectDataModel>();
	static{
		// Gender codes are the strings "true" and "false", not booleans.
		userSex.add(new SelectDataModel("true","男"));
		userSex.add(new SelectDataModel("false","女"));
	}
	
	/**
	 * 货物类型
	 */
	public static List<SelectDataModel> cargosType = new  ArrayList<SelectDataModel>();
	static{
		// The catch-all option is added first with an empty code, so it sits at index 0, ahead of
		// the named categories.
		cargosType.add(new SelectDataModel("","所有分类"));
		cargosType.add(new SelectDataModel("MobileOrComputer","手机电脑"));
		cargosType.add(new SelectDataModel("GoldOrJewelry","黄金珠宝"));
		cargosType.add(new SelectDataModel("HomeAppliances","高端家电"));
		cargosType.add(new SelectDataModel("HomeTextile","精品家纺"));
		cargosType.add(new SelectDataModel("LuxuryBrand","奢华品牌"));
		cargosType.add(new SelectDataModel("WatchOrPackage","钟表箱包"));
		cargosType.add(new SelectDataModel("Others","其他商品"));
	}
	
	
}
