/*
 * Grid adapter for VoiceInfo tiles that adds one extra "更多" add tile after the data. Three flags
 * set from outside decide when a tile's editlogo badge shows: frag for every data tile,
 * deletetwoflag for data tiles past index 5, and deletethreeflag for voices whose vid is at least
 * 1000, which are also marked deletable. Each setter redraws the grid.
 */
package com.landavik.assistant.activity.teach;

import android.content.Context;
import android.graphics.BitmapFactory;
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

public class GrideAdapterNavigation extends BaseAdapter implements ListAdapter{

	private Context	context;
	private List<VoiceInfo> list = new ArrayList<VoiceInfo>();
	private LayoutInflater inflater;
	private ImageView itemimage;
	private TextView itemtext;
	private int which;
	private boolean frag;
	private VoiceInfo info;
	private boolean deletetwoflag;
	private boolean deletethreeflag;

	public void setData(List<VoiceInfo> list2){
		list = list2;
		notifyDataSetChanged();
	}
	public GrideAdapterNavigation(Context cont) {
		context = cont;
		inflater = LayoutInflater.from(context);
	}
	public void setFlag(boolean flag){
		frag = flag;
		notifyDataSetChanged();
	}
	public void setdeletetwoFlag(boolean flag){
		deletetwoflag = flag;
		notifyDataSetChanged();
	}
	public void setdeletethreeFlag(boolean flag){
		deletethreeflag = flag;
		notifyDataSetChanged();
	}
	public boolean getFlag(){
		return frag;
	}
	public boolean getdeletetwoflag(){
		return deletetwoflag;
	}
	public boolean getdeletethreeflag(){
		return deletethreeflag;
	}
	@Override
	public int getCount() {
		 // One more than the data size, for the trailing "更多" add tile.
		 return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Valid only for data positions. The add tile at list.size() has no item, so asking for it
		// throws.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.grideview_item, null);
			holder.itemimage = (CustomNetWorkImageView) convertView.findViewById(R.id.itemimage);
			holder.itemtext = (TextView) convertView.findViewById(R.id.itemiext);
			holder.editlogo = (ImageView) convertView.findViewById(R.id.editlogo);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(frag){
				if(position<list.size()){
					holder.editlogo.setVisibility(View.VISIBLE);
				}
		}
		// With 10 items, positions 6 to 9 get the delete badge, while 0 to 5 and the add tile at
		// 10 do not.
		if(deletetwoflag){
			if(position > 5 && position < list.size()){
			holder.editlogo.setBackgroundResource(R.drawable.deletelogo);
			holder.editlogo.setVisibility(View.VISIBLE);
			}
		}else if(!frag && !deletetwoflag){
			holder.editlogo.setVisibility(View.INVISIBLE);
		}
		if(deletethreeflag){
			if(position < list.size()){
				VoiceInfo voice = list.get(position);
				// vid must be a decimal integer string or parseInt throws. Voices at or above 1000
				// are marked with setIsdelete(true) while they are drawn.
				int vid = Integer.parseInt(voice.getVid());
				if(vid >= 1000){
					voice.setIsdelete(true);
					holder.editlogo.setVisibility(View.VISIBLE);
				}
			}
		}else if(!frag && !deletethreeflag && !deletetwoflag){
			holder.editlogo.setVisibility(View.INVISIBLE);
		}
		// Data positions load their thumbnail through the ImageLoader from InitVolley, and the
		// last position gets the bundled add icon and label. info holds the item bound most
		// recently.
		if(list!=null && position<list.size()){
			 info = list.get(position);
			holder.itemtext.setText(info.getTitle());
			holder.itemimage.setImageUrl(list.get(position).getThumb(),
					InitVolley.getInstance().getImageLoader());
	}else{
			holder.itemimage.setImageBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.addlogo));
			holder.itemtext.setText("更多");
	}

		return convertView;
	}
	
	class ViewHolder{
	private CustomNetWorkImageView itemimage;
	private TextView itemtext;
	private ImageView editlogo;
		
	}
}
