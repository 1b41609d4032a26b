/*
 * Dialog for picking a count from 1 to 7 on a wheel, starting at the num given to the constructor.
 * onCreate inflates the layout, wires the buttons and sizes the panel. The wheel itself is set up
 * on the first window-focus event, once its width is measured, and the selection listener then
 * keeps num and the highlighted item in step. Confirm passes num to the SelectNumber callback and
 * closes; cancel only closes.
 */
package com.lanrono.passenger.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.activity.SendDemandActivity;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.ui.view.TosAdapterView;
import com.lanrono.passenger.ui.view.TosGallery;
import com.lanrono.passenger.ui.view.WheelView;

public class DialogDemandNumber extends Dialog {

	public RelativeLayout mSure, mCancel;
	public Context mContext;
	public String mOrder;
	SendDemandActivity.SelectNumber number;
	/**
	 * One-based count, not a wheel index: the wheel selects num - 1, and each selection parses the
	 * chosen item's text back into num.
	 */
	int num = 1;
	private static final int FONT_SIZE = 13;
	private static final int SELECT_FONT_SIZE = 20;
	private static final int LINE_MAX_NUMBER = 5;
	private WheelView mNumber = null;
	private String[] numbersArray = new String[] { "1", "2", "3", "4", "5",
			"6", "7" };

	LinearLayout lWidthly;
	int wheelwidth = 0;
	private boolean isFirstDraw = false;

	public DialogDemandNumber(Context context,
			SendDemandActivity.SelectNumber number, int num) {
		super(context, R.style.dialog_style);
		this.mContext = context;
		this.number = number;
		this.num = num;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_demand_number);
		mSure = (RelativeLayout) findViewById(R.id.comfirm);
		mCancel = (RelativeLayout) findViewById(R.id.cancel);

		lWidthly = (LinearLayout) findViewById(R.id.ntd_widthly);
		mNumber = (WheelView) findViewById(R.id.number);

		wheel2 = (TextView) findViewById(R.id.ntd_wheel2);
		mCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				cancel();
			}
		});
		mSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				number.setNumber(num);
				cancel();
			}
		});

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lWidthly
				.getLayoutParams();
		// The panel takes 85% of the activity width, capped at 1200; a width of 1080 gives 918,
		// while 1600 would give 1360 and is cut to 1200.
		int w = (int) (UIHelper.getActivityWidth(mContext) * 0.85);
		if (w > 1200) {
			w = 1200;
		}
		params.width = w;

	}

	private TextView wheel2;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Focus can change many times; the flag limits setup to the first call, when the wheel has
		// been laid out and getWidth no longer reads 0.
		if (!isFirstDraw) {
			isFirstDraw = true;

			wheelwidth = mNumber.getWidth();

			// The highlight box behind the middle item is a square one fifth of the wheel width
			// plus 30, so a wheel 500 wide gives 130.
			RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
					new ViewGroup.MarginLayoutParams(wheelwidth
							/ LINE_MAX_NUMBER + 30, wheelwidth
							/ LINE_MAX_NUMBER + 30));

			rParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			wheel2.setLayoutParams(rParams);

			// The adapter is built only after wheelwidth is read, because its constructor fixes
			// each item width at wheelwidth / 5.
			NumberAdapter mNumberAdapter = new NumberAdapter(numbersArray);
			mNumber.setAdapter(mNumberAdapter);

			// Starts at the count passed in, so num 3 selects position 2. That view is styled as
			// selected here because the listener is attached only afterwards.
			mNumber.setSelection(num - 1, true);
			mNumber.setScrollCycle(false);
			TextView mSelectView = (TextView) mNumber.getSelectedView();
			mSelectView.setTextSize(UIHelper.getDpNum(mContext,
					SELECT_FONT_SIZE));
			mSelectView.setTextColor(mContext.getResources().getColor(
					R.color.select_font));
			mSelectView.setGravity(Gravity.CENTER);

			mNumber.setOnItemSelectedListener(mListener);
		}
	}

	private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(TosAdapterView<?> adapterView, View view,
				int position, long id) {
			((TextView) view)
					.setTextSize(UIHelper.getDpNum(mContext, SELECT_FONT_SIZE));
			((TextView) view).setTextColor(mContext.getResources()
					.getColor(2131492873));
			// The tag is parsed as an index into the wheel's children. The neighbours at index - 1
			// and index + 1 are reset to the normal size and color, with bounds checks at each
			// end.
			int index = Integer.parseInt(view.getTag().toString());
			num = Integer
					.parseInt(((TextView) view).getText().toString());
			if (index < adapterView.getChildCount() - 1) {
				((TextView) adapterView.getChildAt(index + 1))
						.setTextSize(UIHelper.getDpNum(mContext, FONT_SIZE));
				((TextView) adapterView.getChildAt(index + 1))
						.setTextColor(mContext.getResources().getColor(
								2131492916));
			}
			if (index > 0) {
				((TextView) adapterView.getChildAt(index - 1))
						.setTextColor(mContext.getResources().getColor(
								2131492916));
				((TextView) adapterView.getChildAt(index - 1))
						.setTextSize(UIHelper.getDpNum(mContext, FONT_SIZE));
			}
		}

		@Override
		public void onNothingSelected(TosAdapterView<?> adapterView) {
		}
	};

	/**
	 * Supplies one TextView per string, a fifth of the measured wheel width wide and as tall as
	 * UIHelper.getDpNum gives for 80; a passed-in view is reused and only its text is replaced.
	 */
	class NumberAdapter extends BaseAdapter {
		String mData[];
		int mHeight;
		int mWidth;

		public NumberAdapter(String data[]) {
			super();
			mData = null;
			mHeight = UIHelper.getDpNum(getContext(), 80);
			mWidth = wheelwidth / LINE_MAX_NUMBER;
			mData = data;
		}

		@Override
		public int getCount() {
			return mData != null ? mData.length : 0;
		}

		/**
		 * Builds a fresh view on each call instead of returning the stored string.
		 */
		@Override
		public View getItem(int i) {
			return getView(i, null, null);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup parent) {
			TextView textview = null;
			View itemView;
			if (view == null) {
				textview = new TextView(mContext);
				textview.setLayoutParams(new TosGallery.LayoutParams(mWidth,
						mHeight));
				textview.setGravity(Gravity.CENTER);
				textview.setTextColor(mContext.getResources().getColor(
						2131492916));
				textview.setTextSize(UIHelper.getDpNum(mContext, FONT_SIZE));
				textview.setTypeface(UIHelper.getTextTypeface(mContext));
				itemView = textview;
			} else {
				itemView = view;
				textview = (TextView) view;
			}
			String s = mData[i];
			textview.setText(s);
			return itemView;
		}
	}

}
