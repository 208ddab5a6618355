/*
 * Fills a student list row by row, for either the consultation list or the enrolled list depending
 * on the zixun flag given at construction. Each row shows the name, the remark, a paused marker
 * and a two-character avatar on a background chosen by row index. Tapping the phone icon opens a
 * dialog to dial or text. Tapping the settings icon opens a popup whose buttons post a message
 * code and the student's id to the Handler supplied by the owner, which acts on it. The
 * mPopupWindow field holds the latest popup, so popDismiss and dismiss act on that one.
 */
package com.landavik.assistant.activity.student;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landavik.assistant.R;
import com.landavik.assistant.model.StudentManager;
import com.landavik.assistant.util.MessageUtil;
import com.landavik.assistant.view.CustomNetWorkImageView;
import com.landavik.assistant.view.CustomPopupWindow;

import java.util.ArrayList;

public class StudentManagerAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Read by index at bind time and again when a row's buttons are tapped, so a click uses
	 * whichever student sits at that index at that moment.
	 */
	private ArrayList<StudentManager> studentList;
	private LayoutInflater inflater;
	/**
	 * Receives the popup's action messages; this adapter only posts to it.
	 */
	private Handler handler;

	private boolean zixun;// 判断是否是咨询用户列表
	private CustomPopupWindow mPopupWindow;// 弹出窗口

	/**
	 * Used only to place the settings popup horizontally.
	 */
	private int screenWidth;
	
	private int width;
	public StudentManagerAdapter(Context context, ArrayList<StudentManager> studentList, Handler handler, int screenWidth, boolean zixun,int width) {
		this.context = context;
		this.studentList = studentList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.handler = handler;
		this.screenWidth = screenWidth;
		this.zixun = zixun;
		this.width=width;
	}

	public int getCount() {
		return studentList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on each call, but it is dropped in favour of the tagged one when
		// a row view is recycled.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.student_item, null);
			holder.phoneImg = (ImageView) convertView.findViewById(R.id.student_item_phone);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.student_item_name);
			holder.reasonTxt = (TextView) convertView.findViewById(R.id.student_item_reason);
			holder.stateTxt = (TextView) convertView.findViewById(R.id.student_item_state);
			holder.headImg = (CustomNetWorkImageView) convertView.findViewById(R.id.head_img);
			holder.frameLayout = (FrameLayout) convertView.findViewById(R.id.head_frame);
			holder.headBackImg = (ImageView) convertView.findViewById(R.id.head_back_img);
			holder.headNameTxt = (TextView) convertView.findViewById(R.id.head_name_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final View v = convertView;

		// The settings icon is looked up on every bind rather than kept in the holder.
		final ImageView settingImg = (ImageView) convertView.findViewById(R.id.student_item_setting_img);
		holder.nameTxt.setText(studentList.get(position).getName());
		holder.reasonTxt.setText(studentList.get(position).getRemark());
		
		// 弹出打电话和发短信的对话框
		holder.phoneImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String tel = studentList.get(position).getPhone();
				final String name = studentList.get(position).getName();
				final Dialog builder = new Dialog(context);
				builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = LayoutInflater.from(context);
				View view = inflater.inflate(R.layout.call_dialog, null);
				
				TextView nameTxt = (TextView)view.findViewById(R.id.call_name);
				TextView telTxt = (TextView)view.findViewById(R.id.call_tel);
				
				// Concatenating with an empty string turns a null name or phone into the text null
				// instead of failing.
				nameTxt.setText(""+name);
				telTxt.setText(""+tel);
				view.findViewById(R.id.call_phone).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_DIAL only opens the dialer with the number filled in, and the
						// dialog then closes.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
						context.startActivity(intent);
						builder.dismiss();
					}
				});
				view.findViewById(R.id.call_message).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse("smsto:"+tel);
						// ACTION_VIEW with an smsto URI and an empty sms_body opens a compose
						// screen for the number with no prefilled text.
						Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
						sendIntent.putExtra("sms_body", "");
						context.startActivity(sendIntent);
						builder.dismiss();
					}
				});
				
				builder.setContentView(view);//设置builder的布局
				builder.setCancelable(true);
				builder.show();//显示Dialog
			}
		});
		
		// reasonTxt is already set above, so this only repeats that assignment for the
		// non-consultation list.
		if (!zixun) {
			holder.reasonTxt.setText(studentList.get(position).getRemark());
		}
		// A stop state of 1 marks the student as paused; any other value clears the marker, which
		// matters because recycled rows keep their old text.
		if (studentList.get(position).getStopState() == 1) {
			holder.stateTxt.setText("（已暂停）");
		} else {
			holder.stateTxt.setText("");
		}
		String name = studentList.get(position).getName();
		// The name must be non-null; longer names keep their last two characters, so ABCDE shows
		// DE.
		if (name.length() > 2) {
			holder.headNameTxt.setText(name.substring(name.length() - 2, name.length()));
		} else {
			holder.headNameTxt.setText(name);
		}
		// Backgrounds cycle through seven by row index, so row 15 gets 15 % 7 = 1 and head_back2.
		switch (position % 7) {
		case 0:
			holder.headBackImg.setImageResource(R.drawable.head_back1);
			break;
		case 1:
			holder.headBackImg.setImageResource(R.drawable.head_back2);
			break;
		case 2:
			holder.headBackImg.setImageResource(R.drawable.head_back3);
			break;
		case 3:
			holder.headBackImg.setImageResource(R.drawable.head_back4);
			break;
		case 4:
			holder.headBackImg.setImageResource(R.drawable.head_back5);
			break;
		case 5:
			holder.headBackImg.setImageResource(R.drawable.head_back6);
			break;
		case 6:
			holder.headBackImg.setImageResource(R.drawable.head_back7);
			break;
		}
		final StudentManager manager = studentList.get(position);
		settingImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// A new popup is built on each tap and replaces the field, so the shared dismiss
				// helpers act on the newest one.
				mPopupWindow = new CustomPopupWindow(context, R.layout.pop);
				// Closing the popup any way, including a tap outside, also runs popDismiss, so the
				// icon rotates back.
				mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						popDismiss(settingImg);
					}
				});
				
				if (mPopupWindow.isShowing()) {
					Animation myAnimation_rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
					settingImg.startAnimation(myAnimation_rotate);
				} else{
					Animation myAnimation_rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_left);
					settingImg.startAnimation(myAnimation_rotate);
				}				
				View popView = mPopupWindow.getView();
				final Button zhidingBtn = (Button) popView.findViewById(R.id.btn_zhiding);
				Button subject1Btn = (Button) popView.findViewById(R.id.btn_subject1);
				Button subject2Btn = (Button) popView.findViewById(R.id.btn_subject2);
				Button subject3Btn = (Button) popView.findViewById(R.id.btn_subject3);
				Button subject4Btn = (Button) popView.findViewById(R.id.btn_subject4);
				Button biyeBtn = (Button) popView.findViewById(R.id.btn_biye);
				// For the enrolled list, the zhiding button is hidden, and the biye button is
				// relabelled 删除 with the pop_del icon on a different background, though it still
				// posts code 10015.
				if (!zixun) {
					zhidingBtn.setVisibility(View.GONE);
					biyeBtn.setText("删除");
					Drawable drawable = context.getResources().getDrawable(R.drawable.pop_del);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					biyeBtn.setCompoundDrawables(drawable, null, null, null);
					popView.setBackgroundResource(R.drawable.pop_bg2);
				}
				// Subject buttons one to four post codes 10011 to 10014, biye posts 10015 and
				// zhiding posts 10016, each with the student's id under the key studentManager.
				subject1Btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MessageUtil.sendMessage(handler, 10011, "studentManager", studentList.get(position).getId());
						popDismiss(settingImg);
					}
				});
				subject2Btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MessageUtil.sendMessage(handler, 10012, "studentManager", studentList.get(position).getId());
						popDismiss(settingImg);
					}
				});
				subject3Btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MessageUtil.sendMessage(handler, 10013, "studentManager", studentList.get(position).getId());
						popDismiss(settingImg);
					}
				});
				subject4Btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MessageUtil.sendMessage(handler, 10014, "studentManager", studentList.get(position).getId());
						popDismiss(settingImg);
					}
				});
				biyeBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MessageUtil.sendMessage(handler, 10015, "studentManager", studentList.get(position).getId());
						popDismiss(settingImg);
					}
				});
				zhidingBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MessageUtil.sendMessage(handler, 10016, "studentManager", studentList.get(position).getId());
						popDismiss(settingImg);
					}
				});
				int popWidth = mPopupWindow.getWidth();
				int left = (screenWidth - mPopupWindow.getWidth() - (screenWidth - view.getLeft()));
				int top = (screenWidth - view.getTop() + mPopupWindow.getHeight());
				// Horizontal offset from the row's left edge: with screenWidth 1080, a 600 px
				// popup and a 60 px icon, x = 1080 - 600 - 60 - 40 = 380.
				int x = screenWidth - mPopupWindow.getWidth() - settingImg.getWidth() - 40;
				// Here view is the tapped settings icon, so y lifts the popup by the icon's
				// height; a 60 px icon gives -60, which overlaps the lower part of the row.
				int y = 0 - view.getHeight();

				// Anchored to the whole row view v, not to the icon.
				mPopupWindow.showAsDropDown(v, x, y);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Needs mPopupWindow to be set; it is only called from listeners of a popup that already
	 * exists.
	 */
	private void popDismiss(ImageView img) {
		mPopupWindow.dismiss();
		Animation myAnimation_rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
		img.startAnimation(myAnimation_rotate);
	}

	/**
	 * Lets the owner close any open popup; the null check covers the case where no settings icon
	 * has been tapped yet.
	 */
	public void dismiss() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Holds the row's child views in the row's tag, so recycled rows skip the lookups.
	 */
	class ViewHolder {
		ImageView phoneImg;
		ImageView settingImg;
		TextView nameTxt, reasonTxt, stateTxt, headNameTxt;
		CustomNetWorkImageView headImg;
		FrameLayout frameLayout;
		ImageView headBackImg;
	}

}
