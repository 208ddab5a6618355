package com.landavik.assistant.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单(新订单、试学).
 */
public class Order implements Serializable {

	private int id;
	private int coachId;
	private int studentId;
	private String city;
	private String remark;
	private String addTime;
	private String lessTime;
	private String name;
	private String url;
	private String tel;
	private String status;
	private ArrayList<String> needList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCoachId() {
		return coachId;
	}

	public void setCoachId(int coachId) {
		this.coachId = coachId;
	}

	public int getStudentId() {
		return studentId;
	}

	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getLessTime() {
		return lessTime;
	}

	public void setLessTime(String lessTime) {
		this.lessTime = lessTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ArrayList<String> getNeedList() {
		return needList;
	}

	public void setNeedList(ArrayList<String> needList) {
		this.needList = needList;
	}
}
