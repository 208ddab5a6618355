/*
 * Adapter that lists Navigation names, one row per list element, each with an icon that shows
 * either a delete image or a play image depending on the del flag. Tapping the icon sends the row
 * index to the Handler given at construction, and showDel and disDel switch the flag and redraw
 * every row.
 */
package com.landavik.assistant.activity.teach;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavik.assistant.R;
import com.landavik.assistant.model.Navigation;
import com.landavik.assistant.util.MessageUtil;

import java.util.ArrayList;

public class VoiceAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Navigation> navigationList;
	private boolean del;
	private Handler handler;
	
	public VoiceAdapter(Context context,ArrayList<Navigation> list ,boolean del,Handler handler)
	{
		this.context = context;
		this.navigationList = list;
		this.del = del;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.handler = handler;
	}
	
	 class ViewHolder{
		 ImageView img;
		 TextView titleTxt;
	 }

	@Override
	public int getCount() {
		
		return this.navigationList.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the row index rather than the Navigation, so callers receive an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 // A fresh holder is allocated on each call, but it is replaced by the stored tag when a
		 // row is recycled.
		 ViewHolder holder = new ViewHolder() ;
		
		 if(convertView == null){
			 convertView= LayoutInflater.from(this.context).inflate(R.layout.novigation_item, null);
			 holder.titleTxt = (TextView) convertView.findViewById(R.id.novigation_item_title);
			 holder.img = (ImageView) convertView.findViewById(R.id.novigation_item_img);
			 
			 convertView.setTag(holder);	
			 
		 }else{
			 holder = (ViewHolder) convertView.getTag();
		 }
		 
		 holder.titleTxt.setText(this.navigationList.get(position).getName());
		 if(this.del){
			 holder.img.setImageResource(R.drawable.delete);
		 }
		 else{
			 holder.img.setImageResource(R.drawable.voice_play);
		 }
		
		 // The listener is reattached on every bind so a recycled row reports its current
		 // position.
		 holder.img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Sends message code 10010 to the handler with the row index under the key
				// "position".
				MessageUtil.sendMessage(handler, 10010, "position", position);				
			}
		});
		
		
		
		
		return convertView;
	}

	/**
	 * Switches every row to the delete icon and asks the list to redraw.
	 */
	public void showDel() {
		this.del = true;
		notifyDataSetChanged();
	}

	public void disDel() {
		this.del = false;
		notifyDataSetChanged();		
	}

}
