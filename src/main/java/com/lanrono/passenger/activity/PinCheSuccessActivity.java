/*
 * Shows a fixed-route carpool trip with its driver, its route on the map, the stop list and a live
 * car marker, in one of two modes held in isSelect. In select mode the trip comes from the
 * intent's "mode" extra and the main button confirms the match; on success the page sets RESULT_OK
 * and switches to trip mode by fetching the current trip. In trip mode the presenter loads the
 * current trip and then polls the driver position into setMoveCarLatLng, while the buttons confirm
 * boarding or cancel the trip. The MapView is driven through the activity lifecycle, and polling
 * is stopped on cancel and on destroy.
 */
package com.lanrono.passenger.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.entity.PushDriverInfo;
import com.lanrono.passenger.mapview.PinCheSuccessPath;
import com.lanrono.passenger.presenter.PinCheSuccessPresenterImpl;
import com.lanrono.passenger.view.PinCheSuccessView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.List;

/**
 * 企业拼车（固定线路）拼车成功：司机、路线、上车点和司机位置。
 * 从匹配列表进入时（带 push_driver_id、mode）先确认拼车，成功后返回 RESULT_OK 让匹配页面关闭；
 * 其余入口直接读取当前行程，可确认上车或取消行程。
 */
public class PinCheSuccessActivity extends BaseActivity implements View.OnClickListener, PinCheSuccessView {

    /**
     * 打开方式（extra 键）
     */
    public static final String SELECTLINEPATH = "select_line_path";
    /**
     * 从匹配列表选择司机
     */
    public static final int MAPVIEW_SELECTLINE_PATH = 1;

    private MapView mMapView;
    private AMap mAMap;
    private Marker mCarMarker;
    private TextView mDriverName, mDriverCar, mDriverPhone, mTimeText, mAddressText, mPointsText, mMoneyText;
    private Button mGotOnButton, mCancelButton;

