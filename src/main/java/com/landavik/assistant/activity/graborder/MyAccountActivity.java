/*
 * Account screen that asks the server for the current user's account and shows the two returned
 * amounts, each in two text views. onCreate sets the layout, starts the request in initedata, then
 * binds the views and click listeners in initeview. The callback writes into the views initeview
 * looks up. Two links open the cash-request and cash-history screens, and the return icon closes
 * this one.
 */
package com.landavik.assistant.activity.graborder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavik.assistant.R;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.MineNetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的账户页面
 */
public class MyAccountActivity extends Activity {
	private ImageView iv_return;
	private SystemUtil su;
	private String lessmoney;
	private String lockedmoney;
	private TextView tv_lesslessmoney;
	private TextView tv1_lessmoney;
	private TextView tv1_lockedmoney;
	private TextView tv_lockedmoney;
	private TextView tv_deposit;
	private TextView tv_cashinfo;
	/**
	 * Parses the reply as JSON and reads lessmoney and lockedmoney from its "obj" object.
	 * getString turns a JSON null into the text "null", which is shown as "0"; e.g.
	 * {"obj":{"lessmoney":null,"lockedmoney":"12.5"}} shows 0 and 12.5.
	 */
	private NetWorkCallBack<BaseResult> getAccountcallback = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {
			Log.e("tag", "//////////////////////yiinhang"+json);
			JSONObject object;
			try {
				object=new JSONObject(json);
				JSONObject object2=object.getJSONObject("obj");
				lessmoney=object2.getString("lessmoney");
				lockedmoney=object2.getString("lockedmoney");
				if("null".equals(lessmoney)){
					tv_lesslessmoney.setText("0");
					tv1_lessmoney.setText("0");
				}else{
					tv_lesslessmoney.setText(lessmoney);
					tv1_lessmoney.setText(lessmoney);
				}
				if("null".equals(lockedmoney)){
					tv_lockedmoney.setText("0");
					tv1_lockedmoney.setText("0");
				}else{
					tv_lockedmoney.setText(lockedmoney);
					tv1_lockedmoney.setText(lockedmoney);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myaccount);
		su = new SystemUtil(this);
	    initedata();
		initeview();
	}

	private void initedata() {
		// The openid from SystemUtil is what identifies the user to the account request.
		String openid=su.showOpenID();
		NetWorkUtils.getInstance()
		.work(MineNetInterface.getInstance().getAccount(this, openid), getAccountcallback);
	}

	private void initeview() {
		 tv_deposit = (TextView) findViewById(R.id.tv_deposit);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		tv_cashinfo = (TextView) findViewById(R.id.tv_cashinfo);
	    tv_lesslessmoney = (TextView) findViewById(R.id.tv_lesslessmoney);
	    tv1_lessmoney = (TextView) findViewById(R.id.tv1_lessmoney);
	    tv_lockedmoney = (TextView) findViewById(R.id.tv_lockedmoney);
	    tv1_lockedmoney = (TextView) findViewById(R.id.tv1_lockedmoney);

		tv_deposit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MyAccountActivity.this,MyApplyForCash.class);
				startActivity(intent);
			}
		});
		tv_cashinfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MyAccountActivity.this,MyCashInformation.class);
				startActivity(intent);
			}
		});
		iv_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
