/*
 * Search results, a no-result message that may be null and a separate hot list come back through
 * these callbacks, and the screen decides how to show each one.
 */
package com.lanrono.passenger.view;

import com.lanrono.passenger.entity.EnterpriseName;

import java.util.List;

/**
 * 企业名称搜索视图：EnterpriseSearchPresenterImpl 调用，EnterpriseAuthenticActivity 实现
 */
public interface EnterpriseSearchView {

    /**
     * 企业列表
     */
    void setSearchList(List<EnterpriseName> list);

    /**
     * 没有找到企业，msg 可为 null
     */
    void setSearchNoResult(String msg);

    /**
     * 热门企业
     */
    void setHotList(List<EnterpriseName> list);

    void showToast(String text);
}
