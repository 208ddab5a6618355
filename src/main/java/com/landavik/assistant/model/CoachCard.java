package com.landavik.assistant.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 教练名片: 新建的名片各项为空, 列表为空.
 */
public class CoachCard implements Serializable {

	private int id;
	private String openId = "";
	private String headPic;
	private String name = "";
	private String phone = "";
	private String school = "";
	private String studentPlace = "";
	private String fanwei = "";
	private String special = "";
	private String info = "";
	private String time = "";
	private String banner;
	private String content = "";
	private String freePic = "";
	private ArrayList<ClassStyle> classStyleList = new ArrayList<ClassStyle>();
	private ArrayList<Pic> carPicList = new ArrayList<Pic>();
	private ArrayList<Pic> placePicList = new ArrayList<Pic>();

	public void setId(int id) {
		this.id = id;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getStudentPlace() {
		return studentPlace;
	}

	public void setStudentPlace(String studentPlace) {
		this.studentPlace = studentPlace;
	}

	public String getFanwei() {
		return fanwei;
	}

	public void setFanwei(String fanwei) {
		this.fanwei = fanwei;
	}

	public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFreePic() {
		return freePic;
	}

	public void setFreePic(String freePic) {
		this.freePic = freePic;
	}

	public ArrayList<ClassStyle> getClassStyleList() {
		return classStyleList;
	}

	public void setClassStyleList(ArrayList<ClassStyle> classStyleList) {
		this.classStyleList = classStyleList;
	}

	public ArrayList<Pic> getCarPicList() {
		return carPicList;
	}

	public void setCarPicList(ArrayList<Pic> carPicList) {
		this.carPicList = carPicList;
	}

	public ArrayList<Pic> getPlacePicList() {
		return placePicList;
	}

	public void setPlacePicList(ArrayList<Pic> placePicList) {
		this.placePicList = placePicList;
	}
}
