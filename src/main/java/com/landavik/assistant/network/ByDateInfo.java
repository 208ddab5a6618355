/*
 * Holds one record with six String fields and a list of StudentInfoExam entries, exposed through
 * plain getters and setters that do no validation or conversion, so each field stays null until
 * its setter runs.
 */
package com.landavik.assistant.network;

import com.landavik.assistant.activity.teach.StudentInfoExam;

import java.util.ArrayList;

public class ByDateInfo {
	String kid,opendid, kaoshiriqi, kemu, changdi, addtime;
	ArrayList<StudentInfoExam> infolist;
	public ArrayList<StudentInfoExam> getInfolist() {
		return infolist;
	}
	/**
	 * Stores the caller's list reference itself, so later changes to that list, or to the one
	 * getInfolist returns, show up in this object.
	 */
	public void setInfolist(ArrayList<StudentInfoExam> infolist) {
		this.infolist = infolist;
	}

	public String getKid() {
		return kid;
	}
	public void setKid(String kid) {
		this.kid = kid;
	}
	public String getOpendid() {
		return opendid;
	}
	public void setOpendid(String opendid) {
		this.opendid = opendid;
	}
	public String getKaoshiriqi() {
		return kaoshiriqi;
	}
	public void setKaoshiriqi(String kaoshiriqi) {
		this.kaoshiriqi = kaoshiriqi;
	}
	public String getKemu() {
		return kemu;
	}
	public void setKemu(String kemu) {
		this.kemu = kemu;
	}
	public String getChangdi() {
		return changdi;
	}
	public void setChangdi(String changdi) {
		this.changdi = changdi;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
