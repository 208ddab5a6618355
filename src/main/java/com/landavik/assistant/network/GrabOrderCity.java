/*
 * Holds two strings with getters and setters. Both are null until set, and nothing checks or
 * converts them.
 */
package com.landavik.assistant.network;

/**
 * 城市: id 和名称.
 */
public class GrabOrderCity {
	private String cityid;
	private String cityname;

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
}
