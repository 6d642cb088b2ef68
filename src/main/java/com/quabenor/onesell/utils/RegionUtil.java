/*
 * Turns region codes into display names, and names back into codes, by walking the province map
 * held on the application instance. Each province holds its cities, and each city its towns,
 * reached through getChilds. The address methods stop at the first code that is empty or not found
 * and return the levels resolved so far. They return an empty string when the province cannot be
 * resolved. getOrderStatus is a separate lookup from status strings to Chinese labels.
 */
package com.quabenor.onesell.utils;

import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.bean.SelectDataModel;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 地区辅助操作类
 */
public class RegionUtil {

	/**
	 * 显示省市区
	 * @param provinceCode
	 * @param cityCode
	 * @param townCode
	 * @param region
	 * @return
	 */
	public static String getAddressDetail(String provinceCode, String cityCode,String townCode,String region) {
		String addressDetail = "";
		// A null separator falls back to "/".
		if(region == null)
			region = "/";
		
		if (StringUtils.isNotEmpty(provinceCode)) {
			Map<String, SelectDataModel> provinceModelMap = OnesellApplication.getInstance().provinceMap;
			SelectDataModel provinceModel = provinceModelMap.get(provinceCode);
			if(provinceModel!=null){
				addressDetail = provinceModel.getValue();
				if (StringUtils.isNotEmpty(cityCode)) {
					Map<String, SelectDataModel> cityModelMap = provinceModel.getChilds();
					SelectDataModel cityModel = cityModelMap.get(cityCode);
					if(cityModel!=null){
						// Example: province A, city B and an unknown town code give "A/B" with the
						// default separator.
						addressDetail += region + cityModel.getValue();
						if (StringUtils.isNotEmpty(townCode)) {
							Map<String, SelectDataModel> townModelMap = cityModel.getChilds();
							SelectDataModel townModel = townModelMap.get(townCode);
							if(townModel!=null){
								addressDetail += region + townModel.getValue();
							}
						}
					}
				}
			}
		}
		return addressDetail;
	}
	
	/**
	 * 只显示市区
	 * @param provinceCode
	 * @param cityCode
	 * @param townCode
	 * @param region
	 * @return
	 */
	public static String getCityDetail(String provinceCode, String cityCode,String townCode,String region) {
		String addressDetail = "";
		if(region == null)
			region = "/";
		
		if (StringUtils.isNotEmpty(provinceCode)) {
			Map<String, SelectDataModel> provinceModelMap = OnesellApplication.getInstance().provinceMap;
			SelectDataModel provinceModel = provinceModelMap.get(provinceCode);
			if(provinceModel!=null){
				addressDetail = provinceModel.getValue();
				if (StringUtils.isNotEmpty(cityCode)) {
					Map<String, SelectDataModel> cityModelMap = provinceModel.getChilds();
					SelectDataModel cityModel = cityModelMap.get(cityCode);
					if(cityModel!=null){
						// The city name replaces the province name, so province A, city B and town
						// C give "B/C"; if the city is not found, the province name A is returned.
						addressDetail = cityModel.getValue();
						if (StringUtils.isNotEmpty(townCode)) {
							Map<String, SelectDataModel> townModelMap = cityModel.getChilds();
							SelectDataModel townModel = townModelMap.get(townCode);
							if(townModel!=null){
								addressDetail += region + townModel.getValue();
							}
						}
					}
				}
			}
		}
		return addressDetail;
	}

	/**
	 * 获取显示的省名称
	 * @param provinceCode
	 * @return
	 */
	public static String getProvinceName(String provinceCode) {
		String province = "";
		
		if (StringUtils.isNotEmpty(provinceCode)) {
			Map<String, SelectDataModel> provinceModelMap = OnesellApplication.getInstance().provinceMap;
			SelectDataModel provinceModel = provinceModelMap.get(provinceCode);
			if(provinceModel!=null){
				province = provinceModel.getValue();
			}
		}
		return province;
	}
	
	/**
	 * 获取市的显示名称
	 * @param cityCode
	 * @return
	 */
	public static String getCityName(String cityCode) {
		String city = "";
		
		// Provinces are scanned in the map's iteration order, and the first whose city map holds
		// the code wins; an unmatched code gives an empty string.
		Set<String> keySet = OnesellApplication.getInstance().provinceMap.keySet();
		Iterator<String> iterator = keySet.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next().toString();
			SelectDataModel provinceModel = OnesellApplication.getInstance().provinceMap.get(key);
			
			if(provinceModel==null){
				continue;
			}
			
			SelectDataModel cityModel = provinceModel.getChilds().get(cityCode);
			if(cityModel!=null){
				city = cityModel.getValue();
				break;
			}
		}
		return city;
	}

	/**
	 * 按省名和市名查找对应编码
	 * @param provinceName
	 * @param cityName
	 * @return
	 */
	public static String[] getAreaCode(String provinceName,String cityName) {
		// Both slots stay null when no province or city matches.
		String[] areaCode = new String[2];
		Set<String> keySet = OnesellApplication.getInstance().provinceMap.keySet();
		Iterator<String> iterator = keySet.iterator();
		
		outter:
		while (iterator.hasNext()) {
			String key = iterator.next().toString();
			SelectDataModel provinceModel = OnesellApplication.getInstance().provinceMap.get(key);
			
			// Substring match: a province is examined whenever its name contains provinceName, not
			// only when the two are equal.
			if(!provinceModel.getValue().contains(provinceName))
				continue;
			
			// Set again for each matching province, so when no city matches, index 0 holds the
			// last matching province scanned; when a city matches, both codes come from the same
			// province.
			areaCode[0] = provinceModel.getKey();
			
			Map<String, SelectDataModel> cityModelMap = provinceModel.getChilds();
			Iterator<String> cityiterator = cityModelMap.keySet().iterator();
			while (cityiterator.hasNext()) {
				key = cityiterator.next().toString();
				SelectDataModel cityModel = cityModelMap.get(key);
				
				if(cityModel.getValue().contains(cityName)){
					areaCode[1] = cityModel.getKey();
					// Ends all scanning at the first city whose name contains cityName.
					break outter;
				}
			}
		}
		return areaCode;
	}
	
	/**
	 * 获取转换后的中文（订单状态）值
	 * @param status
	 * @return
	 */
	public static String getOrderStatus(String status) {
		String orderStatus;
		// status must be non-null, since switching on a null String throws NullPointerException;
		// any value other than the three named cases maps to the final label.
		switch (status) {
		case "TO_PAY":
			orderStatus = "未支付";
			break;
		case "HAS_PAYED":
			orderStatus = "已支付";
			break;
		case "ERROR":
			orderStatus = "异常状态";
			break;
		default:
			orderStatus = "结束";
			break;
		}
		
		return orderStatus;
	}
}
