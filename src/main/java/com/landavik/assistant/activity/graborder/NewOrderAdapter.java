/*
 * Binds a list of orders that the user can grab. Each row shows the order's time, name, avatar,
 * remaining time, remark and a grid of its needs. The adapter does not act on the orders itself:
 * tapping grab or close sends that row's Order, under the key "order", to the caller's Handler
 * with code 10011 or 10010 through MessageUtil.
 */
package com.landavik.assistant.activity.graborder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavik.assistant.R;
import com.landavik.assistant.activity.student.Utils;
import com.landavik.assistant.activity.teach.MyGrideView;
import com.landavik.assistant.model.Order;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.util.MessageUtil;
import com.landavik.assistant.view.CustomNetWorkImageView;

import java.util.ArrayList;

public class NewOrderAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Keeps the list object passed in by the caller, so any change the caller makes to it appears
	 * once the adapter is notified.
	 */
	private ArrayList<Order> list;
	private Handler handler;

	@SuppressLint("NewApi")
	public NewOrderAdapter(Context context,ArrayList<Order> list, Handler handler) {
		super();
		inflater=LayoutInflater.from(context);
		this.context=context;
		this.list=list;
		this.handler=handler;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.fragment_neworderlistitem, null);
			
			holder.grideview1=(MyGrideView) convertView.findViewById(R.id.gridview1);
			holder.tv_remaintime=(TextView) convertView.findViewById(R.id.tv_remaintime);
			holder.tv_time=(TextView) convertView.findViewById(R.id.time);
			holder.name=(TextView) convertView.findViewById(R.id.name);
			holder.head_img=(CustomNetWorkImageView) convertView.findViewById(R.id.head_img);
			holder.tv_message=(TextView) convertView.findViewById(R.id.tv_message);
			holder.tv_grab=(TextView) convertView.findViewById(R.id.order_grab_btn);
			holder.closeImg = (ImageView) convertView.findViewById(R.id.order_close);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		final Order order=list.get(position);

		holder.tv_time.setText(order.getAddTime());

		holder.name.setText(order.getName());
		String url=order.getUrl();
		// The avatar is loaded through the shared Volley image loader only when a URL is present;
		// a null or empty URL skips the load.
		if(url!=null&&!"".equals(url)){
			holder.head_img.setImageUrl(url, InitVolley.getInstance().getImageLoader(), 10);
		}
		// lessTime is a count of seconds and must parse as an int, or parseInt throws. For
		// example, 5400 gives 5400/60/60 = 1 hour and 5400/60%60 = 90%60 = 30 minutes; leftover
		// seconds are dropped.
		int time=Integer.parseInt(order.getLessTime());
		int hour=time/60/60;
		int minute=time/60%60;
		holder.tv_remaintime.setText("剩余时间"+hour+"小时"+minute+"分钟");
		holder.tv_message.setText(order.getRemark());
		MyGridvewAdapter adapter=new MyGridvewAdapter(context, order.getNeedList());
		holder.grideview1.setAdapter(adapter);
		Utils.setGrideViewHeightBasedOnChildren(holder.grideview1);
		
		// A recycled row may still carry a grab button that an earlier tap disabled, so each bind
		// turns it back on.
		holder.tv_grab.setEnabled(true);
		final ViewHolder vh=holder;
		holder.tv_grab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabling the button before sending blocks repeated grabs from this row until it
				// is bound again.
				vh.tv_grab.setEnabled(false);
				MessageUtil.sendMessage(handler, 10011, "order", order);
			}
		});
		
		holder.closeImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike grab, close leaves its button enabled, so each tap sends another 10010
				// message.
				MessageUtil.sendMessage(handler, 10010, "order", order);
			}
		});
		
		return convertView;
	}

	class ViewHolder{
		private TextView tv_grab;
		private MyGrideView grideview1;
		private CustomNetWorkImageView head_img;
		private TextView tv_time;
		private TextView name;
		private TextView tv_message;
		private TextView tv_remaintime;
		private ImageView closeImg;
	}
}
