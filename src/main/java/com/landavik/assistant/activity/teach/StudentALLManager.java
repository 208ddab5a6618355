/*
 * Serializable record of one student, kept as plain strings with a selection flag and exposed
 * through getters and setters. Every field is a String or a boolean, so the whole object can be
 * serialized.
 */
package com.landavik.assistant.activity.teach;

import java.io.Serializable;

/**
 * The fields have package access, so classes in this package can read and write them directly as
 * well as through the accessors.
 */
public class StudentALLManager implements Serializable {
	String xid;
	String openid;
	String type;
	String name;//姓名
	String dianhua;//电话
	String baomingtime;//报名时间
	/**
	 * Money and dates are kept as text, so any sum or comparison must parse them first.
	 */
	String baomingfei;//报名费
	String yishoukuan;//已收款
	String chexing;//车型
	String jieduan;//阶段
	String shenfenzheng;//身份证
	String kaoshishijian;//考试时间
	/**
	 * Hours studied are strings as well; empty or null values must be handled before any numeric
	 * use.
	 */
	String ke2xueshi;//科2已学时
	String ke3xueshi;//科3已学时
	String beiyongshouji;//备用手机
	String beizhu;//备注
	String zhidingtime;
	String addtime;
	/**
	 * Unlike the string fields, this primitive flag is never null; it starts false on each new
	 * instance.
	 */
	boolean isSelect=false;
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean select) {
		isSelect = select;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getXid() {
		return xid;
	}
	public void setXid(String xid) {
		this.xid = xid;
	}
	public String getOpenid() {
		return openid;
	}
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDianhua() {
		return dianhua;
	}
	public void setDianhua(String dianhua) {
		this.dianhua = dianhua;
	}
	public String getBaomingtime() {
		return baomingtime;
	}
	public void setBaomingtime(String baomingtime) {
		this.baomingtime = baomingtime;
	}
	public String getBaomingfei() {
		return baomingfei;
	}
	public void setBaomingfei(String baomingfei) {
		this.baomingfei = baomingfei;
	}
	public String getYishoukuan() {
		return yishoukuan;
	}
	public void setYishoukuan(String yishoukuan) {
		this.yishoukuan = yishoukuan;
	}
	public String getChexing() {
		return chexing;
	}
	public void setChexing(String chexing) {
		this.chexing = chexing;
	}
	public String getJieduan() {
		return jieduan;
	}
	public void setJieduan(String jieduan) {
		this.jieduan = jieduan;
	}
	public String getBeizhu() {
		return beizhu;
	}
	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}
	public String getShenfenzheng() {
		return shenfenzheng;
	}
	public void setShenfenzheng(String shenfenzheng) {
		this.shenfenzheng = shenfenzheng;
	}
	public String getKaoshishijian() {
		return kaoshishijian;
	}
	public void setKaoshishijian(String kaoshishijian) {
		this.kaoshishijian = kaoshishijian;
	}
	public String getKe2xueshi() {
		return ke2xueshi;
	}
	public void setKe2xueshi(String ke2xueshi) {
		this.ke2xueshi = ke2xueshi;
	}
	public String getKe3xueshi() {
		return ke3xueshi;
	}
	public void setKe3xueshi(String ke3xueshi) {
		this.ke3xueshi = ke3xueshi;
	}
	public String getBeiyongshouji() {
		return beiyongshouji;
	}
	public void setBeiyongshouji(String beiyongshouji) {
		this.beiyongshouji = beiyongshouji;
	}
	public String getZhidingtime() {
		return zhidingtime;
	}
	public void setZhidingtime(String zhidingtime) {
		this.zhidingtime = zhidingtime;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	
	
	
	

}
