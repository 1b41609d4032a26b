/*
 * Callbacks for a trip in progress. Cancel and get-on each have success and failure callbacks. The
 * driver's position arrives as a LatLng, and the order info and pick-up points fill the page.
 */
package com.lanrono.passenger.view;

import com.lanrono.passenger.entity.PushDriverInfo;
import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * 拼车成功（行程中）视图：PinCheSuccessActivity 实现
 */
public interface PinCheSuccessView {

    void cancelOrderSuccess();

    void cancelOrderFailure();

    void showToast(String text);

    /**
     * 司机当前位置
     */
    void setMoveCarLatLng(LatLng latLng);

    /**
     * 确认上车成功
     */
    void getOnCarOrderSuccess();

    void getOnCarOrderFailure(String msg);

    /**
     * 当前固定拼车订单信息
     */
    void setOrderInfo(PushDriverInfo info);

    /**
     * 司机途经的上车点，失败时为 null
     */
    void setDriverPointLists(List<PushDriverInfo.PointListEntity> lists);
}
