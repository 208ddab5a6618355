/*
 * Shows one red-packet offer next to the coach's card, and both are read from intent extras in
 * initData before initView uses them. The title bar's right image toggles a menu panel with three
 * actions: open FreeListActivity, show FreeCustomShareBoard at the bottom of the window, or send
 * cancelFree for the coach's phone. cancelCallBack closes the screen when the server reports
 * success.
 */
package com.landavik.assistant.activity.enroll;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.model.CoachCard;
import com.landavik.assistant.model.Free;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.view.CustomNetWorkImageView;

public class FreeDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView moreImg;
	private RelativeLayout freeMoreRela;
	private TextView listTxt;
	private TextView shareTxt;
	private TextView cancelTxt;
	
	private CoachCard coachCard;
	
	private CustomNetWorkImageView headImg;
	private TextView nameTxt,schoolTxt,carTxt,priceTxt;
	
	private Free free;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_detail);
		initData();
		initView();
	}

	private void initView() {
		getTitleBar().setTitle("学车红包");
		// The right image is found inside the title bar and made visible here; its id is the first
		// case that onClick handles.
		moreImg = (ImageView) getTitleBar().findViewById(R.id.titlebar_right_image);
		moreImg.setVisibility(View.VISIBLE);
		moreImg.setOnClickListener(this);
		moreImg.setImageResource(R.drawable.free_more);
		headImg = (CustomNetWorkImageView) findViewById(R.id.free_detail_head_img);
		headImg.setRoundedImageUrl(coachCard.getHeadPic(), InitVolley.getInstance().getImageLoader());
		nameTxt = (TextView) findViewById(R.id.free_detail_name);
		schoolTxt = (TextView) findViewById(R.id.free_detail_school);
		carTxt = (TextView) findViewById(R.id.free_detail_car);
		nameTxt.setText(coachCard.getName());
		schoolTxt.setText(coachCard.getSchool());
		// Joins the car style and book price with "、"; for example, "C1" and "3000" give
		// "C1、3000".
		carTxt.setText(free.getCarStyle() + "、" + free.getBookPrice());
		priceTxt = (TextView) findViewById(R.id.free_detail_price);
		priceTxt.setText(free.getPrice() + "元");
		
		freeMoreRela = (RelativeLayout) findViewById(R.id.free_more_rela);
		listTxt = (TextView) findViewById(R.id.free_more_list);
		shareTxt = (TextView) findViewById(R.id.free_more_share);
		cancelTxt = (TextView) findViewById(R.id.free_more_cancel);
		listTxt.setOnClickListener(this);
		shareTxt.setOnClickListener(this);
		cancelTxt.setOnClickListener(this);
	}

	private void initData() {
		coachCard = (CoachCard) getIntent().getExtras().getSerializable("coach_card");
		// Both "coach_card" and "free" extras are required, since initView reads from each.
		free = (Free) getIntent().getExtras().getSerializable("free");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_right_image:
			// isShown is also false while an ancestor is hidden, and in that case a tap makes the
			// panel visible.
			if(freeMoreRela.isShown()==true){
				freeMoreRela.setVisibility(View.GONE);
			}else{
				freeMoreRela.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.free_more_list:
			openActivity(FreeListActivity.class);
			break;
		case R.id.free_more_share:
			// The board gets handler, which has no handleMessage override, so messages sent to it
			// do nothing.
			FreeCustomShareBoard shareBoard = new FreeCustomShareBoard(this, coachCard, handler);
			shareBoard.showAtLocation(getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0); // 底部显示
			break;
		case R.id.free_more_cancel:
			// The cancel request carries only the coach card's phone, not anything from free.
			NetWorkUtils.getInstance().work(NetInterface.getInstance().cancelFree(coachCard.getPhone()), cancelCallBack);
			break;
		default:
			break;
		}
	}
	
	private NetWorkCallBack<BaseResult> cancelCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {
			int msg = JsonUtils.parseMsg(json);
			// Only 1 closes the screen; other replies leave it open with no message.
			if (msg == 1) {
				toast("删除红包成功");
				finish();
			}
		}
	};
	
	Handler handler = new Handler(){};
}
