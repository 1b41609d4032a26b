/*
 * Loads and toggles a passenger's two commute lines, one to work and one back, through
 * UserCenterWorkLineModeImpl. Each result is mirrored to the view and to the preference keys
 * on_work_line and off_work_line. The fields onWork and offWork hold the last lines fetched and
 * are shared by all callbacks: the fetch methods fill them, and closeWorkLineState changes their
 * closed flag and writes them back. Fetch failures go to the view as toasts; the combined fetch
 * also closes the dialog and chooses between an empty state and an error view.
 */
package com.lanrono.passenger.presenter;

import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.PassengerWorkLine;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.enumflag.WorkLineState;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.model.UserCenterWorkLineMode;
import com.lanrono.passenger.model.UserCenterWorkLineModeImpl;
import com.lanrono.passenger.util.PreferencesUtils;
import com.lanrono.passenger.view.UserCenterWorkLineView;
import com.alibaba.fastjson.JSON;

import java.util.List;

public class UserCenterWorkLinePresenterImpl implements UserCenterWorkLinePresenter{

    UserCenterWorkLineView userCenterWorkLineView;

    private UserCenterWorkLineMode userCenterWorkLineMode;


    /**
     * Both are null until a fetch succeeds; every reader below either checks for null or writes
     * the value as it is.
     */
    PassengerWorkLine onWork;
    PassengerWorkLine  offWork;

    public UserCenterWorkLinePresenterImpl(UserCenterWorkLineView userCenterWorkLineView) {
        this.userCenterWorkLineView = userCenterWorkLineView;
        userCenterWorkLineMode=new UserCenterWorkLineModeImpl();
    }


    @Override
    public synchronized void closeWorkLineState(final WorkLineState state, final boolean isClose) {
       userCenterWorkLineMode.closeWorkLineState(state,isClose, new NetWorkListener() {
           @Override
           public void failure(String message) {
               userCenterWorkLineView.showToast(message);
           }

           @Override
           public void success(ReturnMode result) {
               // isClose sets the flag to 1 (closed) or 0 (open). The preference write runs even
               // when the matching line was never fetched and the field is still null.
               if(state.equals(WorkLineState.ONWORK)) {
                   if(onWork!=null)   onWork.setIsGuanBi(isClose? 1 : 0);
                   PreferencesUtils.setStringPreferences(AppContext.mConext, "on_work_line", JSON.toJSONString(onWork));
               }else{
                   if(offWork!=null) offWork.setIsGuanBi(isClose? 1 : 0);
                   PreferencesUtils.setStringPreferences(AppContext.mConext, "off_work_line", JSON.toJSONString(offWork));
               }
               userCenterWorkLineView.showToast(isClose?"关闭成功":"打开成功");
           }
       });
    }

    @Override
    public void getAllWorkLine() {
        AppConfig.error("1212","1111111111111111");
        userCenterWorkLineMode.getAllWorkLine(new NetWorkListener() {
            @Override
            public void failure(String message) {
                userCenterWorkLineView.showToast(message);
                userCenterWorkLineView.cancelDialog();
               // This exact server message means no lines exist yet, so both lines are cleared and
               // loading stops with no error view. Any other message shows the error view only
               // when getIsOffWorkLine returns false.
               if(message.equals("请添加上下班")) {
                   userCenterWorkLineView.setOnWork(null);
                   userCenterWorkLineView.setOffWork(null);
                   userCenterWorkLineView.stopLoadingView();
               }else if(!userCenterWorkLineView.getIsOffWorkLine()) userCenterWorkLineView.setErrLoading();
            }
            @Override
            public void success(ReturnMode result) {
                userCenterWorkLineView.cancelDialog();
                // When isSuccess is false, only the dialog is closed; the lines, the preferences
                // and the loading view are left as they were.
                if(result.isSuccess()){
                    List<PassengerWorkLine> passengerWorkLineList =MyData.getPersons(result.getData().toString(),PassengerWorkLine.class);
                    // Lines are sorted by demand type, and the last line of each type wins; lines
                    // matching neither type are skipped. The fields are not cleared first, so a
                    // type missing from this response keeps its earlier value.
                    for(PassengerWorkLine workLine:passengerWorkLineList){
                        if(workLine.getDemandType()==WorkLineState.ONWORK.getWorkLine()) {
                            onWork=workLine;
                        }else if(workLine.getDemandType()==WorkLineState.OFFWORK.getWorkLine()){
                            offWork=workLine;
                        }
                    }
                    userCenterWorkLineView.setOnWork(onWork);
                    userCenterWorkLineView.setOffWork(offWork);
                    // When a field is null, an empty string is stored under its key instead of
                    // serialized JSON.
                    if(onWork!=null)   PreferencesUtils.setStringPreferences(AppContext.mConext, "on_work_line", JSON.toJSONString(onWork));
                    else{
                        PreferencesUtils.setStringPreferences(AppContext.mConext, "on_work_line", "");
                    }

                    if(offWork!=null) PreferencesUtils.setStringPreferences(AppContext.mConext, "off_work_line", JSON.toJSONString(offWork));
                    else  PreferencesUtils.setStringPreferences(AppContext.mConext, "off_work_line", "");
                    userCenterWorkLineView.stopLoadingView();
                }
            }
        });
    }

    @Override
    public void getOffWorkLine() {
        userCenterWorkLineMode.getOffWorkLine(new NetWorkListener() {
            @Override
            public void failure(String message) {
                userCenterWorkLineView.showToast(message);
            }

            @Override
            public void success(ReturnMode result) {
                // Unlike getAllWorkLine, this caches the raw data text rather than re-serializing
                // the parsed object.
                PassengerWorkLine passengerWorkLine= MyData.getPerson(result.getData().toString(),PassengerWorkLine.class);
                offWork=passengerWorkLine;
                PreferencesUtils.setStringPreferences(AppContext.mConext, "off_work_line",  result.getData().toString());
                userCenterWorkLineView.setOffWork(passengerWorkLine);
            }
        });
    }

    @Override
    public void getOnWorkLine() {
        userCenterWorkLineMode.getOnWorkLine(new NetWorkListener() {
            @Override
            public void failure(String message) {
                userCenterWorkLineView.showToast(message);
            }

            @Override
            public void success(ReturnMode result) {
                PassengerWorkLine passengerWorkLine= MyData.getPerson(result.getData().toString(),PassengerWorkLine.class);
                // The to-work fetch mirrors the off-work one: parse, update the view and the
                // field, then cache the raw data text.
                userCenterWorkLineView.setOnWork(passengerWorkLine);
                onWork=passengerWorkLine;
                PreferencesUtils.setStringPreferences(AppContext.mConext, "on_work_line",  result.getData().toString());
            }
        });
    }
}
