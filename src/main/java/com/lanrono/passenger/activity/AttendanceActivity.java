/*
 * Shows the day's attendance entries and lets the user sign them, with the location check deciding
 * when signing is allowed. AttendancePresenterImpl loads the data, and setAttendanceList builds
 * the SignAdapter and starts locating. The presenter answers through setLocationAddress or
 * setLocationFailure, and reports the distance check through onDistanceSuccess or onDistanceError,
 * which set the adapter's distance flag. Sign actions from the adapter go to the presenter through
 * setSignInfo, and signSuccess or signFailure redraw the list. While locating, the locate button
 * is disabled and rotating; each location outcome re-enables it and stops the animation.
 */
package com.lanrono.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.AttendanceAdapter.AttendanceSignLister;
import com.lanrono.passenger.adapter.SignAdapter;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.entity.AttendanceItemEntity;
import com.lanrono.passenger.entity.AttendanceItemEntity.WorkSignListEntity;
import com.lanrono.passenger.presenter.AttendancePresenterImpl;
import com.lanrono.passenger.view.AttendanceView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import java.util.List;

public class AttendanceActivity extends BaseActivity implements View.OnClickListener, AttendanceSignLister, AttendanceView {

    AttendancePresenterImpl attendancePresenter;
    private TextView mAttendanceDate, mAttendanceFailure;
    TextView mAttendanceLocationAddress;
    private ListView mAttendanceListView;
    /**
     * Null until setAttendanceList runs; the sign and distance callbacks dereference it, so they
     * rely on the list having been delivered first.
     */
    private SignAdapter signAdapter;
    private Animation mLocationAnimation;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_attendance);
        setTitle(getResources().getString(R.string.attendance));
        // Finds the toolbar's title view by matching its text against the attendance title and
        // sets its size to 16; any failure is only logged.
        try {
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof TextView) {
                    TextView tx = (TextView) toolbar.getChildAt(i);
                    if (tx.getText().toString().equals(getResources().getString(R.string.attendance))) {
                        tx.setTextSize(16);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initPresenter() {
        attendancePresenter=new AttendancePresenterImpl(this);
        // The loading state lasts until setAttendanceDate calls stopLoadingView, or until
        // netWorkFailure replaces it with the error state.
        loadingView();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mAttendanceDate = (TextView) getView(R.id.attendance_date);
        mAttendanceLocationAddress = (TextView) getView(R.id.attendance_location_address);
        mAttendanceFailure = (TextView) getView(R.id.attendance_failure);
        mAttendanceListView = (ListView) getView(R.id.attendance_listview);
        findViewById(R.id.attendance_locaiton).setOnClickListener(this);
        // Called after mAttendanceDate has been found, because showSystemView changes that view's
        // layout.
        setSystemBarTransparent(this);

    }

    @Override
    public void initViewData() {
        super.initViewData();
        attendancePresenter.initAttendanceInfo();
    }

    /**
     * Makes the attendance_status_bar view visible and gives the date text a top margin of 12dp,
     * converted by UIHelper.getDpNum; it runs only on Lollipop and later.
     */
    private void showSystemView() {
        try {
            findViewById(R.id.attendance_status_bar).setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mAttendanceDate.getLayoutParams();
            param.setMargins(0, UIHelper.getDpNum(getApplicationContext(), 12), 0, 0);
            mAttendanceDate.setLayoutParams(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启定位按钮旋转动画
     */
    final void startLocationAnimation() {
        // The animation is loaded once and reused; the linear interpolator keeps the rotation at a
        // constant speed.
        if (mLocationAnimation == null) {
            mLocationAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.location_animation);
            LinearInterpolator interpolator = new LinearInterpolator();
            this.mLocationAnimation.setInterpolator(interpolator);
        }
        findViewById(R.id.attendance_locaiton).startAnimation(mLocationAnimation);
    }
    public void netWorkFailure() {
        setErrLoading();
    }
    /**
     * Puts the button in its busy state (locating text, rotation, disabled) before asking the
     * presenter; each location result path re-enables it.
     */
    public void getLocation() {
        mAttendanceLocationAddress.setText(R.string.location_ing);
        startLocationAnimation();
        findViewById(R.id.attendance_locaiton).setEnabled(false);
        attendancePresenter.getLocationAddress();
    }

    public void setSystemBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        // On Lollipop and later, content is laid out beneath the status bar, the window draws the
        // bar background, and color 0 makes the bar fully transparent. On older versions the
        // window attributes are written back unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            showSystemView();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            winParams.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            window.setStatusBarColor(0);
        }
        window.setAttributes(winParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attendance_locaiton://定位
                getLocation();
                break;

        }
    }

    @Override
    public void signSuccess() {
        signAdapter.notifyDataSetChanged();
    }

    @Override
    public void setInitFailure() {
        // On failure, the status bar area and toolbar get a fixed solid background instead of the
        // transparent one set by setAttendanceDate.
        findViewById(R.id.attendance_status_bar).setBackgroundColor(Color.parseColor("#d01716"));
        getToolbar().setBackgroundResource(R.drawable.pinche_ationbar_background);
    }

    @Override
    public void setTitleTimeImage(int id) {
        findViewById(R.id.attendance_date_item).setBackgroundResource(id);
    }

    @Override
    public void setAttendanceDate(final String date) {
        // Loading stops at once; the title and the transparent bars are applied one second later
        // on mProgreHandler.
        stopLoadingView();
        try {
            mProgreHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTitle(date);
                    findViewById(R.id.attendance_status_bar).setBackgroundResource(R.color.solid_transparent);
                    getToolbar().setBackgroundResource(R.color.solid_transparent);
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAttendanceFailure(String str) {
        mAttendanceFailure.setText(str);
        findViewById(R.id.attendance_locaiton).setEnabled(true);
        findViewById(R.id.attendance_locaiton).clearAnimation();
    }



    @Override
    public void setAttendanceList(List<AttendanceItemEntity> list) {

        // Location is requested automatically as soon as the list arrives; the adapter is then
        // built for the new list and replaces any earlier one.
        getLocation();

        signAdapter = new SignAdapter(this, list, R.layout.attendance_item);
        signAdapter.setAttendanceSignLister(this);
        mAttendanceListView.setAdapter(signAdapter);
    }

    @Override
    public void setLocationAddress(final String address) {
        try {
            // Skips the delayed update when the screen is closing; otherwise the address appears
            // one second later and the button returns to idle.
            if (!isFinishing())
                mProgreHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAttendanceLocationAddress.setText(address);
                        findViewById(R.id.attendance_locaiton).setEnabled(true);
                        findViewById(R.id.attendance_locaiton).clearAnimation();
                    }
                }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLocationFailure() {
        try {
            mAttendanceLocationAddress.setText(R.string.location_failure);
            findViewById(R.id.attendance_locaiton).setEnabled(true);
            findViewById(R.id.attendance_locaiton).clearAnimation();
            // The positive button opens the system location settings and shows a toast if starting
            // them throws. The negative button retries with the same steps as getLocation.
            new MaterialDialog.Builder(this)
                    .theme(Theme.LIGHT)
                    .content(R.string.attendance_no_location)
                    .positiveText(R.string.cai)
                    .negativeText(R.string.serting)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            mAttendanceLocationAddress.setText(R.string.location_ing);
                            startLocationAnimation();
                            findViewById(R.id.attendance_locaiton).setEnabled(false);
                            attendancePresenter.getLocationAddress();
                        }

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            try {
                                Intent i = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast(R.string.open_location);
                            }
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSignInfo(int index, int type, WorkSignListEntity workSignListEntity) {
        // Forwards the adapter's sign action unchanged to the presenter, which answers with
        // signSuccess or signFailure.
        attendancePresenter.signWork(index,type,workSignListEntity);
    }

    @Override
    public void signFailure() {
        signAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDistanceError() {
        // The distance flag is stored on the adapter and the list is redrawn; the failure text is
        // shown on error and hidden on success.
        signAdapter.setDistance(false);
        signAdapter.notifyDataSetChanged();
        mAttendanceFailure.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDistanceSuccess() {
        signAdapter.setDistance(true);
        signAdapter.notifyDataSetChanged();
        mAttendanceFailure.setVisibility(View.GONE);
    }
}
