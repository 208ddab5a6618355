/*
 * Builds a course package from options the server supplies, then submits it. On create it asks for
 * the user's default region by open id. That reply fills the city-and-district label and the
 * district id, then starts a second request by city id, whose reply carries the region id and up
 * to three option sections: license, class type and meal. Each section that is present becomes a
 * list bound to a single-choice adapter, and a missing section hides its row. The save button
 * reads the chosen index from each adapter, looks it up in the same lists and sends the result
 * with the three typed texts and both ids.
 */
package com.landavik.assistant.activity.graborder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landavik.assistant.R;
import com.landavik.assistant.activity.student.Utils;
import com.landavik.assistant.activity.teach.MyGrideView;
import com.landavik.assistant.activity.teach.MyListview;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.GrabOrderCity;
import com.landavik.assistant.network.GrabOrderCounty;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.License;
import com.landavik.assistant.network.MineNetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComboTypeActivity extends Activity{
	private String cityid;
	private String districtid;
	private SystemUtil su;
	private HashMap<String, ArrayList<GrabOrderCounty>> maplist = new HashMap<>();
	private ArrayList<GrabOrderCity> citylist = new ArrayList<>();
	private ArrayList<GrabOrderCounty> county;
	private MyGrideView grideview1;
	private MyGrideView grideview2;
	private GridView grideview3;
	private View vv;
	private MyGrideveiw2Adapter adapter2;
	private MyGrideveiw1Adapter adapter1;
	private MyGrideview3Adapter adapter4;
	private EditText et_cost,et_oldcost,et_packagename;
	private TextView cityandtown;
	/**
	 * Each flag turns true when any entry of its section carries an instruction; nothing in this
	 * class sets them back to false.
	 */
	private boolean isclasstypeshow,iscomboshow,islicenseshow;
	private LinearLayout rl_classtype,rl_classtyle,rl_classmode;
	private MyListViewAdapter adapter3;
	private ImageView iv_classstyle,iv_classtype,iv_cankaocombo;
	private MyListview listview;
	private TextView saveall;

	/**
	 * Guard for the save request: it is cleared just before a request is sent and set again only
	 * by a failed reply, so taps while a request is pending, or after success, send nothing.
	 */
	private boolean isfirst =true;
	private ImageView iv_return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_combotype);
		su= new SystemUtil(ComboTypeActivity.this);
		// The first request starts before initeview binds the views, and its callback writes to
		// cityandtown and the row layouts, so it relies on arriving after initeview has returned.
		initedata();
		initeview();
	}

	private void initedata() {
		// The reply goes to combotypecallback, which chains the second request.
		NetWorkUtils.getInstance().work(MineNetInterface.getInstance().getDefaultReagionInfo(ComboTypeActivity.this, su.showOpenID()), combotypecallback);
	}
	private void initeview() {
		grideview1 = (MyGrideView) findViewById(R.id.gridview1);
		grideview2 = (MyGrideView) findViewById(R.id.gridview2);
		grideview3 = (GridView) findViewById(R.id.gridview3);
		vv = findViewById(R.id.view);
		cityandtown = ((TextView) findViewById(R.id.tv_cityandtown));
		rl_classtype=(LinearLayout) findViewById(R.id.rl_classtype);
		rl_classtyle=(LinearLayout) findViewById(R.id.rl_classtyle);
		rl_classmode=(LinearLayout) findViewById(R.id.rl_classmode);
		listview = (MyListview) findViewById(R.id.listview);
		iv_classstyle=(ImageView) findViewById(R.id.iv_classstyle);
		iv_classtype=(ImageView) findViewById(R.id.iv_classtype);
		iv_cankaocombo=(ImageView) findViewById(R.id.iv_cankaocombo);
		saveall=(TextView) findViewById(R.id.saveall);
		et_cost=(EditText) findViewById(R.id.et_registercost);
		et_oldcost=(EditText) findViewById(R.id.et_oldcost);
		et_packagename=(EditText) findViewById(R.id.et_packagename);
		iv_return=(ImageView) findViewById(R.id.iv_return);
		iv_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		saveall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in the order cost, original cost, package name, and only the first
				// empty one gets a toast. Text is compared untrimmed, so a field of spaces passes.
				if("".equals(et_cost.getText().toString())){
					Toast.makeText(ComboTypeActivity.this, "请输入报考价格", Toast.LENGTH_SHORT).show();
				}else if("".equals(et_oldcost.getText().toString())){
					Toast.makeText(ComboTypeActivity.this, "请输入原始价格", Toast.LENGTH_SHORT).show();
				}else if("".equals(et_packagename.getText().toString())){
					Toast.makeText(ComboTypeActivity.this, "请输入套餐名称", Toast.LENGTH_SHORT).show();
				}else if(!"".equals(et_packagename.getText().toString())&&
						!"".equals(et_packagename.getText().toString())&&!"".equals(et_oldcost.getText().toString())&&isfirst
						&&adapter1!=null&&adapter2!=null&&adapter3!=null&&adapter1.getCount()>0&&adapter2.getCount()>0&&adapter3.getCount()>0){
					// Cleared before sending so a second tap while the request is pending is
					// dropped; saveCurriculumcallback sets it back only on failure.
					isfirst=false;
					// The adapters hold the same list objects as licenselist, classtypelist and
					// combolist, so an adapter's selected index is valid in the matching field
					// list. Example: picking the third license cell sets mSelectItem to 2, and
					// licenselist.get(2) is that cell's License.
					int licenseitem = adapter1.getSelectItem();
					Log.e("tag", ",,,,,,,,,,,,,,,,,,,,,,,,,,licenseitem"+licenseitem);
					// Saving waits until assigndata has built the three adapters, each with at
					// least one entry, so index 0 is there.
					License license = licenselist.get(licenseitem);
					String license_id = license.getLicense_id();
					Log.e("tag", ",,,,,,,,,,,,,,,,,,,,,,,,,,license_id"+license_id);
					int Classtypeitem = adapter2.getSelectItem();
					Log.e("tag", ",,,,,,,,,,,,,,,,,,,,,,,,,,Classtypeitem"+Classtypeitem);
					Classtype classtype = classtypelist.get(Classtypeitem);
					String classtype_id = classtype.getClasstype_id();
					Log.e("tag", ",,,,,,,,,,,,,,,,,,,,,,,,,,Classtype_id"+classtype_id);
					int comboitem = adapter3.getSelectItem();
					Log.e("tag", ",,,,,,,,,,,,,,,,,,,,,,,,,,comboitem"+comboitem);
					Combo combo = combolist.get(comboitem);
					String combo_id = combo.getCombo_id();
					Log.e("tag", ",,,,,,,,,,,,,,,,,,,,,,,,,,combo_id"+combo_id);
					String costinfo = et_cost.getText().toString();
					String packgeinfo= et_packagename.getText().toString();
					String oldcost = et_oldcost.getText().toString();
					Log.e("tag", ",,,,,,,,,,,,,,,,,,,,,,,,,,districtid"+districtid);
					// districtid comes from the first reply and regionid from the second. Both are
					// set before assigndata runs, so non-null adapters mean both are assigned.
					initesavedata(classtype_id,license_id,combo_id,costinfo,oldcost,packgeinfo,districtid,regionid);
					
				}
			}
		});
	// Icon-to-dialog pairing: iv_classstyle shows class types, iv_classtype shows licenses and
	// iv_cankaocombo shows meals. Each matches the flag that makes that icon visible in
	// datacallback.
	iv_classstyle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showInstructionDialog();
			}
		});
	iv_classtype.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showInstructionDialog1();
		}
	});
	iv_cankaocombo.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Log.e("tag", "kkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkk");
			showInstructionDialog2();
		}
	});
	}
	private void showInstructionDialog() { 
		final InstructionDialog inst=new InstructionDialog(this,classtypelist);
	    inst.show();
	}
	private void showInstructionDialog1() { 
		final InstructionDialog1 inst1=new InstructionDialog1(this,licenselist);
		inst1.show();
	}
	private void showInstructionDialog2() { 
		final InstructionDialog2 inst2=new InstructionDialog2(this,combolist);
	    inst2.show();
	}
	/**
	 * Forwards its arguments to addCurriculum in the same order, after the user's open id; the
	 * reply goes to saveCurriculumcallback.
	 */
	private void initesavedata(String classtype_id, String license_id,
			String combo_id, String costinfo, String oldcost, String packgeinfo,
			String districtid, String regionid) {
		
		NetWorkUtils.getInstance().work(MineNetInterface.getInstance().addCurriculum(
				ComboTypeActivity.this,
				su.showOpenID(), 
				classtype_id, 
				license_id, 
				combo_id, 
				costinfo, 
				oldcost, 
				packgeinfo, 
				districtid, 
				regionid), saveCurriculumcallback);
		
	}

	private NetWorkCallBack<BaseResult> saveCurriculumcallback = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String response) {
			// Only the exact string success from parsestudent counts as saved; any other result,
			// including null, takes the failure branch.
			String result = JsonUtils.parsestudent(response);
			Log.e("tag", "....................,,,,,,,,,,,,,,,,,,,msg"+result);
			if("success".equals(result)){
					// On success the step marker is saved, GrabOrderActivity starts and this
					// screen finishes, so isfirst stays false for the rest of its life.
					su.saveStep("push");
					Toast.makeText(ComboTypeActivity.this, "添加成功", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(ComboTypeActivity.this,GrabOrderActivity.class);
					ComboTypeActivity.this.startActivity(intent);
					finish();
			}else{
				Toast.makeText(ComboTypeActivity.this, "添加失败", Toast.LENGTH_LONG).show();
				// Re-arms the save button so the user can retry.
				isfirst=true;
			}			
		}
	};
	/**
	 * Formats with the device's default locale and time zone as year-month-day, then 24-hour hours
	 * and minutes. A new SimpleDateFormat per call avoids sharing one instance, which is not
	 * thread-safe.
	 */
	public static String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(date);
	}
	
	/**
	 * First reply in the load chain: it reads the default region and starts the district request.
	 */
	private NetWorkCallBack<BaseResult> combotypecallback = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String response) {
			try {
				JSONObject dataobj = new JSONObject(response);
				JSONObject jsonObject = dataobj.getJSONObject("obj");
				// The region value is not kept, but reading it still makes a reply without that
				// key throw and skip the rest.
				jsonObject.getString("region");
				// This local cityid is passed straight on; the field of the same name is not
				// written here.
				String cityid = jsonObject.getString("cityid");
				String cityname = jsonObject.getString("cityname");
				// Stored in the field because the save handler sends it later.
				districtid = jsonObject.getString("district");
				String districtname = jsonObject.getString("districtname");
				cityandtown.setText(cityname+districtname);
				initeothetdata1(cityid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	private void initeothetdata1(String cityid2) {
		NetWorkUtils.getInstance().work(MineNetInterface.getInstance()
				.getDistrictByCityid(ComboTypeActivity.this, cityid2), datacallback);
		
	}
	/**
	 * Second reply: turns the region's option sections into the three lists and then builds the
	 * adapters.
	 */
	private NetWorkCallBack<BaseResult> datacallback = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String response) {
			Log.e("tag",
					"////////////////////////////////////////新的数据是多少。。。。。。"
							+ response);
			try {
				JSONObject dataobj = new JSONObject(response);
				JSONObject jsonObject = dataobj.getJSONObject("obj");
				// Stored for the save request.
				regionid = jsonObject.getString("regionid");
				JSONObject regionobject = jsonObject.getJSONObject("region");
				// Each section has one shape: a name, plus a value object whose keys are the
				// option ids and whose entries hold a name and an optional instruction.
				if(regionobject.has("license")){
					JSONObject licenseobject = regionobject.getJSONObject("license");
					jaokao = licenseobject.getString("name");
					JSONObject licensevalue = licenseobject.getJSONObject("value");
					Iterator<?> it = licensevalue.keys();
					// The list is created only when the section exists. Otherwise licenselist
					// keeps its earlier value, null on first load, and the adapter then shows an
					// empty grid.
					licenselist = new ArrayList<License>();
					while (it.hasNext()) {
						License license = new License();
						String key = it.next().toString();
						JSONObject licensep = licensevalue.getJSONObject(key);
						license.setName(licensep.getString("name"));
						if(licensep.has("instruction")){
							islicenseshow = true;
							license.setInstruction(licensep.getString("instruction"));						
						}
						license.setLicense_id(key);
						licenselist.add(license);
					}	
				}else{
					// With no license section the adapter is still built, with no entries. Saving
					// needs a count above zero, so a save tap then does nothing.
					rl_classtype.setVisibility(View.GONE);
				}
				if(regionobject.has("classtype")){
					JSONObject classtypeobject = regionobject.getJSONObject("classtype");
					banbie = classtypeobject.getString("name");
					JSONObject classtypevalue = classtypeobject.getJSONObject("value");
						Iterator<?> it = classtypevalue.keys();
						classtypelist = new ArrayList<Classtype>();
						while (it.hasNext()) {
							Classtype classtype = new Classtype();
							String key = it.next().toString();
							JSONObject classtypep = classtypevalue.getJSONObject(key);
							String classtypename = classtypep.getString("name");
							if(classtypep.has("instruction")){
								isclasstypeshow=true;
								Log.e("tag", ".,,,,,,,,,,,,,,,////////////////////....zouabu");
								classtype.setInstruction(classtypep.getString("instruction"));
							}
							classtype.setClasstype_id(key);
							classtype.setName(classtypename);
							classtypelist.add(classtype);
						}	
				}else{
					rl_classtyle.setVisibility(View.GONE);
				}
				if(regionobject.has("meal")){
					JSONObject combo = regionobject.getJSONObject("meal");
					taocan = combo.getString("name");
					JSONObject combovalue = combo.getJSONObject("value");
						Iterator<?> it = combovalue.keys();
						combolist= new ArrayList<Combo>();
						while (it.hasNext()) {
							Combo combo1 = new Combo();
							String key = it.next().toString();
							JSONObject combop = combovalue.getJSONObject(key);
							final String comboname = combop.getString("name");
							if(combop.has("instruction")){
								iscomboshow=true;
								Log.e("tag", ".,,,,,,,,,,,,,,,////////////////////....zouabuc");
								combo1.setInstruction(combop.getString("instruction"));
							}
							combo1.setName(comboname);
							combo1.setCombo_id(key);
							// description is read with getJSONArray, so a meal without that array
							// throws, which aborts parsing of the rest and skips assigndata.
							JSONArray desrcription = combop.getJSONArray("description");
							for(int i=0;i<desrcription.length();i++){
								Description descriplist = new Description();
								descriplist.setDescription(desrcription.get(i).toString());
								// Each array element is converted with toString and handed to
								// setList; getList later returns the collected entries to the
								// description grid.
								combo1.setList(descriplist);
							}
							combolist.add(combo1);
						}	
				}else{
					rl_classmode.setVisibility(View.GONE);
				}
				// Icons are switched on only here, after all sections are parsed, so one entry
				// with an instruction is enough to show its section's icon.
				if(iscomboshow){iv_cankaocombo.setVisibility(View.VISIBLE);}
				if(isclasstypeshow){iv_classstyle.setVisibility(View.VISIBLE);}
				if(islicenseshow){iv_classtype.setVisibility(View.VISIBLE);}
				// Runs last, so the adapters appear only when every section parsed without error.
				assigndata();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	};
	private int ok = 0;
	private ArrayList<ArrayList<GrabOrderCounty>> counrylist = new ArrayList<>();
	private PopupWindow popwindowcity;
	private RelativeLayout rl_city;
	private PopupWindow popwindowtwon;
	private RelativeLayout rl_town;
	private ArrayList<License> licenselist;
	private String regionid;
	private String jaokao;
	private ArrayList<Classtype> classtypelist;
	private ArrayList<Combo> combolist;
	private String taocan;
	private String banbie;
	private TextView tv_town;
	/**
	 * Each list gets a single-choice adapter that is also its click listener. The height helpers
	 * are called after setAdapter, so the adapter is in place when they run.
	 */
	private void assigndata() {
		adapter1 = new MyGrideveiw1Adapter(licenselist,R.drawable.selector_checkbox2);
		grideview1.setAdapter(adapter1);
		grideview1.setOnItemClickListener(adapter1);
		Utils.setGrideViewHeightBasedOnChildren(grideview1);
		adapter2 = new MyGrideveiw2Adapter(classtypelist,R.drawable.selector_checkbox2);
		grideview2.setAdapter(adapter2);
		grideview2.setOnItemClickListener(adapter2);
		Utils.setGrideViewHeightBasedOnChildren(grideview2);
		// All three adapters start with item 0 selected, and grideview3 stays empty until
		// adapter3's onItemClick sees a change of selection.
		adapter3 = new MyListViewAdapter(combolist,R.drawable.selector_checkbox2);
		listview.setAdapter(adapter3);
		listview.setOnItemClickListener(adapter3);
		com.landavik.assistant.activity.teach.Utils.setListViewHeightBasedOnChildren(listview);	
		
	}
	/**
	 * Single-choice grid adapter over licenses. mSelectItem is the one checked index and defaults
	 * to 0, so the first entry counts as chosen without a tap.
	 */
	class MyGrideveiw1Adapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		private int mSelectItem = 0;
		private int mCheckBoxResourceID = 0;
		private LayoutInflater inflater;
		private List<License> mObjects = new ArrayList<License>();

		public MyGrideveiw1Adapter(int checkBoResourceId) {
		init(checkBoResourceId);
		}

		public MyGrideveiw1Adapter(List<License> objects, int checkBoxResourceId) {
		init(checkBoxResourceId);
		// A null list leaves the empty default, so getCount returns 0 instead of throwing. A
		// non-null list is kept by reference, so it is the same object as the activity's list.
		if (objects != null) {
		mObjects = objects;
		}
		}

		private void init(int checkBoResourceId) {
		inflater = LayoutInflater.from(ComboTypeActivity.this);
		mCheckBoxResourceID = checkBoResourceId;
		}

		public void refreshData(List<License> objects) {
		if (objects != null) {
		mObjects = objects;
		// Selection resets to 0 on new data, but setSelectItem accepts 0 only if the new list is
		// non-empty; for an empty list the old index is kept.
		setSelectItem(0);
		}
		}

		public void setSelectItem(int selectItem) {
		// Out-of-range indexes are ignored without notifying. Example: with 3 entries, 2 is
		// stored, while 3 or -1 leave the selection as it was.
		if (selectItem >= 0 && selectItem < mObjects.size()) {
		mSelectItem = selectItem;
		// 通知adapter已经改变
		notifyDataSetChanged();
		}
		}

		public int getSelectItem() {
		return mSelectItem;
		}

		public void clear() {
		// Because mObjects can be the activity's own list, clearing here also empties that list.
		mObjects.clear();
		notifyDataSetChanged();
		}

		@Override
		public int getCount() {
		return mObjects.size();
		}

		@Override
		public License getItem(int position) {
		return mObjects.get(position);
		}

		public int getPosition(License item) {
		return mObjects.indexOf(item);
		}

		@Override
		public long getItemId(int position) {
		return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows get the checkbox drawable once, when inflated; recycled rows keep it and are
		// found through the tag.
		if (convertView == null) {
		holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.grabordergrideview_item, null);
		holder.type = (TextView) convertView.findViewById(R.id.type);
		holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.checkBox);
		convertView.setTag(holder);
		if(mCheckBoxResourceID!=0){
		holder.mCheckBox.setButtonDrawable(mCheckBoxResourceID);
		}
		} 
		else {
		holder = (ViewHolder) convertView.getTag();
		}
		// The check state is set on every bind, because a recycled row still shows the state of
		// the position it last displayed.
		holder.mCheckBox.setChecked(mSelectItem == position ? true : false);
		License text = getItem(position);
		holder.type.setText(text.getName());
		return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
		long id) {
		// A tap on the cell already chosen changes nothing; any other cell becomes the single
		// checked one after the redraw.
		if (position != mSelectItem) {
		mSelectItem = position;
		notifyDataSetChanged();
		}
		}
	}
	/**
	 * Same single-choice behaviour as the license adapter, over class types.
	 */
	class MyGrideveiw2Adapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		private int mSelectItem = 0;
		private int mCheckBoxResourceID = 0;
		private LayoutInflater inflater;
		private List<Classtype> mObjects = new ArrayList<Classtype>();

		public MyGrideveiw2Adapter(int checkBoResourceId) {
		init(checkBoResourceId);
		}

		public MyGrideveiw2Adapter(List<Classtype> objects, int checkBoxResourceId) {
		init(checkBoxResourceId);
		if (objects != null) {
		mObjects = objects;
		}
		}

		private void init(int checkBoResourceId) {
		inflater = LayoutInflater.from(ComboTypeActivity.this);
		mCheckBoxResourceID = checkBoResourceId;
		}

		public void refreshData(List<Classtype> objects) {
		if (objects != null) {
		mObjects = objects;
		setSelectItem(0);
		}
		}

		public void setSelectItem(int selectItem) {
		if (selectItem >= 0 && selectItem < mObjects.size()) {
		mSelectItem = selectItem;
		// 通知adapter已经改变
		notifyDataSetChanged();
		}
		}

		public int getSelectItem() {
		return mSelectItem;
		}

		public void clear() {
		mObjects.clear();
		notifyDataSetChanged();
		}

		@Override
		public int getCount() {
		return mObjects.size();
		}

		@Override
		public Classtype getItem(int position) {
		return mObjects.get(position);
		}

		public int getPosition(Classtype item) {
		return mObjects.indexOf(item);
		}

		@Override
		public long getItemId(int position) {
		return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
		holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.grabordergrideview_item, null);
		holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.checkBox);
		holder.type = (TextView) convertView.findViewById(R.id.type);
		convertView.setTag(holder);
		if(mCheckBoxResourceID!=0){
		holder.mCheckBox.setButtonDrawable(mCheckBoxResourceID);
		}
		} 
		else {
		holder = (ViewHolder) convertView.getTag();
		}
		holder.mCheckBox.setChecked(mSelectItem == position ? true : false);

		
		Classtype text = getItem(position);
		holder.type.setText(text.getName());
		
		return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
		long id) {
		if (position != mSelectItem) {
		mSelectItem = position;
		notifyDataSetChanged();
		}
		}
	}
	/**
	 * Same single-choice behaviour over meals, with the extra job of filling grideview3 with the
	 * chosen meal's descriptions.
	 */
	class MyListViewAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		private int mSelectItem = 0;
		private int mCheckBoxResourceID = 0;
		private LayoutInflater inflater;
		private List<Combo> mObjects = new ArrayList<Combo>();

		public MyListViewAdapter(int checkBoResourceId) {
		init(checkBoResourceId);
		}

		public MyListViewAdapter(List<Combo> objects, int checkBoxResourceId) {
		init(checkBoxResourceId);
		if (objects != null) {
		mObjects = objects;
		}
		}

		private void init(int checkBoResourceId) {
		inflater = LayoutInflater.from(ComboTypeActivity.this);
		mCheckBoxResourceID = checkBoResourceId;
		}

		public void refreshData(List<Combo> objects) {
		if (objects != null) {
		mObjects = objects;
		setSelectItem(0);
		}
		}

		public void setSelectItem(int selectItem) {
		if (selectItem >= 0 && selectItem < mObjects.size()) {
		mSelectItem = selectItem;
		notifyDataSetChanged();
		}
		}

		public int getSelectItem() {
		return mSelectItem;
		}

		public void clear() {
		mObjects.clear();
		notifyDataSetChanged();
		}

		@Override
		public int getCount() {
		return mObjects.size();
		}

		@Override
		public Combo getItem(int position) {
		return mObjects.get(position);
		}

		public int getPosition(Combo item) {
		return mObjects.indexOf(item);
		}

		@Override
		public long getItemId(int position) {
		return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.grabordergrideview_item, null);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			convertView.setTag(holder);
			if(mCheckBoxResourceID!=0){
				holder.mCheckBox.setButtonDrawable(mCheckBoxResourceID);
			}
			// The check state is set in both branches, so new and recycled rows both match
			// mSelectItem.
			holder.mCheckBox.setChecked(mSelectItem == position ? true : false);
		
		} 
		else {
		holder = (ViewHolder) convertView.getTag();
		holder.mCheckBox.setChecked(mSelectItem == position ? true : false);
		}
		
		 Combo text = getItem(position);
		 holder.type.setText(text.getName());

		return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
		long id) {
		if (position != mSelectItem) {
		mSelectItem = position;
		notifyDataSetChanged();
		
		// combolist is indexed directly by the list position, which matches mObjects because both
		// are the same list. A new description adapter is built on each change, and the grid
		// height is recomputed for its rows.
		final ArrayList<Description> descriplist = combolist.get(position).getList();
		Log.e("tag", ".....................arraylist...description"+descriplist.size());
		adapter4 = new MyGrideview3Adapter(descriplist);
		grideview3.setAdapter(adapter4);
		com.landavik.assistant.activity.teach.Utils.setGrideViewHeightBasedOnChildren(grideview3);
		}
		
		
		}
	}
	/**
	 * City grid adapter. getCount treats a null list as empty, while getItem and getView expect a
	 * position inside the list.
	 */
	class GridviewCityAdapter extends BaseAdapter {

		private ArrayList<GrabOrderCity> mlist;

		public GridviewCityAdapter(ArrayList<GrabOrderCity> list1) {
			mlist = list1;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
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

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder1 viewhoder = null;
			if (convertView == null) {
				viewhoder = new ViewHolder1();
				convertView = LayoutInflater.from(ComboTypeActivity.this).inflate(
						R.layout.subscribe_category_item, null);
				viewhoder.tv_city = (TextView) convertView
						.findViewById(R.id.text_item);
				convertView.setTag(viewhoder);
			} else {
				viewhoder = (ViewHolder1) convertView.getTag();
			}
			// Each cell shows only the city name.
			viewhoder.tv_city.setText(mlist.get(position).getCityname());
			return convertView;
		}

	}

	/**
	 * Same pattern as the city adapter, over counties, and each cell shows the county name.
	 */
	class GridviewTownAdapter extends BaseAdapter {

		private ArrayList<GrabOrderCounty> mlist;

		public GridviewTownAdapter(ArrayList<GrabOrderCounty> list1) {
			mlist = list1;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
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

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder1 viewhoder = null;
			if (convertView == null) {
				viewhoder = new ViewHolder1();
				convertView = LayoutInflater.from(ComboTypeActivity.this).inflate(
						R.layout.subscribe_category_item, null);
				viewhoder.tv_city = (TextView) convertView
						.findViewById(R.id.text_item);
				convertView.setTag(viewhoder);
			} else {
				viewhoder = (ViewHolder1) convertView.getTag();
			}
			viewhoder.tv_city.setText(mlist.get(position).getCountyname());
			return convertView;
		}

	}

	/**
	 * Row view cache shared by the three selection adapters and the description adapter;
	 * description rows fill only type.
	 */
	class ViewHolder {
		private ImageView check;
		private CheckBox mCheckBox;
		private TextView type;
	}

	/**
	 * Holds the single label of a city or county cell.
	 */
	class ViewHolder1 {
		private TextView tv_city;
	}
	
	/**
	 * Read-only grid of description texts for one meal. It has no selection state, and a null list
	 * shows as empty.
	 */
	class MyGrideview3Adapter extends BaseAdapter{
		private ArrayList<Description> mlist;
		private LayoutInflater inflater = LayoutInflater.from(ComboTypeActivity.this);
	
		public MyGrideview3Adapter(ArrayList<Description> list1) {
			mlist = list1;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.grideview_xianshi, null);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each cell shows one string as it came from the meal's description array.
			holder.type.setText(mlist.get(position).getDescription());
			return convertView;
		}
		
	}
}
