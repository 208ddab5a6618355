/*
 * Shows a list of Special entries, each with its name and a chosen or unchosen check image taken
 * from the entry's isChoose flag. Every time a row is bound, it also reports that state to the
 * handler: code 10010 when chosen and 10011 when not, each with the row position under
 * "SPECIAL_Position". Because getView runs again on scrolls and refreshes, the handler can receive
 * the same position many times and has to cope with repeats.
 */
package com.landavik.assistant.activity.enroll;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavik.assistant.R;
import com.landavik.assistant.model.Special;
import com.landavik.assistant.util.MessageUtil;

import java.util.ArrayList;

public class EditSpeicalAdapter extends BaseAdapter {
	private ArrayList<Special> specialList;
	private Context context;
	private LayoutInflater inflater;
	private Handler handler;
	public EditSpeicalAdapter(Context context,ArrayList<Special> specialList,Handler handler) {
		this.context=context;
		this.specialList=specialList;
		inflater=(LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		this.handler = handler;
	}
	
	
	@Override
	public int getCount() {
		return specialList.size();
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
		// A new holder is filled only when a row is inflated; a recycled view supplies its holder
		// through its tag.
		ViewHolder holder = new ViewHolder();
		if(convertView == null)
 {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.edit_special_item, null);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.special);
			holder.chooseImg = (ImageView) convertView
					.findViewById(R.id.special_choose);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameTxt.setText(specialList.get(position).getName());
		// The flag is written back with the value just read, so binding never changes the list;
		// only the image and the message code depend on it.
		if(specialList.get(position).isChoose())
		{
			holder.chooseImg.setImageResource(R.drawable.choose_press);
			specialList.get(position).setChoose(true);
			MessageUtil.sendMessage(handler, 10010, "SPECIAL_Position", position);
		}
		else
		{
			holder.chooseImg.setImageResource(R.drawable.choose);
			specialList.get(position).setChoose(false);
			MessageUtil.sendMessage(handler, 10011, "SPECIAL_Position", position);
		}
	   return convertView;
	}
    class ViewHolder
    {
    	TextView nameTxt;
    	ImageView chooseImg;
    }
}
