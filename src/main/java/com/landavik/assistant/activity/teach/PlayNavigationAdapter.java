/*
 * Renders each voice point as a row with a play-state icon, a thumbnail, a title and, for the next
 * point to play, its distance from the current position. Two pieces of state drive rendering:
 * order, set together with the list through setData, and lng/lat, set through changeLocation or
 * the five-argument constructor. Both setters redraw. Row 0 is always drawn as the light item when
 * its longitude is 0 or -1, which overrides the normal rendering.
 */
package com.landavik.assistant.activity.teach;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavik.assistant.R;
import com.landavik.assistant.model.VoiceInfo;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.view.CustomNetWorkImageView;

import java.util.ArrayList;

/**
 * 播报列表的Adapter
 * 
 */
public class PlayNavigationAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<VoiceInfo> voiceInfoList;
	/**
	 * Current device position. With the three-argument constructor it stays 0.0 until
	 * changeLocation is called.
	 */
	private double lng, lat;
	private Handler handler;
	/**
	 * 科三语音中要显示的文件名
	 */
	private String[] urlName = {"kemusanlight","kemusan01","kemusan02","kemusan03","kemusan04","kemusan05","kemusan06","kemusan07",
			"kemusan08","kemusan09","kemusan10","kemusan11","kemusan12","kemusan13","kemusan14","kemusan15",
			"kemusan16","kemusan17","kemusan18","kemusan19"};
	/**
	 * 科三语音中要显示的文件名 对应的资源文件
	 */
	private int[] urlRes = {R.drawable.kemusanlight,R.drawable.kemusan01,R.drawable.kemusan02,R.drawable.kemusan03,R.drawable.kemusan04,R.drawable.kemusan05
			,R.drawable.kemusan06,R.drawable.kemusan07,R.drawable.kemusan08,R.drawable.kemusan09,R.drawable.kemusan10,R.drawable.kemusan11
			,R.drawable.kemusan12,R.drawable.kemusan13,R.drawable.kemusan14,R.drawable.kemusan15,R.drawable.kemusan16,R.drawable.kemusan17
			,R.drawable.kemusan18,R.drawable.kemusan19};
	/**
	 * Index of the next point to play. Row order - 1 is the one just started, and row order shows
	 * the distance.
	 */
	private int order;
	
	public PlayNavigationAdapter(Context context,
			ArrayList<VoiceInfo> voiceInfoList, double x, double y,
			Handler handler) {
		super();
		this.context = context;
		this.voiceInfoList = voiceInfoList;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lng = x;
		lat = y;
		this.handler = handler;
	}

	public PlayNavigationAdapter(Context context,
			ArrayList<VoiceInfo> voiceInfoList, Handler handler) {
		super();
		this.context = context;
		this.voiceInfoList = voiceInfoList;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return voiceInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// A fresh holder is built on each call, but for recycled rows it is discarded in favour of
		// the one in the tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.play_navigation_item, null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.play_navigation_img);
			holder.biaoImg = (CustomNetWorkImageView) convertView
					.findViewById(R.id.play_navigation_item_img);
			holder.nameTxt = (TextView) convertView
					.findViewById(R.id.play_navigation_item_name);
			holder.locationImg = (ImageView) convertView
					.findViewById(R.id.play_navigation_location_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String str = voiceInfoList.get(position).getThumb();
		int res = 0;//标记，如果不为0，就说明是固定的头像
		// Parallel arrays: a thumb containing urlName[i] uses urlRes[i]. The last match wins, and
		// a result of zero means the image is loaded from the URL.
		for (int i = 0; i < urlName.length; i++) {
			if(str.contains(urlName[i])){
				res = urlRes[i];
			}
		}
		if(res != 0){
			holder.biaoImg.setImageResource(res);
		}else{
			holder.biaoImg.setImageUrl(voiceInfoList.get(position).getThumb(),
					InitVolley.getInstance().getImageLoader(), 4);
		}
		holder.nameTxt.setText(voiceInfoList.get(position).getTitle());
		// There are three icon states. A played row at order - 1 animates; with order 3, row 2
		// animates. Other played rows show the pressed icon, and unplayed rows show the default
		// one.
		if (voiceInfoList.get(position).isHasPlay() && position == order - 1) {
			holder.img
					.setBackgroundResource(R.anim.remote_recording_transition);
			AnimationDrawable recordingTransition = (AnimationDrawable) holder.img
					.getBackground();
			recordingTransition.start();
		} else if (voiceInfoList.get(position).isHasPlay()) {
			holder.img.setBackgroundResource(R.drawable.play_navigation_play_press);
		} else {
			holder.img.setBackgroundResource(R.drawable.play_navigation_play_default);
		}
		// Looked up on every call rather than at inflation, so recycled rows get it too.
		holder.locationTxt = (TextView) convertView
				.findViewById(R.id.play_navigation_location_txt);
		String distance = Distance(lng, lat, voiceInfoList.get(position).getLng(),
				voiceInfoList.get(position).getLat());
		// The distance shows only on the row at index order; with order 0 that is row 0.
		if (position == 0 && order == 0 || position == order) {
			holder.locationImg.setVisibility(View.VISIBLE);
			holder.locationTxt.setText(distance + "米");
		} else {
			holder.locationImg.setVisibility(View.GONE);
			holder.locationTxt.setText("");
		}
		// Runs last so it overrides the icon, image, title and distance set above for the light
		// item.
		if (position == 0
				&& (voiceInfoList.get(position).getLng() == 0 || voiceInfoList
						.get(position).getLng() == -1)) {
			holder.locationImg.setVisibility(View.GONE);
			holder.locationTxt.setText("");
			holder.img.setBackgroundResource(R.drawable.play_navigation_play_press);
			holder.biaoImg.setImageResource(R.drawable.kemusanlight);
			holder.nameTxt.setText("灯光");
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		ImageView locationImg;
		CustomNetWorkImageView biaoImg;
		TextView nameTxt;
		TextView locationTxt;
	}

	/**
	 * Called on each location fix. Every row is redrawn, though only the row at order displays a
	 * distance.
	 */
	public void changeLocation(double lng, double lat) {
		this.lng = lng;
		this.lat = lat;
		notifyDataSetChanged();
	}

	/**
	 * 计算地图上两点间的距离
	 * 
	 * @param long1
	 *            经度1
	 * @param lat1
	 *            维度1
	 * @param long2
	 *            经度2
	 * @param lat2
	 *            维度2
	 * @return String类型保留两位小数的距离
	 */
	public String Distance(double long1, double lat1, double long2, double lat2) {
		// Same haversine computation as the activity's Distance, in metres with two decimals. For
		// example, 0.001 degrees of longitude at the equator gives "111.32".
		double R = 6378137; // 地球半径
		double d;
		double radLat1 = (lat1 * Math.PI / 180.0);
		double radLat2 = (lat2 * Math.PI / 180.0);
		double a = radLat1 - radLat2;
		double b = (long1 - long2) * Math.PI / 180.0;
		double sa2 = Math.sin(a / 2.0);
		double sb2 = Math.sin(b / 2.0);
		d = 2 * R
				* Math.asin(Math.sqrt(sa2 * sa2 + Math.cos(radLat1)
						* Math.cos(radLat2) * sb2 * sb2));
		String distance = String.format("%.2f", d);
		return distance;
	}

	/**
	 * Stores the caller's list and order together and redraws, so the icon and distance rows move
	 * with order.
	 */
	public void setData(ArrayList<VoiceInfo> voiceInfoList, int order) {
		this.voiceInfoList = voiceInfoList;
		this.order = order;
		notifyDataSetChanged();
	}
}
