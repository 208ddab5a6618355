/*
 * Fills a grid with one tile per VoiceInfo in the list given to the constructor. Each tile shows
 * the item's title, its thumbnail loaded through the image loader from InitVolley, and a sort logo
 * that is visible on every tile. The adapter keeps the caller's list reference and has no setter,
 * so changes to that list show once the caller notifies the adapter.
 */
package com.landavik.assistant.activity.teach;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavik.assistant.R;
import com.landavik.assistant.model.VoiceInfo;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.view.CustomNetWorkImageView;

import java.util.List;

public class MyDragGrideViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<VoiceInfo> list;
    private Context context;

    public MyDragGrideViewAdapter(Context context, List<VoiceInfo> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Exactly one cell per item, with no trailing add tile.
        return  list.size();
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.grideview_item, null);
            holder.itemimage = (CustomNetWorkImageView) convertView.findViewById(R.id.itemimage);
            holder.itemtext = (TextView) convertView.findViewById(R.id.itemiext);
            // Binds the editlogosort view of the shared grideview_item layout, not the editlogo
            // view.
            holder.editlogo = (ImageView) convertView.findViewById(R.id.editlogosort);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VoiceInfo info = list.get(position);
        holder.itemtext.setText(info.getTitle());
        // Set visible on every bind, so no tile hides it.
        holder.editlogo.setVisibility(View.VISIBLE);
        holder.itemimage.setImageUrl(list.get(position).getThumb(), InitVolley.getInstance().getImageLoader());//加载网络图片
        return convertView;
    }


    class ViewHolder {
        private CustomNetWorkImageView itemimage;
        private TextView itemtext;
        private ImageView editlogo;
    }
}
