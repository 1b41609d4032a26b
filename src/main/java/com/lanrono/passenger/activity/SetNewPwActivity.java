/*
 * Lets a user set a new password after an earlier screen has passed a phone number and a code as
 * intent extras. Two text watchers strip out spaces and Chinese characters from the password and
 * confirmation fields. They enable the submit button only when both fields hold at least six
 * characters. Submitting validates the pair and posts a findpassword request with this activity as
 * observer. start shows a blocking dialog, and a successful reply leads to a login through
 * LoginPresenter, with this activity as its LoginView.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.MySocket;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.net.NetManager;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.presenter.LoginPresenter;
import com.lanrono.passenger.view.LoginView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SetNewPwActivity extends BaseActivity implements
		NetManager.JSONObserver, LoginView {

	Button complete;
	EditText password;
	EditText passwordAgin;
	private LoginPresenter loginPresenter;
	/**
	 * Trimmed copies of each field, updated by the watchers; the button state depends on both, so
	 * each watcher reads the other field's cached value.
	 */
	String password_str = "";// 密码
	String passwordAgin_str = "";// 确认密码

	private Context context;
	private String phoneNum = "";
	private String code = "";

	/**
	 * Set by changePassword and returned by getPassword; null until the first submit attempt.
	 */
	private String passAgain;

	/**
	 * Checks run in order (empty password, empty confirmation, mismatch), and only the first
	 * failing one is shown; the comparison uses the untrimmed text. When all pass, the intent's
	 * phone number and code plus the new password form the findpassword payload, whose callbacks
	 * arrive in start, success and failure below.
	 */
	final void changePassword() {
		String pwd = password.getText().toString();

		passAgain = passwordAgin.getText().toString();

		if (pwd.equals("")) {
			showToast("请输入密码！");
		} else if (passAgain.equals("")) {
			showToast("请输入重复密码！");
		} else if (!pwd.equals(passAgain)) {
			showToast("前后密码不一致！");
		} else {
			String data = DriverConnect.findpassword(phoneNum, code, pwd);
			ParamRequest request = new ParamRequest();
			request.okHttpPost(context, "findpassword", data, this);
		}
	}

	// 设置输入框监听
	private void setChangelistener() {
		password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String strings = password.getEditableText().toString();
				// Text containing a space or Chinese has the just-inserted characters removed. For
				// example, "abc" plus "中" becomes "abc中", and the field is reset to "abc". The
				// reset text passes this check, so the nested callback does not cut again.
				if (isContainChinese(strings)) {
					password.setText(strings.substring(0, start)
							+ strings.substring(start + count));
					password.setSelection(password.getEditableText().toString()
							.trim().length());
				}
				// Taken from s after any reset above. A trimmed length above 5 means at least six
				// characters: "abc12" keeps the button disabled, while "abc123" enables it if the
				// confirmation also has six.
				password_str = s.toString().trim();

				if (password_str.length() > 5 && passwordAgin_str.length() > 5) {
					complete.setBackgroundResource(R.drawable.btn_change_pw_on);
					complete.setEnabled(true);
				} else {
					complete.setBackgroundResource(R.drawable.shape_round_press);
					complete.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		passwordAgin.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String strings = passwordAgin.getEditableText().toString();
				// Same space and Chinese filtering as the first field, applied to the
				// confirmation.
				if (isContainChinese(strings)) {
					passwordAgin.setText(strings.substring(0, start)
							+ strings.substring(start + count));
					passwordAgin.setSelection(passwordAgin.getEditableText()
							.toString().trim().length());
				}
				passwordAgin_str = s.toString().trim();

				if (password_str.length() > 5 && passwordAgin_str.length() > 5) {
					complete.setBackgroundResource(R.drawable.btn_change_pw_on);
					complete.setEnabled(true);
				} else {
					complete.setBackgroundResource(R.drawable.shape_round_press);
					complete.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	public String getCode() {
		return "";
	}

	@Override
	public String getPassword() {
		return passAgain;
	}

	@Override
	public String getPhone() {
		return phoneNum;
	}

	@Override
	public void success(String data) {
		cancelDialog();
	}

	@Override
	public void success(JSONObject jobj) {
		// A successful reset is followed straight away by a login through the presenter; a
		// rejected one shows the server's message and leaves the form as it is.
		cancelDialog();
		ReturnMode entity = MyData.getPerson(jobj.toString(), ReturnMode.class);
		if (entity.isSuccess()) {
			loginPresenter.login(true);
		} else {
			showToast(entity.getMsg());
		}
	}

	@Override
	public void failure(String msg) {
		cancelDialog();
		showToast(msg);
	}

	@Override
	public void moveToIndex() {
		// Any existing socket is closed before a new MySocket replaces the shared AppContext one;
		// then the main page opens and this screen finishes.
		if (AppContext.mSocket != null) {
			AppContext.mSocket.close();
		}

		AppContext.mSocket = new MySocket();

		Intent intent = new Intent();

		intent.setClass(getApplicationContext(), MainPageActivity.class);

		startActivity(intent);

		finish();
	}

	@Override
	public void start() {
		showDialog(context, "正在修改密码...");
		// Made non-cancelable so the back key cannot dismiss the dialog while the request runs.
		mLoadingDialog.setCancelable(false);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_set_new_pw);
		context = this;
		setTitle("设置新密码", null, null);
	}

	@Override
	public void initPresenter() {
		this.loginPresenter = new LoginPresenter(context, this);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		password = (EditText) findViewById(R.id.et_input_pw);
		passwordAgin = (EditText) findViewById(R.id.et_input_repw);
		complete = (Button) findViewById(R.id.btn_change_pw);

		complete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changePassword();
			}
		});
		setChangelistener();
		// getStringExtra yields null when an extra is absent, and that null replaces the
		// empty-string defaults.
		phoneNum = getIntent().getStringExtra("phoneNum");
		code = getIntent().getStringExtra("code");
	}

	/**
	 * 是否包含中文或空格
	 */
	public boolean isContainChinese(String str) {
		// 判断是不是输入空格
		if (str.trim().length() < str.length()) {
			return true;
		} else {
			// 判断是否输入中文
			Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
			Matcher matcher = pattern.matcher(str);
			if (matcher.find()) {
				return true;
			}
			return false;
		}
	}

}
