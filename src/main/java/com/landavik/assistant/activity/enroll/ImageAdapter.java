/*
 * Binds each Pic in the list to a photo_item cell and loads the picture's URL into it through the
 * image loader from InitVolley. When the adapter is built with cancle set to true, each cell also
 * shows a cancel button. Tapping it sends message 10086 to the supplied handler, carrying the
 * picture's id under the key "id".
 */
package com.landavik.assistant.activity.enroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landavik.assistant.R;
import com.landavik.assistant.model.Pic;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.util.ImageUtils;
import com.landavik.assistant.util.MessageUtil;
import com.landavik.assistant.view.CustomNetWorkImageView;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {

	private ArrayList<Pic> photoList;
	private Context context;
	private LayoutInflater inflater;
	private Handler handler;
	/**
	 * Fixed at construction and applied to every cell alike.
	 */
	private boolean cancle;

	public ImageAdapter(Context context, ArrayList<Pic> photoList,
			Handler handler, boolean cancle) {
		this.context = context;
		this.photoList = photoList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cancle = cancle;
		this.handler = handler;

	}

	@Override
	public int getCount() {
		return photoList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		CustomNetWorkImageView img;
		LinearLayout cancleLinear;
		ImageView cancleImg;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// Inflates and caches the views only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.photo_item, null);
			holder.img = (CustomNetWorkImageView) convertView
					.findViewById(R.id.photo2);
			holder.cancleLinear = (LinearLayout) convertView
					.findViewById(R.id.cancle_linear);
			holder.cancleImg = (ImageView) convertView
					.findViewById(R.id.cancle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.img.setImageUrl(photoList.get(position).getPic(), InitVolley
				.getInstance().getImageLoader(), 10);

		// When cancle is false nothing is changed here, so cancel_linear keeps the visibility
		// declared in photo_item.
		if (cancle) {
			holder.cancleLinear.setVisibility(View.VISIBLE);
			holder.cancleImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is set again on each bind, so it always sends the id for the
					// cell's current position.
					MessageUtil.sendMessage(handler, 10086,
							"id", photoList.get(position).getId());
				}
			});
			// View.setBackground needs API level 16, which is why the method suppresses the NewApi
			// lint check.
			holder.cancleImg.setBackground(ImageUtils.readDrawable(context,
					R.drawable.cancel_btn));

		}

		return convertView;
	}

}
