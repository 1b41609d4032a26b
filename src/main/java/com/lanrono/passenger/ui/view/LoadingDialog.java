/*
 * Builds a title-less dialog in code: a dark rounded panel holding a spinning ProgressWheel above
 * a white message line. The window background is made transparent so only the panel shows, and
 * touches outside the panel do not dismiss it.
 */
package com.lanrono.passenger.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载中对话框：一个旋转的加载圈和一行提示文字。
 */
public class LoadingDialog extends Dialog {

	private TextView mTextView;

	public LoadingDialog(Context context, String text) {
		super(context);
		// Window features must be requested before setContentView adds content, so this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = context.getResources().getDisplayMetrics().density;

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int pad = (int) (18 * density);
		layout.setPadding(pad, pad, pad, pad);
		layout.setMinimumWidth((int) (120 * density));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.parseColor("#cc000000"));
		bg.setCornerRadius(8 * density);
		layout.setBackgroundDrawable(bg);

		ProgressWheel wheel = new ProgressWheel(context);
		// The wheel gets an explicit 40dp square size, and the message sits 10dp below it.
		layout.addView(wheel, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));

		mTextView = new TextView(context);
		mTextView.setTextColor(Color.WHITE);
		mTextView.setTextSize(14);
		mTextView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = (int) (10 * density);
		layout.addView(mTextView, lp);
		// setText writes to mTextView, so it can only run after the TextView exists. A null
		// message shows as empty text.
		setText(text);

		setContentView(layout);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 更新提示文字，对话框显示时也可以调用
	 */
	public void setText(String text) {
		mTextView.setText(text == null ? "" : text);
	}
}
