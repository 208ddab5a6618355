/*
 * Shows one student's details passed in through the launching Intent and offers actions on that
 * student: dial, text, expand the extra fields, and a title-bar popup to edit, invite or delete.
 * onCreate reads the extras and starts an asynchronous request for share data before binding
 * views, because view setup needs the student and list position already loaded. The share result
 * lands in studentShare through its callback and is read later by the invite action. A confirmed
 * delete request closes the screen when it succeeds. Edits come back through onActivityResult,
 * which replaces the held student and redraws every field through setView.
 */
package com.landavik.assistant.activity.student;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.activity.mine.SharePopWindow;
import com.landavik.assistant.model.Share;
import com.landavik.assistant.model.StudentManager;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;

/**
 * 学员详情的activity
 */
public class StudentDetailActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * The student being shown; it is replaced when the edit screen returns a changed copy, so
	 * later dial, text, delete and edit actions use the newest one.
	 */
	private StudentManager student;
	
	private ImageView headBackImg,editImg;
	private TextView nameTxt,phoneTxt,subjectTxt,remarkTxt,bookTimeTxt,bookMoneyTxt,hasMoneyTxt,carStyleTxt,headNameTxt,cardTxt;
	private TextView subject2Txt,subject3Txt;//第二，三科目
	private TextView beiyongPhoneTxt;//备用电话
	private RelativeLayout infomore;
	/**
	 * Created on the first title-bar tap and reused afterwards.
	 */
	private PopWinShare popWinShare;
	private ImageView iv_moregone,iv_moreup;
	private LinearLayout ll_more,sendsms,call;
	/**
	 * True while the extra-information block is collapsed; each tap on the expander flips it and
	 * swaps the down and up arrows.
	 */
	private boolean isFirst = true;
	/**
	 * Row index from the list that opened this screen; it picks the avatar background and is
	 * passed on to the edit screen.
	 */
	private int position;
	
	/**
	 * Stays null until the share request answers; the invite action checks for that.
	 */
	private Share studentShare;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studentdeail);
		
		// initData must run before initeview, because view setup reads position and renders
		// student, and initData fills both from the extras.
		initData();
		initeview();
	}
	
	private void initData(){
		//获取数据
		student = (StudentManager)this.getIntent().getExtras().getSerializable("student");
		position = this.getIntent().getExtras().getInt("position");
		//获取分享数据
		SystemUtil su = new SystemUtil(StudentDetailActivity.this);
		NetWorkUtils net = new NetWorkUtils().getInstance();
		NetInterface netInterface = new NetInterface().getInstance();
		// The request completes later through studentShareCallBack; nothing here waits for it.
		net.work(netInterface.getStudentShare(su.showOpenID()), studentShareCallBack);
	}
	
	private void initeview(){
		getTitleBar().setTitle("学员详情");
		editImg = (ImageView)getTitleBar().findViewById(R.id.titlebar_right_image);
		editImg.setImageResource(R.drawable.student_detail_more);
		editImg.setVisibility(View.VISIBLE);
		editImg.setOnClickListener(this);
		
		infomore=(RelativeLayout)findViewById(R.id.infomore);
		iv_moregone=(ImageView)findViewById(R.id.iv_down);
		iv_moreup=(ImageView)findViewById(R.id.iv_up);
		ll_more=(LinearLayout)findViewById(R.id.ll_more);
		sendsms=(LinearLayout)findViewById(R.id.sendsms);
		call=(LinearLayout)findViewById(R.id.call);
		
		nameTxt = (TextView)findViewById(R.id.detail_name);
		phoneTxt = (TextView)findViewById(R.id.detail_phone);
		subjectTxt = (TextView)findViewById(R.id.detail_subject);
		remarkTxt = (TextView)findViewById(R.id.detail_remark);
		bookTimeTxt = (TextView)findViewById(R.id.detail_book_time);
		bookMoneyTxt = (TextView)findViewById(R.id.detail_book_money);
		hasMoneyTxt = (TextView)findViewById(R.id.detail_has_money);
		carStyleTxt = (TextView)findViewById(R.id.detail_car_style);
		headBackImg = (ImageView)findViewById(R.id.detail_img);
		headNameTxt = (TextView)findViewById(R.id.detail_txt);
		cardTxt = (TextView)findViewById(R.id.detail_card);
		
		subject2Txt=(TextView)findViewById(R.id.detail_subject2);
		subject3Txt=(TextView)findViewById(R.id.detail_subject3);
		
		beiyongPhoneTxt=(TextView)findViewById(R.id.detail_beiyongphone);
		//按位置轮换头像背景
		switch (position % 7) {
		case 0:
			headBackImg.setImageResource(R.drawable.head_back1);
			break;
		case 1:
			headBackImg.setImageResource(R.drawable.head_back2);
			break;
		case 2:
			headBackImg.setImageResource(R.drawable.head_back3);
			break;
		case 3:
			headBackImg.setImageResource(R.drawable.head_back4);
			break;
		case 4:
			headBackImg.setImageResource(R.drawable.head_back5);
			break;
		case 5:
			headBackImg.setImageResource(R.drawable.head_back6);
			break;
		case 6:
			headBackImg.setImageResource(R.drawable.head_back7);
			break;
		}
		
		// Every view must already be looked up, since setView writes into all of them.
		setView(student);
		
		infomore.setOnClickListener(this);
		sendsms.setOnClickListener(this);
		call.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_return://返回
			finish();
			break;
		case R.id.sendsms:
			sendSmsWithNumber(this, student.getPhone());
			break;
		case R.id.call:
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + student.getPhone()));
			startActivity(intent);
			break;
		case R.id.infomore://学员信息更多
			if(isFirst){
				ll_more.setVisibility(View.VISIBLE);
				iv_moregone.setVisibility(View.GONE);
				iv_moreup.setVisibility(View.VISIBLE);
				isFirst = false;
			}else{
				ll_more.setVisibility(View.GONE);
				iv_moregone.setVisibility(View.VISIBLE);
				iv_moreup.setVisibility(View.GONE);
				isFirst = true;
			}
			break;
		case R.id.titlebar_right_image:
			// The popup and its dismiss-on-focus-loss listener are built once; later taps only
			// show it again.
			if(popWinShare==null){
				OnClickLintener clickListener = new OnClickLintener();
				popWinShare = new PopWinShare(StudentDetailActivity.this, clickListener, 280, 300);
				popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() { 
			        @Override 
			        public void onFocusChange(View v, boolean hasFocus) { 
			          if (!hasFocus) { popWinShare.dismiss(); } 
			        } 
			        });
			}
			popWinShare.setFocusable(true);
			// An empty background drawable together with outside-touchable lets a tap outside the
			// popup close it.
			popWinShare.setBackgroundDrawable(new BitmapDrawable()); 
			popWinShare.setOutsideTouchable(true);
			// Shown below the edit icon, shifted 100 px left and 20 px down.
			popWinShare.showAsDropDown(editImg, -100,20);
			break;
		}
	}
	
	/**
	 * Handles the edit, invite and delete items of the title-bar popup.
	 */
	class OnClickLintener implements OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.tv_editstudentinfo:
				Bundle bundle = new Bundle();
				bundle.putSerializable("student", student);
				bundle.putInt("position", position);				
				// Passes the current student and row index; the edited result comes back in
				// onActivityResult.
				openActivityForResult(EditStudentActivity.class, bundle);
				popWinShare.dismiss();
				break;
			case R.id.invitestudent:
				// Tapping invite before the share request has answered only shows a loading
				// notice.
				if(studentShare==null){
					toast("正在加载分享数据");
					break;
				}
				// A msg of 2 in the share response is treated as having no card to share, so the
				// user is asked to create one first.
				if(studentShare.getMsg() == 2){
					toast("您还没有名片，请先创建");
					break;
				}
				SharePopWindow share1 = new SharePopWindow(StudentDetailActivity.this, studentShare);
				share1.showAtLocation(getWindow().getDecorView(),Gravity.BOTTOM,0,0);
				break;
			case R.id.deletestudent:
				//弹出Dialog对话框
				final RelativeLayout dialogView =(RelativeLayout) LayoutInflater.from(StudentDetailActivity.this).inflate(R.layout.dialog_item,null);
				final AlertDialog dialog= new AlertDialog.Builder(StudentDetailActivity.this).create();
				dialog.show();    
				dialog.getWindow().setContentView(dialogView);
				
				Button btnCancel=(Button)dialogView.findViewById(R.id.dialog_no);
				btnCancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						dialog.dismiss ();
					}
				});
				Button btnOK=(Button)dialogView.findViewById(R.id.dialog_ok);
				btnOK.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						NetWorkUtils net = new NetWorkUtils().getInstance();
						NetInterface netInterface = new NetInterface().getInstance();
						// Deletion is requested only after confirmation; the outcome arrives in
						// delCallBack.
						net.work(netInterface.delStudent(StudentDetailActivity.this, student.getId()), delCallBack);						
						dialog.dismiss ();
					}
				});
				// The popup closes right away while the confirmation dialog stays open.
				popWinShare.dismiss();
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK is handled; the changed student arrives under
		// return_student and replaces the held one.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			
			student = (StudentManager) data.getExtras().getSerializable("return_student");
			setView(student);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	
	private NetWorkCallBack<BaseResult> delCallBack = new NetWorkCallBack<BaseResult>(){

		@Override
		public void onComplete(String jsonStr) {
			// A parsed msg of 1 means the delete succeeded, and the screen closes; any other value
			// keeps the screen open with a failure notice.
			if(JsonUtils.parseMsg(jsonStr) == 1){
				toast("删除学员成功");
				StudentDetailActivity.this.finish();
			}else{
				toast("删除学员失败");
			}
		}
	};
	
	private NetWorkCallBack<BaseResult> studentShareCallBack = new NetWorkCallBack<BaseResult>(){
		@Override
		public void onComplete(String jsonStr) {
			// Stores whatever parseShare returns, which the invite action reads later.
			studentShare = JsonUtils.parseShare(jsonStr);
		}
		
	};
	
	public void sendSmsWithNumber(Context context,String number) {
		// SENDTO with an smsto URI opens a messaging app addressed to the number.
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:" + number));
        context.startActivity(sendIntent);
    }
	
	/**
	 * Writes every field of the given student into the views; called once during setup and again
	 * after an edit returns.
	 */
	private void setView(StudentManager student){
		nameTxt.setText(student.getName());
		phoneTxt.setText(student.getPhone());
		// The subject string must hold a decimal integer, or parseInt throws
		// NumberFormatException.
		subjectTxt.setText(stageInt2String(Integer.parseInt(student.getSubject())));
		remarkTxt.setText(student.getRemark());
		bookTimeTxt.setText(student.getBookTime());
		bookMoneyTxt.setText(student.getBookMoney());
		hasMoneyTxt.setText(student.getHasMoney());
		carStyleTxt.setText(student.getCarStyle());
		cardTxt.setText(student.getCard());
		
		subject2Txt.setText(student.getSubject2());
		subject3Txt.setText(student.getSubject3());
		beiyongPhoneTxt.setText(student.getBeiyongPhone());
		
		// The avatar text keeps only the last two characters, so a five-character name ABCDE shows
		// DE; names of two or fewer characters are shown whole.
		if (student.getName().length() > 2) {
			headNameTxt
					.setText(student.getName().substring(
							student.getName().length() - 2,student.getName().length()));
		} else {
			headNameTxt.setText(student.getName());
		}
	}
	
	/**
	 * Maps stage 1 to 4 to subject one to four and 5 to graduated; any other number, such as 0 or
	 * 7, gives an empty string.
	 */
	private String stageInt2String(int stage) {
		String stageStr = "";
		switch (stage) {
		case 1:
			stageStr = "科目一";
			break;
		case 2:
			stageStr = "科目二";
			break;
		case 3:
			stageStr = "科目三";
			break;
		case 4:
			stageStr = "科目四";
			break;
		case 5:
			stageStr = "毕业";
			break;

		default:
			break;
		}
		return stageStr;
	}

}
