/*
 * Holds one description string of a combo with a getter and setter.
 */
package com.landavik.assistant.activity.graborder;

/**
 * 套餐的一条说明.
 */
public class Description {
	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
