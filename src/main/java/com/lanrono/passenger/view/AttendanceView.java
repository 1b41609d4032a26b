/*
 * Callbacks from the attendance presenter to the check-in screen. Location comes back as a
 * failure, an address or an in-range verdict, and loading supplies the rules, server date and
 * title image. The check-in ends in signSuccess or signFailure.
 */
package com.lanrono.passenger.view;

import com.lanrono.passenger.entity.AttendanceItemEntity;

import java.util.List;

/**
 * 考勤打卡视图：AttendancePresenterImpl 调用，AttendanceActivity 实现
 */
public interface AttendanceView {

    /**
     * 定位失败
     */
    void setLocationFailure();

    /**
     * 当前位置在打卡范围内
     */
    void onDistanceSuccess();

    /**
     * 当前位置不在打卡范围内
     */
    void onDistanceError();

    void setLocationAddress(String address);

    /**
     * 打卡规则列表
     */
    void setAttendanceList(List<AttendanceItemEntity> list);

    /**
     * 标题日期（服务器时间）
     */
    void setAttendanceDate(String date);

    /**
     * 标题图片（上午/下午）
     */
    void setTitleTimeImage(int id);

    void setInitFailure();

    void signSuccess();

    void signFailure();

    void setAttendanceFailure(String str);

    void showToast(String text);

    void setErrLoading();
}
