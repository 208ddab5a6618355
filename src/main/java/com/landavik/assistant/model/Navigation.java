/*
 * Serializable holder for an id, a name and a list of VoiceInfo entries; only id and name go
 * through the constructor and toString.
 */
package com.landavik.assistant.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Navigation implements Serializable {
	/**
	 * Neither constructor sets this list, so it stays null until setVoiceInfoList is called and
	 * readers must handle null.
	 */
	private ArrayList<VoiceInfo> voiceInfoList;

	public ArrayList<VoiceInfo> getVoiceInfoList() {
		return voiceInfoList;
	}

	public void setVoiceInfoList(ArrayList<VoiceInfo> voiceInfoList) {
		this.voiceInfoList = voiceInfoList;
	}

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Navigation(int id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

	public Navigation() {
		super();
	}

	@Override
	public String toString() {
		return "Navigation [id=" + id + ", name=" + name + "]";
	}

}
