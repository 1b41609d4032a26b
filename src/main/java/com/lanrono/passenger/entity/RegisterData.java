/*
 * Collects sign-up details across several screens. Because it is Serializable with a fixed version
 * id, it can be handed from screen to screen as one object and read back whole. Each field is a
 * plain string with no checks, so any step that was skipped leaves a null for later code to
 * handle. Besides phone, password and code, it holds the profile items (name, sex, line of work,
 * city) and an optional avatar source: either a local file path, or an openid with its image URL.
 */
package com.lanrono.passenger.entity;

import java.io.Serializable;

/**
 * 注册的各步收集的资料，在注册页面之间以 "register" 传递，最后由 NewMyData.getRegister 发出
 */
public class RegisterData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userPhone;
    private String userPassWord;
    private String code;
    private String userName;
    /**
     * Sex is free text; nothing here limits its values.
     */
    private String userSex;
    /**
     * 行业/职业
     */
    private String industryname;
    private String city;
    /**
     * 本地头像图片的路径，有时随注册上传
     */
    private String locaImgPath;
    /**
     * 微信注册时的 openid 和头像地址
     */
    private String openid;
    private String weiXinImgUrl;

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserPassWord() {
        return userPassWord;
    }

    public void setUserPassWord(String userPassWord) {
        this.userPassWord = userPassWord;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getIndustryname() {
        return industryname;
    }

    public void setIndustryname(String industryname) {
        this.industryname = industryname;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLocaImgPath() {
        return locaImgPath;
    }

    public void setLocaImgPath(String locaImgPath) {
        this.locaImgPath = locaImgPath;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getWeiXinImgUrl() {
        return weiXinImgUrl;
    }

    public void setWeiXinImgUrl(String weiXinImgUrl) {
        this.weiXinImgUrl = weiXinImgUrl;
    }
}
