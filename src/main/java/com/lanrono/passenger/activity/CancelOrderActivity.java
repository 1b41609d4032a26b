/*
 * Collects a reason for cancelling an order, submits it, and closes the screen when the server
 * reports success. The reason lives in mCancelMessage, which three paths share: the checkbox click
 * handler sets it to the chosen label, the text watcher sets it to typed text, and the submit
 * button reads it. The six checkboxes act as a single choice, and typing a reason clears them.
 * Submission posts a "complaint" request built from the user key, user id, order id and reason,
 * and mOrderReason handles the progress dialog and the reply.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.net.NetManager;
import com.lanrono.passenger.net.ParamRequest;

import org.json.JSONObject;

/**
 * 取消订单原因
 * 
 */
public class CancelOrderActivity extends BaseActivity implements View.OnClickListener {
	CheckBox mOrderZer;
	CheckBox mOrderOne;
	CheckBox mOrderTwo;
	CheckBox mOrderThree;
	CheckBox mOrderFour;
	CheckBox mOrderFive;
	Context mContext;
	/**
	 * Holds the "orderid" extra read in initContentView and is sent as the order id of the
	 * complaint.
	 */
	String type;
	/**
	 * Null or empty means no reason has been chosen, and that blocks submission.
	 */
	String mCancelMessage;
	EditText mCancelContent;

	@Override
	public void initContentView() {
		setContentView(com.lanrono.passenger.R.layout.activity_order_cancel);
		setTitle("取消订单原因", "处罚规则", mOnClick);
		hideTitleBackView();
		mContext = this;
		type = getIntent().getStringExtra("orderid");
	}

	private View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The title bar's right-hand action opens the rules page in a web view.
			case R.id.title_bar_Right: {
				Intent mIntent = new Intent();
				mIntent.setClass(mContext, BaseWebViewActivity.class);
				mIntent.putExtra("url", AppConfig.getURL_HTTP() + "/vip/weigui.html");
				startActivity(mIntent);
				break;
			}

			case R.id.order_Button: {
				// Without a reason, a toast is shown and nothing is sent.
				if (mCancelMessage != null && !mCancelMessage.equals("")) {
					ParamRequest httpRequest = new ParamRequest();
					String jsonStr = DriverConnect.complaint(AppContext.getUserKey(), AppContext.getUserid(), type + "",
							mCancelMessage);
					httpRequest.okHttpPost(mContext, "complaint", jsonStr, mOrderReason);
				} else {
					AppContext.Toast(mContext, getString(R.string.cancel_no_check));
				}
				break;
			}
			default:
				break;
			}
		}
	};
	/**
	 * start shows a progress dialog, and each other callback closes it. The screen finishes only
	 * when the parsed ReturnMode reports success, so an unsuccessful reply leaves the user here to
	 * submit again, while a failure also shows its message.
	 */
	NetManager.JSONObserver mOrderReason = new NetManager.JSONObserver() {

		@Override
		public void success(String result) {
			cancelDialog();
		}

		@Override
		public void success(JSONObject json) {
			cancelDialog();
			ReturnMode mReturnMode = MyData.getPerson(json.toString(), ReturnMode.class);

			if (mReturnMode.isSuccess()) {
				finish();
			}
		}

		@Override
		public void failure(String message) {
			cancelDialog();
			AppContext.Toast(mContext, message);

		}

		@Override
		public void start() {
			showDialog(mContext, "正在投诉司机");

		}
	};

	@Override
	public void initView(Bundle savedInstanceState) {
		mOrderZer = (CheckBox) findViewById(com.lanrono.passenger.R.id.order_zero);
		mCancelContent = (EditText) findViewById(R.id.code_cancel_reason);
		mOrderOne = (CheckBox) findViewById(com.lanrono.passenger.R.id.order_one);
		mOrderTwo = (CheckBox) findViewById(com.lanrono.passenger.R.id.order_two);
		mOrderThree = (CheckBox) findViewById(com.lanrono.passenger.R.id.order_three);
		mOrderFour = (CheckBox) findViewById(com.lanrono.passenger.R.id.order_four);
		mOrderFive = (CheckBox) findViewById(com.lanrono.passenger.R.id.order_five);
		((Button) findViewById(R.id.order_Button)).setOnClickListener(mOnClick);

		mOrderOne.setOnClickListener(this);
		mOrderOne.setOnClickListener(this);
		mOrderTwo.setOnClickListener(this);
		mOrderZer.setOnClickListener(this);
		mOrderThree.setOnClickListener(this);
		mOrderFour.setOnClickListener(this);
		mOrderFive.setOnClickListener(this);
		mCancelContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typed text takes priority over any checked box: the boxes are cleared and the
				// text becomes the reason. When the field is emptied, the reason is dropped only
				// if no box is checked, so deleting text after picking a box keeps that box's
				// label.
				if (mCancelContent.getText().toString().length() > 0) {
					mCancelMessage = mCancelContent.getText().toString();
					mOrderZer.setChecked(false);
					mOrderFive.setChecked(false);
					mOrderFour.setChecked(false);
					mOrderOne.setChecked(false);
					mOrderTwo.setChecked(false);
					mOrderThree.setChecked(false);
				} else if (!mOrderZer.isChecked() && !mOrderOne.isChecked() && !mOrderTwo.isChecked()
						&& !mOrderThree.isChecked() && !mOrderFour.isChecked() && !mOrderFive.isChecked()) {
					mCancelMessage = null;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * This listener is registered only on the six checkboxes, so the cast below holds. Clearing
	 * every box and re-checking the clicked one makes the group behave like radio buttons, and the
	 * reason becomes that box's label even if text is still in the field.
	 */
	@Override
	public void onClick(View v) {
		mOrderZer.setChecked(false);
		mOrderOne.setChecked(false);
		mOrderTwo.setChecked(false);
		mOrderThree.setChecked(false);
		mOrderFour.setChecked(false);
		mOrderFive.setChecked(false);
		CheckBox mCheckbox = (CheckBox) v;
		mCheckbox.setChecked(true);
		switch (v.getId()) {

		case com.lanrono.passenger.R.id.order_zero: {
			mCancelMessage = mOrderZer.getText().toString();
			break;
		}
		case com.lanrono.passenger.R.id.order_one: {
			mCancelMessage = mOrderOne.getText().toString();
			break;
		}

		case com.lanrono.passenger.R.id.order_two: {

			mCancelMessage = mOrderTwo.getText().toString();
			break;
		}

		case com.lanrono.passenger.R.id.order_three: {
			mCancelMessage = mOrderThree.getText().toString();
			break;
		}

		case com.lanrono.passenger.R.id.order_four: {
			mCancelMessage = mOrderFour.getText().toString();
			break;
		}

		case com.lanrono.passenger.R.id.order_five: {
			mCancelMessage = mOrderFive.getText().toString();
			break;
		}

		}

	}

	@Override
	public void initPresenter() {

	}
}
