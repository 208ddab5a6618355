package com.landavik.assistant.model;

import java.io.Serializable;

/**
 * 一条语音: 灯光/科目语音或路线上的一个点.
 */
public class VoiceInfo implements Serializable {

	private String vid;
	private String title;
	private String thumb;
	private String voice;
	private double lat;
	private double lng;
	private int order;
	private boolean hasPlay;
	private boolean isdelete;
	private boolean istwodelete;

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public boolean isHasPlay() {
		return hasPlay;
	}

	public void setHasPlay(boolean hasPlay) {
		this.hasPlay = hasPlay;
	}

	public boolean getIsdelete() {
		return isdelete;
	}

	public void setIsdelete(boolean isdelete) {
		this.isdelete = isdelete;
	}

	public boolean isIstwodelete() {
		return istwodelete;
	}

	public void setIstwodelete(boolean istwodelete) {
		this.istwodelete = istwodelete;
	}
}
