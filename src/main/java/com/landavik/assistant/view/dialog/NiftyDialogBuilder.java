/*
 * Builds, in code, a dialog made of a dark rounded card holding a title, a divider line, a message
 * and a row of two buttons. It is configured through chained with/set calls, each returning the
 * dialog. Sizes come from the screen density, and the card is at least 80% of the screen width.
 * Both buttons start GONE and appear only once their text is set. The effect is read in onStart,
 * so it must be chosen before show() to have any effect.
 */
package com.landavik.assistant.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题, 分割线, 内容和两个按钮的提示对话框, 控件在代码里生成.
 */
public class NiftyDialogBuilder extends Dialog {

	private LinearLayout mRoot;
	private TextView mTitle;
	private View mDivider;
	private TextView mMessage;
	private Button mButton1;
	private Button mButton2;
	private Effectstype mEffect;

	public NiftyDialogBuilder(Context context, int theme) {
		super(context, theme);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float density = dm.density;
		// 16 dp in pixels, used for the card padding; at density 2 it is 32 px.
		int pad = (int) (16 * density);

		mRoot = new LinearLayout(context);
		mRoot.setOrientation(LinearLayout.VERTICAL);
		mRoot.setPadding(pad, pad, pad, pad);
		// On a 1080 px wide screen the card is at least 864 px wide.
		mRoot.setMinimumWidth((int) (dm.widthPixels * 0.8f));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.rgb(51, 51, 51));
		bg.setCornerRadius(6 * density);
		mRoot.setBackgroundDrawable(bg);

		mTitle = new TextView(context);
		mTitle.setTextSize(18);
		mTitle.setTextColor(Color.WHITE);
		mRoot.addView(mTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		mDivider = new View(context);
		mDivider.setBackgroundColor(Color.WHITE);
		// The divider is one dp thick but never thinner than one pixel; at density 0.75 the cast
		// gives 0, and Math.max keeps it at 1.
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, (int) density));
		dividerParams.topMargin = (int) (8 * density);
		dividerParams.bottomMargin = (int) (8 * density);
		mRoot.addView(mDivider, dividerParams);

		mMessage = new TextView(context);
		mMessage.setTextSize(16);
		mMessage.setTextColor(Color.WHITE);
		// Half the padding above the message and the full padding below it space it from the
		// divider and from the buttons.
		mMessage.setPadding(0, pad / 2, 0, pad);
		mRoot.addView(mMessage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setGravity(Gravity.CENTER);
		mButton1 = new Button(context);
		mButton1.setVisibility(View.GONE);
		// Width 0 with weight 1 gives each visible button half of the row; when only one is
		// visible it takes the whole row.
		buttons.addView(mButton1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		mButton2 = new Button(context);
		mButton2.setVisibility(View.GONE);
		buttons.addView(mButton2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		mRoot.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(mRoot);
		// 背景由mRoot自己画, 窗口背景透明
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public NiftyDialogBuilder withTitle(String title) {
		mTitle.setText(title);
		return this;
	}

	public NiftyDialogBuilder withTitleColor(String color) {
		// Color.parseColor takes strings such as #RRGGBB and throws IllegalArgumentException on a
		// string it cannot parse.
		mTitle.setTextColor(Color.parseColor(color));
		return this;
	}

	public NiftyDialogBuilder withDividerColor(String color) {
		mDivider.setBackgroundColor(Color.parseColor(color));
		return this;
	}

	public NiftyDialogBuilder withMessage(String message) {
		mMessage.setText(message);
		return this;
	}

	public NiftyDialogBuilder withMessageColor(String color) {
		mMessage.setTextColor(Color.parseColor(color));
		return this;
	}

	public NiftyDialogBuilder withEffect(Effectstype effect) {
		mEffect = effect;
		return this;
	}

	public NiftyDialogBuilder withButton1Text(String text) {
		mButton1.setText(text);
		// Setting the text is what makes a button show; a listener alone leaves it hidden.
		mButton1.setVisibility(View.VISIBLE);
		return this;
	}

	public NiftyDialogBuilder withButton2Text(String text) {
		mButton2.setText(text);
		mButton2.setVisibility(View.VISIBLE);
		return this;
	}

	public NiftyDialogBuilder setButton1Click(View.OnClickListener click) {
		mButton1.setOnClickListener(click);
		return this;
	}

	public NiftyDialogBuilder setButton2Click(View.OnClickListener click) {
		mButton2.setOnClickListener(click);
		return this;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Any other value, including null when withEffect was never called, shows the card with no
		// animation.
		if (mEffect == Effectstype.Fadein) {
			AlphaAnimation fade = new AlphaAnimation(0f, 1f);
			fade.setDuration(300);
			mRoot.startAnimation(fade);
		}
	}
}
