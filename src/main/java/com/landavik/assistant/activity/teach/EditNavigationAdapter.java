/*
 * Supplies the rows of route entries to a ListView. Each row shows a thumbnail, a title, and
 * delete and edit buttons. A thumbnail URL that contains one of the names in urlName is shown from
 * the bundled drawable at the same index; any other URL is loaded through the shared image loader.
 * The buttons never change the list themselves. Each sends a message with its row position to the
 * owner's handler, and the owner changes the list and calls setData.
 */
package com.landavik.assistant.activity.teach;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.landavik.assistant.R;
import com.landavik.assistant.model.VoiceInfo;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.util.MessageUtil;
import com.landavik.assistant.view.CustomNetWorkImageView;

import java.util.ArrayList;

public class EditNavigationAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<VoiceInfo> voiceInfoList;
    private double lng;
    private double lat;
    private Handler handler;


    /**
     * This constructor also stores the coordinates; the three-argument one leaves lng and lat at
     * 0.0.
     */
    public EditNavigationAdapter(Context context, ArrayList<VoiceInfo> voiceInfoList,double lng,double lat, Handler handler) {
        this.context = context;
        this.voiceInfoList = voiceInfoList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.lng = lng;
        this.lat = lat;
        this.handler = handler;
    }

    public EditNavigationAdapter(Context context, ArrayList<VoiceInfo> voiceInfoList, Handler handler) {
        this.context = context;
        this.voiceInfoList = voiceInfoList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // Counts whatever list was last given to the constructor or setData, so that list must not
        // be null.
        return voiceInfoList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its holder in the view tag. Only a newly inflated row looks up its
        // child views.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.edit_navigation_item, null);
            holder.biaoImg = (CustomNetWorkImageView) convertView.findViewById(R.id.edit_navigation_img);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.edit_navigation_name);
            holder.editBtn = (Button) convertView.findViewById(R.id.edit_navigatin_edit_btn);
            holder.delBtn = (Button) convertView.findViewById(R.id.edit_navigation_del_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The thumbnail is matched by substring, so getThumb() must not return null.
        String thumb = voiceInfoList.get(position).getThumb();
        int res = 0;
        // There is no break, so if several names match, the last one wins. For example, a URL
        // containing "kemusan12" matches index 13 and gets R.drawable.kemusan12. urlName and
        // urlRes must stay the same length, in matching order.
        for (int i = 0; i < urlName.length; i++) {
            if (thumb.contains(urlName[i])) {
                res = urlRes[i];
            }
        }
        // A res of 0 means no name matched, and the image is fetched from the URL instead.
        if (res != 0) {
            holder.biaoImg.setImageResource(res);
        } else {
            holder.biaoImg.setImageUrl(voiceInfoList.get(position).getThumb(),
                    InitVolley.getInstance().getImageLoader());
        }
        holder.nameTxt.setText(voiceInfoList.get(position).getTitle());
        // The listeners are set on every bind, so a recycled row reports the position it currently
        // shows and not an older one.
        holder.delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity reads this position back from the message data under the same
                // "position" key.
                MessageUtil.sendMessage(handler,10010,"position",position);
            }
        });
        holder.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a different message code, so the activity's handler can tell an edit from
                // a delete.
                MessageUtil.sendMessage(handler,10086,"position",position);
            }
        });
        return convertView;
    }

    /**
     * Replaces the reference and notifies the list. Callers that changed the shared list in place
     * pass that same list back to trigger a redraw.
     */
    public void setData(ArrayList<VoiceInfo> voiceInfoList) {
        this.voiceInfoList = voiceInfoList;
        notifyDataSetChanged();
    }

    /*
    * 内图提供
    * */
    private String[] urlName = new String[]{"kemusanlight", "kemusan01", "kemusan02", "kemusan03", "kemusan04", "kemusan05", "kemusan06", "kemusan07", "kemusan08", "kemusan09", "kemusan10", "kemusan11", "kemusan12", "kemusan13", "kemusan14", "kemusan15", "kemusan16", "kemusan17", "kemusan18", "kemusan19"};
    private int[] urlRes = new int[]{R.drawable.kemusanlight, R.drawable.kemusan01, R.drawable.kemusan02, R.drawable.kemusan03, R.drawable.kemusan04, R.drawable.kemusan05, R.drawable.kemusan06, R.drawable.kemusan07, R.drawable.kemusan08, R.drawable.kemusan09, R.drawable.kemusan10, R.drawable.kemusan11, R.drawable.kemusan12, R.drawable.kemusan13, R.drawable.kemusan14, R.drawable.kemusan15, R.drawable.kemusan16, R.drawable.kemusan17, R.drawable.kemusan18, R.drawable.kemusan19};

    /**
     * Caches a row's child views so a recycled row can be rebound without looking them up again.
     */
    class ViewHolder {
        CustomNetWorkImageView biaoImg;
        TextView nameTxt;
        Button delBtn;
        Button editBtn;
    }
}
