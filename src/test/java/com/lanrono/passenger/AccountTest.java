/*
 * Drives the passenger app's account screens end to end under Robolectric, against the server from
 * AppRun.server(), whose Store the tests seed and read directly. The looper is paused, so after
 * each tap a test calls AppRun.idle for long enough that the request and any screen change finish.
 * It then takes the started intent from AppRun.nextStarted and opens it with AppRun.follow. Setup
 * wipes the stored key and user id, so every test starts logged out. Checks cover both sides:
 * toasts, screens and AppContext state in the app, and users, passwords, SMS codes and suggestions
 * on the server.
 */
package com.lanrono.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrono.passenger.activity.AccountSecurityActivity;
import com.lanrono.passenger.activity.ForgetPasswordActivity;
import com.lanrono.passenger.activity.LoginActivity;
import com.lanrono.passenger.activity.MainPageActivity;
import com.lanrono.passenger.activity.MoreActivity;
import com.lanrono.passenger.activity.RegisterActivity;
import com.lanrono.passenger.activity.RegisterCheckCodeActivity;
import com.lanrono.passenger.activity.RegisterUserInfoActivity;
import com.lanrono.passenger.activity.SetNewPwActivity;
import com.lanrono.passenger.activity.UserCenterActivity;
import com.lanrono.passenger.activity.UserInfoListActivity;
import com.lanrono.passenger.activity.WelcomActivity;
import com.lanrono.passenger.activity.WelcomePageActivity;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.MySocket;
import com.lanrono.passenger.util.PreferencesUtils;
import com.lanrono.stub.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account: landing page, log in, register, forgotten password, SMS log in, WeChat, log out. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountTest {

    /**
     * An account the server already holds. The tests log it in with password 123456 and expect
     * other passwords to fail.
     */
    private static final String SEEDED = "13800000001";

    @Before
    public void loggedOut() {
        // Touches the server first, then empties the key and user id in the app's preferences
        // file, so no session carries over between tests.
        AppRun.server();
        PreferencesUtils.setStringPreferences(AppRun.app(), "mUserKey", "");
        PreferencesUtils.setIntPreference(AppRun.app(), "mUserId", 0);
    }

    @Test
    public void landingPageAfterSplashOpensLoginRegisterAndWeChat() throws Exception {
        AppRun.start(WelcomActivity.class);
        // Lets the splash screen's delay run out under the paused looper before its next screen is
        // read.
        AppRun.idle(2500);
        Activity landing = AppRun.follow(AppRun.nextStarted());
        assertTrue(landing instanceof WelcomePageActivity);
        assertEquals(LoginActivity.class.getName(), clickNext(landing, R.id.welcome_phone_login));
        assertEquals(RegisterUserInfoActivity.class.getName(), clickNext(landing, R.id.welcome_phone_register));
        // the WeChat stand-in is a phone without WeChat: the app says so and waits for nothing
        landing.findViewById(R.id.frist_weixin_login).performClick();
        AppRun.idle(100);
        assertEquals(landing.getString(R.string.weixinuninstall), ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.nextStarted());
    }

    @Test
    public void passwordLoginReachesMainPageAndOpensSocket() throws Exception {
        passwordLogin(SEEDED, "123456");
        assertEquals(MainPageActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        // The id the app keeps must be the one the server gave this phone, and the socket must be
        // open, not just created.
        assertEquals(AppRun.server().userId(SEEDED), AppContext.getUserid());
        assertFalse(AppContext.getUserKey().equals(""));
        assertNotNull(AppContext.mSocket);
        assertTrue(MySocket.mSocket.isConnected() && !MySocket.mSocket.isClosed());
    }

    @Test
    public void wrongPasswordOrEmptyFieldShowsMessageAndStays() throws Exception {
        // The empty password gets the app's resource message. The wrong password then gets the
        // server's text, no screen opens and no key is stored.
        LoginActivity login = passwordLogin(SEEDED, "");
        assertEquals(login.getString(R.string.nameorpass_no_empty), ShadowToast.getTextOfLatestToast());
        type(login, R.id.user_pwd, "654321");
        login.findViewById(R.id.login_btn).performClick();
        AppRun.idle(1500);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.nextStarted());
        assertEquals("", AppContext.getUserKey());
    }

    @Test
    public void registerInThreeStepsThenNewAccountLogsIn() throws Exception {
        String phone = "13900000005";
        Activity step1 = AppRun.start(RegisterUserInfoActivity.class);
        type(step1, R.id.register_user_info_userName, "王小明");
        step1.findViewById(R.id.register_industry_view).performClick();
        Intent pick = AppRun.nextStarted();
        Activity list = AppRun.follow(pick);
        ListView items = list.findViewById(R.id.userinfo_list);
        items.performItemClick(items.getChildAt(0), 0, 0);
        // Robolectric does not pass the picker's result back by itself, so it is fed to step one
        // here.
        shadowOf(step1).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertFalse(((TextView) step1.findViewById(R.id.register_industry_name)).getText().toString().isEmpty());
        step1.findViewById(R.id.register_user_info_submit).performClick();
        Activity step2 = AppRun.follow(AppRun.nextStarted());
        assertTrue(step2 instanceof RegisterActivity);
        type(step2, R.id.deliverAss_phoneTxt1, phone);
        type(step2, R.id.register_password, "abc123");
        step2.findViewById(R.id.register_sure).performClick();
        AppRun.idle(1500);
        Activity step3 = AppRun.follow(AppRun.nextStarted());
        assertTrue(step3 instanceof RegisterCheckCodeActivity);
        AppRun.idle(1500);
        // no code came? the help page shows the phone the code goes to
        step3.findViewById(R.id.re_code).performClick();
        assertTrue(AppRun.texts(AppRun.follow(AppRun.nextStarted())).contains(phone));
        // The code typed is the last SMS the server sent to this phone.
        type(step3, R.id.code, AppRun.server().lastSms(phone));
        step3.findViewById(R.id.register_certification_email_next_ok).performClick();
        AppRun.idle(1500);
        assertEquals(MainPageActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertEquals(AppRun.server().userId(phone), AppContext.getUserid());
        assertEquals("王小明", AppRun.server().store().userByMobile(phone).name);
        // the new account logs in with its password
        PreferencesUtils.setStringPreferences(AppRun.app(), "mUserKey", "");
        passwordLogin(phone, "abc123");
        assertEquals(MainPageActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    @Test
    public void chineseTypedInsideAPasswordIsTakenOutWhereItWent() throws Exception {
        EditText register = (EditText) AppRun.start(RegisterActivity.class).findViewById(R.id.register_password);
        EditText login = (EditText) AppRun.start(LoginActivity.class).findViewById(R.id.user_pwd);
        EditText newPassword = (EditText) AppRun.start(SetNewPwActivity.class).findViewById(R.id.et_input_pw);
        for (EditText password : new EditText[]{register, login, newPassword}) {
            password.setText("abc123");
            // Inserting in the middle, at index 3, checks that the filter drops the character
            // where it lands, not only at the end.
            password.getText().insert(3, "中");
            assertEquals("abc123", password.getText().toString());
        }
    }

    @Test
    public void forgottenPasswordSetsNewOneAndLogsIn() throws Exception {
        String phone = account("13900000006");
        LoginActivity login = AppRun.start(LoginActivity.class);
        login.findViewById(R.id.login_forget_pwd).performClick();
        Activity forget = AppRun.follow(AppRun.nextStarted());
        assertTrue(forget instanceof ForgetPasswordActivity);
        type(forget, R.id.et_fogetpassword_phonenumber, phone);
        Button getCode = forget.findViewById(R.id.bt_fogetpassword_getcode);
        getCode.performClick();
        AppRun.idle(2500);
        // After about 2.5 s the countdown must show a value in the fifties, and the button must
        // stay disabled while it runs.
        assertTrue(getCode.getText().toString().matches("\\(5\\d\\)秒"));
        assertFalse(getCode.isEnabled());
        type(forget, R.id.et_fogetpassword_code, AppRun.server().lastSms(phone));
        forget.findViewById(R.id.btn_fogetpassword_nest).performClick();
        AppRun.idle(1500);
        Activity setPw = AppRun.follow(AppRun.nextStarted());
        assertTrue(setPw instanceof SetNewPwActivity);
        type(setPw, R.id.et_input_pw, "newpw88");
        type(setPw, R.id.et_input_repw, "newpw88");
        setPw.findViewById(R.id.btn_change_pw).performClick();
        AppRun.idle(2000);
        assertEquals(MainPageActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertEquals(AppRun.server().userId(phone), AppContext.getUserid());
        assertEquals("newpw88", AppRun.server().store().userByMobile(phone).password);
    }

    @Test
    public void smsLoginFromItsButtonOnLoginPage() throws Exception {
        LoginActivity login = AppRun.start(LoginActivity.class);
        login.findViewById(R.id.forget_password).performClick();
        Intent intent = AppRun.nextStarted();
        // Extra type 2 opens a screen that uses the same field ids as the forgotten-password
        // screen.
        assertEquals(2, intent.getIntExtra("type", 0));
        Activity sms = AppRun.follow(intent);
        assertTrue(AppRun.texts(sms).contains("短信登录"));
        type(sms, R.id.et_fogetpassword_phonenumber, SEEDED);
        sms.findViewById(R.id.bt_fogetpassword_getcode).performClick();
        AppRun.idle(1500);
        type(sms, R.id.et_fogetpassword_code, AppRun.server().lastSms(SEEDED));
        sms.findViewById(R.id.btn_fogetpassword_nest).performClick();
        AppRun.idle(2000);
        assertEquals(MainPageActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertEquals(AppRun.server().userId(SEEDED), AppContext.getUserid());
    }

    @Test
    public void weChatSignInAndBindingAnswerThatThePhoneHasNoWeChat() throws Exception {
        LoginActivity login = AppRun.start(LoginActivity.class);
        login.findViewById(R.id.login_wei_xin_bt).performClick();
        AppRun.idle(100);
        assertEquals(login.getString(R.string.weixinuninstall), ShadowToast.getTextOfLatestToast());
        // an account bound earlier (on a phone with WeChat) can unbind; binding again needs WeChat
        String phone = account("13900000007");
        // A WeChat open id on the server makes the account count as bound. The phone preference is
        // set as well, and the security screen is expected to show that number.
        AppRun.server().store().userByMobile(phone).openId = "wx-open-13900000007";
        PreferencesUtils.setStringPreferences(AppRun.app(), "phone", phone);
        AppRun.login(phone);
        Activity security = AppRun.start(AccountSecurityActivity.class);
        AppRun.idle(1000);
        CheckBox weiXin = security.findViewById(R.id.account_security_weixin_check);
        assertTrue(AppRun.texts(security).contains(phone));
        assertTrue(weiXin.isChecked());
        // Unbinding asks for confirmation first, and the test presses the dialog's positive
        // button.
        weiXin.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(1000);
        assertFalse(weiXin.isChecked());
        assertEquals("", AppRun.server().store().userByMobile(phone).openId);
        weiXin.performClick();
        AppRun.idle(100);
        // Binding again needs WeChat, so the box must stay unchecked after the toast.
        assertEquals(security.getString(R.string.weixinuninstall), ShadowToast.getTextOfLatestToast());
        assertFalse(weiXin.isChecked());
    }

    @Test
    public void logOutFromUserCentreShowsLandingPage() throws Exception {
        passwordLogin(SEEDED, "123456");
        AppRun.nextStarted();
        Activity centre = AppRun.start(UserCenterActivity.class);
        AppRun.idle(1000);
        ListView rows = centre.findViewById(R.id.mMenu_List);
        // The last row of the user-centre menu opens the more page.
        int more = rows.getCount() - 1;
        rows.performItemClick(null, more, 0);
        Activity moreScreen = AppRun.follow(AppRun.nextStarted());
        assertTrue(moreScreen instanceof MoreActivity);
        moreScreen.findViewById(R.id.exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(500);
        Intent next = AppRun.nextStarted();
        assertEquals(WelcomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", AppContext.getUserKey());
        // Log out must clear the key, drop AppContext's socket reference and close the socket
        // itself.
        assertNull(AppContext.mSocket);
        assertTrue(MySocket.mSocket.isClosed());
    }

    @Test
    public void invitationCodeAndFeedbackAreSent() throws Exception {
        String phone = account("13900000008");
        AppRun.login(phone);
        Activity invitation = AppRun.start(com.lanrono.passenger.activity.InvitationCodeActivity.class);
        type(invitation, R.id.invitationcodeedittext, "INVITE2016");
        invitation.findViewById(R.id.nextbutton).performClick();
        AppRun.idle(1500);
        // Success is checked only by the toast's opening text and by the screen finishing.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("激活成功"));
        assertTrue(invitation.isFinishing());
        // feedback from the "more" page
        Activity more = AppRun.start(MoreActivity.class);
        ListView items = more.findViewById(R.id.listview);
        // Row 4 of the more page opens feedback.
        items.performItemClick(null, 4, 0);
        Activity feedback = AppRun.follow(AppRun.nextStarted());
        type(feedback, R.id.feed_back_content, "希望增加夜间班次");
        feedback.findViewById(R.id.evaluation_commit).performClick();
        AppRun.idle(1500);
        assertTrue(feedback.isFinishing());
        // The newest suggestion on the server must carry the typed text.
        assertEquals("希望增加夜间班次", AppRun.server().store().suggestions
                .get(AppRun.server().store().suggestions.size() - 1).getString("content"));
    }

    @Test
    public void rejectedKeyLogsOutAndAsksToLogInAgain() throws Exception {
        AppRun.login(SEEDED);
        // a key of an older log in, which the server no longer knows
        PreferencesUtils.setStringPreferences(AppRun.app(), "mUserKey", "0123456789abcdef0123456789abcdef");
        // Any screen whose request is refused for its key is expected to log out; the user centre
        // is the one used here.
        AppRun.start(UserCenterActivity.class);
        AppRun.idle(1500);
        Intent landing = AppRun.nextStarted();
        assertEquals(WelcomePageActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("", AppContext.getUserKey());
        AppRun.follow(landing);
        Intent again = AppRun.nextStarted();
        // The landing page is expected to pass exit 1000 on to the log in page, which then shows
        // the log-in-again dialog.
        assertEquals(1000, again.getIntExtra("exit", 0));
        org.robolectric.android.controller.ActivityController<LoginActivity> login =
                org.robolectric.Robolectric.buildActivity(LoginActivity.class, again).setup();
        // The dialog is taken right after setup, while the log in screen is resumed.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(login.get().getString(R.string.login_again), shadowOf((AlertDialog) dialog).getMessage());
        // the dialog goes with its screen
        login.pause().stop().destroy();
        assertFalse(dialog.isShowing());
    }

    /** Opens the log in page, types phone and password and taps log in. */
    private static LoginActivity passwordLogin(String phone, String password) {
        LoginActivity login = AppRun.start(LoginActivity.class);
        type(login, R.id.user_phone, phone);
        type(login, R.id.user_pwd, password);
        login.findViewById(R.id.login_btn).performClick();
        // Waits 2 s so the request and any screen change finish before callers check the result.
        AppRun.idle(2000);
        return login;
    }

    /** An account made earlier on the server (password 123456). */
    private static String account(String phone) {
        Store store = AppRun.server().store();
        // The user is created only if the phone is unknown, so a test can call this more than
        // once; the new user is stored under its id.
        if (store.userByMobile(phone) == null) {
            Store.User u = store.newUser(phone);
            u.password = "123456";
            store.users.put(u.id, u);
        }
        return phone;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String clickNext(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Returns the class name of the screen the tap started; a tap that opens nothing ends the
        // test with an exception here.
        return AppRun.nextStarted().getComponent().getClassName();
    }
}
