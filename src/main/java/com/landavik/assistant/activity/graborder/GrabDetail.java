/*
 * Holds one string, grabdail, behind a getter and setter.
 */
package com.landavik.assistant.activity.graborder;

public class GrabDetail {

	private String grabdail;

	public String getGrabdail() {
		return grabdail;
	}

	public void setGrabdail(String grabdail) {
		this.grabdail = grabdail;
	}
}
