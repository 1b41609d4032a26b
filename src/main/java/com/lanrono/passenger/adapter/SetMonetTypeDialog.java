/*
 * Shows a payment-type picker whose two tappable rows act as a mutually exclusive pair of check
 * boxes, then reports the choice to a SetMoneyType callback. The boolean isMoneytype holds the
 * choice (true for ONLINE, false for ONDONW), and the check boxes are only updated to mirror it.
 * The confirm button turns it into 1 or 2, passes it on and closes the dialog. onCreate must run
 * before any click, since it finds the views and makes this dialog their click listener.
 */
package com.lanrono.passenger.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.UIHelper;

public class SetMonetTypeDialog extends Dialog implements View.OnClickListener {
	public static final int ONLINE = 1;
	public static final int ONDONW = 2;
	private Context mContext;
	/**
	 * Starts as true, so confirming without tapping a row reports ONLINE.
	 */
	private boolean isMoneytype = true;
	private RelativeLayout mOnDownRelatlay, mOnlineRelatlay;
	private CheckBox onlinecheck, ondowncheck;
	private Button mSure;
	private SetMoneyType mMoneyType;

	public SetMonetTypeDialog(Context context, SetMoneyType mMoneyType) {
		super(context, R.style.MyDialog);
		this.mMoneyType = mMoneyType;
		this.mContext = context;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:
			// Sends 1 when the online row is the current choice and 2 otherwise, then closes the
			// dialog.
			mMoneyType.setMoneyType(isMoneytype ? ONLINE : ONDONW);
			SetMonetTypeDialog.this.dismiss();
			break;
		case R.id.relat_onlinepay:
			// The guard skips the check box updates when the tapped row is already the chosen one,
			// so a second tap changes nothing.
			if (!isMoneytype) {
				onlinecheck.setChecked(true);
				ondowncheck.setChecked(false);
				isMoneytype = true;
			}
			break;
		case R.id.relat_ondownpay:
			if (isMoneytype) {
				isMoneytype = false;
				ondowncheck.setChecked(true);
				onlinecheck.setChecked(false);
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_money_type);
		mOnDownRelatlay = (RelativeLayout) findViewById(R.id.relat_ondownpay);
		mOnlineRelatlay = (RelativeLayout) findViewById(R.id.relat_onlinepay);
		onlinecheck = (CheckBox) findViewById(R.id.checkbox_onlinepay);
		ondowncheck = (CheckBox) findViewById(R.id.checkbox_downpay);
		mSure = (Button) findViewById(R.id.sure);
		mOnDownRelatlay.setOnClickListener(this);
		mOnlineRelatlay.setOnClickListener(this);
		mSure.setOnClickListener(this);

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linera_moneytype);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) linearLayout
				.getLayoutParams();
		// The width is 85% of the activity width, capped at 1200 px: 1080 gives 918, while 1600
		// gives 1360, which is cut to 1200.
		int width = (int) (UIHelper.getActivityWidth(mContext) * 0.85);
		if (width > 1200) {
			width = 1200;
		}
		linearParams.width = width;

	}

	/**
	 * Callback that receives ONLINE (1) or ONDONW (2) once, when the confirm button is pressed.
	 */
	public interface SetMoneyType {

		public void setMoneyType(int type);
	}

}
