package com.landavik.assistant.activity.teach;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历里选中的日期.
 */
public class ToDoItem {
	private String title;
	private Date createDate;
	private Calendar time = Calendar.getInstance();

	public ToDoItem(String title) {
		this.title = title;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setTime(Date date) {
		time.setTime(date);
	}

	public void setTime(int year, int monthOfYear, int dayOfMonth) {
		time.set(year, monthOfYear, dayOfMonth);
	}

	public Date getTime() {
		return time.getTime();
	}
}
