/*
 * A full-screen popup lets the user pick between two share options, the card option and the
 * hongbao option, and sends the pick to the server. The constructor inflates the layout and marks
 * the option given by data as selected. It also wires each option frame to restyle itself and send
 * a request with the phone number of the Mine stored in App under "mine". Both requests report to
 * one shared callback, which reads the result code, shows a toast built from the label in setting,
 * and on some codes calls back() to flip the selection.
 */
package com.landavik.assistant.activity.enroll;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.landavik.assistant.App;
import com.landavik.assistant.R;
import com.landavik.assistant.model.ClassStyle;
import com.landavik.assistant.model.Mine;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;

@SuppressLint("ResourceAsColor")
public class SettingPopMenu {

	private PopupWindow popupWindow;
	private Context context;
	private Handler h;
	private ImageView cardImg;
	private TextView cardTxt;
	private ImageView hongbaoImg;
	private TextView hongbaoTxt;
	private ClassStyle cs;
	/**
	 * Label of the currently selected option. The toasts use it, and back() uses it to decide
	 * which way to flip. Its starting value equals the one the data==1 branch sets.
	 */
	String setting="\u540d\u7247";
	/**
	 * Picks the option that starts selected: 1 picks the card option and 2 the hongbao option. Any
	 * other value leaves the images and text colors as the layout defines them.
	 */
	int data;

	public SettingPopMenu(Context context,int data) {
		this.context = context;
		this.data=data;
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View layout = inflater.inflate(R.layout.setting_pop, null);
		hongbaoTxt=(TextView) layout.findViewById(R.id.setting_xueche_txt);
		cardTxt=(TextView) layout.findViewById(R.id.setting_card_txt);
		hongbaoImg=(ImageView) layout.findViewById(R.id.setting_xueche_img);
		cardImg=(ImageView) layout.findViewById(R.id.setting_card_img);
		FrameLayout hongbaoFrame=(FrameLayout) layout.findViewById(R.id.setting_xueche_frame);//红包
		FrameLayout cardFrame=(FrameLayout) layout.findViewById(R.id.setting_card_frame);//名片
		
		Button dismiss=(Button) layout.findViewById(R.id.setting_dismiss);
		
		popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		ColorDrawable dw = new ColorDrawable(0x00);
		popupWindow.setBackgroundDrawable(dw);
		dismiss.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});

		// The selected option shows its image and white text. The other option hides its image
		// with INVISIBLE, which keeps its space, and gets the orange text color.
		if(data==1){
			hongbaoImg.setVisibility(View.INVISIBLE);
			cardImg.setVisibility(View.VISIBLE);
			cardTxt.setTextColor(Color.rgb(255, 255, 255));
			hongbaoTxt.setTextColor(Color.rgb(241, 146, 40));
			setting="\u540d\u7247";
		}else  if(data==2){
			cardImg.setVisibility(View.INVISIBLE);
			hongbaoImg.setVisibility(View.VISIBLE);
			hongbaoTxt.setTextColor(Color.rgb(255, 255, 255));
			cardTxt.setTextColor(Color.rgb(241, 146, 40));
			setting="\u7ea2\u5305";
		}
		final Mine mine = (Mine)App.get("mine");
		hongbaoFrame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cardImg.setVisibility(View.INVISIBLE);
				hongbaoImg.setVisibility(View.VISIBLE);
				hongbaoTxt.setTextColor(Color.rgb(255, 255, 255));
				cardTxt.setTextColor(Color.rgb(241, 146, 40));
				setting="\u7ea2\u5305";
				// The second argument is 2 here and 1 for the card frame, the same values data
				// uses. The UI changes before the server answers, so a rejected answer must undo
				// it in the callback.
				new NetWorkUtils().getInstance().work(new NetInterface().getInstance().settingCardOrFree(mine.getTel(), 2), settingCallBack);
			}
		});
		cardFrame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hongbaoImg.setVisibility(View.INVISIBLE);
				cardImg.setVisibility(View.VISIBLE);
				cardTxt.setTextColor(Color.rgb(255, 255, 255));
				hongbaoTxt.setTextColor(Color.rgb(241, 146, 40));
				setting="\u540d\u7247";
				new NetWorkUtils().getInstance().work(new NetInterface().getInstance().settingCardOrFree(mine.getTel(), 1), settingCallBack);
			}
		});
	}
	  /**
	   * Handles the result codes as follows: 1 gives a success toast; 0, 3 and 4 show a message
	   * and call back(); 2 shows a message and keeps the selection; any other code does nothing.
	   * The click already changed setting, so each toast names the option just picked.
	   */
	  private NetWorkCallBack<BaseResult> settingCallBack=new NetWorkCallBack<BaseResult>() {

			@Override
			public void onComplete(String response) {
				int result=JsonUtils.parseMsg(response);
				if (result==1) {
					Toast.makeText(context, setting+"\u8bbe\u7f6e\u6210\u529f", Toast.LENGTH_LONG).show();	
				}else if(result==0){
					Toast.makeText(context, setting+"\u8bbe\u7f6e\u5931\u8d25", Toast.LENGTH_LONG).show();	
					back();
				}else if(result==2){
					Toast.makeText(context, "\u91cd\u590d\u8bbe\u7f6e", Toast.LENGTH_LONG).show();	
				}else if(result==3){
					Toast.makeText(context, "\u5f53\u524d\u6ca1\u6709\u53ef\u5206\u4eab\u7684"+setting+"\uff0c\u8bf7\u521b\u5efa"+setting+"\u540e\u8bbe\u7f6e\u5206\u4eab", Toast.LENGTH_LONG).show();	
					back();
				}else if(result==4){
					Toast.makeText(context, setting+"\u4fe1\u606f\u4e0d\u5b8c\u6574,\u8bf7\u5b8c\u5584\u597d\u4fe1\u606f\u518d\u8fdb\u884c\u8bbe\u7f6e", Toast.LENGTH_LONG).show();	
					back();
				}
			}
	    };

	/**
	 * Returns the width in pixels of the activity's default display. context must be an Activity
	 * or the cast throws.
	 */
	@SuppressWarnings("deprecation")
	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * Properties set after showAtLocation take effect through the final update(). Setting a
	 * background and enabling outside touch lets a tap outside the content dismiss the popup.
	 */
	public void show(View parent) {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}
	public void dismiss(){
		popupWindow.dismiss();
	}

	/**
	 * Flips the selection back to the other option, deciding only from setting. For example, a
	 * rejected hongbao request leaves the card option selected and its label in setting again.
	 */
	private void back() {
		if ("\u7ea2\u5305".equals(setting)) {
			hongbaoImg.setVisibility(View.INVISIBLE);
			cardImg.setVisibility(View.VISIBLE);
			cardTxt.setTextColor(Color.rgb(255, 255, 255));
			hongbaoTxt.setTextColor(Color.rgb(241, 146, 40));
			setting="\u540d\u7247";
		}else {
			
			cardImg.setVisibility(View.INVISIBLE);
			hongbaoImg.setVisibility(View.VISIBLE);
			hongbaoTxt.setTextColor(Color.rgb(255, 255, 255));
			cardTxt.setTextColor(Color.rgb(241, 146, 40));
			setting="\u7ea2\u5305";
		}
		
	}

}
