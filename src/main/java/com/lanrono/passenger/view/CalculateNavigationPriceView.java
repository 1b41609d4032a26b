/*
 * Receives the start city, the driving distance in kilometres and the price as ready text, plus
 * dialog and toast hooks.
 */
package com.lanrono.passenger.view;

/**
 * 路程及价格估算视图
 */
public interface CalculateNavigationPriceView {

    /**
     * 起点所在城市
     */
    void setCity(String city);

    /**
     * 驾车距离（公里）
     */
    void setNavigationLength(double length);

    /**
     * 估算价格
     */
    void setNavigationPrice(String price);

    void showDialog(String text);

    void cancelDialog();

    void showToast(String text);
}
