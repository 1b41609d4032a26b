/*
 * Implements the account-security operations by sending named actions through ParamRequest, which
 * passes the server reply straight to the caller's listener. Binding WeChat takes two asynchronous
 * steps. First the authorization code from the SendAuth response is exchanged at the WeChat OAuth
 * endpoint for an openid. Only then is a bind request sent with that openid. Unbinding needs just
 * the AccountSecurity record and makes no WeChat call.
 */
package com.lanrono.passenger.model;

import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.AccountSecurity;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.OkHttpClientManager;
import com.lanrono.passenger.net.OkHttpClientManager.ResultCallback;
import com.lanrono.passenger.net.ParamRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.modelmsg.SendAuth.Resp;

public class AccountSecurityModeImpl  implements AccountSecurityMode{

	/**
	 * Format template with four %s slots, filled in order by app id, app secret, authorization
	 * code and grant type.
	 */
	String	weiXinToKenUrl	= "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=%s";

	@Override
	public void getAccountSecurityLists(

			final NetWorkListener listener)
	{
		
		ParamRequest req=new ParamRequest();
		// The parameters come from NewMyData.PassengerFixedOnCarOk(), and the listener is passed
		// through unchanged, so the caller sees the server's reply directly.
		req.getNetWorkAction("getmodelbyuseridtype", NewMyData.PassengerFixedOnCarOk(), listener);
	
	}

	@Override
	public void openWeiXin(Resp resp, final NetWorkListener listener)
	{
		// exchange the authorization code for the user's openid, then bind it
		OkHttpClientManager.getAsyn(String.format(weiXinToKenUrl, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET", resp.code, "authorization_code"), new OkHttpClientManager.ResultCallback()
		{

			@Override
			public void onError(Request request, Exception e)
			{
				// A transport error ends the flow here, and no bind request is sent.
				listener.failure("授权登录失败");
			}

			@Override
			public void onResponse(Object response)
			{
				try
				{
					JSONObject obj = JSON.parseObject(response.toString());
					String openid = obj.getString("openid");
					// A reply whose openid is missing or empty counts as a failed authorization,
					// so the bind step is skipped.
					if (openid == null || openid.length() == 0)
					{
						listener.failure("授权登录失败");
						return;
					}

					ParamRequest req = new ParamRequest();
					// The openid is sent together with the value 1; the bind result goes to the
					// same listener that started the flow.
					req.getNetWorkAction("bindingopenplatform", NewMyData.bindingopenplatform(openid, 1),
							listener);

				}
				catch (Exception e)
				{
					// A parse or request-building exception gets the same failure message as a
					// transport error, so the listener cannot tell them apart.
					e.printStackTrace();
					listener.failure("授权登录失败");
				}
			}
		});
		
	}

	@Override
	public void closeWeiXin(AccountSecurity security, NetWorkListener listener)
	{
		ParamRequest req=new ParamRequest();
		req.getNetWorkAction("unbundlingopenplatform", NewMyData.getUnbundlingopenplatform( security), listener);
	}


}
