/*
 * Shows and edits the voice entries of one route, then saves them with the route name. When the
 * screen opens, the route id, name and a light list are read from the intent, and the route's
 * voice list is fetched from the network. When that list arrives, it fills an
 * EditNavigationAdapter. The adapter's edit and delete buttons post messages to the handler, which
 * either changes navigationList directly or starts another screen. Each returned result is merged
 * into navigationList in onActivityResult and pushed back to the adapter with setData. The title
 * bar's right text saves the list as a JSON array string.
 */
package com.landavik.assistant.activity.teach;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.model.Navigation;
import com.landavik.assistant.model.VoiceInfo;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;

import java.util.ArrayList;

public class EditNavigationActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private EditNavigationAdapter adapter;
    private EditText nameEdt;
    private Button addBtn;

    private String openID;
    /**
     * Route id from the "vid" extra; it is used both to fetch the voice list and to save.
     */
    private int id;
    private String name;
    private int order = 0;
    /**
     * Light entries from the intent's Navigation extra. They supply the placeholder added when
     * which is 1, and they are passed to AddLightActivity.
     */
    private ArrayList<VoiceInfo> lightList;
    /**
     * The list that is shown, edited and saved. The adapter and handler share this reference,
     * except on request 3, where a returned list replaces it.
     */
    private ArrayList<VoiceInfo> navigationList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_navigation);
        // initData must run first, because initView puts name into the edit field.
        initData();
        initView();
    }

    private void initView() {
        getTitleBar().setTitle("编辑路线");
        TextView editTxt = (TextView) getTitleBar().findViewById(R.id.titlebar_right_text);
        editTxt.setText("保存");
        editTxt.setVisibility(View.VISIBLE);
        editTxt.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        nameEdt = (EditText) findViewById(R.id.edit_name);
        nameEdt.setText(name);
        addBtn = (Button) findViewById(R.id.add_voice);
        addBtn.setOnClickListener(this);
    }

    private void initData() {
        // The intent must carry extras; otherwise getExtras() returns null here.
        id = getIntent().getExtras().getInt("vid");
        name = getIntent().getExtras().getString("name");
        SystemUtil systemUtil = new SystemUtil(this);
        openID = systemUtil.showOpenID();
        // This extra uses the key "novigation". The bundles sent to UpdateNavigationActivity use
        // "navigation", so each key has to match the screen on the other side.
        Navigation n = (Navigation) getIntent().getExtras().getSerializable("novigation");
        lightList = n.getVoiceInfoList();
        // navigationList stays null until this request completes; the add and save actions wait
        // for it.
        NetWorkUtils.getInstance().work(NetInterface.getInstance().getVoiceList(this, id, openID, 3),voicecallback);
    }

    /**
     *
     * 路线配音列表返回
     */
    private NetWorkCallBack<BaseResult> voicecallback = new NetWorkCallBack<BaseResult>() {
        @Override
        public void onComplete(String json) {
            navigationList = JsonUtils.parseVoiceList2(json);
            // The adapter is built here rather than in initView, because the list exists only once
            // the response has been parsed.
            adapter = new EditNavigationAdapter(EditNavigationActivity.this, navigationList, handler);
            listView.setAdapter(adapter);
        }
    };


    @Override
    public void onClick(View v) {
        // Before the voice list has arrived there is nothing to add to or save.
        if (navigationList == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.add_voice:
                /**
                 *  选择标杆添加或配音
                 */
                Bundle bundle = new Bundle();
                // Opens the update screen at position 0 with which set to 1 and passes the whole
                // current list; the result comes back under request code 3.
                bundle.putInt("position", 0);
                Navigation n = new Navigation();
                n.setVoiceInfoList(navigationList);
                bundle.putSerializable("navigation", n);
                bundle.putInt("which", 1);
                Intent intent = new Intent(this, UpdateNavigationActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 3);
                break;
            case R.id.titlebar_right_text:
                // Builds the JSON by hand. Each entry becomes an object with voiceid, a 1-based
                // order, lat and lng, and every value is quoted as a string. With two entries the
                // output is [{"voiceid":"a","order":"1",...},{"voiceid":"b","order":"2",...}]. An
                // empty list sends an empty string.
                StringBuffer sb = new StringBuffer();
                if (navigationList.size() != 0) {
                    sb.append("[");
                    // The loop stops one entry short, so that the last object can be appended
                    // without a trailing comma and can close the array.
                    for (int i = 0; i < navigationList.size() - 1; i++) {
                        int order = i + 1;
                        sb.append("{")
                                .append("\"voiceid\":\"")
                                .append(navigationList.get(i).getVid())
                                .append("\",")
                                .append("\"order\":\"")
                                .append(order)
                                .append("\",")
                                .append("\"lat\":\"")
                                .append(navigationList.get(i).getLat())
                                .append("\",")
                                .append("\"lng\":\"")
                                .append(navigationList.get(i).getLng())
                                .append("\"}")
                                .append(",");
                    }
                    sb.append("{")
                            .append("\"voiceid\":\"")
                            .append(navigationList.get(navigationList.size() - 1).getVid())
                            .append("\",")
                            .append("\"order\":\"")
                            .append(navigationList.size())
                            .append("\",")
                            .append("\"lat\":\"")
                            .append(navigationList.get(navigationList.size() - 1).getLat())
                            .append("\",")
                            .append("\"lng\":\"")
                            .append(navigationList.get(navigationList.size() - 1).getLng())
                            .append("\"}")
                            .append("]");
                }
                String voice = sb.toString();
                // The name is read from the edit field at save time, so any edits the user made
                // are sent.
                NetWorkUtils.getInstance().work(NetInterface.getInstance().updateNavigation(id, nameEdt.getText().toString(), voice), saveCallBack);
                break;
        }
    }


    private NetWorkCallBack<BaseResult> saveCallBack = new NetWorkCallBack<BaseResult>() {
        @Override
        public void onComplete(String json) {
            // A result of 1 shows a toast and closes the screen, and -1 shows a message. Any other
            // value gives no feedback and leaves the screen open.
            int i = JsonUtils.parseMsg(json);
            if(i == 1) {
                toast("保存成功");
                finish();
            }else if(i == -1) {
                toast("参数不完整");
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 returns one edited entry. Its order is 1-based, so an entry with order 3
        // replaces index 2, and the order must lie within 1..size.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                /**
                 * 单独编辑路线上的某个标杆或者配音
                 */
                VoiceInfo voice = (VoiceInfo) data.getSerializableExtra("voice");
                navigationList.set(voice.getOrder() - 1, voice);
                adapter.setData(navigationList);
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                /**
                 * 配音列表为空时点击编辑or添加按钮，在列表第一个位置添加了标杆或者选择了标杆
                 */
                int which = data.getIntExtra("which", 0);
                // Drops every placeholder entry, meaning lat 0 or -1. After each removal i is
                // decremented, so the element that shifts into slot i is still checked.
                for (int i = 0; i < navigationList.size(); i++) {
                    VoiceInfo voiceInfo = navigationList.get(i);
                    if (voiceInfo.getLat() == 0 || voiceInfo.getLat() == -1) {
                        navigationList.remove(voiceInfo);
                        i--;
                    }
                }
                // which == 1 puts one random-light placeholder (lat/lng -1, light line 0) first in
                // place of the removed ones.
                if (which == 1) {
                    VoiceInfo info = new VoiceInfo();
                    info.setLat(-1);
                    info.setLng(-1);
                    // The first light entry provides the id, title and thumbnail, so lightList
                    // must not be empty here.
                    info.setVid(lightList.get(0).getVid());
                    info.setTitle(lightList.get(0).getTitle());
                    info.setThumb(lightList.get(0).getThumb());
                    navigationList.add(0, info);
                } else if (which == 2) {
                    Navigation n = (Navigation) data.getSerializableExtra("novigation");
                    ArrayList<VoiceInfo> newList = n.getVoiceInfoList();
                    for(int i=0;i<newList.size();i++) {
                        VoiceInfo voiceInfo = newList.get(i);
                        // Zeroing the coordinates marks these entries as placeholders. As a
                        // result, their edit button leads back to AddLightActivity, and a later
                        // request 2 removes them.
                        voiceInfo.setLat(0);
                        voiceInfo.setLng(0);
                    }
                    // The chosen entries go to the front, in the order they were returned.
                    navigationList.addAll(0, newList);
                }
                adapter.setData(navigationList);
            }
        } else if (requestCode == 3) {
                if(resultCode == RESULT_OK) {
                    /**
                     * 标杆/配音列表不为空时点击编辑or添加按钮，在列表某个位置添加了标杆或者选择了标杆
                     */
                    Navigation n = (Navigation) data.getSerializableExtra("navigation");
                    // This replaces the reference, so the handler and save code use the returned
                    // list from now on.
                    navigationList = n.getVoiceInfoList();
                    adapter.setData(navigationList);
                }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives the adapter's button messages, which carry the row position in the message data
     * under "position".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10010:
                    int position = msg.getData().getInt("position");
                    // The position is the one captured when the row was last bound. setData then
                    // redraws the rows, so their positions match the list again.
                    navigationList.remove(position);
                    adapter.setData(navigationList);
                    break;
                case 10086:
                    int position1 = msg.getData().getInt("position");
                    // Entries with real coordinates, meaning neither 0 nor -1, open the update
                    // screen with which 0 and return under request 1. Placeholder entries open
                    // AddLightActivity with lightList and return under request 2.
                    if (navigationList.get(position1).getLat() != 0 && navigationList.get(position1).getLat() != -1) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", position1);
                        Navigation n = new Navigation();
                        n.setVoiceInfoList(navigationList);
                        bundle.putSerializable("navigation", n);
                        bundle.putInt("which", 0);
                        openActivityForResult(UpdateNavigationActivity.class, bundle, 1);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("into", 1);
                        Navigation n = new Navigation();
                        n.setVoiceInfoList(lightList);
                        bundle.putSerializable("novigation", n);
                        openActivityForResult(AddLightActivity.class, bundle, 2);
                    }
                    break;
            }

        }
    };
}
