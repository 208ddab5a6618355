package com.landavik.assistant.activity.teach;

import java.io.Serializable;

/**
 * 一篇教学心得(文章); 投稿列表里还带审核状态和编辑地址.
 */
public class DriveHead implements Serializable {
	private String wid, zan, cai, author, label, addtime, biaoti, liulanliang, logo, miaoshu, url, verify, editurl;
	private boolean support, cancle;
	private int jumpwhich = 0;
	/** 当前显示这一项的行, 不随 Intent 传递 */
	public transient SlideView slideview;

	public String getWid() {
		return wid;
	}
	public void setWid(String wid) {
		this.wid = wid;
	}
	public String getZan() {
		return zan;
	}
	public void setZan(String zan) {
		this.zan = zan;
	}
	public String getCai() {
		return cai;
	}
	public void setCai(String cai) {
		this.cai = cai;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getBiaoti() {
		return biaoti;
	}
	public void setBiaoti(String biaoti) {
		this.biaoti = biaoti;
	}
	public String getLiulanliang() {
		return liulanliang;
	}
	public void setLiulanliang(String liulanliang) {
		this.liulanliang = liulanliang;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setMiaoshu(String miaoshu) {
		this.miaoshu = miaoshu;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getVerify() {
		return verify;
	}
	public void setVerify(String verify) {
		this.verify = verify;
	}
	public String getEditurl() {
		return editurl;
	}
	public void setEditurl(String editurl) {
		this.editurl = editurl;
	}
	public void setSupport(boolean support) {
		this.support = support;
	}
	public void setCancle(boolean cancle) {
		this.cancle = cancle;
	}
	public int getJumpwhich() {
		return jumpwhich;
	}
	public void setJumpwhich(int jumpwhich) {
		this.jumpwhich = jumpwhich;
	}
}
