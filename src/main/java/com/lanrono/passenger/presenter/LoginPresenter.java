/*
 * Drives login and registration for a LoginView. login() builds a password-login, registration or
 * code-login request and posts it with this presenter as the JSON observer, whose callbacks open
 * and close the view's dialog. register() sends the stored RegisterData, with an optional head
 * image. The WeiXin methods go through LoginPageMode: they first exchange the auth response and
 * fall back to fetching user info for registration. Successful login, registration and WeiXin
 * token responses all end in loginSuccessful, which resets cached preferences, stores the user id
 * and key, binds the push alias and moves the view on.
 */
package com.lanrono.passenger.presenter;

import android.content.Context;
import android.os.Handler;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.EventData;
import com.lanrono.passenger.entity.RegisterData;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.entity.WeiXinData;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.model.LoginPageMode;
import com.lanrono.passenger.model.LoginPageModeImpl;
import com.lanrono.passenger.net.NetManager;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.util.PakageInfoProvider;
import com.lanrono.passenger.util.PreferencesUtils;
import com.lanrono.passenger.view.LoginPageView;
import com.lanrono.passenger.view.LoginView;
import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * One instance serves three roles: JSON observer for its own login requests, LoginPage presenter
 * for WeiXin sign-in, and LoginView callback implementation.
 */
public class LoginPresenter implements NetManager.JSONObserver, LoginPagePresenter, LoginView.LoginViewImp {
    LoginView loginView;
    Context mContext;
    /**
     * True only while the last login() call chose registration. start() and success(JSONObject)
     * read it to choose register or login text, and register() never changes it.
     */
    private boolean isRegistered = false;

    LoginPageView loginPageView;
    private LoginPageMode loginPageMode;

    /**
     * Leaves loginPageView and loginPageMode null, so getWeiXinUserInfo and getWeiXinRegister work
     * only on instances built with the three-argument constructor.
     */
    public LoginPresenter(Context context, LoginView loginView) {
        mContext = context;
        this.loginView = loginView;
    }

    public LoginPresenter(Context context, LoginView loginView, LoginPageView loginPageView) {
        mContext = context;
        this.loginView = loginView;
        this.loginPageView = loginPageView;
        this.loginPageMode = new LoginPageModeImpl();
    }

    /**
     * Read by register(), which dereferences it for the image path, so setRegisterData must be
     * called first.
     */
    private RegisterData registerData;

    /**
     * With usePassword true, an empty code means password login and a non-empty code means
     * registration; with false, the phone and code are sent as a code login.
     */
    public void login(boolean usePassword) {
        String phone = loginView.getPhone();
        String password = loginView.getPassword();
        String code = loginView.getCode();

        // An empty phone stops here with a toast, before any request is built or the phone is
        // saved.
        if (phone.equals("")) {
            loginView.showToast(mContext.getString(R.string.pase_input_phone));
            return;
        }

        ParamRequest paramRequest = new ParamRequest();
        String param = "";
        // Reset on every call so that an earlier registration attempt does not make a plain login
        // show register text.
        isRegistered = false;
        if (usePassword) {
            if (code.equals("") || code.equals("")) {
                param = DriverConnect.getLoginUsePassword(phone, password, "");
            } else {
                isRegistered = true;
                param = DriverConnect.getRegisterUsePassword(phone, password, code);
            }
        } else {
            param = DriverConnect.getLogin(phone, code);
        }
        // The response comes back through this presenter's JSONObserver methods. The phone is
        // saved right after posting, whether or not the login later succeeds.
        paramRequest.okHttpPost(mContext, "login", param, this);
        PreferencesUtils.setStringPreferences(mContext, "phone", phone);
    }

    public void setRegisterData(RegisterData registerData) {
        this.registerData = registerData;
    }

