package com.lanrono.passenger.activity;

import com.lanrono.passenger.entity.EventData;
import com.lanrono.passenger.entity.MarkBlack;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;

import de.greenrobot.event.EventBus;

/**
 * Listener for the addcollect request. It flips the blacklist label and broadcasts the change as
 * event 2024.
 */
class DriverInfoActivity$3
  implements NetWorkListener
{
  final DriverInfoActivity activity;
  // 0：移出黑名单，2：加入黑名单
  final int flag;

  DriverInfoActivity$3(DriverInfoActivity activity, int flag)
  {
    this.activity = activity;
    this.flag = flag;
  }
  
  @Override
  public void failure(String msg)
  {
    // The dialog is closed and the title keeps its old label, so the next tap repeats the same
    // action.
    this.activity.cancelDialog();
    this.activity.showToast(msg);
  }
  
  @Override
  public void success(ReturnMode mode)
  {
    this.activity.getTitleBar().setTitle(this.flag == 0 ? this.activity.getString(2131100216) : this.activity.getString(2131100213));
    this.activity.cancelDialog();
    // The MarkBlack event carries the profile id and the flag that was sent.
    EventBus.getDefault().post(new EventData(2024, new MarkBlack(this.activity.driverId, this.flag)));
    this.activity.showToast(this.flag == 0 ? this.activity.getString(2131100214) : this.activity.getString(2131100215));
  }
}
