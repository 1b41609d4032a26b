/*
 * Declares web page operations: opening a page by URL or by index, adding a title, asking for the
 * back title and reporting a successful shareWeiXin.
 */
package com.lanrono.passenger.presenter;

public interface WebPresenter {

    void openInitUrl(String urls);

    void openInitUrl(int index);

    void addWebViewTitle(String title);

    void getBackTitle();
    void shareWeiXinSuccess();
}
