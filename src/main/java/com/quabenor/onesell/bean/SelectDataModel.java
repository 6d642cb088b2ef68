/*
 * Models one dropdown entry as a key and a display value, with an optional String-keyed map of
 * child entries so that options can nest.
 */
package com.quabenor.onesell.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 下拉选择框字典数据模型
 */
public class SelectDataModel implements Serializable{

	private static final long serialVersionUID = -1582932922196123540L;
	
	private String key;
	private String value;
	private Map<String, SelectDataModel> childs;

	/**
	 * Leaves childs null, so callers must check getChilds before iterating over it.
	 */
	public SelectDataModel(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public SelectDataModel(String key, String value, Map<String, SelectDataModel> childs) {
		this.key = key;
		this.value = value;
		this.childs = childs;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		// Returns an empty string for a null value, whereas toString returns the raw value, which
		// may be null.
		return this.value == null ? "" : this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	
	public Map<String, SelectDataModel> getChilds() {
		return childs;
	}

	public void setChilds(Map<String, SelectDataModel> childs) {
		this.childs = childs;
	}

	@Override
	public String toString() {
		return this.value;
	}
}
