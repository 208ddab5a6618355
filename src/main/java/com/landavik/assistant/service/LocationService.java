/*
 * onBind takes a Navigation from the "novigation" extra and starts location updates and the speech
 * synthesizer. Each valid fix is reported to the listener. If playback is on, the list is then
 * scanned from order for the first voice point within DISTANCE. That point is spoken, it and every
 * point before it are marked played, and order moves past it. endLocation releases the location
 * proxy and the synthesizer.
 */
package com.landavik.assistant.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.iflytek.cloud.SpeechSynthesizer;
import com.landavik.assistant.model.Navigation;
import com.landavik.assistant.model.VoiceInfo;

import java.util.ArrayList;

/**
 * 科三语音导航的定位服务: 每次定位把位置报给界面, 车开到下一个语音点附近时播报该点并前移.
 */
public class LocationService extends Service implements AMapLocationListener {

	/** 到语音点多少米以内自动播报 */
	public static final float DISTANCE = 30;

	private ArrayList<VoiceInfo> list;
	private int order = 0;// 下一个要播报的语音点
	/**
	 * While false, fixes are still reported but no point is announced; it also pauses or resumes
	 * current speech through updatePlay.
	 */
	private boolean play = true;
	private OnTimerListener onTimerListener;
	private LocationManagerProxy mLocationManagerProxy;
	private SpeechSynthesizer mTts;

	public class MsgBinder extends Binder {
		public LocationService getService() {
			return LocationService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Navigation n = (Navigation) intent.getSerializableExtra("novigation");
		list = n.getVoiceInfoList();
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// Asks the "lbs" provider for updates at least 2000 ms and 1 m apart; the results arrive
		// in onLocationChanged(AMapLocation).
		mLocationManagerProxy.requestLocationUpdates("lbs", 2000, 1, this);
		mTts = SpeechSynthesizer.createSynthesizer(this, null);
		return new MsgBinder();
	}

	public void setOnTimerListener(OnTimerListener onTimerListener) {
		this.onTimerListener = onTimerListener;
	}

	public void updatePlay(boolean play) {
		this.play = play;
		if (play) {
			mTts.resumeSpeaking();
		} else {
			mTts.pauseSpeaking();
		}
	}

	public void updateOrder(int order) {
		// No range check is done here. A value at or past the list size makes later scans find
		// nothing.
		this.order = order;
	}

	public void endLocation() {
		mLocationManagerProxy.removeUpdates(this);
		mLocationManagerProxy.destroy();
		mTts.stopSpeaking();
		mTts.destroy();
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A fix with a nonzero error code is dropped before the listener sees it.
		if (amapLocation == null || amapLocation.getAMapException().getErrorCode() != 0) {
			return;
		}
		double lat = amapLocation.getLatitude();
		double lng = amapLocation.getLongitude();
		if (onTimerListener != null) {
			onTimerListener.onTimer(lng, lat);
		}
		if (!play) {
			return;
		}
		float[] distance = new float[1];
		for (int i = order; i < list.size(); i++) {
			VoiceInfo vo = list.get(i);
			// 第一行的灯光语音只在点击时播放
			if (i == 0 && (vo.getLng() == 0 || vo.getLng() == -1)) {
				continue;
			}
			Location.distanceBetween(lat, lng, vo.getLat(), vo.getLng(), distance);
			if (distance[0] <= DISTANCE) {
				// Marks every point from order to i, so passed points count as played. For
				// example, with order 2 and a match at 5, points 2 to 5 are marked.
				for (int j = order; j <= i; j++) {
					list.get(j).setHasPlay(true);
				}
				mTts.setParameter("ttp", "cssml");
				mTts.setParameter("text_encoding", "GB2312");
				mTts.setParameter("voice_name", "xiaoyan");
				mTts.setParameter("speed", "30");
				mTts.startSpeaking("<?xml version=\"1.0\" encoding=\"GB2312\"?><speak xml:lang=\"cn\"><sentence>"
						+ vo.getVoice().replace("【停顿】", "<break time=\"2000ms\"/>") + "</sentence></speak>", null);
				// Only one point is announced per fix, because the return ends the scan at the
				// first match.
				order = i + 1;
				if (onTimerListener != null) {
					onTimerListener.onTimer(list, order);
				}
				return;
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
