/*
 * Shows incoming orders that can be grabbed and talks to a bound BackService through its
 * IBackService binder. onCreate binds the service, registers a local broadcast receiver and, one
 * second later, sends a signed login. The service then delivers server messages as broadcasts,
 * which the receiver sorts by keywords in their text. New orders are appended to graborder and
 * copied newest-first into showGraborder, which backs the list; grab replies and cancellations
 * remove orders by id. A main-thread handler decrements each order's remaining time every second
 * and forwards the adapter's grab and reject requests; the host must be a GrabOrderActivity and
 * should call unBind to release the service, receiver and ticker.
 */
package com.landavik.assistant.activity.graborder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landavik.assistant.R;
import com.landavik.assistant.model.Order;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.service.BackService;
import com.landavik.assistant.service.IBackService;
import com.landavik.assistant.util.MessageUtil;
import com.landavik.assistant.util.SignUtil;
import com.landavik.assistant.util.SystemUtil;
import com.landavik.assistant.view.CustomListView;
import com.landavik.assistant.view.CustomNetWorkImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class NewsOrderFragment extends Fragment{
	private Intent mServiceIntent;
	private LocalBroadcastManager mLocalBroadcastManager;
	private MessageBackReciver mReciver;
	private IntentFilter mIntentFilter;
	private BackService backService;
	private IBackService iBackService;
	private CustomListView listview;
	private NewOrderAdapter adapter;
	/**
	 * Orders in the order they arrived; showGraborder holds them reversed, so arrivals A, B, C are
	 * shown as C, B, A.
	 */
	private ArrayList<Order> graborder=new ArrayList<Order>();
	private ArrayList<Order> showGraborder=new ArrayList<Order>();
	/**
	 * The order most recently sent for grabbing: set in the handler's 10011 case and filled with
	 * the student's details when a success reply arrives.
	 */
	private Order order;
	/**
	 * Ticker for the per-second countdown, replaced on each new batch of orders and cancelled in
	 * unBind.
	 */
	private Timer timer;
	private boolean first=true;
	private String openID;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openID=new SystemUtil(getActivity()).showOpenID();
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		mReciver = new MessageBackReciver();
		mServiceIntent=new Intent(getActivity(),BackService.class);
		// openID reaches the service in this extra as well as inside each login message.
		mServiceIntent.putExtra("openID", openID);
		mIntentFilter=new IntentFilter();
		mIntentFilter.addAction("org.feng.heart_beat_ACTION");
		mIntentFilter.addAction("org.feng.message_ACTION");
		// Only these two actions reach mReciver, and it ignores the heart-beat one.
		mLocalBroadcastManager.registerReceiver(mReciver, mIntentFilter);
		// BIND_AUTO_CREATE starts the service if it is not running; iBackService stays null until
		// conn.onServiceConnected runs.
		getActivity().bindService(mServiceIntent, conn, Context.BIND_AUTO_CREATE);
		//初始化定时器
		Timer timer=new Timer();
		TimerTask task=new TimerTask() {
			@Override
			public void run() {
				try {
					HashMap<String, String> map=new HashMap<String, String>();
					map.put("type", "login");
					map.put("openid",openID);
					ArrayList<String> list=SignUtil.getSignList(getActivity(), map);
					// The login JSON is built by hand, with list.get(0) used as the timestamp and
					// list.get(1) as the signature over the type and openid pair.
					String sendStrings="{\"type\":\"login\",\"openid\":\""+openID+"\",\"timestamp\":\""+list.get(0)+"\",\"sign\":\""+list.get(1)+"\"}";
					// If the binding has not connected within the one-second delay, this task
					// sends nothing; the receiver's denied branch is the other place a login is
					// sent.
					if (iBackService!=null) {
						iBackService.sendMessage(sendStrings);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		};
		// One-shot: the task runs once after 1000 ms and does not repeat.
		timer.schedule(task, 1000);
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	/**
	 * The same connection object is passed to bindService and to unbindService in unBind.
	 */
	private ServiceConnection conn=new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			iBackService=null;
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			iBackService=IBackService.Stub.asInterface(service);
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fragment_neworder,null);
		initview(v);
		initedata();
		return v;
	}
	@SuppressLint("NewApi") 
	private void initedata() {
	}
	@SuppressLint("NewApi")
	private void initview(View v) {
		listview=(CustomListView) v.findViewById(R.id.list);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(getActivity(),GrabOrderDetailAcitviy.class);
				// position-1 maps the clicked row to showGraborder, so the row at position 1 opens
				// the newest order.
				Order order=showGraborder.get(position-1);
				int orderid=order.getId();
				// The id goes into the extra as a String, not an int.
				intent.putExtra("orderid", ""+orderid);
				startActivity(intent);
			}
		});
	}
	/**
	 * Drops the order with the given id from both lists, then reports the new shown count to the
	 * host and rebuilds the adapter on showGraborder.
	 */
	private void remove(int orderid){
		for (int i = 0; i < showGraborder.size(); i++) {
			if (showGraborder.get(i).getId()==orderid) {
				Order order=showGraborder.get(i);
				showGraborder.remove(order);
				graborder.remove(order);
			}
		}
		((GrabOrderActivity)getActivity()).setLeft(showGraborder.size());
		adapter=new NewOrderAdapter(getActivity(),showGraborder,handler);
		listview.setAdapter(adapter);
	}
	class MessageBackReciver extends BroadcastReceiver{
		private WeakReference<TextView> textView;
		public MessageBackReciver() {
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			// Message broadcasts are sorted by substrings of their text, tested in this order, so
			// the first match wins: ping, then recommand, then grab, then denied.
			if(!intent.getAction().equals("org.feng.heart_beat_ACTION")){
				String message=intent.getStringExtra("message");
				if (message.contains("ping")) {
					try {
						// Answers the server's ping with a pong through the service.
						iBackService.sendMessage("{\"type\":\"pong\"}");
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}else if(message.contains("recommand")||message.contains("addrecommand")){
					// parseNewOrder turns the message into the batch of orders to add.
					ArrayList<Order> order=JsonUtils.parseNewOrder(message);
					graborder.addAll(order);
					// A new list is built rather than cleared, so the adapter picks up the new
					// reference only after it is recreated below.
					showGraborder=new ArrayList<Order>();
					// Walking graborder backwards puts the newest order first in showGraborder.
					for (int i = graborder.size()-1; i >= 0; i--) {
						showGraborder.add(graborder.get(i));
					}
					// Cancelling the previous ticker keeps a single countdown running, so lessTime
					// drops by one per second rather than once per batch.
					if (timer!=null) {
						timer.cancel();
					}
					timer=new Timer();
					TimerTask task=new TimerTask() {
						
						@Override
						public void run() {
							// The tick runs on the timer thread, so the countdown and the adapter
							// refresh go through the handler to the main thread, where the list
							// is changed.
							MessageUtil.sendMessage(handler, 1, "", "");
						}
					};
					// First tick after one second, then one tick every second.
					timer.schedule(task, 1000, 1000);
					((GrabOrderActivity)getActivity()).setLeft(showGraborder.size());
					adapter=new NewOrderAdapter(getActivity(),showGraborder,handler);
					listview.setAdapter(adapter);
				}else if (message.contains("grab")) {
					// The status drives the failure, success and cancel branches; any other status
					// falls through to checks on the raw message text.
					String statuString=JsonUtils.prarseOrderStatus(message);
					if ("failure".equals(statuString)) {
						Toast.makeText(getActivity(), "订单已经被抢光啦", Toast.LENGTH_LONG).show();
						int orderid=JsonUtils.praseOrderId(message);
						remove(orderid);
					}else if("success".equals(statuString)){
						Toast.makeText(getActivity(), "恭喜你抢到订单啦，抓紧时间和学员联系吧", Toast.LENGTH_LONG).show();
						// Fills the order saved by the handler's 10011 case, the one this reply
						// answers, with the student's photo URL, name, time and phone number.
						order=JsonUtils.parseGrabStudent(message,order);
						final Dialog builder=new Dialog(getActivity());
						builder.setCanceledOnTouchOutside(false);
						View view=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_grab_success,null);
						CustomNetWorkImageView img=(CustomNetWorkImageView) view.findViewById(R.id.grab_success_head);
						TextView nameTxt=(TextView) view.findViewById(R.id.grab_success_name);
						TextView timeTxt=(TextView) view.findViewById(R.id.grab_success_time);
						ImageView telImg=(ImageView) view.findViewById(R.id.grab_success_tel);
						ImageView closeImg=(ImageView) view.findViewById(R.id.grab_success_close);
						img.setImageUrl(order.getUrl(), InitVolley.getInstance().getImageLoader(),10);
						nameTxt.setText(order.getName());
						timeTxt.setText(order.getAddTime());
						final String tel=order.getTel();
						telImg.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								// ACTION_DIAL opens the dialer with the number filled in; it does
								// not place the call.
								Intent call=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+tel));
								startActivity(call);
							}
						});
						closeImg.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								builder.dismiss();
							}
						});
						// Android requires requestWindowFeature to run before setContentView, so
						// these two calls keep this order.
						builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
						builder.setContentView(view);
						builder.show();
						int orderid=JsonUtils.praseOrderId(message);
						remove(orderid);
						((GrabOrderActivity)getActivity()).setRight(((GrabOrderActivity)getActivity()).getRight()+1);
					}else if (("cancel").equals(statuString)) {
						Toast.makeText(getActivity(), "学员取消了订单", Toast.LENGTH_LONG).show();
						int orderid=JsonUtils.praseOrderId(message);
						remove(orderid);
					}else if (message.contains("actover")) {
						Toast.makeText(getActivity(), "订单已经被抢光啦", Toast.LENGTH_LONG).show();
						int orderid=JsonUtils.praseOrderId(message);
						remove(orderid);
					}else if (message.contains("actclose")) {
						Toast.makeText(getActivity(), "学员取消了订单", Toast.LENGTH_LONG).show();
						int orderid=JsonUtils.praseOrderId(message);
						remove(orderid);
					}
				}else if(message.contains("denied")){
					// A denied reply triggers a fresh signed login, built the same way as the one
					// sent from onCreate.
					HashMap<String,String> map=new HashMap<String,String>();
					map.put("type", "login");
					map.put("openid",openID);
					ArrayList<String> list=SignUtil.getSignList(getActivity(), map);
					String sendStrings="{\"type\":\"login\",\"openid\":\""+openID+"\",\"timestamp\":\""+list.get(0)+"\",\"sign\":\""+list.get(1)+"\"}";
					try {
						iBackService.sendMessage(sendStrings);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 * Takes the activity that bound the service, because unbindService must be called on the same
	 * context.
	 */
	public void unBind(Activity activity) {
		activity.unbindService(conn);
		mLocalBroadcastManager.unregisterReceiver(mReciver);
		if (timer!=null) {
			timer.cancel();
		}
	}
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// what 1 comes from the ticker; 10010 and 10011 carry an order for rejecting or
			// grabbing.
			switch (msg.what) {
			case 1:
				for (int i = 0; i < showGraborder.size(); i++) {
					Order order=showGraborder.get(i);
					// getLessTime must parse as an integer, as NewOrderAdapter also needs. Values
					// keep going below zero because nothing removes expired orders.
					int time=Integer.parseInt(order.getLessTime());
					// Counts down by one per tick; for example, "30" becomes "29".
					order.setLessTime(time-1+"");
				}
				adapter.notifyDataSetChanged();
				break;
			case 10010:
				//拒绝学员抢单
				// What 10010 and 10011 carry is the Order under the key order, put by
				// NewOrderAdapter. Only a grab (10011) sets the order field.
				Order closed=(Order) msg.getData().getSerializable("order");
				remove(closed.getId());
				break;
			case 10011:
				order=(Order) msg.getData().getSerializable("order");
				try {
					// The server's answer comes back later as a broadcast containing grab, which
					// the receiver handles.
					iBackService.sendMessage("{\"type\":\"grab\",\"id\":\""+order.getId()+"\"}");
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
}
