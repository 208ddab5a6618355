/*
 * Lets the user pick students from a list and then opens the device's SMS app addressed to every
 * picked phone number. On creation the views are wired, then five student categories are fetched
 * one after another, each callback starting the next request, so allList fills in a fixed order.
 * Only after the fifth response is the total computed and the adapter attached to the list. The
 * adapter reports selections through a callback that stores its list in chooseList and updates the
 * "selected/total" counter, which the send handlers then read.
 */
package com.landavik.assistant.activity.teach;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 群发短信页
 */
public class ChooseMassPerson extends BaseActivity implements View.OnClickListener,MyAllStudentListAdapter.OnSelectCount {
    private Button inviteBtn;
    private CheckBox checkBox;
    private TextView count;
    private ListView lv;
    private MyAllStudentListAdapter adapter;
    /**
     * Read from SystemUtil in initeData and sent with each of the five category requests.
     */
    private String opeinID;
    private TextView countTxt;
    /**
     * Number of student rows without group-title rows; it stays 0 until the fifth category
     * response sets it.
     */
    private int total;
    /**
     * Rows of all categories in request order, handed to the adapter once the fifth category has
     * arrived.
     */
    private List<StudentALLManager> allList=new ArrayList<>();
    /**
     * Replaced as a whole by the list the adapter passes to setCount; it stays empty until the
     * first such call.
     */
    private List<StudentALLManager> chooseList=new ArrayList<>();
    /**
     * Counts the non-empty categories, i.e. the title rows mixed into allList.
     */
    private int titleCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosemasperson);
        inintView();
        initeData();
    }

    //依次请求各类学员
    private void initeData() {
        SystemUtil su=new SystemUtil(this);
        opeinID = su.showOpenID();
        // Static field on JsonUtils, set before any request, so every parse call in the callbacks
        // runs after this assignment.
        JsonUtils.type = "100";

        // Only category "1" is requested here; categories 2 to 5 are each requested from the
        // previous callback, so a response that never completes stops the chain and the list is
        // never shown.
        NetWorkUtils.getInstance().work(
                NetInterface.getInstance().getallseacherstudent(this, opeinID,
                        "1"), searchstudentcallback1);

    }

    //初始化控件
    private void inintView() {
        inviteBtn= (Button) findViewById(R.id.invite_btn);
        checkBox= (CheckBox) findViewById(R.id.all_choose);
        countTxt= (TextView) findViewById(R.id.count_txt);
        getTitleBar().setTitle("选择群发人");

        lv= (ListView) findViewById(R.id.lv_myallstudent);
        //全选框与群发按钮的点击事件
        checkBox.setOnClickListener(this);
        inviteBtn.setOnClickListener(this);
        // Selection updates arrive through this anonymous listener, not through the activity's own
        // setCount.
        adapter=new MyAllStudentListAdapter(this, new MyAllStudentListAdapter.OnSelectCount() {
            @Override
            public void setCount(int count, List<StudentALLManager> chooselist) {
                chooseList=chooselist;
                if (count>0){
                    countTxt.setText(count+"/"+total);

                    //有选中项时重新设置群发按钮的点击事件
                    inviteBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (checkBox.isChecked()){
                                //全选
                                adapter.getSelectCount();
                            }
                            // Needed because the join below reads chooseList.get(size - 1), which
                            // would throw on an empty list.
                            if(chooseList.size()==0){
                                toast("请先选择学员");
                                return;
                            }

                            //多项选择(群发)
                            StringBuffer sb=new StringBuffer();
                            // Appends every number but the last, each followed by ";", then the
                            // last one alone, so no separator trails: numbers a, b and c give
                            // "smsto:a;b;c".
                            for (int i=0;i<chooseList.size()-1;i++){
                                StudentALLManager info=chooseList.get(i);

                                sb.append(info.getDianhua());
                                sb.append(";");
                            }
                            sb.append(chooseList.get(chooseList.size()-1).getDianhua());
                            Uri uri = Uri.parse("smsto:"+sb);
                            // A VIEW intent on an smsto: URI opens the messaging app with these
                            // recipients and an empty sms_body draft.
                            Intent sendIntent = new Intent("android.intent.action.VIEW", uri);
                            sendIntent.putExtra("sms_body", "");
                            startActivity(sendIntent);

                        }
                    });

                }else {
                    // A count of zero leaves in place any listener installed by an earlier
                    // non-zero count.
                    countTxt.setText("0/"+total);
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.all_choose:
                //全选按钮
                if(checkBox.isChecked()){
                    // Marks every position, title rows included; chooseList is not changed here,
                    // and dataChanged(1) sets the counter to total/total instead of counting.
                    for (int i = 0; i < allList.size(); i++) {
                        // The selection map is held by the adapter and keyed by list
                        // position. Positions 0 to allList.size()-1 are set, which include the
                        // title rows.
                        adapter.getIsSelected().put(i, true);
                    }
                    dataChanged(1);
                }else{
                    //由全选状态变为全不选
                    for (int i = 0; i < allList.size(); i++) {
                        // Only entries that are currently true are cleared; the lookup is unboxed
                        // to boolean, so each position up to allList.size() - 1 needs an entry in
                        // the map.
                        if (adapter.getIsSelected().get(i)) {
                            adapter.getIsSelected().put(i, false);

                        }
                    }
                    adapter.getSelectCount();
                    dataChanged(0);
            }
                break;
            case R.id.invite_btn:

                // Runs only while the activity is still the button's listener, that is, before the
                // adapter first reports a non-zero count.
                if (checkBox.isChecked()){
                    //全选
                    adapter.getSelectCount();
                }
                if(chooseList.size()==0){
                    toast("请先选择学员");
                    return;
                }

                //多项选择(群发)
                StringBuffer sb=new StringBuffer();
                for (int i=0;i<chooseList.size()-1;i++){
                    StudentALLManager info=chooseList.get(i);

                    sb.append(info.getDianhua());
                    sb.append(";");
                }
                sb.append(chooseList.get(chooseList.size()-1).getDianhua());
                Uri uri = Uri.parse("smsto:"+sb);
                Intent sendIntent = new Intent("android.intent.action.VIEW", uri);
                sendIntent.putExtra("sms_body", "");
                startActivity(sendIntent);
                break;
        }
    }

    /**
     * Required by the OnSelectCount interface; the adapter is given its own anonymous listener, so
     * this body stays empty.
     */
    @Override
    public void setCount(int count, List<StudentALLManager> chooselist) {

    }
    /**
     * i == 1 means everything is selected and shows total/total; any other value shows 0/total.
     * The counter comes from total, not from the adapter.
     */
    private void dataChanged(int i) {
        // 通知listView刷新
        adapter.notifyDataSetChanged();
        if (i==1){
            countTxt.setText(total+"/"+total);
        }else {
            countTxt.setText("0/"+total);

        }
    }
    /**
     * 第1类学员，插入列表开头
     */
    private NetWorkCallBack<BaseResult> searchstudentcallback1 =new NetWorkCallBack<BaseResult>() {

        @Override
        public void onComplete(String response) {
            ArrayList<StudentALLManager> list=JsonUtils.parseAllStudent(response);

            // In the normal chain allList is still empty here, so inserting at index 0 gives the
            // same order as appending, with category 1 first.
            allList.addAll(0,list);
            if (list.size()>0){
                titleCount++;
            }
            //请求第2类学员
            NetWorkUtils.getInstance().work(
                    NetInterface.getInstance().getallseacherstudent(ChooseMassPerson.this, opeinID,
                            "2"), searchstudentcallback2);
        }

    };
    private NetWorkCallBack<BaseResult> searchstudentcallback2 =new NetWorkCallBack<BaseResult>() {

        @Override
        public void onComplete(String response) {
            Log.e("tag", "能得到所有的吗。。。。。2"+response);
            ArrayList<StudentALLManager> list=JsonUtils.parseAllStudent(response);
            if (list.size()>0){
                titleCount++;
            }
            // Appended after the earlier categories, which keeps the rows in request order 1 to 5.
            allList.addAll(list);

            //请求第3类学员
            NetWorkUtils.getInstance().work(
                    NetInterface.getInstance().getallseacherstudent(ChooseMassPerson.this, opeinID,
                            "3"), searchstudentcallback3);
        }

    };
    private NetWorkCallBack<BaseResult> searchstudentcallback3 =new NetWorkCallBack<BaseResult>() {

        @Override
        public void onComplete(String response) {
            Log.e("tag", "能得到所有的吗。。。。。3"+response);
            ArrayList<StudentALLManager> list=JsonUtils.parseAllStudent(response);
            if (list.size()>0){
                titleCount++;
            }
            // Appended in the same way as category 2, after the rows already in allList.
            allList.addAll(list);

            //请求第4类学员
            NetWorkUtils.getInstance().work(
                    NetInterface.getInstance().getallseacherstudent(ChooseMassPerson.this, opeinID,
                            "4"), searchstudentcallback4);
        }

    };
    private NetWorkCallBack<BaseResult> searchstudentcallback4 =new NetWorkCallBack<BaseResult>() {

        @Override
        public void onComplete(String response) {
            ArrayList<StudentALLManager> list=JsonUtils.parseAllStudent(response);
            if (list.size()>0){
                titleCount++;
            }
            // Appended in the same way as categories 2 and 3.
            allList.addAll(list);

            //请求第5类学员
            NetWorkUtils.getInstance().work(
                    NetInterface.getInstance().getallseacherstudent(ChooseMassPerson.this,
                            opeinID, "5"), searchstudentcallback5);
        }
    };
    private NetWorkCallBack<BaseResult> searchstudentcallback5 =new NetWorkCallBack<BaseResult>() {

        @Override
        public void onComplete(String response) {
            ArrayList<StudentALLManager> list=JsonUtils.parseAllStudent(response);
            allList.addAll(list);
            if (list.size()>0){
                titleCount++;
            }

            //学员总数不计分组标题条目
            // Each non-empty category adds one group-title row to allList, so titleCount is
            // subtracted. Example: 3 + 4 + 0 + 2 + 1 parsed rows with four non-empty categories
            // gives a total of 10 - 4 = 6 students.
            total=allList.size()  - titleCount;
            countTxt.setText("0/"+total);
            // The adapter receives the list and is attached to the ListView only now, so no rows
            // appear until all five responses are in.
            adapter.setData(allList);
            lv.setAdapter(adapter);
        }
    };

}
