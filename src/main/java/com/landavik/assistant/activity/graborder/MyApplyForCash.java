/*
 * Cash-request form where the user enters a card number, an amount and the account holder's name.
 * The confirm button checks them before sending. Only when all three fields are filled and the
 * amount is below 10000 does iniedata send the three values with the user's openid through
 * MineNetInterface.addReflect. JsonUtils.parsestudent reduces the reply to a message; "success"
 * shows a confirmation toast and closes the screen, and anything else shows a failure toast and
 * leaves the form open.
 */
package com.landavik.assistant.activity.graborder;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landavik.assistant.R;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.MineNetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;

/**
 * 我的申请提现页面
 */
public class MyApplyForCash extends Activity {
	private TextView tv_applysure;
	private SystemUtil su;
	private EditText et_applycard;
	private EditText et_applymoney;
	private EditText et_applyname;
	private NetWorkCallBack<BaseResult> myApplyForCashcallback = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String json) {
			String msg = JsonUtils.parsestudent(json);
			Log.e("tag", "....................,,,,,,,,,,,,,,,,,,,msg"+msg);
			if("success".equals(msg)){
				Toast.makeText(MyApplyForCash.this, "申请成功", Toast.LENGTH_LONG)
				.show();
				finish();
			}else{
				Toast.makeText(MyApplyForCash.this, "申请失败", Toast.LENGTH_LONG)
						.show();
			}

		}

	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myapplyforcash);
		su = new SystemUtil(this);
		initeview();
	}
	/**
	 * Reads the fields at send time, so the request carries the same text that just passed the
	 * click handler's checks.
	 */
	private void iniedata() {
		String openid = su.showOpenID();
		NetWorkUtils.getInstance().work(
				MineNetInterface.getInstance().addReflect(MyApplyForCash.this,openid, et_applycard.getText().toString(),et_applymoney.getText().toString(),et_applyname.getText().toString()),
				myApplyForCashcallback);
	}
	private void initeview() {
		ImageView iv_return = (ImageView) findViewById(R.id.iv_return);
		et_applycard=(EditText)findViewById(R.id.et_applycard);
		et_applymoney=(EditText)findViewById(R.id.et_applymoney);
		et_applyname=(EditText)findViewById(R.id.et_applyname);
	    tv_applysure=(TextView)findViewById(R.id.tv_applysure);
	    Log.e("tag", "........et_applycard"+et_applycard.getText().toString());
		iv_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_applysure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any empty field blocks sending. If all three are empty, one combined toast is
				// shown; otherwise there is one toast per empty field, so two empty fields give
				// two toasts in turn. Fields are compared to "" untrimmed, so a field of spaces
				// counts as filled.
				if("".equals(et_applycard.getText().toString())||
						"".equals(et_applymoney.getText().toString())||
						"".equals(et_applyname.getText().toString())){
						if("".equals(et_applycard.getText().toString())&&
							"".equals(et_applymoney.getText().toString())&&
							"".equals(et_applyname.getText().toString())){
							Toast.makeText(MyApplyForCash.this, "请输入完整信息", Toast.LENGTH_LONG)
							.show();
						}else{
							if("".equals(et_applycard.getText().toString())){
								Toast.makeText(MyApplyForCash.this, "请输入您的银行卡号", Toast.LENGTH_LONG)
								.show();
							}
							if("".equals(et_applymoney.getText().toString())){
								Toast.makeText(MyApplyForCash.this, "请输入您的提现金额", Toast.LENGTH_LONG)
								.show();
							}
							if("".equals(et_applyname.getText().toString())){
								Toast.makeText(MyApplyForCash.this, "请输入您的开户姓名", Toast.LENGTH_LONG)
								.show();
							}
						}
					}else{
						// Read as a double, so an amount with decimals or past int range is
						// compared too. Amounts of 10000 or more are rejected.
						if(10000<=Double.parseDouble(et_applymoney.getText().toString())){
							Toast.makeText(MyApplyForCash.this, "提现金额不能超过10000", Toast.LENGTH_LONG)
							.show();
						}else{
							// Reached only with every field filled and the amount under the limit;
							// e.g. 9999.99 is sent, while 10000 gets the limit toast instead.
							iniedata();
						}
					
				}
			}
		});
		}
}
