/*
 * Signs a passenger in through WeChat. getTokeKey exchanges the auth code from the WeChat response
 * for an access token and openid, and stores both in fields. It then calls getWeiXinLogin, which
 * sends the openid to the app's "openlogin" action. getWeiXinUserInfo reads those stored fields to
 * fetch the WeChat profile, so it needs a successful getTokeKey on the same instance first. Every
 * outcome reaches the caller only through the listener's success or failure callbacks.
 */
package com.lanrono.passenger.model;

import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.entity.WeiXinData;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.OkHttpClientManager;
import com.lanrono.passenger.net.ParamRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.modelmsg.SendAuth.Resp;

public class LoginPageModeImpl implements LoginPageMode {

	/**
	 * Format template whose four placeholders are filled in order with app id, app secret, auth
	 * code and grant type.
	 */
	String weiXinToKenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=%s";
	String weiXinUserInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s";

	/**
	 * Set from getTokeKey's response and read by getWeiXinUserInfo; both fields stay empty until
	 * the first exchange parses.
	 */
	String token = "";
	String openid = "";

	@Override
	public void getTokeKey(Resp resp, final NetWorkListener listener) {
		String url = String.format(weiXinToKenUrl, "YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET", resp.code,
				"authorization_code");
		com.lanrono.passenger.net.OkHttpClientManager
				.getAsyn(url, new OkHttpClientManager.ResultCallback() {

					@Override
					public void onError(Request request, Exception e) {
						listener.failure("授权登录失败");

					}

					@Override
					public void onResponse(Object response) {
						// exchange the auth code for token and openid, then log in with the openid
						try
						{
							JSONObject jo=JSON.parseObject(response.toString());
							token=jo.getString("access_token");
							openid=jo.getString("openid");
							// A missing or empty openid stops here without calling the login
							// action; the token itself is never checked.
							if(openid==null||openid.length()==0)
							{
								listener.failure("授权登录失败");
								return;
							}
							// Passes the same listener on, so the login action's result is what
							// the caller finally receives.
							getWeiXinLogin(openid,listener);
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
							listener.failure("授权登录失败");
						}
					}
				});
	}

	@Override
	public void getWeiXinUserInfo(final NetWorkListener listener) {
		String url = String.format(weiXinUserInfoUrl, token, openid);
		com.lanrono.passenger.net.OkHttpClientManager
				.getAsyn(url, new OkHttpClientManager.ResultCallback() {

					@Override
					public void onError(Request request, Exception e) {
						listener.failure("登录失败");

					}

					@Override
					public void onResponse(Object response) {
						try {
							// A result that parses to nothing or has no openid is reported as
							// failure; a thrown parse error goes to the catch below.
							WeiXinData wx=MyData.getPerson(response.toString(),WeiXinData.class);
							if(wx==null||wx.getOpenid()==null)
							{
								listener.failure("登录失败");
							}
							else
							{
								ReturnMode mode=new ReturnMode();
								mode.setData(wx);
								mode.setSuccess(true);
								listener.success(mode);
							}
						} catch (Exception e) {
							e.printStackTrace();
							listener.failure("登录失败");
						}
					}
				});
	}

	@Override
	public void getWeiXinLogin(String openId, NetWorkListener listener) {
		new ParamRequest().getNetWorkAction("openlogin",
				NewMyData.getOpenLogin(openId), listener);
	}

}
