/*
 * Shows a student list that mixes stage header rows (type "0") with student rows (type "1"), each
 * with a checkbox. Checked state lives in isSelected, keyed by position and reset to false for
 * every position whenever a list is set. Tapping a header sets all rows of the same jieduan to the
 * header's new state; tapping a student sets its own entry and may flip the header's select flag.
 * After each tap, getSelectCount rebuilds chooselist from the checked student rows and reports its
 * size and contents through OnSelectCount. Headers are also recorded in map by jieduan as they are
 * drawn, and the student taps rely on that record.
 */
package com.landavik.assistant.activity.teach;

import android.content.Context;
import android.os.Handler;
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
import java.util.List;
import java.util.Map;

/**
 * 说明：联系人适配器
 */
public class MyAllStudentListAdapter extends BaseAdapter {
    private List<StudentALLManager> list = new ArrayList<>();
    /**
     * Checked student rows, never header rows, kept in the order in which getSelectCount first
     * found them checked.
     */
    private List<StudentALLManager> chooselist = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * The selection map of this adapter, keyed by list position.
     */
    private HashMap<Integer, Boolean> isSelected;
    /**
     * Row holders are fields reused across getView calls; each call reassigns the one it uses
     * before touching it.
     */
    private CourseViewHolder holder;
    private StudentInfoViewHolder holder2 = null;
    private OnSelectCount listener;

    /**
     * View types returned by getItemViewType; they must stay below the 2 returned by
     * getViewTypeCount.
     */
    private static final int TYPE_COMSUM = 0;
    private static final int TYPE_CHARGE = 1;
    private int currentype;
    private boolean s1;
    private Handler handler;
    //记录阶段信息
    private Map<String, StudentALLManager> map = new HashMap<>();
    private boolean s2;
    private boolean s3;
    private boolean s4;
    private boolean stagefirst;

    /**
     * isSelected starts empty here; setData fills it.
     */
    public MyAllStudentListAdapter(Context context, OnSelectCount listener) {
        this.isSelected = new HashMap<Integer, Boolean>();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }


    public MyAllStudentListAdapter(Context context, ArrayList<StudentALLManager> list, OnSelectCount listener) {
        this.isSelected = new HashMap<Integer, Boolean>();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.listener = listener;
        initDate();
    }

