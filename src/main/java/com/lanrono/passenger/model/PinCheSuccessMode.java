package com.lanrono.passenger.model;

import com.lanrono.passenger.interfa.NetWorkListener;

/**
 * 固定拼车行程（拼车成功）模型
 */
public interface PinCheSuccessMode {

    /**
     * 乘客取消定制订单
     */
    void cancelOrder(int orderId, NetWorkListener listener);

    /**
     * 司机当前坐标，Data 含 Lat、Lng
     */
    void getDriverLatLng(int driverId, NetWorkListener listener);

    /**
     * 乘客确认上车
     */
    void complaintOrderDriver(int orderId, NetWorkListener listener);

    /**
     * 当前固定拼车订单，Data 为 PushDriverInfo
     */
    void getFixedOrderId(NetWorkListener listener);

    /**
     * 需求的上车点列表，Data 为 [PushDriverInfo.PointListEntity]
     */
    void getGetDemandPointList(int demandId, NetWorkListener listener);
}
