/*
 * Grid adapter that shows each VoiceInfo as a tile with its title and network thumbnail, with no
 * extra add tile. One frag flag, set from outside, shows or hides the edit badge on every tile,
 * and both setData and setFlag redraw the grid.
 */
package com.landavik.assistant.activity.teach;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.landavik.assistant.R;
import com.landavik.assistant.model.VoiceInfo;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.view.CustomNetWorkImageView;

import java.util.ArrayList;
import java.util.List;

public class GrideAdapterOne extends BaseAdapter implements ListAdapter {

	private Context context;
	private List<VoiceInfo> list = new ArrayList<VoiceInfo>();
	private LayoutInflater inflater;
	private ImageView itemimage;
	private TextView itemtext;
	/**
	 * Keeps the passed list itself, so getCount and getView read it directly.
	 */
	public void setData(List<VoiceInfo> list2) {
		list = list2;
		notifyDataSetChanged();
	}
	private boolean frag;

	public boolean getFlag() {
		return frag;
	}
	public void setFlag(boolean frag) {
		this.frag = frag;
		notifyDataSetChanged();
	}

	public GrideAdapterOne(Context cont) {
		context = cont;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// One tile per item, so an empty list shows an empty grid.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are recycled through the ViewHolder in the tag, so each bind resets the badge,
		// title and image below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.grideview_item, null);
			holder.itemimage = (CustomNetWorkImageView) convertView.findViewById(R.id.itemimage);
			holder.itemtext = (TextView) convertView.findViewById(R.id.itemiext);
			holder.editlogo = (ImageView) convertView.findViewById(R.id.editlogo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The badge shows only while frag is set, so recycled cells lose it once frag is cleared.
		if (frag) {
			holder.editlogo.setVisibility(View.VISIBLE);
		} else {
			holder.editlogo.setVisibility(View.INVISIBLE);
		}
		VoiceInfo info = list.get(position);
		holder.itemtext.setText(info.getTitle());
		// The thumbnail URL is fetched through the ImageLoader shared by InitVolley.
		holder.itemimage.setImageUrl(list.get(position).getThumb(),
				InitVolley.getInstance().getImageLoader());

		return convertView;
	}

	class ViewHolder {
		private CustomNetWorkImageView itemimage;
		private TextView itemtext;
		private ImageView editlogo;

	}
}
