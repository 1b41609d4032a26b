package com.lanrono.passenger.view;

import com.lanrono.passenger.entity.MatchPoint;
import com.lanrono.passenger.entity.ReturnMode;

import java.util.List;

/**
 * 添加/修改固定路线视图：AddRoutePresenterImpl 调用，AddRouteActivity 实现
 */
public interface AddRouteView {

    /**
     * 添加固定路线成功，Data 中带 state
     */
    void setSettingAddDriverDemandSucceed(ReturnMode mode);

    /**
     * 修改固定路线成功，Data 中带 state
     */
    void setUpdateWorkLineSucceed(ReturnMode mode);

    /**
     * 附近上车点，失败时 list 为 null
     */
    void setMatchPoints(List<MatchPoint> list, int type);

    void showDialog(String text);

    void cancelDialog();

    void showToast(String text);
}
