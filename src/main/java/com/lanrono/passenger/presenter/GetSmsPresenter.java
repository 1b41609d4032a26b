/*
 * Requests an SMS verification code for the phone number held by LoginView. Once the server
 * answers, it starts watching the SMS content provider through a CodeServer observer. The
 * presenter is its own NetManager.JSONObserver: start shows a progress dialog, each success or
 * failure callback closes it, and a JSON response is parsed into a ReturnMode whose message is
 * toasted. An optional SmsView callback is stored before the request and fired only when that
 * response reports success, while messages delivered to mSmsHandler unregister the SMS observer
 * again.
 */
package com.lanrono.passenger.presenter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.net.NetManager;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.server.CodeServer;
import com.lanrono.passenger.view.LoginView;

import org.json.JSONObject;

public class GetSmsPresenter implements NetManager.JSONObserver {
	private EditText mSmsTextView;
	private LoginView loginview;
	CodeServer mSmsContent;
	Context mContext;
	private SmsView getSmsView;

	public GetSmsPresenter(Context context, LoginView loginview,
			EditText mSmsTextView) {
		this.mContext = context;
		this.mSmsTextView = mSmsTextView;
		this.loginview = loginview;
		// mSmsHandler is an instance field initializer, so it already exists when this constructor
		// body hands it to CodeServer.
		mSmsContent = new CodeServer(context, mSmsHandler, mSmsTextView);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the presenter, so
	 * construction needs a thread with a Looper. Any message received unregisters the CodeServer
	 * observer, and failures are only printed.
	 */
	private Handler mSmsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				if (mSmsContent != null) {
					mContext.getContentResolver().unregisterContentObserver(
							mSmsContent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public void getSms(SmsView smsView) {
		this.getSmsView = smsView;
		String mPhone = loginview.getPhone();
		// A null or empty phone stops here with a toast and sends no request, so start and the
		// dialog never run.
		if (mPhone == null || mPhone.equals("")) {
			loginview.showToast("手机号或密码为空！");
		} else {
			ParamRequest paramRequest = new ParamRequest();
			String mSmdData = DriverConnect.getSms(mPhone);
			paramRequest.okHttpPost(AppContext.mConext, "sms", mSmdData,
					GetSmsPresenter.this);
		}
	}

	/**
	 * getSms(boolean) that fires smsView when the response reports success.
	 */
	public void getSms(SmsView smsView, boolean isRegister) {
		this.getSmsView = smsView;
		getSms(isRegister);
	}

	/**
	 * Unlike the SmsView overloads, this does not reset getSmsView, so a callback stored by an
	 * earlier call still fires on success.
	 */
	public void getSms(boolean isRegister) {
		String mPhone = loginview.getPhone();
		if (mPhone == null || mPhone.equals("")) {
			loginview.showToast("手机号或密码为空！");
		} else {
			ParamRequest paramRequest = new ParamRequest();
			String mSmdData;
			// true selects the registration code payload and false the forgotten-password payload.
			if (isRegister) {

				mSmdData = DriverConnect.getSms(mPhone);
			} else {
				mSmdData = DriverConnect.getForgetSms(mPhone);
			}
			paramRequest.okHttpPost(AppContext.mConext, "sms", mSmdData,
					GetSmsPresenter.this);
		}
	}

	@Override
	public void start() {
		loginview.showDialog("正在获取验证码");
	}

	private void getSmsMessage(String mPhone) {
		ParamRequest paramRequest = new ParamRequest();
		String mSmdData = DriverConnect.getSms(mPhone);
		paramRequest.okHttpPost(AppContext.mConext, "sms", mSmdData,
				GetSmsPresenter.this);
	}

	private boolean isCheckRegister = false;

	public void setIsCheckRegister(boolean isCheckRegister) {
		this.isCheckRegister = isCheckRegister;
	}

	/**
	 * Sends the phone number to "existsbypwd" with its own observer and toasts the server message
	 * only when the response is not successful.
	 */
	private void isCheckRegister(String mPhone) {
		NetManager.JSONObserver jsonObserver = new NetManager.JSONObserver() {

			@Override
			public void start() {

			}

			@Override
			public void success(JSONObject json) {
				ReturnMode model = MyData.getPerson(json.toString(),
						ReturnMode.class);
				if (!model.isSuccess()) {
					AppContext.Toast(mContext, model.getMsg());
				}
			}

			@Override
			public void success(String returnInfo) {

			}

			@Override
			public void failure(String message) {
				AppContext.Toast(mContext, message);
			}
		};
		ParamRequest paramRequest = new ParamRequest();
		String mSmdData = DriverConnect.getSms(mPhone);
		paramRequest.okHttpPost(mContext, "existsbypwd", mSmdData, jsonObserver);
	}

	@Override
	public void success(String returnInfo) {
		loginview.cancelDialog();
	}

	@Override
	public void success(JSONObject json) {
		loginview.cancelDialog();
		ReturnMode model = MyData.getPerson(json.toString(), ReturnMode.class);
		try {
			// Registered with descendants enabled on every JSON response, before the success flag
			// is checked.
			mContext.getContentResolver().registerContentObserver(
					Uri.parse("content://sms/"), true, mSmsContent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (model.isSuccess()) {
			loginview.showToast(model.getMsg());
			if (getSmsView != null) {
				getSmsView.smsView();
			}
		} else {
			loginview.showToast(model.getMsg());
		}
	}

	@Override
	public void failure(String message) {
		// Only closes the dialog; the failure message is not shown.
		loginview.cancelDialog();
	}

	public interface SmsView {
		void smsView();
	}
}