    /**
     * Puts false for positions 0 to size - 1, so each setData clears the checks of every position
     * the new list covers; chooselist is left as it is.
     */
    private void initDate() {
        for (int i = 0; i < list.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    public void setData(List<StudentALLManager> list) {
        this.list = list;
        initDate();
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
    public int getViewTypeCount() {
        return 2;
    }

    //进行标记返回该item中不能复用的标志
    @Override
    public int getItemViewType(int position) {
        // Header rows ("0") and student rows ("1") are inflated from different layouts; reporting
        // the type lets the list hand getView a convertView of the same type, so the holder cast
        // below matches.
        return "0".equals(list.get(position).getType()) ? TYPE_COMSUM : "1".equals(list.get(position).getType()) ? TYPE_CHARGE : 100;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        currentype = getItemViewType(position);
        if (currentype == TYPE_COMSUM) {
            if (convertView == null) {
                holder = new CourseViewHolder();
                convertView = inflater.inflate(R.layout.list_item_one, null);
                holder.studentnameinfo = (TextView) convertView.findViewById(R.id.coursetext);
                holder.check = (CheckBox) convertView.findViewById(R.id.contactlist_item_checkbox);
                holder.allcheck = (TextView) convertView.findViewById(R.id.allcheck);
                convertView.setTag(holder);
            }else{
                holder = (CourseViewHolder) convertView.getTag();
            }

            holder.studentnameinfo.setText(list.get(position).getName());
            holder.check.setBackgroundResource(R.drawable.circle_selector);
            holder.allcheck.setText("全选");
            final StudentALLManager bean = list.get(position);
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //判断是否为选择状态
                    if (getIsSelected().get(position)) {
                        getIsSelected().put(position, false);
                        for (int i = 0; i < list.size(); i++) {
                            StudentALLManager bean2 = list.get(i);
                            if (bean.getJieduan().equals(bean2.getJieduan())) {
                                getIsSelected().put(i, false);
                            }
                            notifyDataSetChanged();
                        }
                        getSelectCount();
                    } else {
                        getIsSelected().put(position, true);
                        for (int i = 0; i < list.size(); i++) {
                            StudentALLManager bean2 = list.get(i);
                            if (bean.getJieduan().equals(bean2.getJieduan())) {
                                getIsSelected().put(i, true);
                            }
                            notifyDataSetChanged();
                        }
                        getSelectCount();
                    }
                }
            });
            StudentALLManager student = list.get(position);
            // setChecked does not fire the OnClickListener set above, so restoring the state here
            // changes no selection.
            holder.check.setChecked(getIsSelected().get(position));
            // Records this header for its jieduan; a student row's tap looks its header up here,
            // so the header must have been bound before that tap.
            map.put(student.getJieduan(), student);
        } else if (currentype == TYPE_CHARGE) {

            if (convertView == null) {
                holder2 = new StudentInfoViewHolder();
                convertView = inflater.inflate(R.layout.list_item_two, null);
                holder2.studentname = (TextView) convertView.findViewById(R.id.studentname);
                holder2.telphone = (TextView) convertView.findViewById(R.id.telphone);
                holder2.cb = (CheckBox) convertView.findViewById(R.id.allstudent_item_checkbox);
                holder2.headbackimge = (ImageView) convertView.findViewById(R.id.head_back_img);
                holder2.headtext = (TextView) convertView.findViewById(R.id.head_name_txt);
                convertView.setTag(holder2);

            }else{
                holder2 = (StudentInfoViewHolder) convertView.getTag();
            }

            holder2.telphone.setText(list.get(position).getDianhua());
            holder2.studentname.setText(list.get(position).getName());
            holder2.cb.setBackgroundResource(R.drawable.circle_selector);
            //学生名字的字符串
            String name = list.get(position).getName();
            if (name.length() > 2) {
                holder2.headtext.setText(name.substring(name.length() - 2, name.length()));
            } else {
                holder2.headtext.setText(name);
            }
            final StudentALLManager bean2 = list.get(position);
            // Restored from isSelected on every bind, so a recycled checkbox shows this row's
            // state.
            holder2.cb.setChecked(getIsSelected().get(position));
            holder2.cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //表示选择状态
                    if (!getIsSelected().get(position)) {
                        getIsSelected().put(position, true);
                        //计步器，设置为0每遍历一次增加一
                        int count = 0;
                        //选择总的Student中和传过来的mChild一样，并且被选中的条数
                        int select = 0;
                        // Counts the rows that share this student's jieduan, header included, and
                        // how many of them have the model's isSelect flag set; the isSelected map
                        // is not read here.
                        for (int j = 0; j < list.size(); j++) {
                            StudentALLManager all = list.get(j);
                            if ((bean2.getJieduan().equals(all.getJieduan()))) {
                                count++;
                                if (all.isSelect) {
                                    select++;
                                }
                            }
                        }


                        // Takes one off the total for the header counted above. Example: a header
                        // and three students in stage A give count 4, then 3. If the three
                        // students have isSelect true and the header's own flag is false, select
                        // is 3 and the header is marked selected.
                        count--;
                        if (count == select) {
                            StudentALLManager header = map.get(bean2.getJieduan());
                            header.setSelect(true);
                            notifyDataSetChanged();
                        }
                        getSelectCount();
                    } else {
                        // Only the header model's select flag is cleared; its isSelected entry,
                        // which drives its checkbox, is left as it was.
                        getIsSelected().put(position, false);

                        StudentALLManager all = map.get(bean2.getJieduan());
                        all.setSelect(false);
                        notifyDataSetChanged();
                        getSelectCount();
                    }

                }
            });


            // Avatar backgrounds cycle by position % 7, e.g. position 8 uses head_back2.
            switch (position % 7) {
                case 0:
                    holder2.headbackimge.setImageResource(R.drawable.head_back1);
                    break;
                case 1:
                    holder2.headbackimge.setImageResource(R.drawable.head_back2);
                    break;
                case 2:
                    holder2.headbackimge.setImageResource(R.drawable.head_back3);
                    break;
                case 3:
                    holder2.headbackimge.setImageResource(R.drawable.head_back4);
                    break;
                case 4:
                    holder2.headbackimge.setImageResource(R.drawable.head_back5);
                    break;
                case 5:
                    holder2.headbackimge.setImageResource(R.drawable.head_back6);
                    break;
                case 6:
                    holder2.headbackimge.setImageResource(R.drawable.head_back7);
                    break;
            }

        }
        return convertView;
    }


    class StudentInfoViewHolder {
        private TextView studentname;
        private TextView telphone;//联系人电话号码
        private ImageView headbackimge;
        private TextView headtext;
        private CheckBox cb;
    }

    class CourseViewHolder {
        private TextView studentnameinfo;
        private CheckBox check;
        private TextView allcheck;
    }

    /**
     * 回调处理
     */
    public interface OnSelectCount {
        public void setCount(int count, List<StudentALLManager> chooselist);
    }

    /**
     * Walks every position: a checked student row not yet in chooselist is appended, an unchecked
     * row already in it is removed, and header rows (type "0") are never added. The listener then
     * gets the size and the same list instance. Example: with the header at 0 and students 1 and 2
     * all checked, the count is 2.
     */
    public void getSelectCount() {
        for (int i = 0; i < list.size(); i++) {
            //选中状态
            if (getIsSelected().get(i)) {
                StudentALLManager bean = list.get(i);
                if (!chooselist.contains(bean) && !list.get(i).getType().equals("0")) {
                    chooselist.add(bean);
                }
            }
            //点击了非选中状态
            else if (!(getIsSelected().get(i))) {
                StudentALLManager bean = list.get(i);
                if (chooselist.contains(bean)) {
                    chooselist.remove(bean);
                }
            }
        }
        listener.setCount(chooselist.size(), chooselist);
    }

    /**
     * Returns this adapter's map, so changes made through it show in its rows.
     */
    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * getView and getSelectCount unbox the entry for each position they visit, so the map passed
     * here needs a Boolean for every position of the current list.
     */
    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        this.isSelected = isSelected;
    }
}
