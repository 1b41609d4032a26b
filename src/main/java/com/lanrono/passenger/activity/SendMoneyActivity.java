/*
 * Shows the send-money layout and wires its two controls; all setup happens in initContentView,
 * while initPresenter and initView do nothing.
 */
package com.lanrono.passenger.activity;

import android.os.Bundle;
import android.view.View;

import com.lanrono.passenger.R;

public class SendMoneyActivity extends BaseActivity {

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_send_money);
		findViewById(R.id.send_money_qrcode).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		findViewById(R.id.send_money_clser).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No result is set before finishing, so a caller that started this screen for a
				// result receives RESULT_CANCELED.
				finish();
			}
		});
	}

	@Override
	public void initPresenter() {

	}

	@Override
	public void initView(Bundle savedInstanceState) {

	}

}
