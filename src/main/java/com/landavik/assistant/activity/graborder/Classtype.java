/*
 * A plain data holder for a class type keeps its id, name and instruction text as strings, with a
 * getter and setter for each.
 */
package com.landavik.assistant.activity.graborder;

public class Classtype {
	private String instruction;
	public String getInstruction() {
		return instruction;
	}
	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}
	private String classtype_id;
	private String name;
	public String getClasstype_id() {
		return classtype_id;
	}
	public void setClasstype_id(String classtype_id) {
		this.classtype_id = classtype_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

}
