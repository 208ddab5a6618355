package com.landavik.assistant.model;

import java.io.Serializable;

/**
 * 预约模板中的一个时间段.
 */
public class CoachDate implements Serializable {

	private int id;
	private String timeRange;

	public CoachDate(int id, String timeRange) {
		this.id = id;
		this.timeRange = timeRange;
	}

	public int getId() {
		return id;
	}

	public String getTimeRange() {
		return timeRange;
	}
}
