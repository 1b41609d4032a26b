package com.lanrono.passenger.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.activity.SendDemandActivity$SelectNumber;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.ui.view.TosAdapterView.OnItemSelectedListener;
import com.lanrono.passenger.ui.view.WheelView;

/**
 * Wheel dialog for picking a number from 1 to 7. Confirm passes num to the SelectNumber callback;
 * cancel passes nothing.
 */
public class DialogDemandNumber extends Dialog {

	public RelativeLayout mSure, mCancel;
	public Context mContext;
	public String mOrder;
	SendDemandActivity$SelectNumber number;
	/**
	 * Selected value, starting at 1. The constructor value must be 1 to 7, since num - 1 is used
	 * as the wheel index.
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
	/**
	 * onWindowFocusChanged runs on every focus change; this flag limits the setup to the first
	 * one.
	 */
	private boolean isFirstDraw = false;

	public DialogDemandNumber(Context context,
			SendDemandActivity$SelectNumber number, int num) {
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
		mCancel.setOnClickListener(new DialogDemandNumber$1(this));
		mSure.setOnClickListener(new DialogDemandNumber$2(this));

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lWidthly
				.getLayoutParams();
		// 85% of the activity width, capped at 1200 px. For example, 1080 gives 918.
		int w = (int) (UIHelper.getActivityWidth(mContext) * 0.85);
		if (w > 1200) {
			w = 1200;
		}
		params.width = w;

	}

	private TextView wheel2;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Setup waits for window focus because the wheel width is read here. The adapter sizes its
		// items from wheelwidth, so that width must be read before the adapter is built.
		if (!isFirstDraw) {
			isFirstDraw = true;

			wheelwidth = mNumber.getWidth();

			// The centred square is one fifth of the wheel width plus 30 on each side.
			RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
					new ViewGroup.MarginLayoutParams(wheelwidth
							/ LINE_MAX_NUMBER + 30, wheelwidth
							/ LINE_MAX_NUMBER + 30));

			rParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			wheel2.setLayoutParams(rParams);

			DialogDemandNumber$NumberAdapter mNumberAdapter = new DialogDemandNumber$NumberAdapter(
					this, numbersArray);
			mNumber.setAdapter(mNumberAdapter);

			mNumber.setSelection(num - 1, true);
			mNumber.setScrollCycle(false);
			TextView mSelectView = (TextView) mNumber.getSelectedView();
			mSelectView.setTextSize(UIHelper.getDpNum(mContext,
					SELECT_FONT_SIZE));
			mSelectView.setTextColor(mContext.getResources().getColor(
					R.color.select_font));
			mSelectView.setGravity(Gravity.CENTER);

			// Attached after the initial selection and its styling have been applied.
			mNumber.setOnItemSelectedListener(mListener);
		}
	}

	private TosAdapterView.OnItemSelectedListener mListener = new DialogDemandNumber$3(this);

}
