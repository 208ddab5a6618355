/*
 * Lets a user edit one course package, found by the "curriculumid" intent extra. The first request
 * fills the price, old-price, name and area fields and records the saved license, classtype and
 * meal keys. It then requests the district data for the course's city. That response builds the
 * license, classtype and meal choice lists and hands them to three single-choice adapters. Each
 * adapter checks the row whose id equals the saved key on its first draw. Saving reads each
 * adapter's position back into the same list and posts the ids with the typed price and name.
 */
package com.landavik.assistant.activity.graborder;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySetMealInformation extends Activity{
	/**
	 * Despite their names, iv_classstyle opens the classtype instructions and iv_classtype opens
	 * the license instructions.
	 */
	private ImageView iv_classstyle,iv_classtype,iv_return; 
	private TextView  areaname,tv_classtype,tv_classtyle,tv_classmode;  
	private EditText et_registercost,et_packagename,et_cost,et_oldcost;
	private TextView area,saveall;
	private MyGrideveiw1Adapter adapter1;     //班型
	private MyGrideveiw2Adapter adapter2;     //班级
	private MyListViewAdapter adapter3;       //套餐
	private MyGrideview3Adapter adapter4;     //套餐之下的展示列表
	/**
	 * rl_classtype wraps the license choices, rl_classtyle the classtype choices and rl_classmode
	 * the meal choices; either callback hides one when its section is absent.
	 */
	private LinearLayout tvOptions,rl_classtype,rl_classtyle,rl_classmode;
	private MyGrideView grideview1,grideview2;
	private MyListview listview;
	/**
	 * Each flag turns true once any entry of its section carries an "instruction", and nothing
	 * resets it; it decides whether the matching info icon is shown.
	 */
	private boolean isclasstypeshow,islicenseshow;
	private GridView grideview3;
	private View vv;
	private SystemUtil su;
	private String curriculumid;
	/**
	 * These stay 0 until the info callback reads them from "cu_lab"; the adapters compare them
	 * with each parsed id while drawing rows.
	 */
	private int classtypekey,licensekey,mealkey;                 //三个特征值的key值
	/**
	 * All are filled from the "obj" of the course info response; cityid drives the district
	 * request and districtid is sent back on save.
	 */
	private String city,county,price,name,price_old,cityid,districtid;
	/**
	 * jaokao, banbie and taocan receive the "name" of the license, classtype and meal sections of
	 * the district response.
	 */
	private String jaokao; 
	private String banbie;
	/**
	 * regionid comes from the district response and is sent on save alongside districtid.
	 */
	private String taocan,regionid;
	/**
	 * These three lists stay null when the district response lacks their section; the adapters
	 * then fall back to their own empty lists.
	 */
	private ArrayList<Classtype> classtypelist;    
	private ArrayList<Combo> combolist;
	/**
	 * One county list is appended per district response, so repeated responses grow this list.
	 */
	private ArrayList<ArrayList<GrabOrderCounty>> counrylist=new ArrayList<ArrayList<GrabOrderCounty>>();
	private ArrayList<License> licenselist; 
	/**
	 * Gets one entry, holding only the city name, per course info response.
	 */
	private ArrayList<GrabOrderCity> citylist=new ArrayList<GrabOrderCity>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mysetmealinformation);
		// Null when the launching intent carries no such extra; it is passed straight to both the
		// info and save requests.
		curriculumid = getIntent().getStringExtra("curriculumid");
		Log.e("tag", "districtid/////////////////////////////////"+districtid);
		su=new SystemUtil(this);
		// Starts the chain: the info callback issues the district request, whose callback builds
		// the lists.
		initedata(curriculumid);
		initeview();
	}
	/**
	 * Handles the district response for the course's city; a JSONException at any step abandons
	 * the rest, including assigndata, so the lists stay unbuilt.
	 */
	private NetWorkCallBack<BaseResult> combotypecountycallback=new NetWorkCallBack<BaseResult>(){
		@Override
		public void onComplete(String json) {             //结果有多重结果，分别依次封装
			try {
				ArrayList<GrabOrderCounty> county = JsonUtils.parseGrabOrderCounty(json);
				counrylist.add(county);
				JSONObject dataobj=new JSONObject(json);
				JSONObject jsonObject = dataobj.getJSONObject("obj");    //获取明细
				// getString throws when "regionid" is missing, which ends parsing before any
				// section is read.
				regionid = jsonObject.getString("regionid");
				JSONObject section1 = jsonObject.getJSONObject("region");    //获取课程的所有特征
				// Every section is an object with a display "name" and a "value" object keyed by
				// id; each id becomes one row, in the order keys() returns them.
				if(section1.has("license")){                        //有相应的特征，则显示相应的选项框。没有，则隐藏其对应的框
					JSONObject section = section1.getJSONObject("license");       //课程特征种类的明细
					jaokao = section.getString("name");          //课程特征种类的name
					JSONObject value =section.getJSONObject("value");
					Iterator<String> keys=value.keys();
					licenselist = new ArrayList<License>();
					while(keys.hasNext()){
						License type=new License();
						String key=keys.next().toString();
						JSONObject section2 = value.getJSONObject(key);          //课程特征的明细
					    String name = section2.getString("name");
					    if(section2.has("instruction")){    
					    	islicenseshow = true;
					    	type.setInstruction(section2.getString("instruction"));
					    }
					    // The key is kept as a string here; the adapter parses it as an int, so a
					    // non-numeric id throws NumberFormatException on draw.
					    type.setLicense_id(key);
					    type.setName(name);
					    licenselist.add(type);
					}
					
				}else {
					// A missing license section hides rl_classtype, the license row, and leaves
					// licenselist null.
					rl_classtype.setVisibility(View.GONE);
				} if(section1.has("classtype")){
					JSONObject section = section1.getJSONObject("classtype");      //级别特征的明细
					banbie = section.getString("name");          //班别
					JSONObject value =section.getJSONObject("value");
					Iterator<String> keys=value.keys();    //課程的明細
					classtypelist = new ArrayList<Classtype>();
					while(keys.hasNext()){       //显示条目
						Classtype type=new Classtype();
						String key=keys.next().toString();
						JSONObject section2 = value.getJSONObject(key);
						String name = section2.getString("name");
						 if(section2.has("instruction")){
								 isclasstypeshow=true;      ///点击图片赋予意义
								 type.setInstruction(section2.getString("instruction"));
							 }
						type.setClasstype_id(key);
						type.setName(name);
						classtypelist.add(type);
					}
					
				}else{
					// A missing classtype section hides rl_classtyle and leaves classtypelist
					// null.
					rl_classtyle.setVisibility(View.GONE);
				} if(section1.has("meal")){
					JSONObject section = section1.getJSONObject("meal");      //套餐的明细
					taocan = section.getString("name");          //套餐描述
					JSONObject value =section.getJSONObject("value");
					Iterator<String> keys=value.keys();
					combolist = new ArrayList<Combo>();
					while(keys.hasNext()){
						Combo type=new Combo();
						String key=keys.next().toString();
						JSONObject section2 = value.getJSONObject(key);
						String name = section2.getString("name");
						type.setName(name);
						type.setCombo_id(key);
						// Every meal entry must carry a "description" array; getJSONArray throws
						// otherwise and aborts the whole parse.
						JSONArray description = section2.getJSONArray("description");
						// Each array element is turned into a string, wrapped in a Description and
						// handed to the combo through setList.
						for (int i = 0; i < description.length(); i++) {
							Description desc=new Description();
							String detail = description.get(i).toString();
							desc.setDescription(detail);
							type.setList(desc);
						}
						combolist.add(type);
					}
				}else{
					rl_classmode.setVisibility(View.GONE);
				}
				// Icons are revealed only once their flags are known; the same check in initeview
				// runs before this response has been parsed.
				if(isclasstypeshow){iv_classstyle.setVisibility(View.VISIBLE);}
				if(islicenseshow){iv_classtype.setVisibility(View.VISIBLE);}
				assigndata();      //进行赋值
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Any district response, whichever city it came from, goes to combotypecountycallback and
	 * overwrites the three lists and regionid.
	 */
	private void initeothetdata(String cityid) {       //获取其他地区的相应数据
		NetWorkUtils.getInstance().work(MineNetInterface.getInstance().getDistrictByCityid(this, cityid), combotypecountycallback);
	}
	/**
	 * Each adapter doubles as its view's click listener, so the tap handling and the saved
	 * selection live in one object.
	 */
	private void assigndata() {         //用adapter进行相应赋值
		// Grid 1 shows license rows, grid 2 classtype rows and the list meal rows; the adapters
		// keep the very list objects held by the activity fields.
		adapter1 = new MyGrideveiw1Adapter(licenselist,R.drawable.selector_checkbox2);
		grideview1.setAdapter(adapter1);
		grideview1.setOnItemClickListener(adapter1);
		// Called after setAdapter, so the helper sees the rows this adapter supplies.
		Utils.setGrideViewHeightBasedOnChildren(grideview1);
		
		adapter2 = new MyGrideveiw2Adapter(classtypelist,R.drawable.selector_checkbox2);
		grideview2.setAdapter(adapter2);
		grideview2.setOnItemClickListener(adapter2);
		Utils.setGrideViewHeightBasedOnChildren(grideview2);
		
		adapter3 = new MyListViewAdapter(combolist,R.drawable.selector_checkbox2);
		listview.setAdapter(adapter3);
		listview.setOnItemClickListener(adapter3);
		com.landavik.assistant.activity.teach.Utils.setListViewHeightBasedOnChildren(listview);
		
		// The detail grid starts with the first meal's descriptions, or is empty when there is
		// no meal.
		ArrayList<Description> descriplist = combolist==null||combolist.isEmpty() ? new ArrayList<Description>() : combolist.get(0).getList();
		// The detail grid is replaced, not refreshed, whenever a different meal is tapped.
		Log.e("tag", ".....................arraylist...description"+descriplist.size());
		adapter4 = new MyGrideview3Adapter(descriplist);
		grideview3.setAdapter(adapter4);
		
		com.landavik.assistant.activity.teach.Utils.setGrideViewHeightBasedOnChildren(grideview3);
	}
	private void initeview() {
		areaname = (TextView) findViewById(R.id.areaname);
		// et_registercost and et_cost are both bound to R.id.et_registercost, so the price shown
		// from the server is what saving reads back.
		et_registercost = (EditText) findViewById(R.id.et_registercost);
		et_packagename = (EditText) findViewById(R.id.et_packagename);
		tvOptions = (LinearLayout) findViewById(R.id.citypop);
		tv_classtype = (TextView) findViewById(R.id.tv_classtype);
		tv_classtyle = (TextView) findViewById(R.id.tv_classtyle);
		tv_classmode = (TextView) findViewById(R.id.tv_classmode);
		grideview1 = (MyGrideView) findViewById(R.id.gridview1);
		grideview2 = (MyGrideView) findViewById(R.id.gridview2);
		grideview3 = (GridView) findViewById(R.id.gridview3);
		vv = findViewById(R.id.view);
		rl_classtype = (LinearLayout) findViewById(R.id.rl_classtype);
		rl_classtyle = (LinearLayout) findViewById(R.id.rl_classtyle);
		rl_classmode = (LinearLayout) findViewById(R.id.rl_classmode);
		listview = (MyListview) findViewById(R.id.listview);
		iv_classstyle = (ImageView) findViewById(R.id.iv_classstyle);
		iv_classtype = (ImageView) findViewById(R.id.iv_classtype);
		saveall = (TextView) findViewById(R.id.saveall);
		et_cost = (EditText) findViewById(R.id.et_registercost);
		et_oldcost = (EditText) findViewById(R.id.et_oldcost);
		// This second lookup returns the same view already stored in et_packagename above.
		et_packagename = (EditText) findViewById(R.id.et_packagename);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		
		iv_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Saves only when all three sections have a checked row; the entered price and package
		// name are sent unvalidated, even if empty.
		saveall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The selection stays -1 until a row either matches the saved key during its first
				// draw or is tapped, and an empty or missing section has none; saving waits for all
				// three.
				if(adapter1==null||adapter2==null||adapter3==null||adapter1.getSelectItem()<0||adapter2.getSelectItem()<0||adapter3.getSelectItem()<0){
					return;
				}
				// Positions index straight into the activity lists because each adapter holds
				// those same list objects; for example, position 2 in grid 1 is
				// licenselist.get(2).
				int selectItem = adapter1.getSelectItem();             //得到选中的位置
				License licen = licenselist.get(selectItem);
				String label = licen.getName();
				String license_id = licen.getLicense_id();
				
				int selectItem2 = adapter2.getSelectItem();             //得到选中的位置
				Classtype classtype = classtypelist.get(selectItem2);
				String classtype_id = classtype.getClasstype_id();
				String name = classtype.getName();
				
				int selectItem3 = adapter3.getSelectItem();             //得到选中的位置
				Combo combo = combolist.get(selectItem3);
				String combo_id = combo.getCombo_id();
				String description = combo.getName();
				
				// The old-price field is shown but not part of the save request.
				String cost = et_cost.getText().toString();
				String packagename = et_packagename.getText().toString();
				initesavedata(curriculumid,license_id,classtype_id,combo_id,cost,packagename,districtid,regionid);
			}
		});
		
		// At this point the flags hold only what was parsed before initeview ran; the district
		// callback repeats this check once it has parsed them.
		if(isclasstypeshow){
			iv_classstyle.setVisibility(View.VISIBLE);
		}
		if(islicenseshow){
			iv_classtype.setVisibility(View.VISIBLE);
		}
		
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
	}
	private void showInstructionDialog() {
		// Lists each classtype with its instruction text, if any, in a dialog.
		new InstructionDialog(MySetMealInformation.this,classtypelist).show();
		
	}
	private void showInstructionDialog1() {
		// Same as above, for the license list.
		new InstructionDialog1(MySetMealInformation.this,licenselist).show();
		
	}
	/**
	 * Treats a parsed message of exactly "success" as saved and closes the screen; any other
	 * value, null included, keeps the screen open and shows the not-modified notice.
	 */
	private NetWorkCallBack<BaseResult> saveCurriculumcallback=new NetWorkCallBack<BaseResult>(){
		@Override
		public void onComplete(String json) {          
		    String msg = JsonUtils.parsestudent(json);
		    Log.e("tag", "....................,,,,,,,,,,,,,,,,,,,msg"+msg);
		    if("success".equals(msg)){
		    	Toast.makeText(MySetMealInformation.this, "修改成功", Toast.LENGTH_LONG).show();
		    	finish();
		    }else {
		    	Toast.makeText(MySetMealInformation.this, "您还没有修改，不能保存", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/**
	 * 发送请求到服务器,设置课程信息
	 * @param curriculumid  课程的id
	 * @param license       特征值的ID
	 * @param classtype 
	 * @param combo
	 * @param price
	 * @param name
	 * @param districtid
	 * @param regionid
	 */
	private void initesavedata(String curriculumid, String license, String classtype, String combo,String price,String name,String districtid,String regionid) {
		// classtype is passed ahead of license here, so the argument order differs from this
		// method's own parameters.
		NetWorkUtils.getInstance().work(MineNetInterface.getInstance().saveCurriculum(this,curriculumid, classtype, license, combo, price, name, districtid, regionid), saveCurriculumcallback);
	}
	/**
	 * Handles the course info response; a JSONException anywhere stops it, and the text fields at
	 * the end are then never filled.
	 */
	private NetWorkCallBack<BaseResult> getCurriculumInfocallback=new NetWorkCallBack<BaseResult>(){
		@Override
		public void onComplete(String json) {
			Log.e("tag", "..............................infocall"+json);
			try {
				JSONObject dataobj=new JSONObject(json);
				JSONObject jsonObject = dataobj.getJSONObject("obj");    //获取明细
				// Every field read with getString must be present, or parsing stops with a
				// JSONException.
				city = jsonObject.getString("city");
				GrabOrderCity cyy=new GrabOrderCity();
				cyy.setCityname(city);
				citylist.add(cyy);
				county = jsonObject.getString("county");
				price = jsonObject.getString("price");
				price_old = jsonObject.getString("price_old");
				name = jsonObject.getString("name");     //分别进行赋值
				cityid = jsonObject.getString("cityid");
				districtid = jsonObject.getString("districtid");
				// The district request is issued before the saved keys below are parsed; those
				// keys are read only when the choice rows draw.
				initeothetdata(cityid);      //初始化其他地区的数据
				// A missing "cu_lab" throws here, after the district request has already gone out.
				JSONObject section = jsonObject.getJSONObject("cu_lab");
				if(section.has("classtype")){
					JSONObject classtypeobj = section.getJSONObject("classtype");      //级别特征的明细
					// getInt also accepts a numeric string, so a key of "5" or 5 both give 5 for
					// the comparison in getView.
					classtypekey = classtypeobj.getInt("key");
				}else{
					rl_classtyle.setVisibility(View.GONE);
				}
				if(section.has("license")){
					JSONObject licenseobj = section.getJSONObject("license");      //特征的明细
					licensekey = licenseobj.getInt("key");
				}else{
					rl_classtype.setVisibility(View.GONE);
				}
				if(section.has("meal")){
					JSONObject mealobj = section.getJSONObject("meal");      //套餐的明细
					mealkey = mealobj.getInt("key");
				}else{
					rl_classmode.setVisibility(View.GONE);
				}
				// City and county are joined with no separator, so "A" and "B" show as "AB".
				areaname.setText(city+county);
				et_registercost.setText(price);
				et_packagename.setText(name);
				et_oldcost.setText(price_old);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	private void initedata(String curriculumid) {
		NetWorkUtils.getInstance().work(MineNetInterface.getInstance().getCurriculumInfoById(this,curriculumid), getCurriculumInfocallback);
	}
	private void initecitymeal(String cityid) {
		
	}
	/**
	 * Single-choice adapter for license rows; mSelectItem is the checked position, -1 for none,
	 * and isfirst lets the saved licensekey pick the first checked row.
	 */
	class MyGrideveiw1Adapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		private LayoutInflater inflater ;
	    private int mSelectItem = -1;
	    private int mCheckBoxResourceID = 0;
	    private List<License> mObjects = new ArrayList<License>();
	  /**
	   * True until the first tap that changes the selection; while true, each draw re-checks
	   * against licensekey.
	   */
	  private boolean isfirst=true;
	        /**
	         * 把CheckBox选中的位置设置为pos,在重置数据。
	         * 
	         * @param pos
	         */
	        public void setSelectItem(int pos) {
	            // Out-of-range positions are ignored, so on an empty list the selection stays -1.
	            if (pos >= 0 && pos < mObjects.size()) {
	                mSelectItem = pos;
	                notifyDataSetChanged();
	            }
	        }
	        /**
	         * 返回CheckBox当前选中的位置
	         * 
	         * @return
	         */
	        public int getSelectItem() {
	            return mSelectItem;
	        }
	        /**
	         * 清空数据
	         */
	        public void clear() {
	            // When built from licenselist, mObjects is that same list, so this also empties
	            // the activity's field.
	            mObjects.clear();
	            notifyDataSetChanged();
	        }
	        
	    	 public MyGrideveiw1Adapter( int checkBoResourceId){
	    		       init(checkBoResourceId);
	    	}
	    	 public MyGrideveiw1Adapter(List<License> objects, int checkBoResourceId) {
	    		        init(checkBoResourceId);
	    		        if (objects != null) {
	    		            mObjects = objects;
	    		        }
	    		    }
	    		 private void init(int checkBoResourceId) {
	    		        inflater = LayoutInflater.from(MySetMealInformation.this);
	    		        mCheckBoxResourceID = checkBoResourceId;
	    		    }
	    		 /**
	    		  * Selects position 0 after swapping lists; an empty or null list leaves the
	    		  * previous selection in place.
	    		  */
	    		 public void refreshData(List<License> objects) {
	    		        if (objects != null) {
	    		            mObjects = objects;
	    		            setSelectItem(0);
	    	               }
	    		    }
	            @Override
	            public int getCount() {
	            	return mObjects.size();
	            }
	            @Override
	            public License getItem(int position) {
	            	return mObjects.get(position);
	            }
	            @Override
	            public long getItemId(int position) {
	            	return position;
	            }
	            /**
	             * 获取item的位置索引
	             */
	            public int getPosition(License item)  
	            {  
	                return mObjects.indexOf(item);  
	            }
	            @Override
	            public View getView(int position, View convertView, ViewGroup parent) {
	    
	    		        ViewHolder holder;  
	    		        if(null == convertView){  
	    		            holder = new ViewHolder();  
	    		            //加载布局  
	    		            convertView = inflater.inflate(R.layout.grabordergrideview_item, null);  
	    		            //找到对应组件的id  
	    		            holder.type = (TextView) convertView.findViewById(R.id.type);  
	    		            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.checkBox);  
	    		            convertView.setTag(holder);  
	    		            if(mCheckBoxResourceID != 0){  
	    		            holder.mCheckBox.setButtonDrawable(mCheckBoxResourceID);  
	    		            }  
	    		        }else{  
	    		            holder = (ViewHolder) convertView.getTag();  
	    		           }  
	    		        
	    		        //找到对应的对象item 
	    		        License item = getItem(position);  
	    		        //判断和赋值  
	    		        if(isfirst){
	    		        	// For example, with ids "3","5","7" and licensekey 5, drawing position
	    		        	// 1 sets mSelectItem to 1 and checks it; position 0 was already drawn
	    		        	// unchecked while mSelectItem was still -1.
	    		        	int id = Integer.parseInt(item.getLicense_id());
	    		        	if(id==licensekey){
	    		        		mSelectItem=position;
	    		        		holder.mCheckBox.setChecked((mSelectItem == position) ? true : false);  
	    		        	}else{
	    			           holder.mCheckBox.setChecked((mSelectItem == position) ? true : false);  
	    		        	}
	    		        }else{
	    		        	// After a tap only mSelectItem decides the check, so scrolling or
	    		        	// redraws no longer pull the selection back to the saved key.
	    		        	holder.mCheckBox.setChecked((mSelectItem == position) ? true : false);  
	    		        }
	    		        holder.type.setText(item.getName());  
	    		        return convertView; 
	            }
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position,
	            		long id) {
	            	// Tapping the checked row does nothing, so a selection can be moved but never
	            	// cleared.
	            	if(position!=mSelectItem){
	            		isfirst=false;
	            		mSelectItem = position;  
	                    notifyDataSetChanged();  
	            	}
	            	
	            }
	    }
	    /**
	     * Shared by all four adapters: type holds the row label and mCheckBox the choice mark,
	     * which MyGrideview3Adapter does not use.
	     */
	    class ViewHolder{  
	        private TextView type;  
	        private CheckBox mCheckBox;
	        private ImageView check;
	    } 
	    /**
	     * Same selection scheme as MyGrideveiw1Adapter, applied to classtype rows and matched
	     * against classtypekey.
	     */
	    class MyGrideveiw2Adapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	    	private LayoutInflater inflater ;
	    	private int mSelectItem = -1;
	    	private int mCheckBoxResourceID=0;
	    	  private boolean isfirst=true;
	    	private List<Classtype> mObjects=new ArrayList<Classtype>();    //呈现在界面上的数据，相当于mdatelist;
	    	
    	        /**
    	         * 把CheckBox选中的位置设置为pos,在重置数据。
    	         * 
    	         * @param pos
    	         */
    	        public void setSelectItem(int pos) {
    	            if (pos >= 0 && pos < mObjects.size()) {
    	                mSelectItem = pos;
    	                notifyDataSetChanged();
    	            }
    	        }
    	        /**
    	         * 返回CheckBox当前选中的位置
    	         * 
    	         * @return
    	         */
    	        public int getSelectItem() {
    	            return mSelectItem;
    	        }
    	        /**
    	         * 清空数据
    	         */
    	        public void clear() {
    	            mObjects.clear();
    	            notifyDataSetChanged();
    	        }
    	        
    	    	 public MyGrideveiw2Adapter( int checkBoResourceId){
    	    		       init(checkBoResourceId);
    	    	}
    	    	 public MyGrideveiw2Adapter(List<Classtype> objects, int checkBoResourceId) {
    	    		        init(checkBoResourceId);
    	    		        if (objects != null) {
    	    		            mObjects = objects;
    	    		        }
    	    		    }
    	    		 private void init(int checkBoResourceId) {
    	    		        inflater = LayoutInflater.from(MySetMealInformation.this);
    	    		        mCheckBoxResourceID = checkBoResourceId;
    	    		    }
    	    		 public void refreshData(List<Classtype> objects) {
    	    		        if (objects != null) {
    	    		            mObjects = objects;
    	    		            // An empty list keeps the old selection because setSelectItem
    	    		            // rejects position 0 there.
    	    		            setSelectItem(0);
    	    	               }
    	    		    }
    	            @Override
    	            public int getCount() {
    	            	return mObjects.size();
    	            }
    	            @Override
    	            public Classtype getItem(int position) {
    	            	return mObjects.get(position);
    	            }
    	            @Override
    	            public long getItemId(int position) {
    	            	return position;
    	            }
    	            /**
    	             * 获取item的位置索引
    	             */
    	            public int getPosition(Classtype item)  
    	            {  
    	                return mObjects.indexOf(item);  
    	            }
    	            @Override
    	            public View getView(int position, View convertView, ViewGroup parent) {
    	    	        ViewHolder holder;  
    	    	        if(null == convertView){  
    	    	            holder = new ViewHolder();  
    	    	            //加载布局  
    	    	            convertView = inflater.inflate(R.layout.grabordergrideview_item, null);  
    	    	            //找到对应组件的id  
    	    	            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.checkBox);  
    	    	            holder.type = (TextView) convertView.findViewById(R.id.type);  
    	    	            convertView.setTag(holder);  
    	    	            if(mCheckBoxResourceID != 0){  
    	    	                holder.mCheckBox.setButtonDrawable(mCheckBoxResourceID);  
    	    	            }  
    	    	        }else{  
    	    	            holder = (ViewHolder) convertView.getTag();  
    	    	        }  
    	    	        
    	    	        //找到对应的对象item 
    	    	        Classtype item = getItem(position);  
    	    	        //判断和赋值   
    	    	        if(isfirst){
    	    	        	// Classtype ids must be numeric strings, or Integer.parseInt throws
    	    	        	// while the row draws.
    	    	        	int id = Integer.parseInt(item.getClasstype_id());
    	    	        	if(id==classtypekey){
    	    	        		mSelectItem=position;
    	    	        		 holder.mCheckBox.setChecked((mSelectItem == position) ? true : false);  
    	    	        	}else{
    	    		        	 holder.mCheckBox.setChecked((mSelectItem == position) ? true : false);  
    	    	        	} 
    	    	        }else{
    	    	        	 holder.mCheckBox.setChecked((mSelectItem == position) ? true : false); 
    	    	        }
    	    	        holder.type.setText(item.getName());  
    	    	        return convertView; 
    	            }
    	            @Override
    	            public void onItemClick(AdapterView<?> parent, View view, int position,
    	            		long id) {
    	            	// Moves the selection only when a different row is tapped; the first such
    	            	// tap ends matching against the saved key.
    	            	if(position!=mSelectItem){
    	            		 isfirst=false;
    	            		mSelectItem = position;  
    	                    notifyDataSetChanged();  
    	            	}
    	            	
    	            }
    	    }
	    
	    
	    /**
	     * Same selection scheme for meal rows, matched against mealkey; a tap also rebuilds the
	     * detail grid for the tapped meal.
	     */
	    class MyListViewAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	    	private LayoutInflater inflater ;
	    	private int mSelectItem = -1;
	    	private int mCheckBoxResourceID=0;
	    	  private boolean isfirst=true;
	    	private List<Combo> mObjects=new ArrayList<Combo>();    //呈现在界面上的数据，相当于mdatelist;
	    	
    	        /**
    	         * 把CheckBox选中的位置设置为pos,在重置数据。
    	         * 
    	         * @param pos
    	         */
    	        public void setSelectItem(int pos) {
    	            if (pos >= 0 && pos < mObjects.size()) {
    	                mSelectItem = pos;
    	                notifyDataSetChanged();
    	            }
    	        }
    	        /**
    	         * 返回CheckBox当前选中的位置
    	         * 
    	         * @return
    	         */
    	        public int getSelectItem() {
    	            return mSelectItem;
    	        }
    	        /**
    	         * 清空数据
    	         */
    	        public void clear() {
    	            mObjects.clear();
    	            notifyDataSetChanged();
    	        }
    	        
    	    	 public MyListViewAdapter( int checkBoResourceId){
    	    		       init(checkBoResourceId);
    	    	}
    	    	 public MyListViewAdapter(List<Combo> objects, int checkBoResourceId) {
    	    		        init(checkBoResourceId);
    	    		        if (objects != null) {
    	    		            mObjects = objects;
    	    		        }
    	    		    }
    	    		 private void init(int checkBoResourceId) {
    	    		        inflater = LayoutInflater.from(MySetMealInformation.this);
    	    		        mCheckBoxResourceID = checkBoResourceId;
    	    		    }
    	    		 public void refreshData(List<Combo> objects) {
    	    		        if (objects != null) {
    	    		            mObjects = objects;
    	    		            setSelectItem(0);
    	    	               }
    	    		    }
    	            @Override
    	            public int getCount() {
    	            	return mObjects.size();
    	            }
    	            @Override
    	            public Combo getItem(int position) {
    	            	return mObjects.get(position);
    	            }
    	            @Override
    	            public long getItemId(int position) {
    	            	return position;
    	            }
    	            /**
    	             * 获取item的位置索引
    	             */
    	            public int getPosition(Combo item)  
    	            {  
    	                return mObjects.indexOf(item);  
    	            }
    	            @Override
    	            public View getView(int position, View convertView, ViewGroup parent) {
    	    	        ViewHolder holder;  
    	    	        if(null == convertView){  
    	    	            holder = new ViewHolder();  
    	    	            //加载布局  
    	    	           convertView = inflater.inflate(R.layout.grabordergrideview_item, null);  
    	    	            //找到对应组件的id  
    	    	            holder.type = (TextView) convertView.findViewById(R.id.type);  
    	    	            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.checkBox);  
    	    	            convertView.setTag(holder);  
    	    	            if(mCheckBoxResourceID != 0){  
    	    	                holder.mCheckBox.setButtonDrawable(mCheckBoxResourceID);  
    	    	            }  
    	    	        }else{  
    	    	            holder = (ViewHolder) convertView.getTag();  
    	    	        }  
    	    	        
    	    	        //找到对应的对象item 
    	    	        Combo item = getItem(position);  
    	    	        //判断和赋值  
    	    	        if(isfirst){
    	    	        	// Meal ids must be numeric strings, or Integer.parseInt throws while
    	    	        	// the row draws.
    	    	        	int id = Integer.parseInt(item.getCombo_id());
    	    	        	if(id==mealkey){
    	    	        		mSelectItem=position;
    	    	        		 holder.mCheckBox.setChecked((mSelectItem == position) ? true : false); 
    	    	        	}else{
    	    		        	 holder.mCheckBox.setChecked((mSelectItem == position) ? true : false); 
    	    	        	}
    	    	        }else{
    	    	        	 // Until a tap, the detail grid keeps showing the first meal's
    	    	        	 // descriptions even if the saved key checks another row.
    	    	        	 holder.mCheckBox.setChecked((mSelectItem == position) ? true : false); 
    	    	        }
    	    	        holder.type.setText(item.getName());  
    	    	        return convertView; 
    	            }
    	            @Override
    	            public void onItemClick(AdapterView<?> parent, View view, int position,
    	            		long id) {
    	            	if(position!=mSelectItem){
    	            		mSelectItem = position;  
    	            		isfirst=false;
    	                    notifyDataSetChanged();  
    	                    // Indexes combolist by the list position, which matches mObjects
    	                    // because this adapter was built from combolist.
    	                    ArrayList<Description> descriplist = combolist.get(position).getList();
    	                    Log.e("tag", ".....................arraylist...description"+descriplist.size());
    	            		// A new adapter is set rather than updating the old one, and the grid
    	            		// height is recomputed for the new number of descriptions.
    	            		adapter4 = new MyGrideview3Adapter(descriplist);
    	            		grideview3.setAdapter(adapter4);
    	            		com.landavik.assistant.activity.teach.Utils.setGrideViewHeightBasedOnChildren(grideview3);
    	            	}
    	            	
    	            }
    	    }
	    /**
	     * Read-only grid of one meal's description strings, with no selection and no click
	     * handling.
	     */
	    class MyGrideview3Adapter extends BaseAdapter{
	    	private LayoutInflater inflater;
	    	private ArrayList<Description> mlist;
	    	  public MyGrideview3Adapter(ArrayList<Description> list) {
	    		        this.inflater = LayoutInflater.from(MySetMealInformation.this);
	    		        this.mlist = list;
	    		        notifyDataSetChanged();
	    		    }
	    		    @Override
	    		    public int getCount() {
	    		        // A null list counts as empty, so the grid simply shows nothing.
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
	    		        // Each cell shows the text of the Description at its position in mlist.
	    		        holder.type.setText(mlist.get(position).getDescription());
	    		        return convertView;
	    		    }
	    }
}
