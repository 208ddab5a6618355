/*
 * Serializable holder pairing an id, a num count and a carStyle with a list of CoachDate entries,
 * exposed through plain getters and setters.
 */
package com.landavik.assistant.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Moban implements Serializable {
	private int id;
	private int num;
	private String carStyle;
	private ArrayList<CoachDate> coachDataList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getCarStyle() {
		return carStyle;
	}

	public void setCarStyle(String carStyle) {
		this.carStyle = carStyle;
	}

	public ArrayList<CoachDate> getCoachDataList() {
		return coachDataList;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list show
	 * through getCoachDataList; the constructor does the same.
	 */
	public void setCoachDataList(ArrayList<CoachDate> coachDataList) {
		this.coachDataList = coachDataList;
	}

	public Moban(int id, int num, String carStyle,
			ArrayList<CoachDate> coachDataList) {
		super();
		this.id = id;
		this.num = num;
		this.carStyle = carStyle;
		this.coachDataList = coachDataList;
	}

	public Moban() {
		super();
	}

	@Override
	public String toString() {
		return "Moban [id=" + id + ", num=" + num + ", carStyle=" + carStyle
				+ ", coachDataList=" + coachDataList + "]";
	}

}
