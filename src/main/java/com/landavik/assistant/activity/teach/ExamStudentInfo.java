/*
 * Data holder for one exam, filled from server JSON and made Serializable so it can travel as the
 * "examstudentinfo" intent extra.
 */
package com.landavik.assistant.activity.teach;

import java.io.Serializable;

public class ExamStudentInfo implements Serializable {
	
	private String kid;
	/**
	 * Subject code, which the screens map from "1" to "4" onto subject labels.
	 */
	private String kemu;// 科目
	/**
	 * Student count, shown by ExamlistAdapter as 共N人.
	 */
	private int xueyuanlist;// 学员人数
	private String date;
	private boolean ispopupwindow;
	private String changdi;
	private String openid;
	/**
	 * Exam date text, of which ExamDetailInformation shows only the part before the first space.
	 */
	private String kaoshiriqi;
	private String addtime;
	/**
	 * JSON array text of student objects with xid, name, dianhua and beizhu keys, parsed by
	 * ExamDetailInformation.
	 */
	private String xueyuanlistinfo;
	
	public String getKid() {
		return kid;
	}
	public void setKid(String kid) {
		this.kid = kid;
	}
	public String getKemu() {
		return kemu;
	}
	public void setKemu(String kemu) {
		this.kemu = kemu;
	}
	public int getXueyuanlist() {
		return xueyuanlist;
	}
	public void setXueyuanlist(int xueyuanlist) {
		this.xueyuanlist = xueyuanlist;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public boolean isIspopupwindow() {
		return ispopupwindow;
	}
	public void setIspopupwindow(boolean ispopupwindow) {
		this.ispopupwindow = ispopupwindow;
	}
	public String getChangdi() {
		return changdi;
	}
	public void setChangdi(String changdi) {
		this.changdi = changdi;
	}
	public String getOpenid() {
		return openid;
	}
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	public String getKaoshiriqi() {
		return kaoshiriqi;
	}
	public void setKaoshiriqi(String kaoshiriqi) {
		this.kaoshiriqi = kaoshiriqi;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getXueyuanlistinfo() {
		return xueyuanlistinfo;
	}
	public void setXueyuanlistinfo(String xueyuanlistinfo) {
		this.xueyuanlistinfo = xueyuanlistinfo;
	}
	
	
}
