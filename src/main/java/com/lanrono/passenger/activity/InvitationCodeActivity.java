/*
 * Sends the invitation code the user typed as an "activationinvitation" request and handles the
 * reply through the NetWorkListener callbacks. The code is trimmed first, and an empty code only
 * shows a hint. Otherwise a loading dialog covers the request until failure or success cancels it.
 * On success the server message is shown, UIHelper starts a follow-up screen chosen from the
 * reply, and this screen finishes with RESULT_OK.
 */
package com.lanrono.passenger.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.ui.view.CleanableEditText;

public class InvitationCodeActivity extends BaseActivity implements
		View.OnClickListener, NetWorkListener {
	private CleanableEditText invitationCodeEditText;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_invitationcode);
		setTitle(getString(R.string.title_invitationcode),null,null);
	}

	@Override
	public void initPresenter() {
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		invitationCodeEditText = (CleanableEditText) findViewById(R.id.invitationcodeedittext);
		Button button = (Button) findViewById(R.id.nextbutton);
		button.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextbutton:
			String invitationCode=invitationCodeEditText.getText().toString().trim();
			if(invitationCode.equals("")){
				showToast(getString(R.string.hint_invitationcode));
				return;
			}
			showDialog(getString(R.string.loading));
			new ParamRequest().getNetWorkAction("activationinvitation", NewMyData.getActivationInvitation(invitationCode), this);
			break;
		default:
			break;
		}
	}


	@Override
	public void failure(String error) {
		cancelDialog();
		showToast(error);
	}


	@Override
	public void success(ReturnMode mode) {
		cancelDialog();
		showToast(mode.getMsg());
		UIHelper.startFixedActivity(this, mode);
		setResult(RESULT_OK);
		finish();
		
	}

}
