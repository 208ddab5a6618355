/*
 * Backs an adapter view of network photos built from a list of Pic records: each row loads its
 * picture through the shared Volley image loader and opens a zoom popup when tapped. When the
 * adapter is built with cancle set, each row also shows a delete control that sends the photo's id
 * to the caller's handler. The same handler is given to the zoom popup, so the owning screen
 * decides what each message does.
 */
package com.landavik.assistant.activity.enroll;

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
import com.landavik.assistant.util.MessageUtil;
import com.landavik.assistant.view.CustomNetWorkImageView;
import com.landavik.assistant.view.CyZoomInImagePopupWindow;

import java.util.ArrayList;

public class EasyImageAdapter extends BaseAdapter {
	private ArrayList<Pic> photoList;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Fixed at construction; it decides for every row whether the delete control is shown and
	 * wired.
	 */
	private boolean cancle;
	private Handler handler;
	public EasyImageAdapter(Context context,ArrayList<Pic> photoList,Handler handler
			,boolean cancle) {
		this.context=context;
		this.photoList=photoList;
		inflater=(LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		this.cancle = cancle;
		this.handler = handler;
	}
	
	
	@Override
	public int getCount() {
		return photoList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    // A holder is filled only when a row is inflated; a recycled view brings its own holder
	    // through its tag, while the photo view is looked up again on each bind rather than kept
	    // in the holder.
	    ViewHolder holder = new ViewHolder();
		if(convertView == null)
		{
		convertView = LayoutInflater.from(context).inflate(R.layout.easy_photo_item,
				null);
		holder.cancleLinear = (LinearLayout)convertView.findViewById(R.id.cancle_linear);
		holder.cancleImg = (ImageView)convertView.findViewById(R.id.cancle);
		convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		final CustomNetWorkImageView img=(CustomNetWorkImageView) convertView.findViewById(R.id.photo2);
		img.setImageUrl(photoList.get(position).getPic(), InitVolley.getInstance().getImageLoader());
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CyZoomInImagePopupWindow zoomInWindow=new CyZoomInImagePopupWindow(context);
				// The popup gets the same URL, the tapped view and the shared handler, with 6.0F
				// passed for both scale arguments.
				zoomInWindow.zoomIn(photoList.get(position).getPic(), img, 6.0F, 6.0F,handler);
			}
		});
		if(cancle)
		{
			holder.cancleLinear.setVisibility(View.VISIBLE);
			View.OnClickListener cancleListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Sends code 10086 with the row's Pic id under key "id" through MessageUtil;
					// position is captured on each bind, so a recycled row reports the item it
					// currently shows.
					MessageUtil.sendMessage(handler, 10086, "id", photoList.get(position).getId());			
				}
			};
			holder.cancleImg.setOnClickListener(cancleListener);
		}
		
		return convertView;
	}

	class ViewHolder
	{
		CustomNetWorkImageView img;
		LinearLayout cancleLinear;
		ImageView cancleImg;
	}
}
