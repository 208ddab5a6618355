/*
 * Shows the signed-in user's set meals (套餐) as a list, fetched by openid, and lets the user open
 * one, add one or delete entries. Each time the activity becomes visible, onStart looks up the
 * views, sends the list request and attaches the click listeners. The list callback parses the
 * response into SetMealInfo objects, then builds a new row adapter over that same list. Each row
 * shows the name and price and hosts a grid of icon-and-text tags taken from the item's maps. In
 * delete mode, tapping a row's red icon sends a delete request, removes the row locally at once,
 * and later shows a toast with the server's answer.
 */
package com.landavik.assistant.activity.graborder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landavik.assistant.R;
import com.landavik.assistant.activity.student.Utils;
import com.landavik.assistant.activity.teach.MyGrideView;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.MineNetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description： 我的套餐
 */
public class MySetMealActivity extends Activity {
	private TextView tv_delete;
	private SystemUtil su;
	private ListView listview;
	/**
	 * Overwritten on every row bind, so it only ever refers to the grid adapter of the most
	 * recently bound row.
	 */
	private MyGrideViewAdapter adapter1;
	/**
	 * Replaced on each list response. The row adapter holds this same list object, so a removal in
	 * the adapter also shifts these positions, and item clicks stay aligned with the visible rows.
	 */
	private List<SetMealInfo> setmeallist;
	private ImageView iv_return;
	private AlreadyOrderFragmentAdapter adapter;
	private RelativeLayout rl_addsetmeal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setmeal);
	}

	@Override
	protected void onStart() {
		super.onStart();
		su = new SystemUtil(this);
		initeview();
		initedata();
		tv_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The adapter only exists after the list response arrives, so the toggle waits
				// for it.
				if (adapter == null) {
					return;
				}
				// The button's own label holds the mode: "删除" means delete mode is off, so a tap
				// turns it on and changes the label to "取消", and a second tap reverses both.
				if ("删除".equals(tv_delete.getText().toString())) {
					tv_delete.setText("取消");
					adapter.setdelete(true);
				} else {
					tv_delete.setText("删除");
					adapter.setdelete(false);
				}
			}
		});

		rl_addsetmeal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MySetMealActivity.this, ComboTypeActivity.class);

				startActivity(intent);
			}
		});

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MySetMealActivity.this, MySetMealInformation.class);
				// Reads the activity's list rather than the adapter's, which works because both
				// fields refer to the same list object.
				String curriculumid = setmeallist.get(position).getCu_id();
				intent.putExtra("curriculumid", curriculumid);
				startActivity(intent);
			}
		});
	}

	/**
	 * Expects a root object with an "obj" array. Each element must carry cu_name, price, cu_id,
	 * region_district and a cu_lab object, because getString and getJSONObject throw when a key is
	 * missing. Any JSONException stops the parse, and no new adapter is set.
	 */
	private NetWorkCallBack<BaseResult> grabordercallback = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String result) {
			Log.e("tag", "..................套餐列表json" + result);
			JSONArray jsonArray;
			try {
				jsonArray = new JSONObject(result)
						.getJSONArray("obj");
				setmeallist = new ArrayList<SetMealInfo>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					SetMealInfo setmeal = new SetMealInfo();
					setmeal.setCu_name(jsonObject.getString("cu_name"));
					setmeal.setPrice(jsonObject.getString("price"));
					setmeal.setCu_id(jsonObject.getString("cu_id"));
					// Each tag is a map with a single key: region_district is always present,
					// while classtype, license and meal are added only when cu_lab contains them.
					// The key names chosen here must match the checks in
					// MyGrideViewAdapter.getView.
					Map<String, Object> map1 = new HashMap<String, Object>();
					map1.put("region_district", jsonObject.getString("region_district"));
					setmeal.setList(map1);

					JSONObject object = jsonObject.getJSONObject("cu_lab");
					if (object.has("classtype")) {
						JSONObject jsonObject1 = object.getJSONObject("classtype");
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("classvalue", jsonObject1.getString("value"));
						setmeal.setList(map);
					}
					if (object.has("license")) {
						JSONObject jsonObject2 = object.getJSONObject("license");
						Map<String, Object> map2 = new HashMap<String, Object>();
						map2.put("licensevalue", jsonObject2.getString("value"));
						setmeal.setList(map2);
					}

					if (object.has("meal")) {
						JSONObject jsonObject3 = object.getJSONObject("meal");
						Map<String, Object> map3 = new HashMap<String, Object>();
						map3.put("mealevalue", jsonObject3.getString("value"));
						setmeal.setList(map3);
					}
					setmeallist.add(setmeal);

				}

				// A fresh adapter starts with delete mode off, whatever the delete button's label
				// shows at that moment.
				adapter = new AlreadyOrderFragmentAdapter(setmeallist);
				listview.setAdapter(adapter);
				Log.e("tag", "..................setmeallist" + setmeallist.size());

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Binds one row per SetMealInfo. The isdelete flag decides whether each row shows its red
	 * delete icon.
	 */
	class AlreadyOrderFragmentAdapter extends BaseAdapter {
		private List<SetMealInfo> mlist = new ArrayList<SetMealInfo>();
		private LayoutInflater inflater = LayoutInflater.from(MySetMealActivity.this);
		private boolean isdelete;

		public AlreadyOrderFragmentAdapter(List<SetMealInfo> setmeallist) {
			super();
			mlist = setmeallist;
			notifyDataSetChanged();
		}

		public void setdelete(boolean isdelete) {
			this.isdelete = isdelete;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Treats a null list as an empty one, so the ListView shows nothing instead of
			// failing.
			return mlist != null ? mlist.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled: the holder is created and stored as the tag only when a new view
			// is inflated, and every field below is set again on each bind.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.list_mysetmealitem, null);
				holder.whichban = (TextView) convertView.findViewById(R.id.whichban);
				holder.grideview1 = (MyGrideView) convertView.findViewById(R.id.gridview1);
				holder.costnum = (TextView) convertView.findViewById(R.id.costnum);
				holder.reddelete = (ImageView) convertView.findViewById(R.id.reddelete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The tag grid is turned off so that it does not respond to presses itself.
			holder.grideview1.setClickable(false);
			holder.grideview1.setPressed(false);
			holder.grideview1.setEnabled(false);

			holder.whichban.setText(mlist.get(position).getCu_name());
			holder.costnum.setText(mlist.get(position).getPrice() + "元");

			if (isdelete == true) {
				holder.reddelete.setVisibility(View.VISIBLE);
				// The listener is attached again on every bind because recycled views are reused
				// for other positions, so position always matches the row currently shown.
				holder.reddelete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The cu_id is read before the removal below, since afterwards this
						// position holds a different item. The local removal does not wait for the
						// server's reply.
						initedeletedata(mlist.get(position).getCu_id());
						mlist.remove(position);
						notifyDataSetChanged();
					}
				});
			} else {
				holder.reddelete.setVisibility(View.GONE);
			}

			// Builds a new grid adapter on every bind from the item's tag maps.
			adapter1 = new MyGrideViewAdapter(mlist.get(position).getList());
			holder.grideview1.setAdapter(adapter1);
			Utils.setGrideViewHeightBasedOnChildren(holder.grideview1);
			return convertView;
		}
	}


	class ViewHolder {

		private MyGrideView grideview1;
		private TextView whichban;
		private TextView costnum;
		private ImageView reddelete;
	}

	/**
	 * Renders one tag per map. Each key is checked in the order region_district, classvalue,
	 * licensevalue, mealevalue, and each match overwrites the icon and text, so a map with several
	 * keys would show only the last match.
	 */
	class MyGrideViewAdapter extends BaseAdapter {
		private List<Map<String, Object>> maplist;
		private LayoutInflater inflater = LayoutInflater.from(MySetMealActivity.this);

		public MyGrideViewAdapter(List<Map<String, Object>> list) {
			super();
			this.maplist = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return maplist.size();
		}

		@Override
		public Object getItem(int position) {
			return maplist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder1 holder1 = null;
			if (convertView == null) {
				holder1 = new ViewHolder1();
				convertView = inflater.inflate(R.layout.grideview_xianshi, null);
				holder1.tv_info = (TextView) convertView.findViewById(R.id.type);
				holder1.ivlogo = (ImageView) convertView.findViewById(R.id.iv);
				convertView.setTag(holder1);
			} else {
				holder1 = (ViewHolder1) convertView.getTag();
			}

			Map<String, Object> map = maplist.get(position);
			if (map.containsKey("region_district")) {
				holder1.ivlogo.setImageResource(R.drawable.region_district);
				holder1.tv_info.setText(map.get("region_district").toString());
			}

			if (map.containsKey("classvalue")) {
				holder1.ivlogo.setImageResource(R.drawable.classvalue);
				holder1.tv_info.setText(map.get("classvalue").toString());
			}
			if (map.containsKey("licensevalue")) {
				holder1.ivlogo.setImageResource(R.drawable.license);
				holder1.tv_info.setText(map.get("licensevalue").toString());
			}
			if (map.containsKey("mealevalue")) {
				holder1.ivlogo.setImageResource(R.drawable.meal);
				holder1.tv_info.setText(map.get("mealevalue").toString());
			}

			return convertView;

		}

		class ViewHolder1 {

			private ImageView ivlogo;
			private TextView tv_info;

		}
	}

	/**
	 * Sends the list request using the openid from SystemUtil. The reply arrives in
	 * grabordercallback, which builds the adapter.
	 */
	private void initedata() {

		// su must already be set, which onStart does before calling this method.
		new NetWorkUtils().getInstance().work(new MineNetInterface().getInstance().getCurriculumListByOpenid(MySetMealActivity.this, su.showOpenID()),
				grabordercallback);

	}

	private void initeview() {

		iv_return = (ImageView) findViewById(R.id.iv_return);
		listview = (ListView) findViewById(R.id.list);

		tv_delete = (TextView) findViewById(R.id.tv_delete);
		rl_addsetmeal = (RelativeLayout) findViewById(R.id.rl_addsetmeal);
		iv_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MySetMealActivity.this.finish();
			}
		});
	}

	private void initview(View view) {
		listview = (ListView) view.findViewById(R.id.list);
	}

	/**
	 * Sends the delete request for one cu_id. Its reply only drives the toast in
	 * delCurriculumByIdcallback and does not change the list.
	 */
	private void initedeletedata(String curriculumid) {

		new NetWorkUtils().getInstance().work(new MineNetInterface().getInstance().delCurriculumById(MySetMealActivity.this,curriculumid), delCurriculumByIdcallback);

	}

	private NetWorkCallBack<BaseResult> delCurriculumByIdcallback = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String result) {
			Log.e("tag", "delcurriculum///////////////////////" + result);
			String msg = JsonUtils.parsestudent(result);
			Log.e("tag", "....................,,,,,,,,,,,,,,,,,,,msg" + msg);
			// Only the exact string "success" from JsonUtils.parsestudent counts as a successful
			// delete; any other value, null included, shows the failure toast.
			if ("success".equals(msg)) {
				Toast.makeText(MySetMealActivity.this, "删除成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(MySetMealActivity.this, "删除失败", Toast.LENGTH_LONG).show();
			}
		}
	};

}
