/*
 * Shows a 2D map centred on the user's live location above a grid of voice entries fetched from
 * the network, and ties the current coordinates to whichever entry is tapped. The "which" extra
 * picks the mode. With 0, one tapped entry replaces the entry at "position" and is returned at
 * once to EditNavigationActivity. With 1, each tap appends an entry to saveList, draws a numbered
 * marker and speaks a confirmation, and the title-bar Save button returns the whole list. Location
 * fixes flow from activate through the location manager into onLocationChanged, which keeps lat
 * and lng current for the grid clicks.
 */
package com.landavik.assistant.activity.teach;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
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
import com.iflytek.cloud.SynthesizerListener;
import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.model.Navigation;
import com.landavik.assistant.model.VoiceInfo;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.MineNetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class UpdateNavigationActivity extends BaseActivity implements
		LocationSource, AMapLocationListener, AMap.OnMarkerClickListener,
		AMap.OnMarkerDragListener, View.OnClickListener {
	private AMap aMap;

	private MapView mapView;// 地图View

	/**
	 * Latitude of the last fix with error code 0; together with lng it stays 0.0 until such a fix
	 * arrives, and grid taps use whatever value is held at that moment.
	 */
	private double lat;

	private double lng;

	private LocationSource.OnLocationChangedListener mListener = null;// 定位监听器

	private LocationManagerProxy mAMapLocationManager;

	private MyGrideView gridview;
	private NavigationAdapter grideadapter;

	private SystemUtil su;

	private List<VoiceInfo> voiceList;
	private ArrayList<VoiceInfo> saveList = new ArrayList<VoiceInfo>();
	private SpeechSynthesizer mTts;
	/**
	 * Index of the entry being replaced in mode 0; that entry's order is position + 1, so index 2
	 * becomes order 3.
	 */
	private int position;
	private int which;
	/**
	 * Starts at the size of the incoming list and is incremented before each append, so numbering
	 * continues: with 3 existing entries the next one gets order 4.
	 */
	private int order = 0;// 标识点的个数；
	BitmapDescriptor fromView;
	/**
	 * Every descriptor created here is collected so onDestroy can recycle all of them once the
	 * markers and location dot no longer need them.
	 */
	private ArrayList<BitmapDescriptor> bitmapList = new ArrayList<BitmapDescriptor>();// 标志点图片集合
	private NetWorkCallBack<BaseResult> voicecallback = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {

			// The list is cut without a copy: 12 entries leave entries 8 to 11 in the grid, while
			// 5 entries give min(8, 5) = 5, an empty grid.
			ArrayList<VoiceInfo> list = JsonUtils.parsevoiceinfo(json);// 解析网络
																		// 语音数据
			// The first 8 entries are light lines; only the rest fill the grid.
			voiceList = list.subList(Math.min(8, list.size()), list.size());
			grideadapter.setData(voiceList);

		}

	};
	private LocationManagerProxy mLocationManagerProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_navigation);
		// Map setup runs first, and initData must run before initView because initView reads
		// "which" to decide whether to show the Save button.
		initMapView(savedInstanceState);
		initData();
		initView();
	}

	private void initMapView(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.map);// 获取地图
		mapView.onCreate(savedInstanceState);// 初始化地图
		// Returning true for two or more pointers consumes multi-touch events, so pinch gestures
		// never reach the map, while single-finger touches pass through.
		mapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int count = event.getPointerCount();
				if (count > 1) {

					return true;
				} else {
					return false;
				}
			}
		});
		// 初始化地图
		aMap = mapView.getMap();
		setUpMap();
	}

	private void initView() {
		getTitleBar().setTitle("选择位置");
		gridview = (MyGrideView) findViewById(R.id.gridview);

		grideadapter = new NavigationAdapter(this);

		gridview.setAdapter(grideadapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The "position" parameter here is the tapped grid index, while
				// UpdateNavigationActivity.this.position is the index of the entry being replaced.
				switch (which) {
				case 0:// 更换位置
					// Copies the vid, thumb and title of the tapped grid item and pairs them with
					// the current coordinates.
					VoiceInfo info = new VoiceInfo();
					info.setLat(lat);
					info.setLng(lng);
					info.setOrder(UpdateNavigationActivity.this.position + 1);
					info.setVid(voiceList.get(position).getVid());
					info.setThumb(voiceList.get(position).getThumb());
					info.setTitle(voiceList.get(position).getTitle());
					Intent intent = new Intent(UpdateNavigationActivity.this,
							EditNavigationActivity.class);
					intent.putExtra("voice", info);
					setResult(RESULT_OK, intent);
					UpdateNavigationActivity.this.finish();
					break;
				case 1:// 继续添加 语音
					VoiceInfo voice = new VoiceInfo();
					order++;
					voice.setLat(lat);
					voice.setLng(lng);
					voice.setOrder(order);
					voice.setVid(voiceList.get(position).getVid());
					voice.setTitle(voiceList.get(position).getTitle());
					voice.setThumb(voiceList.get(position).getThumb());
					saveList.add(voice);
					// The previous icon stays in use by its marker (the first by the location dot),
					// so none is recycled here. Each new icon is kept in bitmapList so onDestroy can
					// release it.
					String string = String.valueOf(voice.getOrder());
					// The marker label joins the order and the title, for example "4.Title", and
					// the marker's period carries the same order number.
					fromView = BitmapDescriptorFactory
							.fromView(getView(string + "." + voice.getTitle(),
									UpdateNavigationActivity.this));
					bitmapList.add(fromView);
					aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
							.position(new LatLng(lat, lng))
							.period(UpdateNavigationActivity.this.order)
							.title(voice.getTitle()).icon(fromView)
							.draggable(false));
					playOk();
					break;

				default:
					break;
				}
			}

		});
		// The Save action exists only in append mode; mode 0 finishes on the first tap instead.
		if (which == 1) {
			TextView saveTxt = (TextView) getTitleBar().findViewById(
					R.id.titlebar_right_text);
			saveTxt.setText("保存");
			saveTxt.setVisibility(View.VISIBLE);
			saveTxt.setOnClickListener(this);
		}
	}

	private void initData() {

		// Expects extras holding a serialized "navigation" plus int "position" and "which"; a
		// missing "navigation" makes the next lines throw.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		Navigation navigation = (Navigation) bundle
				.getSerializable("navigation");
		// New entries are appended to the list taken from the incoming Navigation, which is the
		// list sent back on Save.
		this.saveList = navigation.getVoiceInfoList();
		order = this.saveList.size();
		position = bundle.getInt("position");
		which = bundle.getInt("which");
		su = new SystemUtil(this);// 网络部分
		String openID = su.showOpenID();
		String lession = "3";

		NetWorkUtils.getInstance().work(
				MineNetInterface.getInstance().getVoiceByWechat2(openID,
						lession), voicecallback);
		for (int i = 0; i < saveList.size(); i++) {
			VoiceInfo voiceInfo = saveList.get(position);
		}

	}

	/**
	 * 初始化地图
	 */
	private void setUpMap() {
		MyLocationStyle myLocationStyle;
		myLocationStyle = new MyLocationStyle();
		// The location-dot icon also goes into bitmapList so it is released in onDestroy.
		fromView = BitmapDescriptorFactory
				.fromResource(R.drawable.location_marker);
		bitmapList.add(fromView);
		myLocationStyle.myLocationIcon(fromView);// 设置小蓝点的图标
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位图层并不可触发定位，默认是false
		// 缩放等级
		CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(16);
		aMap.moveCamera(cameraUpdate);

	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
			// Re-enabling the location layer makes the map call activate again after onPause has
			// deactivated it.
			aMap.setMyLocationEnabled(true);
		}

	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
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

	/**
	 * 方法必须重写
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			if (outState != null) {
				mapView.onSaveInstanceState(outState);
			}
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
		// Releases every descriptor collected for markers and the location dot.
		for (BitmapDescriptor bitmapDescriptor : bitmapList) {
			if (bitmapDescriptor != null) {
				bitmapDescriptor.recycle();
				System.gc();
			}
		}

	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// A new manager is created only when none is held, which is why deactivate clears the
		// field.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			// Requests fixes from the "lbs" provider at most every 2000 ms or 1 m of movement,
			// with this activity receiving them.
			mAMapLocationManager.requestLocationUpdates(
					"lbs", 2000, 1, this);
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

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Each non-null fix is passed to the map listener so the location dot follows the user,
		// but only a fix with error code 0 updates the stored coordinates.
		if (mListener != null && amapLocation != null) {
			mListener.onLocationChanged(amapLocation);
		}
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			lat = amapLocation.getLatitude();
			lng = amapLocation.getLongitude();
			network2GetData(lat, lng);
		}
	}

	@Override
	public void onMarkerDrag(Marker marker) {

	}

	@Override
	public void onMarkerDragEnd(final Marker marker) {

	}

	@Override
	public void onMarkerDragStart(Marker marker) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker.getPeriod() > 0) {
			marker.getPeriod();
		} else {
			marker.getPeriod();
		}

		// Returning true marks the click as handled.
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private NetWorkCallBack<BaseResult> saveCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {
			// A parsed value of 1 shows a success toast and -1 an incomplete-parameters toast; any
			// other value shows nothing.
			int msg = JsonUtils.parseMsg(json);
			if (msg == 1) {
				toast("保存成功");
			} else if (msg == -1) {
				toast("参数不完整");
			}

		}

	};

	// 联网获取数据
	private void network2GetData(double lat, double lng) {

	}

	/**
	 * Inflates the marker layout with only its label set; the caller turns the view into a marker
	 * icon.
	 */
	public static View getView(String string, Context mContext) {
		View view = LayoutInflater.from(mContext)
				.inflate(R.layout.marker, null);
		TextView markerName = (TextView) view.findViewById(R.id.marker_name);
		markerName.setText(string);
		return view;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.titlebar_right_text:
			// Wraps the accumulated saveList in a new Navigation and returns it as the result.
			intent = new Intent(this, EditNavigationActivity.class);
			Navigation navigation = new Navigation();
			navigation.setVoiceInfoList(saveList);
			intent.putExtra("navigation", navigation);
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}


    //语音播放
    private void playOk() {
        // A new synthesizer is created on each call and speaks a fixed confirmation phrase; its
        // listener callbacks take no action.
        mTts = SpeechSynthesizer.createSynthesizer(this, null);
        mTts.startSpeaking("位置保存成功", new SynthesizerListener() {
            @Override
            public void onSpeakBegin()
            {

            }

            @Override
            public void onSpeakPaused()
            {

            }

            @Override
            public void onSpeakResumed()
            {

            }

            @Override
            public void onBufferProgress(int i, int i1, int i2, String s)
            {

            }

            @Override
            public void onSpeakProgress(int i, int i1, int i2)
            {

            }

            @Override
            public void onCompleted(SpeechError speechError)
            {


            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle)
            {

            }
        });
    }
}
