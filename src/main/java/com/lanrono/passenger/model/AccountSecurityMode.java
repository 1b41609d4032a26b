/*
 * Declares the account-security operations: loading the user's security list, and binding or
 * unbinding a WeChat login, each reporting its outcome through a NetWorkListener.
 */
package com.lanrono.passenger.model;

import com.lanrono.passenger.entity.AccountSecurity;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public interface AccountSecurityMode {

	void getAccountSecurityLists(

			NetWorkListener listener);

	void openWeiXin(SendAuth.Resp resp, NetWorkListener listener);

	void closeWeiXin(AccountSecurity security, NetWorkListener listener);

}
