/*
 * Handles one decoded server reply for the passenger client and sends the passenger start-up
 * request. The constructor parses the raw reply text into a ReturnMode and keeps its action, which
 * callers read through getmAction to pick a handler. GetUserIdByKey reacts to a failed user-key
 * check by clearing the saved key, opening the login screen and closing the shared socket.
 * passengerInit builds an account string from the stored user key and id and posts it under
 * "passengerinit".
 */
package com.lanrono.passenger.conect;

import android.content.Context;
import android.content.Intent;

import com.lanrono.passenger.activity.LoginActivity;
import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.net.NetManager.JSONObserver;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.util.PreferencesUtils;

import org.json.JSONObject;

public class Connect {

	private static final String TAG = "Connect";

	private MySocket mSocket;
	private Context mContext;

	private String mAction;
	private ReturnMode mReturnMode;

	/**
	 * A null or empty result leaves mReturnMode and mAction null, so GetUserIdByKey must only be
	 * called after a parseable reply.
	 */
	public Connect(Context mContext, String result, MySocket mySocket) {
		this.mSocket = mySocket;
		this.mContext = mContext;
		if (result != null && !result.equals("")) {
			mReturnMode = MyData.getPerson(result, ReturnMode.class);

			if (mReturnMode != null) {
				AppConfig.debug(TAG, mReturnMode.toString());
				mAction = mReturnMode.getAction();
			}
		}

	}

	/**
	 * Acts only when the reply reports failure; a successful reply changes nothing here.
	 */
	public void GetUserIdByKey() {
		if (!mReturnMode.isSuccess()) {// userkey验证失败
			PreferencesUtils.setStringPreferences(AppContext.mConext,
					"mUserKey", "");
			Intent intent = new Intent(AppContext.mConext, LoginActivity.class);
			// NEW_TASK is needed because the activity is started from the application context, not
			// from an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppContext.mConext.startActivity(intent);
			// 清楚socket连接
			if (AppContext.mSocket != null) {
				AppContext.mSocket.close();
			}

		}

	}

	public void UpdateDriverCoordinate() {
	}

	public void IsDemandClose() {

	}

	public String getmAction() {
		// Returns an empty string when no action was parsed, so callers can compare it without a
		// null check.
		return mAction != null ? mAction : "";
	}

	public ReturnMode getmReturnMode() {
		return mReturnMode;
	}

	public void setmAction(String action) {
		this.mAction = action;
	}
	
	/**
	 * 乘客客户端加载数据
	 */
	public void passengerInit(){
		JSONObserver observer = new JSONObserver() {
			
			@Override
			public void success(JSONObject jsonObject) {
			}
			
			@Override
			public void success(String t) {
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failure(String t) {
			}
		};
		ParamRequest paramRequest = new ParamRequest();
		// The account payload is built from the key and id held by AppContext, not from this
		// reply.
		String accountString = DriverConnect.getaccount(AppContext.getUserKey(), AppContext.getUserid());
		paramRequest.okHttpPost(mContext, "passengerinit", accountString, observer);
	}

}
