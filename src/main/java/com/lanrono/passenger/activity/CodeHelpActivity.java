/*
 * Shows a help screen with the phone number passed in the "phone" extra and places a call when the
 * call row is tapped.
 */
package com.lanrono.passenger.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.UIHelper;

public class CodeHelpActivity extends BaseActivity implements View.OnClickListener {

	private TextView registerHelpPhoneNumber;
	private LinearLayout registerHelpCallView;

	/**
	 * 分配Views
	 */
	private void assignViews() {
		registerHelpPhoneNumber = (TextView) findViewById(R.id.register_help_phone_number);
		registerHelpPhoneNumber.setText(getIntent().getStringExtra("phone"));
		registerHelpCallView = (LinearLayout) findViewById(R.id.register_help_call_view);
		registerHelpCallView.setOnClickListener(this);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_code_help);
		setTitle("帮助", null, null);

	}

	@Override
	public void initPresenter() {

	}

	@Override
	public void initView(Bundle savedInstanceState) {
		assignViews();
	}

	@Override
	public void onClick(View v) {
		// The number dialled is the fixed one below, not the number shown from the extra.
		switch (v.getId()) {
		case R.id.register_help_call_view:
			UIHelper.startPhone(CodeHelpActivity.this.getApplicationContext(), "4000000000");
			break;
		default:
			break;
		}
	}

}
