/*
 * Lets the send-demand presenter fill the form: demand type, start and end address and coordinate,
 * tips and hints, the shown start time and the booking time. startDemand reports the id of the
 * demand once it is sent.
 */
package com.lanrono.passenger.view;

import com.lanrono.passenger.adapter.SelectDateTimeDialog.DemandType;
import com.amap.api.maps.model.LatLng;

/**
 * 发送需求视图：SendDemandActivity 实现
 */
public interface SendDemandView {

    /**
     * 实时或预约
     */
    void setDemandFlag(DemandType type);

    void setStartAddress(String address);

    void setEndAddress(String address);

    /**
     * 起点、终点坐标，终点可为 null
     */
    void setStartLatLng(LatLng start, LatLng end);

    /**
     * 起点已由上一页面给出
     */
    void startFirstFromIntent();

    /**
     * Tips and hints come as a start and end pair, and one call sets both fields.
     */
    void setAddressTip(String startTip, String endTip);

    void setAddressTipHint(String startHint, String endHint);

    /**
     * 出发时间显示，如 "今天 08:30"
     */
    void setStartTimes(String times);

    /**
     * 预约时间 yyyy-MM-dd HH:mm
     */
    void setYuyueTime(String time);

    /**
     * 需求已发送，demandId 为需求编号
     */
    void startDemand(int demandId);

    void showToast(String text);

    void showDialog(String text);
}
