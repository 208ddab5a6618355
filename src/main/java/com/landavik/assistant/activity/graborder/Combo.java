/*
 * Combo option with an id, name and instruction, plus a growing list of Description entries.
 */
package com.landavik.assistant.activity.graborder;

import java.util.ArrayList;

/**
 * 套餐选项: id、名称、说明, 以及逐条加入的套餐内容.
 */
public class Combo {
	private String combo_id;
	private String name;
	private String instruction;
	private ArrayList<Description> list = new ArrayList<Description>();

	public String getCombo_id() {
		return combo_id;
	}

	public void setCombo_id(String combo_id) {
		this.combo_id = combo_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	/**
	 * Appends rather than replaces: calling it twice leaves two descriptions in the list.
	 */
	public void setList(Description description) {
		list.add(description);
	}

	/**
	 * Returns the live list, so changes made through it show in this Combo.
	 */
	public ArrayList<Description> getList() {
		return list;
	}
}
