/*
 * Declares the WeChat login steps: handling a SendAuth response, logging in by openid, and
 * fetching the user's WeChat profile.
 */
package com.lanrono.passenger.model;

import com.lanrono.passenger.interfa.NetWorkListener;
import com.tencent.mm.sdk.modelmsg.SendAuth.Resp;

public interface LoginPageMode
{

	void getTokeKey(Resp resp, NetWorkListener listener);

	void getWeiXinLogin(String openid, NetWorkListener listener);

	void getWeiXinUserInfo(NetWorkListener listener);

}
