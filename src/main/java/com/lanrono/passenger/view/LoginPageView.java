/*
 * WeChat log in steps: authorisation returns a SendAuth response to exchange. Then either the main
 * page opens, or an unregistered account goes to registration with its WeChat data.
 */
package com.lanrono.passenger.view;

import com.lanrono.passenger.entity.WeiXinData;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * 微信登录视图：LoginPresenter、LoginPagePresenterImpl 调用，LoginActivity、WelcomePageActivity 实现
 */
public interface LoginPageView {

    /**
     * 微信登录成功，进入主页
     */
    void weiXinMoveIndex();

    /**
     * 微信授权成功，用授权结果换取用户信息
     */
    void weiXinAuthorizationSuccess(SendAuth.Resp resp);

    /**
     * 微信号还没有注册：用微信资料注册
     */
    void weiXinRegister(WeiXinData weiXinData);

    void showToast(String text);

    void showToast(int resId);

    void cancelDialog();
}
