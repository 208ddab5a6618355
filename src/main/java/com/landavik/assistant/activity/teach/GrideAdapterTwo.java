/*
 * Binds a grid of VoiceInfo tiles and appends one extra tile, drawn with the add logo and the
 * label 更多, after the last item. Three mode flags, each changed through a setter that also redraws
 * the grid, decide the overlay icon on editlogo. Edit mode marks every real tile, deletetwo mode
 * marks tiles past index 5, and deletethree mode marks items whose vid is 120 or more. While
 * drawing, the two delete modes also write their mark onto the VoiceInfo itself. The which value
 * given at construction tells the screens apart and picks which mode may clear the overlay when it
 * is off.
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

/**
 * 我的课程froment
 */
public class GrideAdapterTwo extends BaseAdapter implements ListAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<VoiceInfo> list = new ArrayList<VoiceInfo>();
    private ImageView itemimage;
    private TextView itemtext;
    /**
     * Edit mode; when true, every real tile shows the courseeditlogo overlay.
     */
    private boolean frag;
    private boolean deletetwoflag;
    private VoiceInfo info;
    private boolean deletethreeflag;
    private int which;  //区分是哪个界面的课程列表

    public GrideAdapterTwo(Context context, int which) {
        this.context = context;
        this.which = which;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<VoiceInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setFlag(boolean flag) {
        this.frag = flag;
        notifyDataSetChanged();
    }

    public void setdeletetwoFlag(boolean flag) {
        this.deletetwoflag = flag;
        notifyDataSetChanged();
    }

    public void setdeletethreeFlag(boolean flag) {
        this.deletethreeflag = flag;
        notifyDataSetChanged();
    }

    public boolean getFlag() {
        return this.frag;
    }

    public boolean getdeletetwoflag() {
        return this.deletetwoflag;
    }

    public boolean getdeletethreeflag() {
        return this.deletethreeflag;
    }

    @Override
    public int getCount() {

        // One cell more than the list holds, for the trailing add tile: 4 items give 5 cells, and
        // position 4 is drawn as 更多.
        return list.size() + 1;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.grideview_item, null);
            holder.itemimage = (CustomNetWorkImageView) convertView.findViewById(R.id.itemimage);
            holder.itemtext = (TextView) convertView.findViewById(R.id.itemiext);
            holder.editlogo = (ImageView) convertView.findViewById(R.id.editlogo);
            holder.tv_newadd = (TextView) convertView.findViewById(R.id.tv_newadd);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        if (frag) {
            // position < list.size() keeps the overlay off the trailing add tile. Nothing here
            // hides the overlay when edit mode is off; that happens only in the which 2 and which
            // 3 branches below.
            if (position < list.size()) {
                holder.editlogo.setBackgroundResource(R.drawable.courseeditlogo);
                holder.editlogo.setVisibility(View.VISIBLE);
            }
        }
        if (deletetwoflag) {
            // The first six tiles (positions 0 to 5) never get the delete mark. With 9 items,
            // positions 6, 7 and 8 show deletelogo and are flagged with setIstwodelete(true) as
            // they are drawn.
            if (position > 5 && position < list.size()) {
                holder.editlogo.setBackgroundResource(R.drawable.deletelogo);
                holder.editlogo.setVisibility(View.VISIBLE);
                list.get(position).setIstwodelete(true);
            }
        } else if (which == 0x02 && !frag && !deletetwoflag) {
            holder.editlogo.setVisibility(View.INVISIBLE);
            holder.tv_newadd.setVisibility(View.GONE);
        }
        if (deletethreeflag) {
            if (position < list.size()) {
                VoiceInfo info = list.get(position);
                // getVid must hold a decimal integer; anything else makes parseInt throw
                // NumberFormatException and aborts the bind.
                if (Integer.parseInt(info.getVid()) >= 120) {
                    info.setIsdelete(true);
                    holder.editlogo.setBackgroundResource(R.drawable.deletelogo);
                    holder.editlogo.setVisibility(View.VISIBLE);
                }

            }
        } else if (which == 0x03 && !frag && !deletethreeflag) {
            holder.editlogo.setVisibility(View.INVISIBLE);
            holder.tv_newadd.setVisibility(View.GONE);
        }


        if (list != null && position < list.size()) {
            VoiceInfo info = list.get(position);
            // Items with vid 120 or above also show tv_newadd with the last two characters of the
            // title: "Reading" gives "ng", while a title of two characters or fewer is shown
            // whole.
            if (Integer.parseInt(info.getVid()) >= 120) {
                holder.itemtext.setText(info.getTitle());
                if (info.getTitle().length() > 2) {
                    holder.tv_newadd.setText(info.getTitle().substring(info.getTitle().length() - 2, info.getTitle().length()));
                } else {
                    holder.tv_newadd.setText(info.getTitle());
                }
                holder.tv_newadd.setVisibility(View.VISIBLE);

                holder.itemimage.setImageUrl(list.get(position).getThumb(), InitVolley.getInstance().getImageLoader());//加载网络图片

            } else {
                this.info = list.get(position);
                holder.itemtext.setText(this.info.getTitle());
                holder.itemimage.setImageUrl(list.get(position).getThumb(), InitVolley.getInstance().getImageLoader());//加载网络图片
            }
        } else {
            // Reached for position == list.size(), which is the extra cell counted by getCount.
            holder.itemimage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.addlogo));
            holder.itemtext.setText("更多");
        }


        return convertView;
    }


    class ViewHolder {
        private CustomNetWorkImageView itemimage;
        private TextView itemtext;
        private ImageView editlogo;
        private TextView tv_newadd;
    }
}
