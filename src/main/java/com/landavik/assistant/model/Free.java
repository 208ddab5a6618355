/*
 * Serializable value holder with a getter and setter per field, two constructors and a toString.
 * The full constructor fills every field except yiling, which only setYiling changes. The no-arg
 * constructor leaves everything at defaults, so a caller using it must fill the object through the
 * setters. No method checks or converts values: prices and times stay the given strings, and
 * counts stay the given ints.
 */
package com.landavik.assistant.model;

import java.io.Serializable;

public class Free implements Serializable {

	/**
	 * Declared apart from the other fields; neither constructor assigns it and toString leaves it
	 * out, so a Free built by either constructor reports 0 here until setYiling is called.
	 */
	private int yiling;

	public int getYiling() {
		return yiling;
	}

	public void setYiling(int yiling) {
		this.yiling = yiling;
	}

	private int id;
	private String name;
	/**
	 * price and bookPrice are Strings, so no arithmetic or format check happens here; a value such
	 * as "12.50" is stored and returned unchanged.
	 */
	private String price;
	private String bookPrice;
	private int num;
	private String classStyle;
	private String carStyle;
	private int shengNum;
	private String addTime;
	private String endTime;
	private int state;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getBookPrice() {
		return bookPrice;
	}

	public void setBookPrice(String bookPrice) {
		this.bookPrice = bookPrice;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getClassStyle() {
		return classStyle;
	}

	public void setClassStyle(String classStyle) {
		this.classStyle = classStyle;
	}

	public String getCarStyle() {
		return carStyle;
	}

	public void setCarStyle(String carStyle) {
		this.carStyle = carStyle;
	}

	public int getShengNum() {
		return shengNum;
	}

	public void setShengNum(int shengNum) {
		this.shengNum = shengNum;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Free(int id, String name, String price, String bookPrice, int num,
			String classStyle, String carStyle, int shengNum, String addTime,
			String endTime, int state) {
		super();
		this.id = id;
		this.name = name;
		this.price = price;
		this.bookPrice = bookPrice;
		this.num = num;
		this.classStyle = classStyle;
		this.carStyle = carStyle;
		this.shengNum = shengNum;
		this.addTime = addTime;
		this.endTime = endTime;
		this.state = state;
	}

	/**
	 * Leaves ints at 0 and Strings at null, so every String getter returns null until its setter
	 * runs.
	 */
	public Free() {
		super();
	}

	@Override
	public String toString() {
		return "Free [id=" + id + ", name=" + name + ", price=" + price
				+ ", bookPrice=" + bookPrice + ", num=" + num
				+ ", classStyle=" + classStyle + ", carStyle=" + carStyle
				+ ", shengNum=" + shengNum + ", addTime=" + addTime
				+ ", endTime=" + endTime + ", state=" + state + "]";
	}

}
