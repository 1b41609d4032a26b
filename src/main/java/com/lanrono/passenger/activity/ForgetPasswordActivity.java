/*
 * Runs a screen that checks a phone number by SMS code, either to reset a password or to log in
 * directly. The "type" intent extra picks the mode: 2 means SMS login, anything else means reset.
 * Text watchers enable the buttons, and each button first calls isCheckRegister, which asks the
 * server about the number and then either requests a code through GetSmsPresenter or checks it in
 * validation. On a valid code, next logs in or opens SetNewPwActivity. After a code is sent,
 * smsView starts a 60-second countdown that a worker thread and the handler share through the
 * second field.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.app.AppManager;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.net.NetManager.JSONObserver;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.presenter.GetSmsPresenter;
import com.lanrono.passenger.presenter.LoginPresenter;
import com.lanrono.passenger.ui.view.CleanableEditText;
import com.lanrono.passenger.ui.view.LoadingDialog;
import com.lanrono.passenger.view.LoginView;

import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements GetSmsPresenter.SmsView, LoginView {

	private CleanableEditText mPhoneNum;
	private CleanableEditText mPhoneCode;
	Button mNextBtn1;
	Button mGetCode;
	String phoneNumber = "";
	String codes = "";
	Context context;
	LoadingDialog dialog;
	private final int type_forget = 1;
	private final int type_codelogin = 2;
	/**
	 * Copied from the intent extra in initView and forwarded to SetNewPwActivity; the mode
	 * branches read type_temp instead.
	 */
	private int type = 0;
	int type_temp;
	private TextView title_mid;
	GetSmsPresenter getSmsPresenter;
	private LoginPresenter loginPresenter;

	@Override
	public void initView(Bundle savedInstanceState) {
		mNextBtn1 = (Button) findViewById(R.id.btn_fogetpassword_nest);
		mGetCode = (Button) findViewById(R.id.bt_fogetpassword_getcode);
		mPhoneNum = (CleanableEditText) findViewById(R.id.et_fogetpassword_phonenumber);
		mPhoneCode = (CleanableEditText) findViewById(R.id.et_fogetpassword_code);
		title_mid = (TextView) findViewById(R.id.tv_head_txt);

		// A missing extra defaults to 0, which takes the reset branch; only 2 selects SMS login
		// and relabels the next button.
		type_temp = getIntent().getIntExtra("type", 0);
		if (type_temp == 2) {
			setTitle("短信登录", null, null);
			type = type_temp;
			mNextBtn1.setText("登录");
		} else {
			setTitle("找回密码", null, null);
			type = type_temp;
		}
		init();
	}

	@Override
	public void initContentView() {
		setContentView(2130903084);
		context = this;
	}

	private void init() {
		mGetCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the trimmed number the watcher last captured rather than re-reading the
				// field; mode 0 means request an SMS once the check passes.
				isCheckRegister(phoneNumber, 0);
			}
		});
		mPhoneNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				phoneNumber = s.toString().trim();
				// The code button is enabled only at exactly 11 characters with no countdown running,
				// and disabled below that. Longer input matches neither test, so the button keeps its last state.
				if (phoneNumber.length() == 11 && second <= 0) {
					mGetCode.setBackgroundResource(2130837863);
					mGetCode.setEnabled(true);
				}

				if (phoneNumber.length() < 11) {
					mGetCode.setBackgroundResource(2131492910);
					mGetCode.setEnabled(false);
				}

				// Rechecked here as well as in the code watcher, so editing the number after a
				// code was typed still updates the next button.
				if (codes != null && codes.length() > 0 && phoneNumber.length() == 11) {
					mNextBtn1.setBackgroundResource(2130837863);
					mNextBtn1.setEnabled(true);
				} else {
					mNextBtn1.setBackgroundResource(2131492910);
					mNextBtn1.setEnabled(false);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mPhoneCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				codes = s.toString().trim();
				if (codes.length() > 0 && phoneNumber.length() == 11) {
					mNextBtn1.setBackgroundResource(2130837863);
					mNextBtn1.setEnabled(true);
				} else {
					mNextBtn1.setBackgroundResource(2131492910);
					mNextBtn1.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mNextBtn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mode 1 goes on to validation once the registration check passes.
				isCheckRegister(phoneNumber, 1);
			}
		});
	}

	/**
	 * Posts the number to "existsbypwd". A reply whose ReturnMode reports success stops here with
	 * a not-registered toast. Otherwise type 0 asks GetSmsPresenter for a code, passing whether
	 * this is SMS-login mode, and any other type calls validation. The parameter type hides the
	 * field of the same name.
	 */
	final void isCheckRegister(String phonenum, final int type) { // 检测是否已注册
		JSONObserver jsonObserver = new JSONObserver() {

			@Override
			public void success(JSONObject response) {
				cancelDialog();
				// MyData.getPerson maps the JSON reply onto ReturnMode before its success flag is
				// read.
				ReturnMode model = MyData.getPerson(response.toString(), ReturnMode.class);
				if (model.isSuccess()) {
					showToast("检测到帐号未注册,请先注册!");
				} else {
					if (type == 0) {
						getSmsPresenter.getSms(ForgetPasswordActivity.this, type_temp == 2);
					} else {
						validation();
					}

				}
			}

			@Override
			public void failure(String msg) {
				cancelDialog();
				AppContext.Toast(context, msg);
			}

			@Override
			public void success(String response) {
				cancelDialog();
			}

			@Override
			public void start() {
				try {
					showDialog(context, "正在验证");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		ParamRequest param = new ParamRequest();
		String Httpparam = DriverConnect.getSms(phonenum);
		param.okHttpPost(context, "existsbypwd", Httpparam, jsonObserver);
	}

	/**
	 * Posts phoneNumber and codes to "validsms" and shows its own non-cancelable LoadingDialog
	 * instead of showDialog. Each callback closes that dialog first. A success reply continues to
	 * next, and a failure shows the server's or transport's message.
	 */
	final void validation() {
		JSONObserver jsonObserver = new JSONObserver() {
			
			@Override
			public void success(JSONObject response) {
				if (null != dialog && dialog.isShowing()) {
					dialog.cancel();
				}
				ReturnMode model = MyData.getPerson(response.toString(), ReturnMode.class);
				if (model.isSuccess()) {
					next();
				} else {
					showToast(model.getMsg());
				}
				
			}

			@Override
			public void failure(String msg) {
				if (null != dialog && dialog.isShowing()) {
					dialog.cancel();
				}
				showToast(msg);
			}

			@Override
			public void success(String response) {
				if (null != dialog && dialog.isShowing()) {
					dialog.cancel();
				}
			}

			@Override
			public void start() {
				dialog = new LoadingDialog(context, "正在验证");
				dialog.setCancelable(false);
				dialog.show();
			}
		};
		ParamRequest param = new ParamRequest();
		String Httpparam = DriverConnect.getValidsms(phoneNumber, codes);
		param.okHttpPost(context, "validsms", Httpparam, jsonObserver);
	}

	public void next() {
		// SMS-login mode hands off to LoginPresenter, which this activity feeds through getPhone
		// and getCode. Reset mode passes phone, code and type to SetNewPwActivity and finishes
		// this screen.
		if (type_temp == 2) {
			loginPresenter.login(false);
		} else {
			Intent intent = new Intent();
			intent.setClass(context, SetNewPwActivity.class);
			intent.putExtra("phoneNum", phoneNumber);
			intent.putExtra("code", codes);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void initPresenter() {
		// GetSmsPresenter gets this activity as its SmsView plus the code field; LoginPresenter
		// gets it as its LoginView.
		getSmsPresenter = new GetSmsPresenter(context, ForgetPasswordActivity.this, mPhoneCode);
		loginPresenter = new LoginPresenter(context, ForgetPasswordActivity.this);
	}

	/**
	 * Each message lowers second by one and shows it on the button, so the first tick after
	 * smsView reads (59) and the sixtieth resets the label and re-enables the button. The
	 * background set by smsView stays until the phone watcher runs again.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			second--;
			mGetCode.setText("(" + second + ")" + "秒");
			if (second <= 0) {
				mGetCode.setEnabled(true);
				mGetCode.setText("获取验证码");
			}
		}
	};

	@Override
	public void smsView() {
		mGetCode.setEnabled(false);
		mGetCode.setBackgroundResource(2131492910);
		mGetCode.setFocusable(true);
		mPhoneCode.requestFocus();
		mPhoneCode.setFocusableInTouchMode(true);
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mPhoneCode, InputMethodManager.SHOW_IMPLICIT);
		// Set before the thread starts so its loop test sees 60. The thread only sleeps and posts
		// messages; the handler does the counting on the main thread, and the loop stops once that
		// count reaches zero.
		second = 60;
		// Countdown: ticks the handler once per second until it reaches zero
		Thread thread = new Thread() {
			@Override
			public void run() {
				while (second > 0) {
					try {
						this.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message message = handler.obtainMessage();
					handler.sendMessage(message);
				}
			}

		};
		thread.start();
	}

	@Override
	public String getPhone() {
		// Returns the raw field text, untrimmed, unlike phoneNumber.
		return mPhoneNum.getText().toString();
	}

	int second;

	@Override
	public String getPassword() {
		return "";
	}

	@Override
	public void moveToIndex() {
		// Opens MainPageActivity, finishes this screen, then asks AppManager to finish every
		// activity it tracks.
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MainPageActivity.class);
		startActivity(intent);
		finish();
		AppManager.getAppManager().finishAllActivity();
	}

	@Override
	public String getCode() {
		return mPhoneCode.getText().toString();
	}
}
