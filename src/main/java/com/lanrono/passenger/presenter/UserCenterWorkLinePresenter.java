/*
 * Lists the work-line operations of a user-center screen: fetching the to-work and from-work lines
 * singly or together, and closing or reopening one by its WorkLineState.
 */
package com.lanrono.passenger.presenter;

import com.lanrono.passenger.enumflag.WorkLineState;

public interface UserCenterWorkLinePresenter {


    public void  getOnWorkLine();
    public  void  getOffWorkLine();
    public void getAllWorkLine();
    public void closeWorkLineState(WorkLineState state, boolean isClose);
}
