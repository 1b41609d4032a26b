/*
 * Declares what an account-security screen can ask for: loading its security item list, and
 * unbinding or binding WeiXin.
 */
package com.lanrono.passenger.presenter;

import com.lanrono.passenger.entity.AccountSecurity;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public interface AccountSecurityPresenter {
    void getAccountSecurityLists();

    void closeWeiXin(AccountSecurity accountSecurity);

    void openWeiXin(SendAuth.Resp resp);
}
