/*
 * Shows the passenger's commute routes to and from work, each with addresses, a time and an on/off
 * switch. `initView` first draws any routes cached under `ON_WORK_LINE` and `OFF_WORK_LINE`.
 * `initPresenter` then asks the presenter for both, and the presenter answers through `setOnWork`,
 * `setOffWork` or `setNotAddWorkLine`. Tapping a route opens `AddRouteActivity` for a result. An
 * OK result reloads the affected route and sets `isModification`, which makes leaving this screen
 * report `RESULT_OK`.
 */
package com.lanrono.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.PassengerWorkLine;
import com.lanrono.passenger.enumflag.WorkLineState;
import com.lanrono.passenger.presenter.UserCenterWorkLinePresenterImpl;
import com.lanrono.passenger.util.PreferencesUtils;
import com.lanrono.passenger.view.UserCenterWorkLineView;

/**
 * 上下班路线
 */


public class UserCenterWorkLineActivity extends BaseActivity
    implements View.OnClickListener, UserCenterWorkLineView {
  /**
   * 上班线路首选项标识
   */
  public static final String ON_WORK_LINE = "on_work_line";
  /**
   * 下班线路首选项标识
   */
  public static final String OFF_WORK_LINE = "off_work_line";
  private SwitchCompat mOnWorkSwitch;
  private SwitchCompat mOffWorkSwitch;
  /**
   * Null means that route is not set yet; switch clicks are then ignored and a tapped row opens
   * the editor without a "mode" extra.
   */
  private PassengerWorkLine onWorkLine;
  private PassengerWorkLine offWorkLine;
  private TextView mOnWorkStartAddress;
  private TextView mOnWorkEndAddress;
  private TextView mOnWorkTime;
  private TextView mOffWorkTime;
  private TextView mOnWorkTitle;
  private TextView mOffWorkTitle;
  private TextView mOffWorkStartAddress;
  private TextView mOffWorkEndAddress;
  /**
   * Becomes true after any OK result from `AddRouteActivity` and never resets; `back` and
   * `onKeyDown` read it.
   */
  private boolean isModification = false;
  private UserCenterWorkLinePresenterImpl userCenterWorkLinePresenter;

  @Override
  public void back(View view) {
    // The OK result has to be set before `super.back` so it travels with the finishing activity.
    if (isModification) {
      setResult(Activity.RESULT_OK);
    }
    super.back(view);
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    mOnWorkSwitch = (SwitchCompat) getView(R.id.switch_on_work_line);
    mOffWorkSwitch = (SwitchCompat) getView(R.id.switch_off_work_line);
    mOnWorkStartAddress = (TextView) getView(R.id.on_work_start_address);
    mOnWorkEndAddress = (TextView) getView(R.id.on_work_end_address);
    mOnWorkTime = (TextView) getView(R.id.on_work_time);
    mOffWorkTime = (TextView) getView(R.id.off_work_time);
    mOnWorkTitle = (TextView) getView(R.id.on_work_line_title);
    mOffWorkTitle = (TextView) getView(R.id.off_work_line_title);
    mOffWorkStartAddress = (TextView) getView(R.id.off_work_start_address);
    mOffWorkEndAddress = (TextView) getView(R.id.off_work_end_address);
    //获取缓存数据
    String onWork = PreferencesUtils.getStringPreference(this, ON_WORK_LINE, "");
    // The loading view stays up until a cached route is drawn, or until the presenter delivers a
    // null route to a setter.
    loadingView();
    if (!onWork.equals("")) {
      setOnWork(MyData.getPerson(onWork, PassengerWorkLine.class));
      stopLoadingView();
    }
    String offWork = PreferencesUtils.getStringPreference(this, OFF_WORK_LINE, "");
    if (!offWork.equals("")) {
      setOffWork(MyData.getPerson(offWork, PassengerWorkLine.class));
      stopLoadingView();
    }
  }

  @Override
  public void initPresenter() {
    // Creates the presenter with this view and starts loading both routes. `onNetChange` reuses
    // the same instance to retry.
    userCenterWorkLinePresenter = new UserCenterWorkLinePresenterImpl(this);
    userCenterWorkLinePresenter.getAllWorkLine();
  }

  @Override
  public void initContentView() {
    setContentView(R.layout.activity_user_work_line);
    setTitle(getString(R.string.work_line_setting), null, null);
  }

  @Override
  public void onNetChange(boolean isConnect) {
    super.onNetChange(isConnect);
    if (isConnect) {
      userCenterWorkLinePresenter.getAllWorkLine();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Leaving the first-time add screen without OK closes this screen too, since there are no
    // routes to show. Other cancelled requests change nothing.
    if (resultCode != Activity.RESULT_OK) {
      if (requestCode == AddRouteActivity.ADD_POINT) {
        finish();
      }
    } else {
      isModification = true;
      // Request codes equal the `AddRouteActivity` mode values, so only the edited route is
      // reloaded, or both after a first-time add.
      switch (requestCode) {
        case AddRouteActivity.UPDATE_ON_POINT/*添加上班线路*/:
          userCenterWorkLinePresenter.getOnWorkLine();
          break;
        case AddRouteActivity.UPDATE_OFF_POINT/*添加下班线路*/:
          userCenterWorkLinePresenter.getOffWorkLine();
          break;
        case AddRouteActivity.ADD_POINT:
          userCenterWorkLinePresenter.getAllWorkLine();
          break;
      }
    }
  }

  /**
   * Skipped while finishing to avoid touching a closing UI. The row listener is registered again
   * each time, replacing the no-op one set by `startAddRoute`. A null route shows "请设置"
   * placeholders and leaves the switch without a listener.
   */
  @Override
  public void setOnWork(PassengerWorkLine onWorkLine) {
    if (!isFinishing()) {
      findViewById(R.id.rl_on_work).setOnClickListener(this);
      this.onWorkLine = onWorkLine;
      if (onWorkLine == null) {
        stopLoadingView();
        setmOnWorkEndAddress("请设置");
        setmOnWorkStartAddress("请设置");
        setmOnWorkTime("请设置");
      } else {
        mOnWorkSwitch.setOnClickListener(this);
        setmOnWorkStartAddress(onWorkLine.getStartAddress());
        setmOnWorkEndAddress(onWorkLine.getEndAddress());
        setmOnWorkTime(onWorkLine.getStartTime());
        // `isGuanBi` 1 means a checked switch and a `font_normal` title; any other value means
        // unchecked with the `main_color` title.
        mOnWorkTitle.setTextColor(getResources().getColor(onWorkLine.getIsGuanBi() == 1 ?
            R.color.font_normal : R.color.main_color));
        mOnWorkSwitch.setChecked(onWorkLine.getIsGuanBi() == 1);
      }
    }
  }

  @Override
  public void setOffWork(PassengerWorkLine offWorkLine) {
    if (!isFinishing()) {
      findViewById(R.id.rl_off_work).setOnClickListener(this);
      this.offWorkLine = offWorkLine;
      if (offWorkLine == null) {
        stopLoadingView();
        setmOffWorkEndAddress("请设置");
        setmOffWorkStartAddress("请设置");
        setmOffWorkTime("请设置");
      } else {
        mOffWorkSwitch.setOnClickListener(this);
        setmOffWorkStartAddress(offWorkLine.getStartAddress());
        setmOffWorkEndAddress(offWorkLine.getEndAddress());
        setmOffWorkTime(offWorkLine.getStartTime());
        mOffWorkTitle.setTextColor(getResources().getColor(offWorkLine.getIsGuanBi() ==
            1 ? R.color.font_normal : R.color.main_color));
        mOffWorkSwitch.setChecked(offWorkLine.getIsGuanBi() == 1);
      }
    }
  }

  @Override
  public void setNotAddWorkLine() {
    startAddRoute();
  }

  @Override
  public boolean getIsOffWorkLine() {
    // True when at least one of the two routes is known.
    return onWorkLine != null || offWorkLine != null;
  }

  @Override
  public void onClick(View v) {
    Intent intent;
    switch (v.getId()) {
      // The switch has already toggled when the click arrives. The title colour is updated from
      // the new state, using the same mapping as `setOnWork`, and the state is then sent to the
      // presenter.
      case R.id.switch_on_work_line:
        if (onWorkLine != null) {
          mOnWorkTitle.setTextColor(getResources().getColor(mOnWorkSwitch.isChecked() ?
              R.color.font_normal
              : R.color.main_color));
          userCenterWorkLinePresenter.closeWorkLineState(WorkLineState.ONWORK, mOnWorkSwitch
              .isChecked()
          );
        }
        break;
      case R.id.switch_off_work_line:
        if (offWorkLine != null) {
          mOffWorkTitle.setTextColor(getResources().getColor(mOffWorkSwitch.isChecked() ?
              R.color.font_normal
              : R.color.main_color));
          userCenterWorkLinePresenter.closeWorkLineState(WorkLineState.OFFWORK, mOffWorkSwitch
              .isChecked()
          );
        }
        break;
      // Opens the editor in update mode, passing the current route as the serializable "mode"
      // extra if there is one. The request code matches the mode, so `onActivityResult` reloads
      // only this route.
      case R.id.rl_on_work:/*上班页面*/
        intent = new Intent(this, AddRouteActivity.class);
        intent.putExtra(AddRouteActivity.ADD_UPDATE, AddRouteActivity.UPDATE_ON_POINT);
        if (onWorkLine != null) {
          Bundle bundle = new Bundle();
          bundle.putSerializable("mode", onWorkLine);
          intent.putExtras(bundle);
        }
        startActivityForResult(intent, AddRouteActivity.UPDATE_ON_POINT);
        break;
      case R.id.rl_off_work:/*下班页面*/
        intent = new Intent(this, AddRouteActivity.class);
        intent.putExtra(AddRouteActivity.ADD_UPDATE, AddRouteActivity.UPDATE_OFF_POINT);
        if (offWorkLine != null) {
          Bundle bundle = new Bundle();
          bundle.putSerializable("mode", offWorkLine);
          intent.putExtras(bundle);
        }
        startActivityForResult(intent, AddRouteActivity.UPDATE_OFF_POINT);
        break;
    }
  }


  /**
   * 未设置线路 添加路线
   */
  private synchronized void startAddRoute() {
    showToast("请添加上下班线路");
    // 未设置线路时点击不做处理
    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    };
    findViewById(R.id.rl_on_work).setOnClickListener(onClickListener);
    findViewById(R.id.rl_off_work).setOnClickListener(onClickListener);
    Intent intent = new Intent(this, AddRouteActivity.class);
    intent.putExtra(AddRouteActivity.ADD_UPDATE, AddRouteActivity.ADD_POINT);
    startActivityForResult(intent, AddRouteActivity.ADD_POINT);
  }

  /**
   * 判断是否修改回退
   */
  @Override
  public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
    // Runs for any key, not just back; the result only matters if the key finishes the activity.
    if (isModification) {
      setResult(Activity.RESULT_OK);
    }
    return super.onKeyDown(keyCode, event);
  }

  public void setmOnWorkStartAddress(String mOnWorkStartAddress) {
    this.mOnWorkStartAddress.setText(mOnWorkStartAddress);
  }

  public void setmOnWorkEndAddress(String mOnWorkEndAddress) {
    this.mOnWorkEndAddress.setText(mOnWorkEndAddress);
  }

  public void setmOnWorkTime(String mOnWorkTime) {
    this.mOnWorkTime.setText(mOnWorkTime);
  }

  /**
   * Writes to the off-work time view, despite the parameter name.
   */
  public void setmOffWorkTime(String mOnWorkTime) {
    this.mOffWorkTime.setText(mOnWorkTime);
  }

  public void setmOffWorkStartAddress(String mOffWorkStartAddress) {
    this.mOffWorkStartAddress.setText(mOffWorkStartAddress);
  }

  public void setmOffWorkEndAddress(String mOffWorkEndAddress) {
    this.mOffWorkEndAddress.setText(mOffWorkEndAddress);
  }

  @Override
  protected void onDestroy() {
      // Sets `RESULT_OK` whatever `isModification` holds.
      setResult(Activity.RESULT_OK);
      super.onDestroy();
  }
}
