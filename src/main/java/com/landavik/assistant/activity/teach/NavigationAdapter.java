/*
 * Binds a list of VoiceInfo items to rows of the navigation_item layout, each showing the item's
 * title and an image. The image comes from a bundled drawable when the thumb URL contains one of
 * the known names; otherwise it is loaded from the URL through the image loader that InitVolley
 * provides. setData swaps the whole list and triggers a redraw.
 */
package com.landavik.assistant.activity.teach;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.landavik.assistant.R;
import com.landavik.assistant.model.VoiceInfo;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.view.CustomNetWorkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 导览列表的Adapter
 * 
 */
public class NavigationAdapter extends BaseAdapter implements ListAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Overwritten on every getView call with the item being bound, so it holds no state between
	 * calls.
	 */
	private VoiceInfo info;
	private List<VoiceInfo> list = new ArrayList<VoiceInfo>();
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
	public NavigationAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	} 
	
	/**
	 * Keeps a reference to the caller's list rather than a copy, then asks attached views to
	 * redraw.
	 */
	public void setData(List<VoiceInfo> list){
		this.list = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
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
		// Child views are inflated and looked up only for a new row; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.navigation_item, null);
			holder.itemimage = (CustomNetWorkImageView) convertView
					.findViewById(R.id.itemimage);
			holder.itemtext = (TextView) convertView.findViewById(R.id.itemiext);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		info = list.get(position);
		holder.itemtext.setText(info.getTitle());
		String str = list.get(position).getThumb();
		int res = 0;//标记，如果不为0，就说明是固定的头像
		// urlName and urlRes are parallel arrays of 20 entries, and index i of one pairs with
		// index i of the other. The loop does not stop at a match, so the last matching name wins.
		// The thumb must be non-null because contains is called on it.
		for (int i = 0; i < urlName.length; i++) {
			if(str.contains(urlName[i])){
				res = urlRes[i];
			}
		}
		// Resource id 0 is not a valid drawable, so it marks "no match" and the thumb URL is
		// loaded instead.
		if(res != 0){
			holder.itemimage.setImageResource(res);
		}else{
			holder.itemimage.setImageUrl(list.get(position).getThumb(),
					InitVolley.getInstance().getImageLoader(), 4);
		}
		return convertView;
	}

	class ViewHolder {
		private CustomNetWorkImageView itemimage;
		private TextView itemtext;
	}
	
}
