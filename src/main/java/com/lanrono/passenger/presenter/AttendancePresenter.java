/*
 * Declares the attendance screen's actions: locating the user, loading the sign rules, and
 * submitting a sign for a rule and type.
 */
package com.lanrono.passenger.presenter;

import com.lanrono.passenger.entity.AttendanceItemEntity;

public interface AttendancePresenter {
    public void getLocationAddress();

    void initAttendanceInfo();

    void signWork(int signRuleId, int type, AttendanceItemEntity.WorkSignListEntity item);
}
