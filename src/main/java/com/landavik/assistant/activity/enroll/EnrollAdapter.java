/*
 * Feeds the enrollment list: each row shows an Enroll entry's logo, loaded by URL through the
 * shared Volley image loader, along with its name. getItem and getItemId just return the position,
 * so callers look entries up by index in their own list, as the enroll screen does with
 * enrollList.
 */
package com.landavik.assistant.activity.enroll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavik.assistant.R;
import com.landavik.assistant.model.Enroll;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.view.CustomNetWorkImageView;

import java.util.ArrayList;

public class EnrollAdapter extends BaseAdapter {

	private ArrayList<Enroll> enrollList;

	private Context context;

	private LayoutInflater inflater;

	public EnrollAdapter(Context context, ArrayList<Enroll> enrollList) {
		this.context = context;
		this.enrollList = enrollList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return enrollList.size();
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
	public View getView(int position, View convertView,
			ViewGroup parent) {

		// A holder is built and filled only on inflate; recycled rows reuse the one stored in
		// their tag, so both views are at hand when the row is bound.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.enroll_item, null);
			holder.logoImg = (CustomNetWorkImageView) convertView
					.findViewById(R.id.enroll_item_logo);
			holder.nameTxt = (TextView) convertView
					.findViewById(R.id.enroll_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// The entry is read by position from the list given at construction, so later changes to
		// that list show up on the next bind.
		final Enroll enroll = enrollList.get(position);
		holder.logoImg.setImageUrl(enroll.getLogo(), InitVolley.getInstance()
				.getImageLoader());
		holder.nameTxt.setText(enroll.getName());

		return convertView;
	}

	class ViewHolder {
		CustomNetWorkImageView logoImg;
		TextView nameTxt;

	}

}
