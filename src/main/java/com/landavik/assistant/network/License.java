/*
 * Holds three strings with getters and setters. Values are stored as given, with no parsing or
 * checks, and read back as null until set.
 */
package com.landavik.assistant.network;

/**
 * 课程套餐的驾考类型选项(如 C1): id、名称、说明.
 */
public class License {
	private String license_id;
	private String name;
	private String instruction;

	public String getLicense_id() {
		return license_id;
	}

	public void setLicense_id(String license_id) {
		this.license_id = license_id;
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
}
