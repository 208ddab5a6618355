package com.landavik.assistant.model;

/**
 * 名片的教学特色及是否选中.
 */
public class Special {

	private String name;
	private boolean choose;

	public Special(String name, boolean choose) {
		this.name = name;
		this.choose = choose;
	}

	public String getName() {
		return name;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}
