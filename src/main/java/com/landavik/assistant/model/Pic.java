package com.landavik.assistant.model;

import java.io.Serializable;

/**
 * 名片上的一张车辆或场地照片.
 */
public class Pic implements Serializable {

	private int id;
	private String pic;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
