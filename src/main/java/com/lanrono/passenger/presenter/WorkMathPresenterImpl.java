/*
 * Drives the work-commute matching screen. getMatchingList starts the view's matching animation
 * and asks the WorkMatchMode for the match list. It parses the reply into WorkMathData, then tells
 * the view to show the results, show no results, or take the whole data object when the service
 * flag is off. The view is passed in once, and the constructor creates the model, so every request
 * goes through that one WorkMatchModeImpl. getShareCity follows the same path to hand parsed
 * ShareData to the view.
 */
package com.lanrono.passenger.presenter;

import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.PushDriverInfo;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.entity.ShareData;
import com.lanrono.passenger.entity.WorkMathData;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.model.WorkMatchMode;
import com.lanrono.passenger.model.WorkMatchModeImpl;
import com.lanrono.passenger.view.WorkMathView;

import java.util.List;

public class WorkMathPresenterImpl implements WorkMathPresenter {
  WorkMathView workMathView;
  private WorkMatchMode workMatchMode;


  public WorkMathPresenterImpl(WorkMathView workMathView) {
    this.workMathView = workMathView;
    workMatchMode = new WorkMatchModeImpl();
  }

  /**
   * A network failure, an unsuccessful reply, or an empty list with the service open all end in
   * showNoResults after the animation has started.
   */
  @Override public void getMatchingList() {
    workMathView.startAnimationMatching();
    workMatchMode.getWorkMatchList(new NetWorkListener() {
      @Override public void failure(String message) {
        workMathView.showNoResults();
      }

      @Override public void success(ReturnMode mode) {
        if (mode.isSuccess()) {
          // The reply's data is turned into text and parsed by MyData.getPerson before any field
          // is read.
          WorkMathData list =
              MyData.getPerson(mode.getData().toString(), WorkMathData.class);
          List<PushDriverInfo> matchList = list.getList();
          // A demand type of 1 picks the first title; any other value, including 0, picks the
          // second.
          workMathView.setMathTitle(list.getDemandType() == 1 ? "上班拼车" : "下班拼车");
          // Only a KaiTong value of 1 leads to the list. Any other value passes the whole
          // WorkMathData to the view instead, and the list itself is not shown.
          if (list.getKaiTong() == 1) {//开通服务
            if (matchList.size() > 0) {
              workMathView.showMathResults(matchList);
            } else {
              workMathView.showNoResults();
            }
          } else {
            workMathView.setWorkMathData(list);
          }
        } else {
          workMathView.showNoResults();
        }
      }
    });
  }

  @Override public void selectMatchListItem(int position) {
    workMatchMode.selectMatchItem(position, new NetWorkListener() {

      @Override public void success(ReturnMode mode) {

      }

      @Override public void failure(String message) {
      }
    });
  }

  @Override public void getShareCity() {
    workMatchMode.getShareCity(new NetWorkListener() {

      @Override public void success(ReturnMode mode) {

        // The data is converted to text and parsed into ShareData before it reaches the view.
        ShareData share =
            MyData.getPerson(mode.getData().toString(), ShareData.class);
        workMathView.setShareData(share);
      }

      @Override public void failure(String message) {

      }
    });
  }

}
