/*
 * Callbacks the account-security presenter makes on its screen. They cover the bound-account list
 * or its failure, success and failure for unbinding and for binding WeChat, and dialog and toast
 * hooks around the requests.
 */
package com.lanrono.passenger.view;

import com.lanrono.passenger.entity.AccountSecurity;

import java.util.List;

/**
 * 账号与安全视图：AccountSecurityPresenterImpl 调用，AccountSecurityActivity 实现
 */
public interface AccountSecurityView {

    /**
     * 已绑定的第三方帐号
     */
    void setAccountSecurityLists(List<AccountSecurity> lists);

    void getAccountSecurityListsFailure();

    void closeWeiXinSuccess();

    void closeWeiXinFailure();

    void openWeiXinSuccess();

    void openWeiXinFailure();

    void showDialog(String text);

    void cancelDialog();

    void showToast(String text);
}
