/*
 * Completes a third-party login. The SendAuth response is exchanged through LoginPageModeImpl for
 * a login result, and setLoginSuccess turns that result into a stored user id and key, a push
 * alias and the view's weiXinMoveIndex step. When the exchange fails with an empty message, the
 * flow switches to getWeiXinRegister. That method fetches the user's WeiXinData and hands it to
 * the view for registration.
 */
package com.lanrono.passenger.presenter;

import android.os.Handler;

import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.entity.EventData;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.entity.WeiXinData;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.model.LoginPageMode;
import com.lanrono.passenger.model.LoginPageModeImpl;
import com.lanrono.passenger.util.PakageInfoProvider;
import com.lanrono.passenger.util.PreferencesUtils;
import com.lanrono.passenger.view.LoginPageView;
import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class LoginPagePresenterImpl implements LoginPagePresenter {
	LoginPageView loginPageView;
	private LoginPageMode loginPageMode;

	public LoginPagePresenterImpl(LoginPageView loginPageView) {
		this.loginPageView = loginPageView;
		loginPageMode = new LoginPageModeImpl();
	}

	@Override
	public void getWeiXinUserInfo(final SendAuth.Resp resp) {
		loginPageMode.getTokeKey(resp, new NetWorkListener() {

					@Override
					public void failure(String message) {
						// An empty failure message starts registration instead of a toast; message
						// must be non-null, or equals throws.
						if (message.equals("")) {
							getWeiXinRegister();
						} else {
							loginPageView.showToast(message);
						}
					}

					@Override
					public void success(ReturnMode t) {
						setLoginSuccess(t);
					}
				});
	}

	final void setLoginSuccess(ReturnMode model) {
		try {
			// Key and Id are read before any preference is written, so a response missing either
			// one, or with a non-Integer Id, fails into the catch without touching stored state.
			Map<String, Object> data = JSON.parseObject(model.getData()
					.toString().trim());
			final String Key = data.get("Key").toString();
			final int userId = (Integer) data.get("Id");
			
			// Resets cached place, commute lines, main page and share flag before the new user id
			// and key are stored.
			PreferencesUtils.setStringPreferences(AppContext.mConext,
					"mOldPlace", "");
			PreferencesUtils.setStringPreferences(AppContext.mConext,
					"on_work_line", "");
			PreferencesUtils.setStringPreferences(AppContext.mConext,
					"off_work_line", "");
			PreferencesUtils.setStringPreferences(AppContext.mConext,
					"main_page", "");
			PreferencesUtils.setBooleanPreference(AppContext.mConext,
					AppConfig.isShare, false);

			PreferencesUtils.setIntPreference(AppContext.mConext,
					"mUserId", userId);
			PreferencesUtils.setStringPreferences(AppContext.mConext,
					"userData", "");
			PreferencesUtils.setStringPreferences(AppContext.mConext,
					"main_page", "");
			// 客户端绑定代码，失败时5秒后重试
			if (!PushManager.getInstance().bindAlias(AppContext.mConext,
					userId + "")) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						PushManager.getInstance().bindAlias(AppContext.mConext,
								userId + "");
					}
				}, 5000);
			}
			PreferencesUtils.setStringPreferences(AppContext.mConext,
					"mUserKey", Key + "");
			loginPageView.weiXinMoveIndex();
			PakageInfoProvider infoProvider = new PakageInfoProvider(
					AppContext.mConext);
			infoProvider.getAppInfo();
			EventBus.getDefault().post(new EventData(3050));
		} catch (Exception e) {
			// Any exception in the block lands here, after whatever preferences were already
			// written.
			loginPageView.showToast(2131099890);
		}
	}

	@Override
	public void getWeiXinRegister() {
		loginPageMode.getWeiXinUserInfo(new NetWorkListener() {

			@Override
			public void failure(String message) {
				loginPageView.cancelDialog();
				loginPageView.showToast(message);
			}

			@Override
			public void success(ReturnMode t) {
				// Assumes getData() holds a WeiXinData; any other type throws ClassCastException
				// inside this callback.
				loginPageView.weiXinRegister((WeiXinData) t.getData());
			}
		});
	}
}
