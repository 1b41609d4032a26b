/*
 * Declares login from a SendAuth response and the follow-up registration lookup.
 */
package com.lanrono.passenger.presenter;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public interface LoginPagePresenter {
	void getWeiXinUserInfo(SendAuth.Resp resp);

	void getWeiXinRegister();
}