    private PinCheSuccessPresenterImpl pinCheSuccessPresenter;
    private PushDriverInfo mInfo;
    /**
     * 选择司机模式
     */
    private boolean isSelect = false;
    /**
     * Trip id used by the confirm and cancel calls; 0 means no trip, which blocks both buttons. A
     * value from the intent wins over the one in the trip info.
     */
    private int mChildTravelId;
    /**
     * Fare shown on the page; 0 means none was given, and showOrderInfo then fills it from the
     * trip.
     */
    private double mMoney;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_pinche_success);
        setTitle(getString(R.string.pinche_success_title), null, null);
        setPageName("PinCheSuccessActivity");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mMapView = getView(R.id.pinche_success_mapview);
        // The MapView receives onCreate with the saved state before getMap is used; its later
        // lifecycle calls are forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mDriverName = getView(R.id.pinche_success_driver_name);
        mDriverCar = getView(R.id.pinche_success_driver_car);
        mDriverPhone = getView(R.id.pinche_succsee_phone_tv);
        mTimeText = getView(R.id.pinche_success_time);
        mAddressText = getView(R.id.pinche_success_address);
        mPointsText = getView(R.id.pinche_success_points);
        mMoneyText = getView(R.id.pinche_success_money);
        mGotOnButton = getView(R.id.pinche_succeed_got_on);
        mCancelButton = getView(R.id.pinche_success_cancel);
        mGotOnButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        findViewById(R.id.pinche_succeed_driver_call).setOnClickListener(this);

        Intent intent = getIntent();
        // Select mode only when the extra equals MAPVIEW_SELECTLINE_PATH; any other or missing
        // value starts in trip mode.
        isSelect = intent.getIntExtra(SELECTLINEPATH, 0) == MAPVIEW_SELECTLINE_PATH;
        mChildTravelId = intent.getIntExtra("push_driver_id", 0);
        mMoney = intent.getDoubleExtra("push_driver_id_money", 0);
    }

    @Override
    public void initPresenter() {
        pinCheSuccessPresenter = new PinCheSuccessPresenterImpl(this);
    }

    @Override
    public void initViewData() {
        PushDriverInfo mode = null;
        try {
            mode = (PushDriverInfo) getIntent().getSerializableExtra("mode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Select mode also needs the "mode" extra. Without it the page falls back to trip mode and
        // clears isSelect, so later callbacks take the trip branches.
        if (isSelect && mode != null) {
            mGotOnButton.setText(R.string.pinche_success_select);
            mCancelButton.setVisibility(View.GONE);
            showOrderInfo(mode);
        } else {
            isSelect = false;
            showDialog("正在获取行程");
            pinCheSuccessPresenter.getFixedOrderInfo();
        }
    }

    /**
     * 显示行程、画路线、读取上车点
     */
    private void showOrderInfo(PushDriverInfo info) {
        mInfo = info;
        // Intent values take priority; the trip info only fills an id or fare that is still 0. The
        // fare uses FixedMoney when it is non-zero, else PayMoney: FixedMoney 0 and PayMoney 12
        // shows 12.
        if (mChildTravelId == 0) {
            mChildTravelId = info.getChildTravelID();
        }
        if (mMoney == 0) {
            mMoney = info.getFixedMoney() != 0 ? info.getFixedMoney() : info.getPayMoney();
        }
        mDriverName.setText(info.getName());
        mDriverCar.setText(getString(R.string.pinche_success_car, info.getCar() == null ? "" : info.getCar(),
                info.getCarNumber() == null ? "" : info.getCarNumber()));
        mDriverPhone.setText(info.getMobile());
        mTimeText.setText(getString(R.string.pinche_success_time, info.getPassengerStarTime() == null ? "" : info.getPassengerStarTime(),
                info.getPassengerEndTime() == null ? "" : info.getPassengerEndTime()));
        mAddressText.setText(getString(R.string.pinche_success_address, info.getStartAddress() == null ? "" : info.getStartAddress(),
                info.getEndAddress() == null ? "" : info.getEndAddress()));
        mMoneyText.setText(getString(R.string.pinche_success_money, mMoney));
        // Route drawing errors are caught so the rest of the trip still shows.
        try {
            new PinCheSuccessPath(mAMap, info, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pinCheSuccessPresenter.getGetDemandPointList(info.getDriverDemandID());
        // The driver position is only polled for a confirmed trip, not while a driver is being
        // chosen.
        if (!isSelect) {
            pinCheSuccessPresenter.getDriverLatLng(info.getDriverID());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pinche_succeed_got_on:
                if (mChildTravelId == 0) {
                    showToast("暂无行程");
                    return;
                }
                showDialog(isSelect ? "正在确认拼车" : "正在确认上车");
                // One presenter call serves both modes; getOnCarOrderSuccess decides by isSelect
                // what a success means.
                pinCheSuccessPresenter.complaintOrderDriver(mChildTravelId);
                break;
            case R.id.pinche_success_cancel:
                if (mChildTravelId == 0) {
                    showToast("暂无行程");
                    return;
                }
                UIHelper.getShowDialog(this, "确定取消本次行程吗？", getString(R.string.pinche_success_cancel), "确定", "取消",
                        new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                dialog.dismiss();
                                showDialog("正在取消行程");
                                // Cancelling only happens after the confirmation dialog's positive
                                // button.
                                pinCheSuccessPresenter.cancelOrder(mChildTravelId);
                            }
                        });
                break;
            case R.id.pinche_succeed_driver_call:
                if (mInfo != null && mInfo.getMobile() != null && !mInfo.getMobile().equals("")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mInfo.getMobile())));
                }
                break;
            default:
                break;
        }
    }

    // ---------------- PinCheSuccessView ----------------

    @Override
    public void cancelOrderSuccess() {
        cancelDialog();
        // Polling stops before the page finishes, and RESULT_OK is returned, as it is for a
        // confirmed match.
        pinCheSuccessPresenter.stopGetDriver();
        showToast("行程已取消");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void cancelOrderFailure() {
        cancelDialog();
    }

    @Override
    public void setMoveCarLatLng(LatLng latLng) {
        if (isFinishing() || mAMap == null) {
            return;
        }
        // The first position creates the marker and later ones move it, so there is only one car
        // marker.
        if (mCarMarker == null) {
            mCarMarker = mAMap.addMarker(new MarkerOptions().position(latLng));
        } else {
            mCarMarker.setPosition(latLng);
        }
    }

    @Override
    public void getOnCarOrderSuccess() {
        cancelDialog();
        // In select mode a success confirms the match: the result is set for the matching page,
        // then this page turns into trip mode and reloads the trip. showOrderInfo then starts
        // driver polling, and mChildTravelId keeps its value because it is already non-zero.
        if (isSelect) {
            // 拼车已确认：匹配页面关闭，本页面改为显示当前行程
            showToast("拼车成功");
            setResult(RESULT_OK);
            isSelect = false;
            mGotOnButton.setText(R.string.pinche_success_got_on);
            mCancelButton.setVisibility(View.VISIBLE);
            showDialog("正在获取行程");
            pinCheSuccessPresenter.getFixedOrderInfo();
        } else {
            showToast("已确认上车");
            // Once boarding is confirmed the button hides, so it cannot be sent twice from this
            // page.
            mGotOnButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void getOnCarOrderFailure(String msg) {
        cancelDialog();
        showToast(msg);
    }

    @Override
    public void setOrderInfo(PushDriverInfo info) {
        cancelDialog();
        // A null trip leaves the page empty apart from the toast.
        if (info == null) {
            showToast("暂无行程");
            return;
        }
        showOrderInfo(info);
    }

    @Override
    public void showToast(String text) {
        // Every toast also closes any progress dialog, so failure paths that only show a toast
        // still end the loading state.
        cancelDialog();
        super.showToast(text);
    }

    @Override
    public void setDriverPointLists(List<PushDriverInfo.PointListEntity> lists) {
        // null means the stop request failed. An empty list shows the normal text with no names.
        // Names are joined with arrows: A, B and C give A → B → C.
        if (lists == null) {
            mPointsText.setText(R.string.pinche_success_points_failure);
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (PushDriverInfo.PointListEntity point : lists) {
            if (builder.length() > 0) {
                builder.append(" → ");
            }
            builder.append(point.getPointName());
        }
        mPointsText.setText(getString(R.string.pinche_success_points, builder.toString()));
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Polling is stopped first and the map destroyed next, both before the base class cleanup.
        pinCheSuccessPresenter.stopGetDriver();
        mMapView.onDestroy();
        super.onDestroy();
    }
}
