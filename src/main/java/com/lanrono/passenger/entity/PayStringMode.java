/*
 * Serializable holder for a single URL string, with a fixed serialVersionUID.
 */
package com.lanrono.passenger.entity;

import java.io.Serializable;

/**
 * 网页支付的答复：支付页面地址
 */
public class PayStringMode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
