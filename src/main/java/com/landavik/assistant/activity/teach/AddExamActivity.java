/*
 * Lets a user set up an exam: a date from a calendar dialog, one of four subjects from a
 * single-choice dialog, an exam site, and students picked on a separate screen and merged into one
 * list. Saving takes two network steps: save checks the form and builds a JSON array of the
 * students, and initdata asks the server for the exams already on that date. The reply is posted
 * through the handler to initupdatedata, which either rejects a subject already booked that day or
 * sends the add request. The addkaoshi callback closes the screen on success. The isclick flag
 * blocks a second save while a request is pending; it is reset on a form error, a duplicate
 * subject or a failed add.
 */
package com.landavik.assistant.activity.teach;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landavik.assistant.ActionTitlebar;
import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.activity.student.MyListView;
import com.landavik.assistant.activity.student.SingleChoiceDialog;
import com.landavik.assistant.model.Mine;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.ByDateInfo;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.MineNetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;
import com.umeng.socialize.utils.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class AddExamActivity extends BaseActivity implements View.OnClickListener {

    private static final int COUNT = 6;
    private MyEditExamAdapter adapter;
    private MyListView lv_exam;
    private RelativeLayout examcalendar;
    private RelativeLayout examcourse,rl;
    private TextView course,datebtn;
    private SimpleDateFormat sfDate, sfTime;
    private ToDoItem toDoItem;
    private Dialog dialog;
    private boolean isfirst = true;
    private boolean isupdate;
    private boolean[] booleans;
    private List<String> mSingleStageList;
    private SingleChoiceDialog mSingleChoiceDialog;
    private String time,field;
    private EditText et_examfield;
    /**
     * List of students chosen for this exam, shown by the adapter and passed to the student
     * picker. save serializes it as the JSON sent with the add request.
     */
    private ArrayList<StudentInfoExam> list;
    private ArrayList<ExamStudentInfo>examlist;
    private Mine mine;
    private String openid;
    private String json,json1;
    private ArrayList<StudentInfoExam> morereturnList=new ArrayList<StudentInfoExam>();
    private ArrayList<StudentInfoExam> returnlist = new ArrayList<StudentInfoExam>();
    private int positionnew=0;
    /**
     * Guards against repeated saves: save clears it, and only the error paths set it back to true.
     */
    private boolean isclick=true;
    private String changdi;
    private String kaoshiriqi;//考试日期
    private String coursestring;//考试科目
    private ArrayList<ByDateInfo>arrayList;//判断是否当天有考试 判断考试科目是否重复
    private ArrayList<ByDateInfo>arrayList1=new ArrayList<ByDateInfo>();
    private ArrayList<StudentInfoExam>newlist=new ArrayList<StudentInfoExam>();
    /**
     * Subject code "1" to "4", set by save from the chosen label and compared by initupdatedata
     * with each existing exam's kemu.
     */
    private String courseNum;
    private String kemu;
    private String kid;
    
    /**
     * The adapter is given this handler. Message 1 removes the student at index arg1 and refreshes
     * the list. Message 2 carries the exams found on the chosen date and continues the save flow
     * on the handler's thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                        int position=msg.arg1;
                        morereturnList.remove(position);
                        adapter.setDate(morereturnList);
                    break;
                case 2:
                    arrayList1=(ArrayList<ByDateInfo>)msg.obj;//获取到当天所有的考试数据
                    initupdatedata();
                        break;
            }
        };
    };

    /**
     * Final step of a save. A parsed status of "1" means the exam was added and the screen closes.
     * Any other status re-enables saving so the user can try again.
     */
    private NetWorkCallBack<BaseResult>addkaoshi=new  NetWorkCallBack<BaseResult>() {

        @Override
        public void onComplete(String responseResult) {
            String parsestudent=JsonUtils.parsestudent(responseResult);
            if("1".equals(parsestudent)) {
                Toast.makeText(AddExamActivity.this, "添加成功", Toast.LENGTH_LONG).show();
                finish();
            }else{
                isclick=true;
                Toast.makeText(AddExamActivity.this, "添加失败", Toast.LENGTH_LONG).show();
            }
        }
    };
    
    /**
     * Reply to the by-date lookup from initdata. The parsed list goes through the handler, so
     * initupdatedata runs on the handler's thread whatever thread onComplete runs on.
     */
    private NetWorkCallBack<BaseResult>KaoshiByDatecallback=new NetWorkCallBack<BaseResult>() {

        @Override
        public void onComplete(String responseResult) {
             arrayList = JsonUtils.parseByDate(responseResult);
            if(arrayList!=null){
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = arrayList;
            handler.sendMessage(msg);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addexam);
        initeview();
        Intent intent = getIntent();
        // The caller may pass a preselected date as the "time" extra, with an empty default when
        // it is absent.
        time = intent.getExtras().getString("time", "");
        // Created here, after initeview, and before any click can arrive. The calendar callback
        // needs it to format the picked day into the date field.
        sfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        initData();
        if (time != "") {
            datebtn.setText(time);
        }
        examcalendar.setOnClickListener(this);
        examcourse.setOnClickListener(this);
        rl.setOnClickListener(this);
    }

    /**
     * Labels offered by the subject dialog. Their order matters: save maps them in the same order
     * to the codes "1" to "4".
     */
    private void initData() {
        booleans = new boolean[30];
        mSingleStageList = new ArrayList<String>();
        mSingleStageList.add("科目一");
        mSingleStageList.add("科目二");
        mSingleStageList.add("科目三");
        mSingleStageList.add("科目四");

    }

    private void initeview() {
        ActionTitlebar titleBar = this.getTitleBar();
        titleBar.setTitle("编辑学员");
        // The title bar's right-hand text acts as the save button. Its click is handled in onClick
        // under titlebar_right_text.
        TextView tv = (TextView) titleBar
                .findViewById(R.id.titlebar_right_text);
        tv.setText("保存");
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(this);
        examcalendar = (RelativeLayout) findViewById(R.id.examcalendar);
        examcourse = (RelativeLayout) findViewById(R.id.examcourse);
        datebtn=(TextView) findViewById(R.id.datebtn);
        course=(TextView) findViewById(R.id.course);
        et_examfield=(EditText) findViewById(R.id.et_examfield);
        lv_exam=(MyListView) findViewById(R.id.lv_exam);
        rl=(RelativeLayout) findViewById(R.id.addexam);
        toDoItem = new ToDoItem("");
        Date now = new Date();
        toDoItem.setCreateDate(now);
        toDoItem.setTime(now);
        if (time != "") {
            datebtn.setText(time);
        }
        if(coursestring != "") {
            course.setText(coursestring);
        }
        if(field != "") {
            et_examfield.setText(field);
        }
        // The adapter gets the handler so that removing a row can post message 1 back to this
        // activity.
        adapter = new MyEditExamAdapter(this, handler);
        lv_exam.setAdapter(adapter);
    }

    @SuppressLint("NewApi")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.examcalendar:
                Log.e("tag", "calendar.............................."
                        + toDoItem.getTime());
                DialogFragment calendarFragment = new CalendarFragment() {
                    @SuppressLint("NewApi")
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        super.onDateSet(view, year, monthOfYear, dayOfMonth);
                        toDoItem.setTime(year, monthOfYear, dayOfMonth);
                        Date date = toDoItem.getTime();

                        datebtn.setText(sfDate.format(date));
                    }
                };
                calendarFragment.show(getFragmentManager(), "calendarPcker");
                break;
            case R.id.examcourse:
                showSingleChoiceStageDialog();
                break;
            case R.id.addexam:
                // A subject must be chosen first, because the picker screen receives it along with
                // the students already in the list.
                if("".equals(course.getText())) {
                    Toast.makeText(AddExamActivity.this, "请选择科目", Toast.LENGTH_SHORT).show();
                }else{
                Intent intent=new Intent(AddExamActivity.this,AddStudentListActivity.class);
                intent.putExtra("course",course.getText());
                intent.putParcelableArrayListExtra("morereturnList", morereturnList);   
                // Request code 1 is the one onActivityResult checks before it merges the returned
                // students.
                startActivityForResult(intent, 1);
                }
                break;
            case R.id.titlebar_right_text:
                // Ignored while a save is in progress.
                if(isclick){
                    save();
                }
            default:
                break;
        }
    }

    // Escapes a value so it can be placed inside a JSON string literal
    private static String escapeJson(Object value) {
        // Backslashes are escaped first, so the backslashes added for quotes and line breaks are
        // not doubled. For example, a"b becomes a\"b. A null value becomes the text null.
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    private void save() {
        isclick=false;
        json="[]";
        if(morereturnList.size()!=0){
            // The student list is only serialized when it is non-empty. With no students, the
            // empty array set above is sent.
            StringBuffer sb=new StringBuffer();
            sb.append("[");
            // Every student but the last is written with a trailing comma, and the last one closes
            // the array. Two students give [{...},{...}], each object with xid, name, dianhua and
            // beizhu.
            for(int i=0;i<morereturnList.size()-1;i++){
                sb.append("{").append("\"xid\":\"").append(escapeJson(morereturnList.get(i).getXid())).append("\",")
                        .append("\"name\":\"").append(escapeJson(morereturnList.get(i).getName())).append("\",")
                        .append("\"dianhua\":\"").append(escapeJson(morereturnList.get(i).getDianhua())).append("\",")
                        .append("\"beizhu\":\"").append(escapeJson(morereturnList.get(i).getBeizhu()))
                        .append("\"}").append(",");
            }
            sb.append("{").append("\"xid\":\"").append(escapeJson(morereturnList.get(morereturnList.size()-1).getXid())).append("\",")
                    .append("\"name\":\"").append(escapeJson(morereturnList.get(morereturnList.size()-1).getName())).append("\",")
                    .append("\"dianhua\":\"").append(escapeJson(morereturnList.get(morereturnList.size()-1).getDianhua())).append("\",")
                    .append("\"beizhu\":\"").append(escapeJson(morereturnList.get(morereturnList.size()-1).getBeizhu()))
                    .append("\"}").append("]");
            json=sb.toString();
        }
        // Date and subject are both required. Each error re-enables saving and stops the flow
        // before any request is sent.
        if("".equals(datebtn.getText().toString())) {
            isclick=true;
            Toast.makeText(AddExamActivity.this, "考试日期不能为空", Toast.LENGTH_SHORT).show();
        }else if("".equals(course.getText().toString())) {
            isclick=true;
            Toast.makeText(AddExamActivity.this, "考试科目不能为空", Toast.LENGTH_SHORT).show();
        } else{
            // The four dialog labels map in list order to codes "1" to "4". If no label matches,
            // courseNum keeps its earlier value.
            if ("科目一".equals(course.getText())) {
                courseNum = "1";
            } else if ("科目二".equals(course.getText())) {
                courseNum = "2";
            } else if ("科目三".equals(course.getText())) {
                courseNum = "3";
            } else if ("科目四".equals(course.getText())) {
                courseNum = "4";
            }
            initdata();
        }
    }

    /**
     * First network step of a save. It looks up the exams already set for the chosen date, and the
     * result arrives in KaoshiByDatecallback.
     */
    private void initdata() {
        SystemUtil systemUtil = new SystemUtil(AddExamActivity.this);
        String openid = systemUtil.showOpenID();
        NetWorkUtils mNetWorkUtils = new NetWorkUtils();
        mNetWorkUtils = NetWorkUtils.getInstance();
        MineNetInterface mMineNetInterface = new MineNetInterface();
        mMineNetInterface = MineNetInterface.getInstance();
        mNetWorkUtils.work(
                mMineNetInterface.getKaoshiByDate(openid, datebtn.getText().toString()),
                KaoshiByDatecallback);
    }

    private void showSingleChoiceStageDialog() {
        initDialog(booleans);
        mSingleChoiceDialog.show();
    }

    /**
     * A new dialog is built each time it is opened. On OK, the selected index is looked up in
     * mSingleStageList and the label is written to the subject field, which save later maps to a
     * code.
     */
    private void initDialog(boolean[] booleans) {
        mSingleChoiceDialog = new SingleChoiceDialog(AddExamActivity.this,
                mSingleStageList);
        mSingleChoiceDialog.setTitle("车型");
        mSingleChoiceDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int selItem = mSingleChoiceDialog.getSelectItem();
                String singlestage = mSingleStageList.get(selItem);
                course.setText(singlestage);
            }
        });
    }


    /**
     * Back asks whether to save. The "no" button closes the screen without saving. The "ok" button
     * starts save, and the screen closes only if the add request later succeeds.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            View v = LayoutInflater.from(AddExamActivity.this).inflate(
                    R.layout.dialog_item_save, null);
            final AlertDialog dialog = new AlertDialog.Builder(
                    AddExamActivity.this).create();
            dialog.show();
            dialog.getWindow().setContentView(v);
            Button cancel = (Button) v.findViewById(R.id.dialog_no);
            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            Button ok = (Button) v.findViewById(R.id.dialog_ok);
            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    save();
                    dialog.dismiss();
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 from the picker started with request code 1 carries a "list" of
        // chosen students.
        if (resultCode == 2&&requestCode==1) {
            returnlist = data.getExtras().getParcelableArrayList(
                    "list");
            boolean isSelect=true;
            if(returnlist!=null&&returnlist.size()!=0){
                // A returned student is added only if no student already in the list has the same
                // xid. With [A,B] in the list and [B,C] returned, the list becomes [A,B,C].
                // Students added in this loop count as present, so a repeated xid within the
                // returned list is also added only once.
                for(int i=0;i<returnlist.size();i++){
                    for(int j=0;j<morereturnList.size();j++){
                        if(returnlist.get(i).getXid().equals(morereturnList.get(j).getXid())){
                            isSelect=false;
                            break;
                        }else{
                            isSelect=true;
                        }
                    }
                    if(isSelect){
                        morereturnList.add(returnlist.get(i));
                    }
                    isSelect=true;
                }
            }

            adapter.setDate(morereturnList);
        }
    }
    class OnCheckListener implements View.OnClickListener {
        private ImageView iv_onecheckyes;
        private ImageView iv_onecheckno;
        private TextView tv_one;

        @Override
        public void onClick(View v) {

        }

    }

    /**
     * Second step of a save, with arrayList holding the exams on the chosen date. If one of them
     * has the same subject code, saving is refused. Otherwise, including a date with no exams, the
     * add request is sent with the date, subject code, site text and student JSON.
     */
    private void initupdatedata() {

        if(arrayList.size()!=0){//当天有考试
            boolean exists=false;
            for(int i=0;i<arrayList.size();i++){
                ByDateInfo byDateInfo=arrayList.get(i);
                kemu=byDateInfo.getKemu();
                // For example, choosing the second subject gives courseNum "2", and an existing
                // exam whose kemu is "2" that day blocks the add.
                if(courseNum.equals(kemu)){
                    exists=true;
                    break;
                }
            }
            if(exists){
                // Saving is re-enabled so the user can pick another subject or date and save
                // again.
                Toast.makeText(AddExamActivity.this, "已有今天科目的考试，请去修改", Toast.LENGTH_LONG).show();
                isclick=true;
            }else{//一天有多场考试
                SystemUtil systemUtil = new SystemUtil(AddExamActivity.this);
                String openid = systemUtil.showOpenID();
                NetWorkUtils mNetWorkUtils = new NetWorkUtils();
                mNetWorkUtils = NetWorkUtils.getInstance();
                MineNetInterface mMineNetInterface = new MineNetInterface();
                mMineNetInterface = MineNetInterface.getInstance();
                mNetWorkUtils.work(
                        mMineNetInterface.addKaoshi(openid, datebtn.getText().toString(),courseNum,et_examfield.getText().toString(),json),
                        addkaoshi);
            }
        }else {//当天没有考试
            SystemUtil systemUtil = new SystemUtil(AddExamActivity.this);
            String openid = systemUtil.showOpenID();
            NetWorkUtils mNetWorkUtils = new NetWorkUtils();
            mNetWorkUtils = NetWorkUtils.getInstance();
            MineNetInterface mMineNetInterface = new MineNetInterface();
            mMineNetInterface = MineNetInterface.getInstance();
            mNetWorkUtils.work(
                    mMineNetInterface.addKaoshi(openid, datebtn.getText().toString(), courseNum, et_examfield.getText().toString(), json),
                    addkaoshi);
        }
    }
}
