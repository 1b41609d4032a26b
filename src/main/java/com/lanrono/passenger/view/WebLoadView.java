/*
 * The web presenter drives the page through these calls: the URL and title to load, and handlers
 * for links the page does not open itself (phone, apk download and WeChat share). A reload follows
 * once sharing succeeds.
 */
package com.lanrono.passenger.view;

import com.lanrono.passenger.app.AppConfig;

/**
 * 网页视图：WebPresenterImpl 调用，BaseWebViewActivity 实现
 */
public interface WebLoadView {

    void setLoadUrl(String url);

    void setWebTitle(String title);

    /**
     * 网页中的电话链接（tel:）
     */
    void startPhone(String url);

    /**
     * 网页中的 apk 下载链接
     */
    void showDownApk(String url);

    /**
     * 网页中的微信分享链接，url 为 shareWeiXin: 之后的内容
     */
    void showShareWeiXin(String url);

    /**
     * 分享成功后刷新网页
     */
    void updateWebView();

    /**
     * 固定网页（base_url 1..6），地址由 AppConfig 的服务器地址得出
     */
    enum WebUrl {
        ABOUT("/more/about.aspx?app=true", "关于我们"),
        AGREEMENT("/more/agreement.aspx?app=true", "用户协议"),
        AWARD("/service/award.html", "奖励规则"),
        MONRY("/service/money.html", "计价规则"),
        DOWN("/download.aspx?isApp=true", "下载App"),
        PROTOCOL("/app/page/template/together.aspx?app=1", "拼车协议");

        private final String path;
        private final String title;

        WebUrl(String path, String title) {
            this.path = path;
            this.title = title;
        }

        /**
         * 每次按当前服务器地址拼出
         */
        public String getUrl() {
            // The URL is built on every call, so a change of server address takes effect at once.
            // Paths such as ABOUT already carry a query, so any further parameters need '&'.
            return AppConfig.getURL_HTTP() + path;
        }

        public String getTitle() {
            return title;
        }
    }
}
