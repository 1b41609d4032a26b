/*
 * Success dialog shown after a coupon code is redeemed. The constructor parses the server's data
 * JSON into VouchersMode objects, choosing an array or a single-object parse by the first
 * non-blank character. onCreate builds the whole layout in code: a title, one block per coupon,
 * and a confirm button that dismisses. Parse failures are swallowed, which leaves a generic
 * message instead of coupon blocks.
 */
package com.lanrono.passenger.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.VouchersMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠码兑换成功后显示兑换到的优惠券：金额、有效期和说明。dataJson是服务器返回的Data，
 * 可以是一张优惠券或优惠券数组。
 */
public class CouponStateDialog extends Dialog {

	private Context mContext;
	private List<VouchersMode> mCoupons = new ArrayList<VouchersMode>();

	public CouponStateDialog(Context context, String dataJson, int themeResId) {
		super(context, themeResId);
		this.mContext = context;
		// Null becomes empty, and trimming lets leading whitespace before "[" or "{" still be
		// recognised.
		String json = dataJson == null ? "" : dataJson.trim();
		// Anything that is not a coupon leaves the list empty; the dialog then only reports
		// the success.
		try {
			if (json.startsWith("[")) {
				List<VouchersMode> list = MyData.getPersons(json, VouchersMode.class);
				if (list != null) {
					mCoupons.addAll(list);
				}
			} else if (json.startsWith("{")) {
				VouchersMode mode = MyData.getPerson(json, VouchersMode.class);
				if (mode != null) {
					mCoupons.add(mode);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView adds the layout below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Sizes are written in dp and scaled by density: at density 2.0 the 20 dp padding becomes
		// 40 px and the minimum width 520 px.
		float density = mContext.getResources().getDisplayMetrics().density;
		int pad = (int) (20 * density);

		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setPadding(pad, pad, pad, pad);
		layout.setMinimumWidth((int) (260 * density));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(8 * density);
		layout.setBackgroundDrawable(bg);

		TextView title = new TextView(mContext);
		title.setText("兑换成功");
		title.setTextSize(18);
		title.setTextColor(Color.parseColor("#333333"));
		layout.addView(title);

		for (VouchersMode coupon : mCoupons) {
			TextView money = new TextView(mContext);
			// The amount is shown with two decimals after the currency sign, so 8.5 appears as
			// 8.50.
			money.setText(String.format("\uffe5%.2f", coupon.getMoney()));
			money.setTextSize(26);
			money.setTextColor(Color.parseColor("#e52f17"));
			money.setPadding(0, (int) (12 * density), 0, 0);
			layout.addView(money);

			// The expiry and remarks lines are added only when their text is non-empty, so a
			// coupon may show just its amount.
			if (coupon.getEffectiveTime() != null && coupon.getEffectiveTime().length() > 0) {
				TextView time = new TextView(mContext);
				time.setText("有效期至：" + coupon.getEffectiveTime());
				time.setTextColor(Color.parseColor("#666666"));
				layout.addView(time);
			}
			if (coupon.getRemarks() != null && coupon.getRemarks().length() > 0) {
				TextView remarks = new TextView(mContext);
				remarks.setText(coupon.getRemarks());
				remarks.setTextColor(Color.parseColor("#999999"));
				layout.addView(remarks);
			}
		}
		// This line appears only when parsing produced no coupons.
		if (mCoupons.isEmpty()) {
			TextView tip = new TextView(mContext);
			tip.setText("优惠券已放入您的账户");
			tip.setTextColor(Color.parseColor("#666666"));
			tip.setPadding(0, (int) (12 * density), 0, 0);
			layout.addView(tip);
		}

		Button ok = new Button(mContext);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The button spans the dialog's width and sits 16 dp below the last line.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = (int) (16 * density);
		layout.addView(ok, lp);
		setContentView(layout);
	}
}
