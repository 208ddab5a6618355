/*
 * Binds a list of Free records to free_item rows and reuses inflated rows through a ViewHolder
 * kept in the view tag. The list is kept by reference, not copied, so getCount follows its current
 * size. getView fills each row's name, price, time and counts from the record at that position,
 * and shows or hides the delete icon by state.
 */
package com.landavik.assistant.activity.enroll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavik.assistant.R;
import com.landavik.assistant.model.Free;

import java.util.ArrayList;

public class FreeAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<Free> freeList;

	public FreeAdapter(Context context,ArrayList<Free> freeList) {
		this.context = context;
		this.freeList = freeList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return freeList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is made on every call, but on a reused row it is replaced by the tagged
		// one.
		ViewHolder holder = new ViewHolder();
		
		if (convertView ==null) {
			
			// Inflated with a null parent, so the row is not attached here and the ListView adds
			// it.
			convertView = LayoutInflater.from(context).inflate(R.layout.free_item, null);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.free_item_name);
			holder.priceTxt = (TextView) convertView.findViewById(R.id.free_item_price);
			holder.timeTxt = (TextView) convertView.findViewById(R.id.free_item_time);
			holder.yilingTxt = (TextView) convertView.findViewById(R.id.free_item_yiling);
			holder.totalTxt = (TextView) convertView.findViewById(R.id.free_item_total);
			holder.deleteImg = (ImageView) convertView.findViewById(R.id.free_item_delete);
			convertView.setTag(holder);
		}else {
			 holder = (ViewHolder) convertView.getTag();
		}
		
		holder.priceTxt.setText(freeList.get(position).getPrice());
		holder.nameTxt.setText(freeList.get(position).getName());
		holder.timeTxt.setText(freeList.get(position).getAddTime());
		// For example, yiling 3 and num 10 give "已领取3个" and "（共10）".
		holder.yilingTxt.setText("已领取" + freeList.get(position).getYiling() + "个");
		holder.totalTxt.setText("（共" + freeList.get(position).getNum() + "）");
		
		// State 1 hides the icon but keeps its space, and state 2 shows it. Any other state leaves
		// whatever visibility the reused row had before.
		if (freeList.get(position).getState() == 1) {
			holder.deleteImg.setVisibility(View.INVISIBLE);
		}else if (freeList.get(position).getState() == 2) {
			holder.deleteImg.setVisibility(View.VISIBLE);
		}
		
		
		return convertView;
	}
	
	class ViewHolder{
		TextView priceTxt;
		TextView nameTxt;
		TextView timeTxt;
		TextView yilingTxt;
		TextView totalTxt;
		ImageView deleteImg;
	}
	
}
