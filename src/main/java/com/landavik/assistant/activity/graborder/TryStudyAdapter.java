/*
 * Binds each Order in a shared list to a try_study_item row that shows name, add time, status,
 * head image and a grid of needs, and lets the user dial the order's phone or end the trial
 * lesson. A click on a row's button stores that row's position in index and sends an endTryStudy
 * request. endCallBack then marks the order at index as "end" and refreshes the list, so the
 * rebound row shows the finished label with its button disabled.
 */
package com.landavik.assistant.activity.graborder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavik.assistant.R;
import com.landavik.assistant.activity.teach.MyGrideView;
import com.landavik.assistant.model.Order;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.view.CustomNetWorkImageView;

import java.util.ArrayList;

public class TryStudyAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<Order> orderList;
	private LayoutInflater inflater;
	/**
	 * Position of the most recently clicked submit button. It is one field for the whole adapter,
	 * and endCallBack reads it to find the order to update.
	 */
	private int index; 
	
	public TryStudyAdapter(Context context, ArrayList<Order> orderList) {
		this.context = context;
		this.orderList = orderList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return orderList.size();
	}
	public Object getItem(int position) {
		return orderList.get(position);
	}
	public long getItemId(int position) {
		// Ids are plain positions, so an id follows the slot in the list, not the order in it.
		return position;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The holder is built once per inflated row and kept as the row's tag, so recycled rows
		// skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.try_study_item, null);
			holder.nameTxt = (TextView) convertView
					.findViewById(R.id.try_study_item_name);
			holder.addTimeTxt = (TextView) convertView
					.findViewById(R.id.try_study_item_addtime);
			holder.telImg = (ImageView) convertView
					.findViewById(R.id.try_study_item_tel);
			holder.statusTxt = (TextView) convertView
					.findViewById(R.id.try_study_item_status);
			holder.headImg = (CustomNetWorkImageView) convertView
					.findViewById(R.id.try_study_item_head);
			holder.grideview = (MyGrideView)convertView
						.findViewById(R.id.try_study_item_grid);
			holder.submitBtn = (Button)convertView
					.findViewById(R.id.try_study_item_btn);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Order order = orderList.get(position);
		holder.nameTxt.setText(order.getName());
		holder.addTimeTxt.setText(order.getAddTime());
		// A new NeedListAdapter is made on every bind, so a recycled row's grid shows the current
		// order's needs, not the previous one's.
		NeedListAdapter adapter = new NeedListAdapter(context,
				order.getNeedList());
		holder.grideview.setAdapter(adapter);
		// recycled rows may carry a disabled button from a finished order
		holder.submitBtn.setEnabled(true);
		// Only "end" disables the button, which matches the status endCallBack writes after a
		// successful end request.
		if("payed".equals(order.getStatus())){
			holder.statusTxt.setText("状态：已支付");
		}else if("unpayed".equals(order.getStatus())){
			holder.statusTxt.setText("状态：未支付");
		}else if("end".equals(order.getStatus())){
			holder.statusTxt.setText("状态：已完成");
			holder.submitBtn.setEnabled(false);
		}
		// The head image is fetched through the shared Volley image loader only when the URL is
		// not the literal text "null".
		if (!"null".equals(order.getUrl())) {
			holder.headImg.setImageUrl(order.getUrl(), InitVolley.getInstance()
					.getImageLoader());
		}
		holder.submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				index = position;
				NetWorkUtils.getInstance().work(
						NetInterface.getInstance().endTryStudy(order.getId(), order.getCoachId(), order.getStudentId()), endCallBack);
			}
		});
		holder.telImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in and leaves placing the
				// call to the user.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+order.getTel()));
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	class ViewHolder {
		CustomNetWorkImageView headImg;
		TextView nameTxt;
		TextView addTimeTxt;
		ImageView telImg;
		TextView statusTxt;
		MyGrideView grideview;
		Button submitBtn;

	}
	
	private NetWorkCallBack<BaseResult> endCallBack = new NetWorkCallBack<BaseResult>() {
		
		@Override
		public void onComplete(String json) {
			// Updates the cached order instead of reloading the list. notifyDataSetChanged rebinds
			// the rows, so the "end" branch in getView disables the button.
			orderList.get(index).setStatus("end");
			notifyDataSetChanged();
		}
	};

}