    public void register(){
        ParamRequest paramRequest = new ParamRequest();
        String Param= NewMyData.getRegister(registerData);
        // A head image is attached only for a non-null, non-empty local path. If adding the file
        // throws, the error is printed and the registration request is still sent.
        if(registerData.getLocaImgPath()!=null&&!registerData.getLocaImgPath().equals("")){
            try {
                paramRequest.setUploadPictures(true);
                paramRequest.put("head", new File(registerData.getLocaImgPath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
            paramRequest.getNetWorkAction("reg_v4", Param, new NetWorkListener() {
                @Override
                public void failure(String error) {
                    loginView.cancelDialog();
                    loginView.showToast("注册失败");
                }

                @Override
                public void success(ReturnMode returnMode) {
                    loginView.cancelDialog();
                    // A successful registration takes the same loginSuccessful path as a login, so
                    // the new account is signed in straight away.
                    if(returnMode.isSuccess()){
                        loginView.showToast("注册成功");
                        loginSuccessful(returnMode);
                    }else{
                        loginView.showToast(returnMode.getMsg());
                    }

                }
            });
    }
    @Override
    public void start() {
        loginView.showDialog(isRegistered ? mContext.getString(R.string.register_hit) : mContext.getString(R.string.login_hit));
    }

    @Override
    public void success(JSONObject jsonObject) {
        loginView.cancelDialog();
        // The raw JSON is mapped to ReturnMode, and only its success flag decides between signing
        // in and showing the server's message.
        ReturnMode returnMode = MyData.getPerson(jsonObject.toString(), ReturnMode.class);
        if (returnMode.isSuccess()) {
            AppContext.Toast(mContext, isRegistered ? mContext.getString(R.string.register_ok) : mContext.getString(R.string.login_ok));
            loginSuccessful(returnMode);
        } else {
            loginView.showToast(returnMode.getMsg());
        }
    }

    @Override
    public void failure(String error) {
        loginView.cancelDialog();
        loginView.showToast(error);
    }

    @Override
    public void success(String json) {
        loginView.cancelDialog();
        loginView.showToast(json);
    }

    @Override
    public void getWeiXinUserInfo(SendAuth.Resp loginResp) {
        loginPageMode.getTokeKey(loginResp, new NetWorkListener() {
            @Override
            public void failure(String error) {
                // An empty error from the token exchange is not shown but leads on to
                // getWeiXinRegister. Any other error closes the dialog and is shown.
                if (error.equals("")) {
                    getWeiXinRegister();
                } else {
                    loginView.cancelDialog();
                    loginView.showToast(error);
                }
            }

            @Override
            public void success(ReturnMode returnMode) {
                loginSuccessful(returnMode);
            }
        });

    }

    @Override
    public void getWeiXinRegister() {
        loginPageMode.getWeiXinUserInfo(new NetWorkListener() {

            @Override
            public void failure(String error) {
                loginView.cancelDialog();
                loginView.showToast(error);
            }

            @Override
            public void success(ReturnMode returnMode) {
                // The data is cast to WeiXinData, so the model must put that type in the
                // ReturnMode before the view continues WeiXin registration.
                loginPageView.weiXinRegister((WeiXinData) returnMode.getData());
            }
        });
    }


    /**
     * Expects getData() to be a JSON object with a Key and an integer Id. For example,
     * {"Key":"k1","Id":42} stores mUserId 42, binds push alias "42" and saves key k1. A missing
     * Key, a non-integer Id or malformed JSON throws; the catch then shows the generic error
     * toast, the view is not moved on, and preferences already written stay written.
     */
    final void loginSuccessful(ReturnMode returnMode) {
        try {
            Map<String, Object> mode = JSON.parseObject(returnMode.getData().toString().trim());
            String myKey = mode.get("Key").toString();
            int userid = (int) mode.get("Id");
            // Empties the cached place, route, user-data and page entries and resets the share
            // flag before the new id and phone are stored.
            PreferencesUtils.setStringPreferences(mContext, "mOldPlace", "");
            PreferencesUtils.setStringPreferences(mContext, "on_work_line", "");
            PreferencesUtils.setStringPreferences(mContext, "off_work_line", "");
            PreferencesUtils.setBooleanPreference(mContext, AppConfig.isShare, false);
            PreferencesUtils.setIntPreference(mContext, "mUserId", userid);
            PreferencesUtils.setStringPreferences(mContext, "userData", "");
            PreferencesUtils.setStringPreferences(mContext, "phone", loginView.getPhone());
            PreferencesUtils.setStringPreferences(mContext, "main_page", "");
            // bindAlias is tried once now. If it returns false, a single retry runs after 5000 ms
            // on a Handler tied to the calling thread's Looper, and the retry's result is not
            // checked.
            if (PushManager.getInstance().bindAlias(mContext, userid + "")) {
                AppConfig.error("推送绑定", "成功");
            } else {
                AppConfig.error("推送绑定", "失败");
                // retry the push alias binding later
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PushManager.getInstance().bindAlias(mContext, userid + "");
                    }
                }, 5000);
            }
            // The key is stored before the event is posted and the view moves to the index, so
            // both mUserId and mUserKey are already saved at that point.
            PreferencesUtils.setStringPreferences(mContext, "mUserKey", myKey + "");
            EventBus.getDefault().post( new EventData(3050));
            loginView.moveToIndex();
            new PakageInfoProvider(AppContext.mConext).getAppInfo();
        } catch (Exception ex) {
            AppContext.Toast(mContext, mContext.getString(R.string.error));
        }
    }
}
