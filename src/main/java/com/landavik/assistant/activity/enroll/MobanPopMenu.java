/*
 * Shows a full-screen popup that cycles through five fixed introduction texts and hands the chosen
 * one back to the caller. The constructor builds the view and all its listeners up front, so
 * show(View) only places and configures the window. The next button advances a shared counter that
 * indexes the list modulo 5. The submit button sends the text currently shown through the Handler
 * supplied by the caller, then closes the popup.
 */
package com.landavik.assistant.activity.enroll;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.landavik.assistant.R;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.util.MessageUtil;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class MobanPopMenu {
	private Context context;
	private PopupWindow popupWindow;
	/**
	 * Index of the shown text; it only grows, and every read takes it modulo 5 to stay inside the
	 * list.
	 */
	private int txtPosition = 0;
	private Handler handler;
	
	private NetWorkCallBack<BaseResult> addStyleCallBack = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String json) {
			int msg = JsonUtils.parseMsg(json);
			if (msg == 1) {
				Toast.makeText(context, "添加班型成功", Toast.LENGTH_LONG).show();
				popupWindow.dismiss();
			}
		}
	};

	/**
	 * The context must be an Activity, because the inflater, and in getScreenWidth the window
	 * manager, are reached by casting it.
	 */
	public MobanPopMenu(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		final ArrayList<String> txtList = new ArrayList<String>();
		txtList.add("本教练为人耿直，热心肠，本着“只有教不好的老师，没有教不会的学生”的严格的教学理念，对学员极度负责，" +
				"针对学员不同的情况因材施教，进行人性化教学，通过理论与实践相结合的教学方式把许多驾驶过程中遇到的情况言传身教。相信是您选择教练的最佳选择。");
		txtList.add("我会以精湛的驾驶技术、耐心的教学态度、独特的教学理念来迎接每一位学员的到来。" +
				"相信我会让你学到真正的驾驶技术！相信我直爽开朗的性格会让我们最终成为朋友。");
		txtList.add("我会用心教好每一个学员，诚信对待每一个学员，对待学员犹如自己的孩子一样用心，做到文明训练包教包会，过关率高！在训练中绝无吃拿卡要现象。学车期间包接送，可根据学员的自由时间安排训练。学员们优异的成绩就是我的骄傲！");
		txtList.add("有人说驾照难考难于上青天，但我相信只要你和我共同认真的学习驾驶技术，考驾照绝对是一个快乐轻松的过程。" +
				"如果你想真正掌握驾驶技术，拿证就能上路，那么快来找我吧！" +
				"本人没有任何恶习，没有收到过任何要求换教练的投诉，信奉以口碑取胜。");
		txtList.add("亲切、朴实是我给人的第一印象，憨厚的笑容令学员主动愿意与我交流学车过程遇到的各种难题。并以伙伴式教学风格来指导学员，在培训过程中和学员建立良好的师徒关系。" +
				"我凭借塌实肯干、严谨负责的教学态度深受学员的肯定与支持，我相信付出与回报成正比，只要你认真肯学，我一定能助你顺利拿到驾照！");
		View view = inflater.inflate(R.layout.moban_pop, null);
		final TextView txt = (TextView) view.findViewById(R.id.moban_txt);
		Button submitBtn = (Button) view.findViewById(R.id.moban_submit_btn);
		Button nextBtn = (Button) view.findViewById(R.id.moban_next_btn);
		txt.setText(txtList.get(txtPosition % 5));
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// A tap anywhere on the root view, which fills the screen, closes the popup.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw);
		submitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the string as displayed, not its index, passing code 10012 and the label
				// "Info" to MessageUtil for the caller's handler.
				MessageUtil.sendMessage(handler, 10012, "Info", txt.getText().toString());
				popupWindow.dismiss();
			}
		});
		nextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, after seven presses txtPosition is 7, and 7 % 5 = 2 shows the third
				// text, so the list wraps after the fifth.
				txtPosition = txtPosition + 1;
				txt.setText(txtList.get(txtPosition % 5));
			}
		});
	}

	public int getScreenWidth(){
		DisplayMetrics dm = new DisplayMetrics();  //取得窗口属性  
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);  
        //窗口的宽度  
        return dm.widthPixels;
	}
	/**
	 * Anchors the popup at the bottom of parent's window with no offset; the animation, focus,
	 * background and outside-touch settings come afterwards, and update() applies them to the
	 * shown window.
	 */
	public void show(View parent) {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}
	public void dismiss() {
		popupWindow.dismiss();
	}
}
