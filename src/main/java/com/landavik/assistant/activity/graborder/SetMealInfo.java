/*
 * Holds one meal package's id, name, price and region as strings, together with a growing list of
 * detail maps.
 */
package com.landavik.assistant.activity.graborder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 套餐信息
 */
public class SetMealInfo {
	// 套餐ID
	private String cu_id;
	// 套餐名称
	private String cu_name;
	// 套餐价格
	private String price;
	// 套餐指定区域
	private String region_district;

	private List<Map<String, Object>> list = new ArrayList<>();

	public String getCu_id() {
		return cu_id;
	}

	public void setCu_id(String cu_id) {
		this.cu_id = cu_id;
	}

	/**
	 * Appends the map instead of replacing the list, so two calls leave two entries.
	 */
	public void setList(Map<String, Object> map) {
		this.list.add(map);
	}

	/**
	 * Returns the field itself, so changes the caller makes to it show up in this object.
	 */
	public List<Map<String, Object>> getList() {
		return list;
	}

	public String getCu_name() {
		return cu_name;
	}

	public void setCu_name(String cu_name) {
		this.cu_name = cu_name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRegion_district() {
		return region_district;
	}

	public void setRegion_district(String region_district) {
		this.region_district = region_district;
	}

}
