// Stand-in for the app's server (which cannot be had): account actions - login (password, SMS
// code, register-by-login), open-platform login and binding, SMS codes, phone checks, registration,
// password reset, invitation codes. Bodies as conect/DriverConnect and conect/NewMyData build them.
package com.lanrono.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class AccountActions {

    private AccountActions() {
    }

    static void register(Map<String, Action> map) {
        map.put("login", AccountActions::login);
        map.put("openlogin", AccountActions::openLogin);
        map.put("existsbypwd", AccountActions::existsByPwd);
        map.put("sms", AccountActions::sms);
        map.put("validsms", AccountActions::validSms);
        map.put("reg_v4", AccountActions::register);
        map.put("findpassword", AccountActions::findPassword);
        map.put("activationinvitation", AccountActions::activationInvitation);
        map.put("getmodelbyuseridtype", AccountActions::openPlatforms);
        map.put("bindingopenplatform", AccountActions::bindOpenPlatform);
        map.put("unbundlingopenplatform", AccountActions::unbindOpenPlatform);
    }

    /** Data of a successful login or registration: LoginPresenter.loginSuccessful reads Key and Id. */
    static JSONObject session(Call call, Store.User u) {
        JSONObject d = new JSONObject(true);
        d.put("Key", call.store.openSession(u));
        d.put("Id", u.id);
        return d;
    }

    static String mobile(Call call) throws Action.Refused {
        String m = call.need("mobile", "请输入手机号");
        if (!m.matches("1\\d{10}")) {
            throw new Action.Refused("手机号格式不正确");
        }
        return m;
    }

    /**
     * Three bodies: {mobile,password,code:""} password login; {mobile,password,code} register by
     * login (the code checked); {mobile,code} login by SMS code (a new phone is registered).
     */
    private static Object login(Call call) throws Action.Refused {
        String mobile = mobile(call);
        String code = call.str("code");
        boolean hasPassword = call.data.containsKey("password");
        String password = call.str("password");
        Store.User u = call.store.userByMobile(mobile);
        if (hasPassword && code.equals("")) {
            if (u == null) {
                throw new Action.Refused("该手机号未注册");
            }
            if (!u.password.equals(password)) {
                throw new Action.Refused("密码错误");
            }
            call.msg = "登录成功";
            return session(call, u);
        }
        if (!call.store.checkSms(mobile, code)) {
            throw new Action.Refused("验证码错误");
        }
        call.store.smsCodes.remove(mobile);
        if (u == null) {
            u = call.store.newUser(mobile);
            call.store.users.put(u.id, u);
            call.msg = "注册成功";
        } else {
            call.msg = "登录成功";
        }
        if (hasPassword && !password.equals("")) {
            u.password = password;
        }
        return session(call, u);
    }

    private static Store.User byOpenId(Call call, String openId) {
        for (Store.User u : call.store.users.values()) {
            if (!openId.equals("") && openId.equals(u.openId)) {
                return u;
            }
        }
        return null;
    }

    /** WeChat login: an unknown openId fails with an empty Msg, which starts WeChat registration. */
    private static Object openLogin(Call call) throws Action.Refused {
        Store.User u = byOpenId(call, call.str("openId"));
        if (u == null) {
            throw new Action.Refused("");
        }
        call.msg = "登录成功";
        return session(call, u);
    }

    /** Success when the phone is NOT registered yet (RegisterActivity, ForgetPasswordActivity). */
    private static Object existsByPwd(Call call) throws Action.Refused {
        String mobile = mobile(call);
        if (call.store.userByMobile(mobile) != null) {
            throw new Action.Refused("该手机号已注册");
        }
        call.msg = "该手机号可以注册";
        return "";
    }

    /** {mobile} a register/login code; {mobile,isExists:0} a password-reset code (phone must exist). */
    private static Object sms(Call call) throws Action.Refused {
        String mobile = mobile(call);
        if (call.data.containsKey("isExists") && call.store.userByMobile(mobile) == null) {
            throw new Action.Refused("该手机号未注册");
        }
        call.store.sendSms(mobile);
        call.store.resetSms.remove(mobile);
        if (call.data.containsKey("isExists")) {
            call.store.resetSms.add(mobile);
        }
        call.msg = "验证码已发送";
        return "";
    }

    private static Object validSms(Call call) throws Action.Refused {
        String mobile = mobile(call);
        if (!call.store.checkSms(mobile, call.str("code"))) {
            throw new Action.Refused("验证码错误");
        }
        call.msg = "验证成功";
        return "";
    }

    /** NewMyData.getRegister, with an optional "head" picture part. */
    private static Object register(Call call) throws Action.Refused {
        String mobile = mobile(call);
        if (call.store.userByMobile(mobile) != null) {
            throw new Action.Refused("该手机号已注册");
        }
        if (!call.store.checkSms(mobile, call.str("code"))) {
            throw new Action.Refused("验证码错误");
        }
        String password = call.str("password");
        if (password.length() < 6 && call.str("openId").equals("")) {
            throw new Action.Refused("密码不能少于6位");
        }
        call.store.smsCodes.remove(mobile);
        Store.User u = call.store.newUser(mobile);
        u.password = password;
        u.name = call.str("name");
        u.sex = call.str("sex");
        u.city = call.str("city");
        u.occupation = call.str("occupation");
        u.openId = call.str("openId");
        String head = call.keepUpload("head");
        u.head = head != null ? head : call.str("weiXinHead");
        call.store.users.put(u.id, u);
        call.msg = "注册成功";
        return session(call, u);
    }

    /** {mobile, code, pass}: the code of the reset SMS (not a register/login one), then the new password. */
    private static Object findPassword(Call call) throws Action.Refused {
        String mobile = mobile(call);
        Store.User u = call.store.userByMobile(mobile);
        if (u == null) {
            throw new Action.Refused("该手机号未注册");
        }
        if (!call.store.checkSms(mobile, call.str("code")) || !call.store.resetSms.contains(mobile)) {
            throw new Action.Refused("验证码错误");
        }
        String pass = call.str("pass");
        if (pass.length() < 6) {
            throw new Action.Refused("密码不能少于6位");
        }
        call.store.smsCodes.remove(mobile);
        u.password = pass;
        call.msg = "密码修改成功";
        return "";
    }

    /**
     * {activationKey}: a seeded invitation code, once per user, gives a coupon of the first kind and
     * lets the commute flow go on (fixed state 10 ends).
     */
    private static Object activationInvitation(Call call) throws Action.Refused {
        Store.User u = call.user();
        String key = call.need("activationKey", "请输入邀请码");
        JSONArray codes = call.store.seed.getJSONArray("invitations");
        if (!codes.contains(key)) {
            throw new Action.Refused("邀请码无效");
        }
        String used = u.id + ":" + key;
        if (call.store.usedCodes.contains(used)) {
            throw new Action.Refused("邀请码已使用");
        }
        call.store.usedCodes.add(used);
        u.needInvitation = false;
        Store.Coupon c = WalletActions.giveCoupon(call.store, u,
                call.store.seed.getJSONArray("coupons").getJSONObject(0));
        call.msg = "激活成功，获得" + c.name + c.money + "元";
        // the app goes on to the next step of the commute flow (UIHelper.startFixedActivity)
        JSONObject d = new JSONObject(true);
        d.put("state", MainActions.fixedState(call.store, u));
        return d;
    }

    /** The user's open-platform bindings as a list of AccountSecurity. */
    private static Object openPlatforms(Call call) throws Action.Refused {
        Store.User u = call.user();
        JSONArray list = new JSONArray();
        if (!u.openId.equals("")) {
            JSONObject o = new JSONObject(true);
            o.put("ID", u.id);
            o.put("UserType", 2);
            o.put("UserID", u.id);
            o.put("PlatformType", 1);
            o.put("CreateTime", u.regTime);
            o.put("OpenID", u.openId);
            list.add(o);
        }
        return list;
    }

    private static Object bindOpenPlatform(Call call) throws Action.Refused {
        Store.User u = call.user();
        String openId = call.need("openId", "授权失败");
        Store.User other = byOpenId(call, openId);
        if (other != null && other != u) {
            throw new Action.Refused("该微信已绑定其他帐号");
        }
        u.openId = openId;
        call.msg = "绑定成功";
        return openPlatforms(call);
    }

    private static Object unbindOpenPlatform(Call call) throws Action.Refused {
        Store.User u = call.user();
        if (u.openId.equals("")) {
            throw new Action.Refused("未绑定");
        }
        u.openId = "";
        call.msg = "解绑成功";
        return "";
    }
}
