/*
 * Drives an attendance screen from AMap location fixes and server sign-rule data.
 * initAttendanceInfo loads an AttendanceEntity and pushes its rule list, date and title image to
 * the view. It also stores the first rule and that rule's coordinates in itemEntity and latLng.
 * getLocationAddress measures the current fix against those stored coordinates to report whether
 * the user is in range, so it relies on initAttendanceInfo having succeeded first. signWork takes
 * a fresh fix and sends it to the model's sign request, together with Build.MODEL and the employee
 * id from attendanceEntity.
 */
package com.lanrono.passenger.presenter;

import android.os.Build;

import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.conect.Location;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.AttendanceEntity;
import com.lanrono.passenger.entity.AttendanceItemEntity;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.model.AttendanceMode;
import com.lanrono.passenger.model.AttendanceModeImpl;
import com.lanrono.passenger.util.TimeUtils;
import com.lanrono.passenger.view.AttendanceView;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

public class AttendancePresenterImpl implements AttendancePresenter {
    /**
     * Last accepted location fix, written by both location callbacks.
     */
    AMapLocation aMapLocation;
    /**
     * Coordinates of the first sign rule. Stays null until initAttendanceInfo parses them.
     */
    LatLng latLng;
    AttendanceView attendanceView;
    AttendanceMode attendanceMode;
    AttendanceEntity attendanceEntity;
    /**
     * First sign rule. Its getR() is the largest allowed distance from latLng.
     */
    AttendanceItemEntity itemEntity;

    public AttendancePresenterImpl(AttendanceView attendanceView) {
        this.attendanceView = attendanceView;
        attendanceMode = new AttendanceModeImpl();
    }

    @Override
    public void getLocationAddress() {
        attendanceMode.getLocationAddress(new Location.MyLocation() {
            @Override
            public void location(AMapLocation aMapLocation) {
                // A null fix, or a latitude of zero or below, counts as failed location. In that
                // case the range check and the address update are both skipped.
                if (aMapLocation == null || aMapLocation.getLatitude() <= 0)
                    attendanceView.setLocationFailure();
                else {
                    try {
                        AppConfig.error("距离", "距离不在范围" + AMapUtils.calculateLineDistance(latLng, new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                        AppConfig.error("精度", "精度" + aMapLocation.getAccuracy());
                        // The distance is in metres. For example, 80 m with getR() of 100 gives
                        // onDistanceSuccess, and 120 m gives onDistanceError. latLng and
                        // itemEntity are only set by a successful initAttendanceInfo with at least
                        // one rule; before that, this check throws before reaching either range
                        // callback.
                        if (AMapUtils.calculateLineDistance(latLng, new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())) <= itemEntity.getR())
                            attendanceView.onDistanceSuccess();
                        else
                            attendanceView.onDistanceError();
                    } catch (Exception e) {
                        AppConfig.error("距离", "距离不在范围" + AMapUtils.calculateLineDistance(latLng, new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                        e.printStackTrace();
                    }

                    // Stored and shown after the range check, whichever way it went.
                    AttendancePresenterImpl.this.aMapLocation = aMapLocation;
                    attendanceView.setLocationAddress(aMapLocation.getAddress());
                }
            }
        });
    }

    @Override
    public void initAttendanceInfo() {
        attendanceMode.initAttendanceInfo(new NetWorkListener() {
            @Override
            public void success(ReturnMode mode) {
                attendanceEntity = MyData.getPerson(mode.getData().toString(), AttendanceEntity.class);
                attendanceView.setAttendanceList(attendanceEntity.getSignRuleDetailsList());
                attendanceView.setAttendanceDate(TimeUtils.getSignTitleTime(attendanceEntity.getSystemTime()));
                // For example, a system time at 11 o'clock picks the second resource. If getHour
                // throws, no title image is set.
                try {
                    // afternoon and morning title images
                    if (TimeUtils.getHour(attendanceEntity.getSystemTime()) >= 12)
                        attendanceView.setTitleTimeImage(2130837929);
                    else
                        attendanceView.setTitleTimeImage(2130837930);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Only the first rule is used. An empty list leaves itemEntity and latLng as
                    // they were. A lat or lng that Double.valueOf cannot parse leaves latLng
                    // unchanged even though itemEntity was already replaced.
                    if (attendanceEntity.getSignRuleDetailsList().size() > 0) {
                        itemEntity = attendanceEntity.getSignRuleDetailsList().get(0);
                        latLng = new LatLng(Double.valueOf(itemEntity.getLat()), Double.valueOf(itemEntity.getLng()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String msg) {
                attendanceView.showToast(msg);
                // Failure shows the message and puts the view in both its error-loading and
                // init-failure states.
                attendanceView.setErrLoading();
                attendanceView.setInitFailure();
            }
        });
    }

    @Override
    public void signWork(final int signRuleId, final int typeCode, final AttendanceItemEntity.WorkSignListEntity item) {
        attendanceMode.getLocationAddress(new Location.MyLocation() {
            @Override
            public void location(AMapLocation aMapLocation) {
                // Same rejection rule as getLocationAddress, with a toast added.
                if (aMapLocation == null || aMapLocation.getLatitude() <= 0) {
                    attendanceView.showToast("定位失败");
                    attendanceView.setLocationFailure();
                } else {
                    AttendancePresenterImpl.this.aMapLocation = aMapLocation;
                    attendanceView.setLocationAddress(aMapLocation.getAddress());
                    try {
                        // This local latLng shadows the rule-coordinates field: it is the user's
                        // own position, sent to the server.
                        LatLng latLng = new LatLng(AttendancePresenterImpl.this.aMapLocation.getLatitude(), AttendancePresenterImpl.this.aMapLocation.getLongitude());
                        String address = AttendancePresenterImpl.this.aMapLocation.getAddress();
                        // attendanceEntity comes from initAttendanceInfo. If that has not yet
                        // succeeded, getEmployeeId throws here, and the outer catch shows a toast
                        // and signFailure.
                        attendanceMode.signWork(signRuleId, typeCode, latLng, address, Build.MODEL, attendanceEntity.getEmployeeId(), new NetWorkListener() {
                            @Override
                            public void success(ReturnMode mode) {
                                try {
                                    AttendanceItemEntity.SignWorkData data = MyData.getPerson(mode.getData().toString(), AttendanceItemEntity.SignWorkData.class);
                                    // employeeSignClockEnum picks the outcome. For 1, the sign
                                    // result and time are copied into item before signSuccess, so
                                    // the view sees the updated entry. For 0, and for any other
                                    // value, a toast (different in each case) is followed by
                                    // signFailure.
                                    if (data.getEmployeeSignClockEnum() == 1) {
                                        item.setWorkRseult(data.getSignResult());
                                        item.setHaveWorkTime(data.getSignTime());
                                        attendanceView.signSuccess();
                                    } else if (data.getEmployeeSignClockEnum() == 0) {
                                        attendanceView.showToast("不能重复打卡");
                                        attendanceView.signFailure();
                                    } else {
                                        attendanceView.showToast("打卡失败");
                                        attendanceView.signFailure();
                                    }

                                } catch (Exception e) {
                                    // A parse failure reports signFailure without any toast.
                                    e.printStackTrace();
                                    attendanceView.signFailure();
                                }

                            }

                            @Override
                            public void failure(String msg) {
                                attendanceView.showToast(msg);
                                attendanceView.signFailure();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        attendanceView.showToast("打卡失败");
                        attendanceView.signFailure();

                    }
                }
            }
        });

    }
}
