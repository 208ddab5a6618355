/*
 * Lets the user reorder a list of voice entries passed in by Intent and then upload the new order.
 * onCreate splits the list into a fixed head and a draggable tail, which are both views on the
 * same list, and the grid's change listener moves an item inside the tail. Pressing complete joins
 * head and tail into total, writes them as a JSON array of vid, title, thumb and voice objects,
 * and sends this with the openid. Only a reply parsed as 1 closes the screen.
 */
package com.landavik.assistant.activity.teach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landavik.assistant.R;
import com.landavik.assistant.model.VoiceInfo;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.MineNetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;
import com.umeng.socialize.utils.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SortActivity extends Activity implements View.OnClickListener{
	private MyDragGrideViewAdapter adapter;
	private List<VoiceInfo> subList,subList1;
	private ArrayList<VoiceInfo> list;
	private DragGridView mDragGridView;
	private List<HashMap<String, Object>> dataSourceList = new ArrayList<HashMap<String, Object>>();
	private TextView tv_complete;
	/**
	 * Holds the joined order built on each complete press; it is rebuilt from the two sublists
	 * every time.
	 */
	private List<VoiceInfo> total=new ArrayList<VoiceInfo>();
	private SystemUtil su;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sort);
		Intent intent=getIntent();
		// Needs a "list" extra.
		list=(ArrayList<VoiceInfo>)intent.getExtras().getSerializable("list");
		// Both sublists are views on the same list, so the first eight stay fixed and only entries
		// from index 8 on can be dragged; a shorter list has nothing to drag.
		subList1=list.subList(0, Math.min(8, list.size()));
		subList=list.subList(subList1.size(), list.size());
		
		su=new SystemUtil(this);
		initeview();
		adapter=new MyDragGrideViewAdapter(this,subList);
		mDragGridView.setAdapter(adapter);
		// from and to are indices in subList, so index 0 here is the ninth entry of the full list.
		mDragGridView.setOnChangeListener(new DragGridView.OnChanageListener() {
			
			@Override
			public void onChange(int from, int to) {
				// The entry is moved one step at a time, which shifts everything between from and
				// to by one. For example, [A,B,C,D] with from 1 and to 3 becomes [A,C,B,D] and
				// then [A,C,D,B].
				VoiceInfo temp=subList.get(from);
				if(from<to){
					for(int i=from;i<to;i++){
						Collections.swap(SortActivity.this.subList, i, i + 1);
					}
				}else if(from>to){
					for(int i=from;i>to;i--){
						Collections.swap(subList, i, i - 1);
					}
				}
				// The swaps have already placed temp at to, so this writes the same entry again.
				// Writes through subList also change list.
				subList.set(to, temp);
				// The grid redraws from subList, which now holds the new order.
				adapter.notifyDataSetChanged();
			}
		});
	}
	private void initeview() {
		ImageView iv_return=(ImageView)findViewById(R.id.iv_return);
		mDragGridView=(DragGridView)findViewById(R.id.dragGridView);
		tv_complete=(TextView)findViewById(R.id.tv_complete);
		iv_return.setOnClickListener(this);
		tv_complete.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		case R.id.tv_complete:
			// total is a field, so it is cleared first; pressing complete again sends each entry once.
			total.clear();
			for(int i=0;i<subList1.size();i++){
				total.add(subList1.get(i));
			}
			for(int i=0;i<subList.size();i++){
				total.add(subList.get(i));
			}
			Log.e("tag", "sublist的长度。。。。。。。。。。。。。。。。。。。。。。" + subList1.size());
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			// Every entry but the last is written with a trailing comma; for example, two entries
			// give [{…},{…}].
			for (int i = 0; i < total.size()-1; i++) {
				// JSONObject.quote quotes and escapes each value, so a quote in a title stays text.
				sb.append("{").append("\"vid\":").append(JSONObject.quote(total.get(i).getVid())).append(",")
				.append("\"title\":").append(JSONObject.quote(total.get(i).getTitle()))
				.append(",").append("\"thumb\":").append(JSONObject.quote(total.get(i).getThumb())).append(",")
				.append("\"voice\":").append(JSONObject.quote(total.get(i).getVoice())).append("}").append(",");
			}
			// The last entry is written on its own so that it closes the array. At least one entry
			// is needed, because on an empty total this calls get(-1), which throws.
			sb.append("{").append("\"vid\":")
			.append(JSONObject.quote(total.get(total.size()-1).getVid())).append(",")
			.append("\"title\":").append(JSONObject.quote(total.get(total.size()-1).getTitle())).append(",")
			.append("\"thumb\":").append(JSONObject.quote(total.get(total.size()-1).getThumb()))
			.append(",").append("\"voice\":").append(JSONObject.quote(total.get(total.size()-1).getVoice()))
			.append("}").append("]");
			String voice = sb.toString();
			// The openid tells the server whose voice set is replaced.
			String openid = new SystemUtil(this).showOpenID();
			// Lesson (科三) whose voice set the upload replaces.
			String lession = "3";
			NetWorkUtils.getInstance().work(
			MineNetInterface.getInstance().setVoiceByWechat(openid, lession, voice),
					uploadcallback);
			break;
		}
	}
	/**
	 * Any reply other than 1 shows the failure toast and keeps the screen open, so complete can be
	 * pressed again.
	 */
	private NetWorkCallBack<BaseResult> uploadcallback=new NetWorkCallBack<BaseResult>() {
		public void onComplete(String json) {
			if (JsonUtils.parsevoice(json)==1) {
				Toast.makeText(SortActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
			SortActivity.this.finish(); // 关闭窗口
			

			} else {
				Toast.makeText(SortActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
			}
		};
	};
}
