package com.landavik.assistant.model;

/**
 * 服务器上的最新版本.
 */
public class Version {

	private int id;
	private String version;
	private String url;
	private int versionCode;
	private String update;
	private String name;
	private int imperative;

	public void setId(int id) {
		this.id = id;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImperative() {
		return imperative;
	}

	public void setImperative(int imperative) {
		this.imperative = imperative;
	}
}
