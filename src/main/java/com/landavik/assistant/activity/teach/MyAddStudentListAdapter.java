/*
 * Lists students as rows with a name, a two-character avatar and a checkbox, and keeps a selection
 * that the caller hears about through setListenr after every tap. Students in the list passed to
 * setReturnData are matched by xid; their rows are drawn with the circlebtn background and cannot
 * be toggled. A tap adds or removes the row's bean in chooseList and records the row's state in
 * chooseMap by position. getView reads that map back, so recycled rows show the right check.
 * setReturnData must be given a non-null list before rows are drawn, because getView reads its
 * size.
 */
package com.landavik.assistant.activity.teach;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavik.assistant.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAddStudentListAdapter extends BaseAdapter {

    private LayoutInflater inflate;
    private ArrayList<StudentALLManager> list = new ArrayList<StudentALLManager>();
    private Context context;

    /**
     * Holds checked state by row position, not by student; setData clears neither this map nor
     * chooseList.
     */
    private HashMap<Integer, Boolean> chooseMap = new HashMap<Integer, Boolean>();
    /**
     * Selected students in tap order; the same list instance is passed to the listener each time.
     */
    private ArrayList<StudentALLManager> chooseList = new ArrayList<StudentALLManager>();
    private setListenr listener;
    /**
     * Students to lock, compared by xid against each row.
     */
    private ArrayList<StudentInfoExam> listreurn;

    public MyAddStudentListAdapter(Context context, setListenr listener) {
        this.context = context;
        inflate = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setReturnData(ArrayList<StudentInfoExam> list) {
        this.listreurn = list;
    }

    public void setData(ArrayList<StudentALLManager> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public interface setListenr {
        void setChooseList(ArrayList<StudentALLManager> list);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflate.inflate(R.layout.list_item_three, null);
            holder.studentname = (TextView) convertView.findViewById(R.id.studentname);
            holder.cb = (CheckBox) convertView.findViewById(R.id.allstudent_item_checkbox);
            holder.headbackimge = (ImageView) convertView.findViewById(R.id.head_back_img);
            holder.headtext = (TextView) convertView.findViewById(R.id.head_name_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.studentname.setText(list.get(position).getName());
        // Reset on every bind because a recycled row may still carry the circlebtn background of a
        // locked student.
        holder.cb.setBackgroundResource(R.drawable.circle_selector);
        String name = list.get(position).getName();
        // Names longer than two characters show only their last two in the avatar, e.g. "Alice"
        // gives "ce".
        if (name.length() > 2) {
            holder.headtext.setText(name.substring(name.length() - 2, name.length()));
        } else {
            holder.headtext.setText(name);
        }


       // Each entry of listreurn is compared against this row; a matching entry locks the
       // checkbox, and a row that matches no entry gets the toggle listener after the last one,
       // which also makes a recycled row clickable again.
       if(listreurn.size()!=0){
           for (int i = 0; i < listreurn.size(); i++) {
               if (listreurn.get(i).getXid().equals(list.get(position).getXid())) {
                   holder.cb.setClickable(false);
                   holder.cb.setBackgroundResource(R.drawable.circlebtn);
                   break;
               } else if (i == listreurn.size() - 1) {
                   holder.cb.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {

                           StudentALLManager bean = list.get(position);
                           // chooseList.contains and remove go by StudentALLManager.equals; a
                           // second tap on the same row removes the bean and records false for its
                           // position.
                           if (chooseList.contains(bean)) {
                               chooseList.remove(bean);
                               chooseMap.put(position, false);
                           } else {
                               chooseList.add(bean);
                               chooseMap.put(position, true);
                           }

                           listener.setChooseList(chooseList);
                       }
                   });
               }
           }
       }else {
           // With no students to lock, every row gets the toggle listener.
           holder.cb.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   StudentALLManager bean = list.get(position);
                   if (chooseList.contains(bean)) {
                       chooseList.remove(bean);
                       chooseMap.put(position, false);
                   } else {
                       chooseList.add(bean);
                       chooseMap.put(position, true);
                   }

                   listener.setChooseList(chooseList);
               }
           });
       }

        // Positions never tapped have no map entry and are shown unchecked, which also clears a
        // check that a recycled view carried over from another row.
        if (chooseMap.containsKey(position) && chooseMap.get(position)) {
            holder.cb.setChecked(true);
        } else if (chooseMap.containsKey(position) && !chooseMap.get(position)) {
            holder.cb.setChecked(false);
        } else if (!chooseMap.containsKey(position)) {
            holder.cb.setChecked(false);
        }

        // Avatar backgrounds cycle through seven drawables by position: position 9 gives 9 % 7 =
        // 2, which is head_back3.
        switch (position % 7) {
            case 0:
                holder.headbackimge.setImageResource(R.drawable.head_back1);
                break;
            case 1:
                holder.headbackimge.setImageResource(R.drawable.head_back2);
                break;
            case 2:
                holder.headbackimge.setImageResource(R.drawable.head_back3);
                break;
            case 3:
                holder.headbackimge.setImageResource(R.drawable.head_back4);
                break;
            case 4:
                holder.headbackimge.setImageResource(R.drawable.head_back5);
                break;
            case 5:
                holder.headbackimge.setImageResource(R.drawable.head_back6);
                break;
            case 6:
                holder.headbackimge.setImageResource(R.drawable.head_back7);
                break;
        }

        return convertView;
    }


    /**
     * Holds the row's views, found once when the row is inflated and kept in its tag.
     */
    class ViewHolder {
        private TextView studentname;
        private ImageView headbackimge;
        private TextView headtext;
        private CheckBox cb;
    }


}
