/*
 * Serializable pair of course and date strings, so an exam can travel in an Intent or Bundle
 * extra.
 */
package com.landavik.assistant.activity.student;

import java.io.Serializable;

/**
 * 学员的一次考试: 科目和日期.
 */
public class ExamBean implements Serializable {

	private String course;
	private String time;

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
