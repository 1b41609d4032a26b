/*
 * Lists drivers for a demand, one row per DriveCilckMode, showing name, car, price, distance,
 * success rate, response time and a five-star score. num holds the position of the single expanded
 * row, or -1 for none; tapping a row flips it and redraws the list. An expanded row swaps its info
 * area for a button. That button stores the row's mode and posts it to the caller's Handler in a
 * Message.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.entity.DriveCilckMode;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DemandidAdapter extends BaseAdapter {

	private List<DriveCilckMode> list;
	private DriveCilckMode mDrivclCilckMode;
	private List<Integer> mNumlist;
	private Context context;
	/**
	 * Position of the expanded row, or -1 when none is expanded; getView compares each position
	 * against it.
	 */
	int num = -1;
	Handler handler;

	public DemandidAdapter(Context context, List<DriveCilckMode> list,
			DriveCilckMode mDrivclCilckMode, Handler handler) {
		super();
		this.context = context;
		this.list = list;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are looked up only when a new row is inflated and are then cached in the tag, so a
		// recycled row reuses its Holder and every field below must be reset on each bind.
		Holder h = new Holder();
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_need_drivcl, null);
			h.mDriverFace = (SimpleDraweeView) convertView
					.findViewById(R.id.item_drivcl_simple);
			h.mMain = (LinearLayout) convertView.findViewById(R.id.item_main);
			h.mDriverName = (TextView) convertView
					.findViewById(R.id.item_driver_name);
			h.mDrivetCarinfo = (TextView) convertView
					.findViewById(R.id.item_drivcl_carinfo);
			h.mDrivetMoney = (TextView) convertView
					.findViewById(R.id.item_drivcl_money);
			h.mDrivetKm = (TextView) convertView
					.findViewById(R.id.item_drivcl_distance);

			h.mDrivetPl1 = (TextView) convertView.findViewById(R.id.my_dr_pl1);
			h.mDrivetPl2 = (TextView) convertView.findViewById(R.id.my_dr_pl2);
			h.mDrivetPl3 = (TextView) convertView.findViewById(R.id.my_dr_pl3);
			h.mDrivetPl4 = (TextView) convertView.findViewById(R.id.my_dr_pl4);
			h.mDrivetPl5 = (TextView) convertView.findViewById(R.id.my_dr_pl5);
			h.mCilckDriver = (Button) convertView
					.findViewById(R.id.insearch_btn);
			h.mNaviImg = (ImageView) convertView
					.findViewById(R.id.item_drivcl_navi);
			h.driverinfo = (LinearLayout) convertView
					.findViewById(R.id.my_drivclinfo);
			h.success_percent_tv = (TextView) convertView
					.findViewById(R.id.success_percent_tv);
			h.xiangying_time_tv = (TextView) convertView
					.findViewById(R.id.xiangying_time_tv);
			h.info_area = (LinearLayout) convertView
					.findViewById(R.id.pinche_main_right);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}

		h.driverinfo.setVisibility(View.VISIBLE);
		h.mNaviImg.setVisibility(View.VISIBLE);
		List<TextView> mTextViewList = new ArrayList<TextView>();
		mTextViewList.add(h.mDrivetPl1);
		mTextViewList.add(h.mDrivetPl2);
		mTextViewList.add(h.mDrivetPl3);
		mTextViewList.add(h.mDrivetPl4);
		mTextViewList.add(h.mDrivetPl5);

		final DriveCilckMode mode = list.get(position);

		h.mDriverName.setText(mode.getName());
		h.mDrivetCarinfo.setText(mode.getCar() + mode.getCarnumber());
		// A money value that parses as an integer goes through Integer.valueOf, which drops
		// leading zeros ("08" becomes "8"); any other text is shown as it is after the prefix.
		try {
			h.mDrivetMoney.setText("\uffe5" + Integer.valueOf(mode.getMoney()));
		} catch (NumberFormatException e) {
			h.mDrivetMoney.setText("\uffe5" + mode.getMoney());
		}
		try {
			h.mDrivetKm.setText("" + mode.getDistance());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A distance whose text already contains "k" keeps the text set above; otherwise it is
		// reformatted to two decimals, using the part before "." to detect values below one.
		int m = String.valueOf(mode.getDistance()).indexOf("k");
		int n = String.valueOf(mode.getDistance()).indexOf(".");

		String a;
		if (m == -1 && mode.getDistance() != null) {
			if (n != -1) {
				a = String.valueOf(mode.getDistance()).substring(0, n);
			} else {
				a = String.valueOf(mode.getDistance());
			}

			DecimalFormat df = new DecimalFormat("###.00");
			// The pattern "###.00" prints no integer digit for a value below one, so 0.5 would
			// become ".50"; the "0" prefix makes it "0.50", while 12.3 prints as "12.30".
			if (Integer.parseInt(a) == 0) {

				h.mDrivetKm.setText("0" + df.format(mode.getDistance()));
			} else {
				h.mDrivetKm.setText("" + df.format(mode.getDistance()));
			}

		}
		// A rate of exactly 0 is treated as no data and shown as "--".
		if (mode.getSuccessRate() == 0f) {
			h.success_percent_tv.setText("--");
		} else {
			h.success_percent_tv.setText(mode.getSuccessRate() + "%");
		}
		if (mode.getAvgResponse() == 0f) {
			h.xiangying_time_tv.setText("--");
		} else {
			// 8 is shown only if the rounded text fails to parse; DecimalFormat "0" rounds to a
			// whole number, so 12.6 shows "13s", and any average over 99 shows "99+s" instead.
			int avg = 8;
			try {
				DecimalFormat df = new DecimalFormat("0");
				avg = Integer.parseInt(df.format(Double.valueOf(""
						+ mode.getAvgResponse())));
			} catch (NumberFormatException e) {
				// keep the default value
			}
			h.xiangying_time_tv.setText((mode.getAvgResponse() > 99.0d ? "99+"
					: Integer.valueOf(avg)) + "s");

		}

		// Runs after the distance text is final, because setMy styles whatever text the view holds
		// at that moment.
		setMy(h.mDrivetKm);

		// The score counts half stars: 7 gives j2 = 3 full stars and k2 = 1, so star index 3 is
		// half and the loop from index 4 paints the rest white; 0 or less whitens all five.
		int i = Integer.valueOf(mode.getScore());

		if (i > 0) {

			int j2 = i / 2;
			int k2 = i % 2;
			for (int j = 0; j < j2; j++) {
				mTextViewList.get(j).setBackgroundResource(
						R.drawable.radio_button_star_full);
			}
			if (k2 == 1) {
				mTextViewList.get(j2).setBackgroundResource(
						R.drawable.radio_button_star_half);
			}
			for (int j = j2 + k2; j < mTextViewList.size(); j++) {
				mTextViewList.get(j).setBackgroundResource(
						R.drawable.radio_button_star_white);
			}
		} else {
			for (TextView tv : mTextViewList) {
				tv.setBackgroundResource(R.drawable.radio_button_star_white);
			}
		}

		try {

			h.mDriverFace.setImageURI(Uri.parse(mode.getHead()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (position == num) {
			h.info_area.setVisibility(View.GONE);
			h.mCilckDriver.setVisibility(View.VISIBLE);
		} else {
			h.info_area.setVisibility(View.VISIBLE);
			h.mCilckDriver.setVisibility(View.GONE);
		}

		// Listeners are replaced on every bind so a recycled row never acts on an old position or
		// mode.
		// Tapping the expanded row collapses it, and tapping another row moves the expansion there,
		// so at most one row is ever expanded.
		h.mMain.setOnClickListener(new MyOnClickListener(h) {

			@Override
			public void onClick(View view, Holder h) {
				if (position == num) {
					num = -1;
				} else {
					num = position;
				}
				notifyDataSetChanged();
			}
		});

		h.mCilckDriver.setOnClickListener(new MyOnClickListener(h) {

			@Override
			public void onClick(View view, Holder h) {
				// The choice is saved on the adapter before messaging, so it stays readable
				// through getmDrivclCilckMode after the message is sent.
				setmDrivclCilckMode(mode);
				Message message = Message.obtain();
				message.what = 0xc9;
				message.obj = mode;
				handler.sendMessage(message);
			}
		});

		return convertView;
	}

	public DriveCilckMode getmDrivclCilckMode() {
		return mDrivclCilckMode;
	}

	public void setmDrivclCilckMode(DriveCilckMode mDrivclCilckMode) {
		this.mDrivclCilckMode = mDrivclCilckMode;
	}

	/**
	 * Swaps in a new context and list and redraws; an expanded index moves one position later, so
	 * 2 becomes 3, while -1 stays -1.
	 */
	public void notifyDataSetChanged(Context context, List<DriveCilckMode> list) {
		this.context = context;
		this.list = list;
		if (num > -1) {
			num++;
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Colors the text before the first "k" with common_text and sets its size to 16 dip converted
	 * to pixels, so "3.2km" styles "3.2"; text with no "k", or with "k" at index 0, is set back
	 * unstyled.
	 */
	public void setMy(TextView view) {
		SpannableStringBuilder style = new SpannableStringBuilder(view.getText()
				.toString());
		ForegroundColorSpan fullColorspan = new ForegroundColorSpan(context
				.getResources().getColor(R.color.common_text));

		int s = view.getText().toString().indexOf("k");
		if (s > 0) {
			style.setSpan(fullColorspan, 0, s,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(
					new AbsoluteSizeSpan(UIHelper.dip2px(16.0f, context)), 0,
					s, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		view.setText(style);
	}

}
