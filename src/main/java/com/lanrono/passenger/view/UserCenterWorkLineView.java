/*
 * Each direction of the commute route is set on its own and may be null, and setNotAddWorkLine
 * covers having no route. getIsOffWorkLine lets the presenter check whether cached routes are
 * already on screen.
 */
package com.lanrono.passenger.view;

import com.lanrono.passenger.entity.PassengerWorkLine;

/**
 * 上下班路线视图：UserCenterWorkLinePresenterImpl 调用，UserCenterWorkLineActivity 实现
 */
public interface UserCenterWorkLineView {

    /**
     * 上班路线，null 表示没有
     */
    void setOnWork(PassengerWorkLine onWorkLine);

    /**
     * 下班路线，null 表示没有
     */
    void setOffWork(PassengerWorkLine offWorkLine);

    void setNotAddWorkLine();

    /**
     * 是否已经显示过路线（有本地缓存）
     */
    boolean getIsOffWorkLine();

    void showToast(String text);

    void cancelDialog();

    void stopLoadingView();

    void setErrLoading();
}
