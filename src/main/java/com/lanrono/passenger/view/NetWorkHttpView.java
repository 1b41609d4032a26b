/*
 * Two callbacks for a generic request: the parsed ReturnMode on success, or an error text on
 * failure.
 */
package com.lanrono.passenger.view;

import com.lanrono.passenger.entity.ReturnMode;

/**
 * 通用网络请求视图：NetWorkPersenterImpl 调用
 */
public interface NetWorkHttpView {

    void onSuress(ReturnMode returnMode);

    void onfailure(String error);
}
