/*
 * Declares three onTimer overloads that a listener must all implement. LocationService calls the
 * list/order overload and the longitude/latitude overload.
 */
package com.landavik.assistant.service;

import com.landavik.assistant.model.VoiceInfo;

import java.util.ArrayList;

/**
 * 定位服务的回调: 播报进度, 倒计时, 当前位置(经度在前).
 */
public interface OnTimerListener {

	void onTimer(ArrayList<VoiceInfo> list, int order);

	void onTimer(int lessTime);

	void onTimer(double lng, double lat);
}
