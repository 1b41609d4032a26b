/*
 * Shared by the screens, so a presenter can raise toasts, a wait dialog and the loading, stopped
 * or error loading view.
 */
package com.lanrono.passenger.view;

/**
 * 所有界面共有的方法（BaseActivity 实现）：提示、等待对话框和加载视图
 */
public interface BaseView {

    void showToast(String text);

    void showToast(int resId);

    void showDialog(String text);

    void cancelDialog();

    void loadingView();

    void stopLoadingView();

    void setErrLoading();
}
