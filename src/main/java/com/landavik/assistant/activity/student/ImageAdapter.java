/*
 * Feeds a Gallery banner with ad images loaded over the network, reporting a near-endless item
 * count and wrapping each position onto the ad list so the banner scrolls without reaching an end.
 * Each item is inflated fresh, sized to wrap its content, and given a placeholder image that shows
 * while loading and on error.
 */
package com.landavik.assistant.activity.student;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.landavik.assistant.R;
import com.landavik.assistant.model.Ad;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.view.CustomNetWorkImageView;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {

	CustomNetWorkImageView imageView;
	private Context context;
	private ImageAdapter self;
	private ArrayList<Ad> adList;

	public ImageAdapter(Context context, ArrayList<Ad> adList) {
		this.context = context;
		self = this;
		this.adList = adList;
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE items make the banner appear unbounded; getItem and getView map any
		// position back into adList with a modulo, so adList must hold at least one ad or position
		// % 0 throws.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// With three ads, position 7 gives 7 % 3 = 1, the second ad.
		return adList.get(position % adList.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.banner_item, null);
		Gallery.LayoutParams params = new Gallery.LayoutParams(
				Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		imageView = (CustomNetWorkImageView) view
				.findViewById(R.id.gallery_image);
		imageView.setDefaultImageResId(R.drawable.banner_img);
		imageView.setErrorImageResId(R.drawable.banner_img);
		imageView.setImageUrl(adList.get(position % adList.size())
				.getPhoto(), InitVolley.getInstance().getImageLoader());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return view;
	}
	
	@SuppressWarnings("unused")
	Intent intent;
	Uri uri;

	/**
	 * handler 机制
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// A message whose what is 0 makes the adapter redraw; any other code is ignored,
				// and any exception raised while handling is swallowed.
				switch (msg.what) {
				case 0:
					self.notifyDataSetChanged();
					break;
				default:
					break;

				}
				super.handleMessage(msg);
			} catch (Exception e) {
			}
		};

	};

}
