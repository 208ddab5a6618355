/*
 * Asks the server for the user's current review step when the button is pressed, saves the answer
 * through SystemUtil and opens the screen for it: SubmitInfoActivity for step1, step2, checking,
 * ok and no, GrabOrderActivity for push and ComboTypeActivity for create; any other step opens
 * nothing. The order flag allows only one request at a time, because a click clears it and only
 * the reply sets it again.
 */
package com.landavik.assistant.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.activity.graborder.ComboTypeActivity;
import com.landavik.assistant.activity.graborder.GrabOrderActivity;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;

public class OrderHomeActivity extends BaseActivity implements View.OnClickListener
{
	private Button wanshanBtn;
	private String openID;
	/**
	 * True while no step request is pending; onClick clears it and stepCallBack restores it when a
	 * reply arrives.
	 */
	private boolean order = true;
	SystemUtil su;
	private NetWorkCallBack<BaseResult> stepCallBack = new NetWorkCallBack<BaseResult>()
	{
		@Override
		public void onComplete(String result)
		{
			order = true;
			String step = JsonUtils.parseStep(result);
			new SystemUtil(OrderHomeActivity.this).saveStep(step);
			if ("step1".equals(step) || "step2".equals(step)
					|| "checking".equals(step) || "ok".equals(step)
					|| "no".equals(step))
			{
				// A rejection is saved again as the step, a dash and the server's other field,
				// e.g. no-photo unclear, which Step3Fragment splits at the first dash to show the
				// reason.
				if ("no".equals(step)) {
					String other = JsonUtils.parseOther(result);
					su.saveStep(step + "-" + other);
				}
				Intent intent = new Intent(OrderHomeActivity.this,
						SubmitInfoActivity.class);
				startActivity(intent);
			}
			else if ("push".equals(step))
			{
				Intent intent = new Intent(OrderHomeActivity.this,
						GrabOrderActivity.class);
				startActivity(intent);
			}
			else if ("create".equals(step))
			{
				Intent intent = new Intent(OrderHomeActivity.this,
						ComboTypeActivity.class);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_home);
		initData();
		initView();
	}

	private void initView()
	{
		RelativeLayout rlTitleBar = (RelativeLayout) findViewById(R.id.titlebar);
		((TextView) rlTitleBar.findViewById(R.id.titlebar_tv)).setText("抢单");
		rlTitleBar.findViewById(R.id.titlebar_back).setVisibility(View.GONE);
		wanshanBtn = (Button) findViewById(R.id.order_home_wanshan);
		wanshanBtn.setOnClickListener(this);
	}

	private void initData()
	{
		su = new SystemUtil(this);
		// Read once here; every later query from this screen uses this openID.
		openID = su.showOpenID();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.order_home_wanshan:
			if (order)
			{
				NetWorkUtils.getInstance().work(
						NetInterface.getInstance().queryStep(openID),
						stepCallBack);
				order = false;
			}
			break;
		}
	}
}
