/*
 * List adapter that inflates message_item rows and fills each with a Message's title and time;
 * item ids are the row positions.
 */
package com.landavik.assistant.activity.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavik.assistant.R;
import com.landavik.assistant.model.Message;

import java.util.ArrayList;

/**
 * 消息列表: 每行显示标题和时间.
 */
public class MessageAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Message> messageList;

	public MessageAdapter(Context context, ArrayList<Message> messageList) {
		this.context = context;
		this.messageList = messageList;
	}

	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with attachToRoot false applies the row's layout parameters without
			// adding the row, which the list does itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.message_item, parent, false);
		}
		// Recycled rows are refilled on every call, so both fields are overwritten to drop stale
		// text.
		Message message = messageList.get(position);
		((TextView) convertView.findViewById(R.id.message_title)).setText(message.getTitle());
		((TextView) convertView.findViewById(R.id.message_time)).setText(message.getTime());
		return convertView;
	}
}
