/*
 * Lets the user build an ordered route of voice prompts, each pinned to the device's latest
 * location, and save it to the server as a JSON string. onCreate sets up the map, requests the
 * voice list and builds the grid. voicecallback splits that list into held-back defaults and grid
 * entries, and seeds saveList according to the "which" extra. Each grid tap appends a VoiceInfo at
 * the current lat/lng, draws a numbered marker and speaks a confirmation. The title-bar save
 * button serialises saveList and posts it, and saveCallBack closes the screen when the server
 * reports success.
 */
package com.landavik.assistant.activity.teach;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.model.Navigation;
import com.landavik.assistant.model.VoiceInfo;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.MineNetInterface;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class AddNavigationActivity extends BaseActivity implements LocationSource, AMapLocationListener,
		AMap.OnMarkerClickListener, AMap.OnMarkerDragListener, AMap.OnMapLoadedListener, View.OnClickListener {
	private AMap aMap;
	private MapView mapView;
	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	private LocationManagerProxy mLocationManagerProxy;
	private LinearLayout mapTopLinear;

	private MyGrideView gridview;
	private NavigationAdapter grideadapter;
	/**
	 * Running sequence number shared by the callback's seeded entries and grid taps; it is
	 * incremented before use, so the first entry gets 1.
	 */
	private int order = 0;
	/**
	 * lat/lng hold the last error-free fix from onLocationChanged and stay 0.0 until one arrives,
	 * so a tap before any fix pins the point at 0,0.
	 */
	private double lat;
	private double lng;

	/**
	 * Collects every descriptor created here so that onDestroy can recycle them all.
	 */
	private ArrayList<BitmapDescriptor> bitmapList = new ArrayList<BitmapDescriptor>();

	private String openID;
	private ProgressDialog progressDialog;
	private SystemUtil su;
	
	private SpeechSynthesizer mTts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_navigation);
		// The speech SDK is initialised here, before playOk can create a synthesizer.
		SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
		initMapView(savedInstanceState);
		initData();
		initView();
	}

	private void initMapView(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		// Single-finger touches return false and fall through to the map's own handling; touches
		// with two or more pointers return true and are consumed here.
		mapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				boolean isMap = true;
				if (event.getPointerCount() > 1)
					isMap = true;
				else
					isMap = false;
				return isMap;
			}
		});
		aMap = mapView.getMap();
		setUpMap();
	}

	private void initView() {
		getTitleBar().setTitle("选择位置");
		TextView saveTxt = (TextView) getTitleBar().findViewById(R.id.titlebar_right_text);
		saveTxt.setText("保存");
		saveTxt.setVisibility(View.VISIBLE);
		saveTxt.setOnClickListener(this);
		gridview = (MyGrideView) findViewById(R.id.gridview);
		grideadapter = new NavigationAdapter(AddNavigationActivity.this);
		gridview.setAdapter(grideadapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// 设置点
				VoiceInfo voiceInfo = new VoiceInfo();
				// The counter is bumped first, so after a which==1 seed (order 1) the first tap
				// gets order 2.
				order = order + 1;
				voiceInfo.setLat(lat);
				voiceInfo.setLng(lng);
				voiceInfo.setOrder(order);
				// position indexes voiceList, the tail after the held-back defaults, so position 0
				// is the ninth parsed entry.
				voiceInfo.setVid(voiceList.get(position).getVid());
				voiceInfo.setTitle(voiceList.get(position).getTitle());
				saveList.add(voiceInfo);
				// The previous descriptor stays in use by its marker (the first by the location
				// style), so it is left to onDestroy, which recycles everything in bitmapList.
				View view = getView(voiceInfo.getOrder() + "." + voiceInfo.getTitle(), AddNavigationActivity.this);
				fromView = BitmapDescriptorFactory.fromView(view);
				bitmapList.add(fromView);
				// period(order) stores the sequence number on the marker; the label text also
				// shows it, for example "2.<title>".
				aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(new LatLng(lat, lng)).period(order)
						.title(voiceInfo.getTitle()).icon(fromView).draggable(false));
				
				playOk();
			}
		});

		mapTopLinear = (LinearLayout) findViewById(R.id.map_top);
		mapTopLinear.setOnClickListener(this);
	}
	
	/**
	 * Inflates the marker layout and sets its label; the returned view is only turned into a
	 * bitmap descriptor and never attached to a window.
	 */
	public static View getView(String title, Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.marker, null);
		TextView nameTxt = (TextView) view.findViewById(R.id.marker_name);
		nameTxt.setText(title);
		return view;
	}

	private void initData() {
		su= new SystemUtil(this);
		openID = su.showOpenID();
		// The progress dialog is indeterminate and cannot be cancelled; it is dismissed only when
		// voicecallback runs.
		progressDialog = ProgressDialog.show(this, null, "正在加载数据...", true, false);
		String lession="3";
		new NetWorkUtils().getInstance().work(new MineNetInterface().getInstance().getVoiceByWechat2(openID, lession), voicecallback);
	}
	
	private List<VoiceInfo> voiceList;
	private ArrayList<VoiceInfo> saveList=new ArrayList<VoiceInfo>();
	/**
	 * Runs once the voice list arrives; it fills the grid and seeds saveList before the user taps
	 * anything.
	 */
	private NetWorkCallBack<BaseResult> voicecallback = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String resultString) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			ArrayList<VoiceInfo> voiceList1 = JsonUtils.parsevoiceinfo(resultString);
			// The first 8 parsed entries are held back as route defaults and only the rest fill
			// the grid; with fewer than 8 entries all are held back and the grid stays empty.
			List<VoiceInfo> sublist = voiceList1.subList(0, Math.min(8, voiceList1.size()));
					
				 // voiceList is a subList view of the parsed list; with 12 entries, sublist covers
				 // indexes 0–7 and voiceList covers 8–11, so the grid shows 4 items.
				 voiceList = voiceList1.subList(sublist.size(),voiceList1.size());
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			// which==1 adds one entry from the first held-back voice with lat/lng -1, which needs
			// at least one parsed entry. which==2 copies each voice of the passed Navigation at
			// 0,0 and needs the "novigation" extra. which==0 starts empty.
			int which = bundle.getInt("which");
			Navigation navigation = (Navigation) bundle.getSerializable("novigation");
			
			if(which==1){
				 VoiceInfo voiceInfo1 = new VoiceInfo();
					
					order = order + 1;
					voiceInfo1.setLat(-1);
					voiceInfo1.setLng(-1);
					voiceInfo1.setOrder(order);
					voiceInfo1.setVid(sublist.get(0).getVid());
					voiceInfo1.setTitle(sublist.get(0).getTitle());
					saveList.add(voiceInfo1);
			}else if(which==2){
				ArrayList<VoiceInfo> voiceinfos = navigation.getVoiceInfoList();
				for (int i = 0; i < voiceinfos.size(); i++) {
					 
					VoiceInfo voiceInfo1 = new VoiceInfo();
					
					// With three copied voices, orders 1, 2 and 3 are used here and the next grid
					// tap gets 4.
					order = order + 1;
					voiceInfo1.setLat(0);
					voiceInfo1.setLng(0);
					voiceInfo1.setOrder(order);
					voiceInfo1.setVid(voiceinfos.get(i).getVid());
					voiceInfo1.setTitle(voiceinfos.get(i).getTitle());
					saveList.add(voiceInfo1);
					
				}
			}else if(which==0){
				saveList = new ArrayList<VoiceInfo>();
			}
			
			grideadapter.setData(voiceList);
		}
	};

	
	/**
	 * Enabling the my-location layer with this activity as the LocationSource makes the map call
	 * activate, which starts location updates.
	 */
	private void setUpMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		// fromView starts as the location icon, which the map style keeps using.
		fromView = BitmapDescriptorFactory.fromResource(R.drawable.location_marker);
		bitmapList.add(fromView);
		myLocationStyle.myLocationIcon(fromView);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setMyLocationEnabled(true);
		// The camera starts at zoom level 16.
		CameraUpdate zoomTo = CameraUpdateFactory.zoomTo(16.0f);
		aMap.moveCamera(zoomTo);
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
			// The my-location layer is re-enabled on resume because onPause ends updates through
			// deactivate.
			aMap.setMyLocationEnabled(true);
		}
	}

	@Override
	public void onPause() {
		// deactivate stops the location manager so no updates arrive while the screen is paused.
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
			deactivate();
		}

		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null && outState != null) {
			mapView.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mapView != null) {
			mapView.onDestroy();
			deactivate();
		}
		if (fromView != null) {
			fromView.recycle();
			System.gc();
		}
		for (final BitmapDescriptor bitmap : bitmapList) {
			if (bitmap != null) {
				bitmap.recycle();
				System.gc();
			}
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.requestLocationUpdates("lbs", 2000, 1, this);
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	@Override
	public void onLocationChanged(Location aLocation) {
	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (mListener != null && amapLocation != null) {
			mListener.onLocationChanged(amapLocation);
		}
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			lat = amapLocation.getLatitude();
			lng = amapLocation.getLongitude();
		}
	}

	@Override
	public void onMapLoaded() {
	}

	@Override
	public void onMarkerDrag(Marker arg0) {
	}

	@Override
	public void onMarkerDragEnd(Marker arg0) {
	}

	@Override
	public void onMarkerDragStart(Marker arg0) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.getPeriod();
		marker.getPeriod();
		return true;
	}

	/**
	 * Most recently created descriptor: first the location icon from setUpMap, then each marker
	 * icon from a grid tap.
	 */
	BitmapDescriptor fromView;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_top:
			// Shows a title-less dialog built from the dialog_gps layout, whose close text cancels
			// it.
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View dialogGps = LayoutInflater.from(this).inflate(R.layout.dialog_gps, null);
			TextView closeTxt = (TextView) dialogGps.findViewById(R.id.dialog_close);
			closeTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.cancel();
				}
			});
			dialog.setContentView(dialogGps);
			dialog.show();
			break;
			
		case R.id.titlebar_right_text:
			// Builds the JSON array by hand with every value quoted as a string. The loop writes
			// all entries but the last with a trailing comma, and the last closes the array,
			// giving for example [{"voiceid":"…","order":"…","lat":"…","lng":"…"}]. An empty
			// saveList sends an empty string.
			StringBuffer sb = new StringBuffer();
			if(saveList.size()!=0){
				sb.append("[");
				for(int i=0;i<saveList.size()-1;i++){
					sb.append("{").append("\"voiceid\":\"").append(saveList.get(i).getVid()).append("\",")
							.append("\"order\":\"").append(saveList.get(i).getOrder()).append("\",").
							append("\"lat\":\"").append(saveList.get(i).getLat()).append("\",")
							.append("\"lng\":\"").append(saveList.get(i).getLng()).append("\"}").append(",");
				}
				sb.append("{").append("\"voiceid\":\"").append(saveList.get(saveList.size()-1).getVid()).append("\",")
				.append("\"order\":\"").append(saveList.get(saveList.size()-1).getOrder()).append("\",").
				append("\"lat\":\"").append(saveList.get(saveList.size()-1).getLat()).append("\",")
				.append("\"lng\":\"").append(saveList.get(saveList.size()-1).getLng()).append("\"}")
				.append("]");
			}
			String voicd_message = sb.toString();
			// Posts the route with the caller's openID and a fixed title string.
			new NetWorkUtils().getInstance().work(new NetInterface().getInstance().saveNavigation(openID,"科三语音播报",voicd_message), saveCallBack );
			
			
			break;
		}
		
	}
	
	private NetWorkCallBack<BaseResult> saveCallBack = new NetWorkCallBack<BaseResult>() {
		// A msg of 1 shows a toast and closes the screen, and -1 shows a different toast; any
		// other value leaves the screen unchanged with no message.
		@Override
		public void onComplete(String result) {
			int msg = JsonUtils.parseMsg(result);
			if (msg == 1) {
				
				AddNavigationActivity.this.toast("保存成功");
				finish();
				
			}else if (msg == -1) {
				AddNavigationActivity.this.toast("参数不完整");
			}
		}
	};
	
	/**
	 * Builds a new synthesizer on every call and speaks a fixed confirmation phrase; every
	 * listener callback is left empty.
	 */
	private void playOk(){
		
		// 创建合成对象.
		mTts = SpeechSynthesizer.createSynthesizer(this, null);
		mTts.startSpeaking("位置保存成功", new SynthesizerListener() {
			
			@Override
			public void onSpeakResumed() {
				
			}
			
			@Override
			public void onSpeakProgress(int arg0, int arg1, int arg2) {
				
			}
			
			@Override
			public void onSpeakPaused() {
				
			}
			
			@Override
			public void onSpeakBegin() {
				
			}
			
			@Override
			public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
				
			}
			
			@Override
			public void onCompleted(SpeechError arg0) {
				
			}
			
			@Override
			public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {
				
			}
		});
	}
	
}
