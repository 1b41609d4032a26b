/*
 * Drives a ride-request screen. initSendDemand reads the trip type, start coordinates and place
 * name from the Intent, puts the view in timed mode and fills in a default departure time 30
 * minutes ahead. Sending goes through SendDemandModeImpl. On success the returned request id goes
 * to the view and, if the shared socket in AppContext exists, is pushed to drivers over it;
 * otherwise a new socket is created and the user is asked to wait or resend. Coupon loading and
 * socket listener registration are empty.
 */
package com.lanrono.passenger.presenter;

import android.content.Intent;

import com.lanrono.passenger.adapter.SelectDateTimeDialog.DemandType;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.MySocket;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.MyMessage;
import com.lanrono.passenger.model.SendDemandMode;
import com.lanrono.passenger.model.SendDemandModeImpl;
import com.lanrono.passenger.util.TimeUtils;
import com.lanrono.passenger.view.SendDemandView;
import com.amap.api.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SendDemandPresenterImpl implements SendDemandPersenter {



    SendDemandView sendDemandView;


    private SendDemandMode sendDemandMode;

    public SendDemandPresenterImpl(SendDemandView sendDemandView) {
        this.sendDemandView=sendDemandView;
        sendDemandMode=new SendDemandModeImpl();
    }

    @Override
    public void getCouponLists() {

    }

    @Override
    public void getDemandTimes() {
        // Both dates come from the current time: sDate is the reference day, and only the shifted
        // copy is formatted.
        Date sDate = new Date(System.currentTimeMillis());
        Date date = new Date(System.currentTimeMillis());
        Date DateAfterMinute = TimeUtils.getDateAfterMinute(date, 30);
        // getDay returns the weekday, so any change of day after adding 30 minutes gives a nonzero
        // result, including the Saturday (6) to Sunday (0) wrap, which gives -6. Example: 23:45
        // plus 30 minutes is 00:15, so the next-day label is chosen.
        int i = DateAfterMinute.getDay() - sDate.getDay();
        String demandday = "今天";
        if (i != 0) {
            demandday = "明天";
        }
        String hours = DateAfterMinute.getHours() + "";
        // The minute text is the first entry of the array UIHelper.getDateMinutes returns. Hour
        // and minute are then padded to two digits, so an hour of 9 becomes "09".
        String minutes = UIHelper.getDateMinutes(DateAfterMinute.getMinutes())[0];
        String demandhour = hours.length() < 2 ? "0" + hours : hours;
        String demandmin = minutes.length() < 2 ? "0" + minutes : minutes;
        String mStartDateString = demandday + " " + demandhour + ":" + demandmin;
        sendDemandView.setStartTimes(mStartDateString);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(DateAfterMinute);
        String nowtimes = format.format(c.getTime());
        // The full string uses the yyyy-MM-dd date of the shifted time with the same padded hour
        // and minute, so it always matches the short label set above.
        sendDemandView.setYuyueTime(nowtimes + " " + demandhour + ":" + demandmin);


    }

    
    /**
     * mPinCheType and goType are set only by initSendDemand, so their getters return null until it
     * has run.
     */
    private String mPinCheType;


    private String goType;



    private int search_type;



    public int getSearch_type() {
        return search_type;
    }

    public String getmGoType() {

        return goType;
    }

    public String getmPinCheType() {
        return mPinCheType;
    }


    @Override
    public void initSendDemand(Intent intent) {

        mPinCheType = intent.getStringExtra("pincheType");
        goType = intent.getStringExtra("goType");
        // goType falls back to an empty string, so getmGoType returns non-null after init;
        // mPinCheType has no such fallback.
        if(goType==null) goType="";
        sendDemandView.setDemandFlag(DemandType.MAKETIME);
        getDemandTimes();
        // The keys "intent_Longitude" and "Latitude" must match the sender's extras exactly; a
        // missing extra yields 0, which can give a start point at 0,0.
        double mLongitude = intent.getDoubleExtra("intent_Longitude", 0);
        double mLatitude = intent.getDoubleExtra("Latitude", 0);
            LatLng mStatLatLng = new LatLng(mLatitude, mLongitude);
            sendDemandView.setStartLatLng(mStatLatLng,null);
        String place = intent.getStringExtra("place");
        sendDemandView.setStartAddress(place);
        // This call comes last, after the time, start point and address are set, so the view
        // starts from filled-in values.
        sendDemandView.startFirstFromIntent();
    }


    @Override
    public void sendConstantlyDemand(String mStartCityCode, String mEndCityCode
            , LatLng mStartLatLng, LatLng mEndLatLng, String mStartPlaceString, double startLongitude, double startLatitude,
                                     int times, int passengerNum, String message) {
        sendDemandMode.sendConstantlyDemand(mStartCityCode, mEndCityCode, mStartLatLng, mEndLatLng, mStartPlaceString
                , startLongitude, startLatitude, times, passengerNum,message,
                new SendDemandMode.OnSendDemandListener() {
                    @Override
                    public void onfailure(String result) {
                        sendDemandView.showToast(result);
                        return;
                    }

                    @Override
                    public void onsuress(Object result) {
                        ReturnMode mode = (ReturnMode)result;
                        // The data Object is cast to int, which works only when it is an Integer;
                        // any other type throws here, before the view is told.
                        int id = (int) mode.getData();

                        sendDemandView.startDemand(id);
                        // With a socket, a dispatch dialog is shown and the id is pushed under the
                        // user's key. Without one, a fresh MySocket is stored and only a toast is
                        // shown, so no push is sent for this request.
                        if(AppContext.mSocket!=null){
                            sendDemandView.showDialog("正在向周围的司机派单");
                            AppContext.mSocket.send(MyData.pushdriver(AppContext.getUserKey(),id+""));
                        }else {
                            if(AppContext.mSocket!=null) AppContext.mSocket.close();
                            AppContext.mSocket=new MySocket();
                            sendDemandView.showToast("您的网络环境较差，请耐心等候或重新发送!");
                        }
                    }
                }
        );
    }

    @Override
    public void registerSocketListener(MyMessage myMessage) {
    }
}
