/*
 * The presenter pulls phone, password and code from the screen through the getters when it needs
 * them. It answers with moveToIndex or a toast and wraps requests in the wait dialog. LoginViewImp
 * is the opposite direction: the calls the screens make on the presenter.
 */
package com.lanrono.passenger.view;

import com.lanrono.passenger.entity.RegisterData;

/**
 * 登录、注册、找回密码界面：LoginPresenter、GetSmsPresenter 调用，
 * LoginActivity、RegisterActivity、RegisterCheckCodeActivity、ForgetPasswordActivity、SetNewPwActivity 实现
 */
public interface LoginView {

    /**
     * 手机号
     */
    String getPhone();

    /**
     * 密码
     */
    String getPassword();

    /**
     * 短信验证码，没有时为 ""
     */
    String getCode();

    /**
     * 登录（注册）成功后进入下一界面
     */
    void moveToIndex();

    void showToast(String text);

    void showDialog(String text);

    void cancelDialog();

    /**
     * 登录、注册的 presenter：LoginPresenter 实现
     */
    interface LoginViewImp {

        /**
         * true 手机号加密码（验证码不为空时为注册），false 手机号加验证码登录
         */
        void login(boolean usePassword);

        /**
         * 提交注册资料（reg_v4），需先 setRegisterData
         */
        void register();

        void setRegisterData(RegisterData registerData);
    }
}
