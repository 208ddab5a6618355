package com.landavik.assistant.model;

/**
 * 广告.
 */
public class Ad {

	private String photo;
	private String url;

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
