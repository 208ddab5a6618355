/*
 * Shows the third review page with one of three panels: checking, rejected (any step containing
 * no, with the reason after the first dash) or approved. It also has a button that moves the user
 * on. The button reads the saved step again. For ok it asks the server to advance to create and
 * opens ComboTypeActivity when the reply's code is 1. For create and push it opens
 * ComboTypeActivity or GrabOrderActivity directly and closes the host activity.
 */
package com.landavik.assistant.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landavik.assistant.R;
import com.landavik.assistant.activity.graborder.ComboTypeActivity;
import com.landavik.assistant.activity.graborder.GrabOrderActivity;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;

/**
 * The constructor that takes an argument also keeps step in the arguments, so that the fragment the
 * system recreates through the no-argument constructor reads it back in onCreate.
 */
@SuppressLint("ValidFragment")
public class Step3Fragment extends Fragment {
	private String step;
	private LinearLayout ingLinear, noLinear, okLinear;
	private Button goOrderBtn;
	/**
	 * Cleared by every button click, whichever branch ran, and set again only in
	 * step3CreateCallBack.
	 */
	private boolean create = true;
	private TextView reasonTxt;
	private String openID;
	private NetWorkCallBack<BaseResult> step3CreateCallBack = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String result) {
			int code = JsonUtils.parseCode(result);
			create = true;
			// The user may have left the screen before the reply came.
			if (getActivity() == null)
				return;
			// Code 1 means the server accepted the move to create; any other code only shows a
			// toast.
			if (code == 1) {
				Intent intent = new Intent(getActivity(),
						ComboTypeActivity.class);
				startActivity(intent);
				getActivity().finish();
			} else {
				Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_LONG).show();
			}
		}
	};

	// 更新step
	public void updateStep(String step) {
		// Needs initView to have run, since it touches the panels. All three are hidden first, so
		// at most one shows, and none for a step that matches no branch. Unlike initView, it
		// leaves the reason text as it was.
		this.step = step;
		ingLinear.setVisibility(View.GONE);
		noLinear.setVisibility(View.GONE);
		okLinear.setVisibility(View.GONE);
		if ("checking".equals(step))
			ingLinear.setVisibility(View.VISIBLE);
		else if (step.contains("no"))
			noLinear.setVisibility(View.VISIBLE);
		else if ("ok".equals(step))
			okLinear.setVisibility(View.VISIBLE);
	}

	// 绑定页面step参数值
	public Step3Fragment(String step) {
		this.step = step;
		Bundle args = new Bundle();
		args.putString("step", step);
		setArguments(args);
	}

	public Step3Fragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		step = getArguments().getString("step");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_step3, container, false);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs once the host activity exists, so getView and getActivity are ready for both calls.
		initView();
		initData();
	}

	private void initData() {
		SystemUtil su = new SystemUtil(getActivity());
		openID = su.showOpenID();
	}

	private void initView() {
		ingLinear = (LinearLayout) getView().findViewById(
				R.id.step3_shenhe_ing);
		noLinear = (LinearLayout) getView().findViewById(R.id.step3_shenhe_no);
		okLinear = (LinearLayout) getView().findViewById(R.id.step3_shenhe_ok);
		reasonTxt = (TextView) getView().findViewById(R.id.shenhe_reason_content);
		goOrderBtn = (Button) getView().findViewById(R.id.go_order_btn);

		goOrderBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemUtil su = new SystemUtil(getActivity());
				// The saved step is read on each click instead of the field, so a step saved
				// elsewhere, such as by next() in SubmitInfoActivity, is followed.
				step = su.showStep();
				if (create) {
					if ("ok".equals(step)) {
						NetWorkUtils.getInstance().work(
								NetInterface.getInstance().stepToCreate(openID),
								step3CreateCallBack);
					} else if ("create".equals(step)) {
						Intent intent = new Intent(getActivity(),
								ComboTypeActivity.class);
						startActivity(intent);
						getActivity().finish();
					} else if ("push".equals(step)) {
						Intent intent = new Intent(getActivity(),
								GrabOrderActivity.class);
						startActivity(intent);
						getActivity().finish();
					}
					create = false;
				}
			}
		});

		if ("checking".equals(step))
			ingLinear.setVisibility(View.VISIBLE);
		else if (step.contains("no")) {
			noLinear.setVisibility(View.VISIBLE);
			// 如果存在原因显示原因
			String[] split = step.split("-", 2);
			if (split.length > 1)
				reasonTxt.setText(split[1]);
		} else if ("ok".equals(step))
			okLinear.setVisibility(View.VISIBLE);
	}
}
