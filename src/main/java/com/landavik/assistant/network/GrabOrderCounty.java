/*
 * Has the same shape as the city holder: two strings that are set and read back unchanged. Both
 * are null until a setter is called.
 */
package com.landavik.assistant.network;

/**
 * 城市下的区县: id 和名称.
 */
public class GrabOrderCounty {
	private String countyid;
	private String countyname;

	public String getCountyid() {
		return countyid;
	}

	public void setCountyid(String countyid) {
		this.countyid = countyid;
	}

	public String getCountyname() {
		return countyname;
	}

	public void setCountyname(String countyname) {
		this.countyname = countyname;
	}
}
