/*
 * Shows the user's student evaluations as a paged list that grows as the user scrolls. onCreate
 * binds the views and requests page 1 for the openid from SystemUtil, and grabordercallback
 * handles every response. On page 1 it sets the total-count header, page count and adapter, and on
 * later pages it appends to graborder. Scrolling to the end calls loadData(1), which advances
 * pageCurrent on a worker thread and either requests the next page or, past the last one, posts
 * LOAD_DATA_FINISH so mHandler drops the footer. graborder, pageCurrent and pageCount are shared
 * by the request, the callback and the adapter.
 */
package com.landavik.assistant.activity.graborder;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavik.assistant.R;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.EvaluationInfo;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.MineNetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;
import com.landavik.assistant.view.CustomListView;
import com.landavik.assistant.view.CustomListView.OnLoadMoreListener;
import com.landavik.assistant.view.CustomNetWorkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价页面
 */
public class MyEvaluationActivity extends Activity {

	private ImageView iv_return;//返回键
	private CustomListView listview;//列表
	private TextView evaluationnum;//学员评价
	private List<EvaluationInfo> graborder;
	private SystemUtil su;
	/**
	 * Message code mHandler reacts to when no pages remain; the same value is also passed as the
	 * last argument of getEvaluateByOpenid.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private AlreadyOrderFragmentAdapter adapter;
	
	/**
	 * Built while the activity is constructed, so it is bound to that thread's Looper and runs the
	 * footer removal there even when loadData's worker thread sends the message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				listview.onLoadMoreCompleteAndRemoveFooter();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myevalution);
		su = new SystemUtil(this);
		// Views must be bound first, because the response callback writes to evaluationnum and
		// listview.
		initeview();
		initedata();
	}

	private void initeview() {
		iv_return = (ImageView) findViewById(R.id.iv_return);
		listview = (CustomListView) findViewById(R.id.list);
		evaluationnum = (TextView) findViewById(R.id.evaluationnum);

		iv_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listview.setOnLoadListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadData(1);
			}
		});
	}
	private int pageCurrent = 1;
	private int pageCount;
	private void initedata() {

		// A new empty list replaces the old one before each page-1 request, and the callback
		// appends into it.
		graborder = new ArrayList<EvaluationInfo>();
		NetWorkUtils.getInstance().work(new MineNetInterface().getInstance().getEvaluateByOpenid(this,su.showOpenID(),pageCurrent,LOAD_DATA_FINISH),grabordercallback);
	}
	
	private NetWorkCallBack<BaseResult> grabordercallback = new NetWorkCallBack<BaseResult>() {
		public void onComplete(String json) {
			Log.e("tag","...............................graborder....size"+json);
			// Only the first page's response sets the header, page count and adapter; every later
			// page just appends and refreshes.
			if(pageCurrent==1){
				int count = JsonUtils.parseGrabCount(json);
				evaluationnum.setText("学员评价（"+count+"）条");
				// Ten entries per page, rounded up: a count of 23 gives 23/10 = 2 with remainder
				// 3, so 3 pages, while a count of 20 gives exactly 2.
				if(count%10==0){
					pageCount = count/10;
				}else {
					pageCount = count/10+1;
				}
				ArrayList<EvaluationInfo> graborderday = JsonUtils.getEvaluateByOpenid(json);
				Log.e("tag","...............................graborder....size"+graborderday.size());
				graborder.addAll(graborderday);
				// The adapter is created only here, so the later-page branch depends on page 1
				// having been handled first.
				initListView();
			}else{
				ArrayList<EvaluationInfo> graborderday = JsonUtils.getEvaluateByOpenid(json);
				graborder.addAll(graborderday);
				adapter.notifyDataSetChanged();
				// Once the page just appended is the last one, further load-more triggers are
				// switched off.
				if(pageCurrent>=pageCount){
					listview.setCanLoadMore(false);
				}
				listview.onLoadMoreComplete();
			}
		}
	};
	
	private void initListView() {
		adapter = new AlreadyOrderFragmentAdapter();
		listview.setAdapter(adapter);
	}

	class AlreadyOrderFragmentAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public AlreadyOrderFragmentAdapter() {
			inflater = LayoutInflater.from(MyEvaluationActivity.this);
		}

		@Override
		public int getCount() {
			return graborder.size();
		}

		@Override
		public Object getItem(int position) {
			return graborder.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a row and caches its views in a ViewHolder only when there is no recycled view,
		 * then rebinds every field for the current position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.list_myevalutionitem,
						null);
				holder.grade = (TextView) convertView.findViewById(R.id.grade);
				holder.message = (TextView) convertView.findViewById(R.id.message);
				holder.tv_time = (TextView) convertView.findViewById(R.id.time);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.head_img = (CustomNetWorkImageView) convertView
						.findViewById(R.id.head_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.name.setText(graborder.get(position).getStu_name());
			holder.tv_time.setText(graborder.get(position).getAddtime());
			
			// A score equal to the literal string "null" shows as 0分, and a message equal to it
			// shows as 暂无评价.
			if("null".equals(graborder.get(position).getScore())){
				holder.grade.setText("0分");
			}else{
				holder.grade.setText(graborder.get(position).getScore()+"分");
			}
			if("null".equals(graborder.get(position).getEvaluate())){
				holder.message.setText("暂无评价");
			}else{
				holder.message.setText(graborder.get(position).getEvaluate());
			}
			// The avatar URL is set on every bind, so a recycled row shows the current student's
			// picture through the shared Volley image loader.
			holder.head_img.setImageUrl(graborder.get(position)
					.getStu_headpic(), InitVolley.getInstance().getImageLoader());
			return convertView;
		}
	}

	class ViewHolder {
		private CustomNetWorkImageView head_img;
		private TextView message, tv_time, name,grade;
	}
	/**
	 * 分页请求.
	 * 
	 * @param type
	 *            0刷新,1加载更多
	 */
	public void loadData(final int type) {

		// With pageCount 1, the first load-more raises pageCurrent to 2, which exceeds it, so no
		// request is sent and the footer is removed instead.
		new Thread() {

			@Override
			public void run() {
				switch (type) {
				case 0:
					// Refresh goes back to page 1 and repeats the first request, which rebuilds
					// graborder and the adapter.
					pageCurrent = 1;
					initedata();
					break;

				case 1:
					pageCurrent++;
					if(pageCurrent<=pageCount){
						NetWorkUtils.getInstance().work(new MineNetInterface().getInstance().getEvaluateByOpenid(MyEvaluationActivity.this,su.showOpenID(),pageCurrent,LOAD_DATA_FINISH), grabordercallback);
					}else{
						Message _Msg = mHandler.obtainMessage(LOAD_DATA_FINISH);
						mHandler.sendMessage(_Msg);
					}
					break;
				}
			}

		}.start();
	}

}
