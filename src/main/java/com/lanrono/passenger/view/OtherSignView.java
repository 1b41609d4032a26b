/*
 * Mostly getters: the out-of-office check-in reads the address, remark, photo path and coordinate
 * from the screen. setAddress is the only call that pushes a value in.
 */
package com.lanrono.passenger.view;

import com.amap.api.maps.model.LatLng;

/**
 * 外勤打卡视图：OtherSignActivity 实现
 */
public interface OtherSignView {

    /**
     * 打卡地址
     */
    void setAddress(String address);

    String getSignAddress();

    /**
     * 备注
     */
    String getRemarkText();

    /**
     * 现场照片路径
     */
    String getImagePath();

    /**
     * 打卡地点坐标
     */
    LatLng getAddressLatLng();
}
