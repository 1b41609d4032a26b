/*
 * Loads the passenger main screen's server state and hands it to a MainPageView: ads for the
 * current city, the passenger's state and enterprise audit result, and any unfinished order found
 * at start-up. Requests go through ParamRequest, using either okHttpPost with a JSONObserver or
 * getNetWorkAction with a NetWorkListener. Each callback parses a ReturnMode before calling the
 * view. State lives in the startFlag field and in preferences, where "adlist" caches the last ad
 * JSON and ONRESUME the last resume time. The class also serves as the map's info-window adapter
 * and holds helpers for a time-of-day check and car markers.
 */
package com.lanrono.passenger.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.View;

import com.lanrono.passenger.R;
import com.lanrono.passenger.activity.EnterpriseAuthenticationState;
import com.lanrono.passenger.activity.UserAuthenticationActivity;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.MyLocationInfo;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.AdMode;
import com.lanrono.passenger.entity.NearCarMode;
import com.lanrono.passenger.entity.OrderDetail;
import com.lanrono.passenger.entity.PassengerEnterpriseInfo;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.NetManager;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.util.ImageUtils;
import com.lanrono.passenger.util.PreferencesUtils;
import com.lanrono.passenger.util.TimeUtils;
import com.lanrono.passenger.view.MainPageView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter implements  MainPageView.MainPresenterImp,AMap.InfoWindowAdapter {
    public static final int UNFINISHED=2000;
    public static final String ORDER_ID="orderId";//当前的订单id
    public static final String MODE="mode";//传过来的状态
    public static final String ONRESUME="onResume";
    Context mContext;
    MainPageView mainPageView;
    /**
     * Holds the last state read by getFixedPassengerInit, and stays 0 until a response with a
     * readable state arrives.
     */
    int startFlag = 0;
    public MainPresenter(MainPageView mainPageView, Context mContext) {
        this.mainPageView = mainPageView;
        this.mContext = mContext;

    }

    @Override
    public  void location() {

    }


    /**
     * Requests ads for the city held in MyLocationInfo. The start and failure callbacks do
     * nothing, so after a failed request the view keeps any ads it already shows.
     */
    public void getAdinit() {
        NetManager.JSONObserver jsonObserver = new NetManager.JSONObserver() {
            @Override
            public void start() {

            }

            @Override
            public void success(JSONObject jsonObject) {
                List<AdMode> persons = null;
                ReturnMode returnMode = MyData.getPerson(jsonObject.toString(), ReturnMode.class);
                if (returnMode.isSuccess()) {
                    String s = PreferencesUtils.getStringPreference(mContext, "adlist", "");
                    if (s.equals(returnMode.getData().toString())) {
                        persons = MyData.getPersons(s, AdMode.class);
                    } else {
                        persons = MyData.getPersons(returnMode.getData().toString(), AdMode.class);
                    }
                    try {
                        // A non-empty list replaces the cache and is shown. An empty list or an
                        // unsuccessful response clears "adlist" without updating the view, and a
                        // null list throws here and is only printed.
                        if (persons.size() > 0) {
                            PreferencesUtils.setStringPreferences(mContext, "adlist", returnMode.getData().toString());
                            mainPageView.setPassengerAdList(persons);
                        } else {
                            PreferencesUtils.setStringPreferences(mContext, "adlist", "");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    PreferencesUtils.setStringPreferences(mContext, "adlist", "");
                }
            }

            @Override
            public void success(String json) {

            }

            @Override
            public void failure(String error) {

            }
        };
        ParamRequest paramRequest = new ParamRequest();
        String param = DriverConnect.getadvert(MyLocationInfo.getInfo().getCity());
        paramRequest.okHttpPost(mContext, "getadvert", param, jsonObserver);
    }

    /**
     * Passes the state read from the data JSON to setFixedPassengerInit with null info, except
     * state 9, which needs a second request for the enterprise audit result.
     */
    public synchronized void getFixedPassengerInit() {
        new ParamRequest().getNetWorkAction("getpassengercurrentstate", NewMyData.getPassengerCurrentState(), new NetWorkListener() {
            @Override
            public void failure(String error) {
                mainPageView.showToast(error);
                // A failed request reports state 0 with no info.
                mainPageView.setFixedPassengerInit(0, null);
            }

            @Override
            public void success(ReturnMode returnMode) {
                try {
                    JSONObject jsonObject = new JSONObject(returnMode.getData().toString());
                    int state = jsonObject.getInt("state");
                    startFlag = state;
                    // Any state other than 1 also shows the server's message as a toast.
                    if (state != 1) {
                        mainPageView.showToast(returnMode.getMsg());
                    }
                    if (state != 9) {
                        mainPageView.setFixedPassengerInit(state, null);
                    } else {
                        new ParamRequest().getNetWorkAction("getpassengerenterpriseauditing", NewMyData.getPassengerCurrentState(), new NetWorkListener() {
                            @Override
                            public void failure(String error) {
                                mainPageView.showToast(error);
                                mainPageView.setFixedPassengerInit(0, null);
                            }

                            @Override
                            public void success(ReturnMode returnMode) {
                                PassengerEnterpriseInfo enterpriseInfo = MyData.getPerson(returnMode.getData().toString(), PassengerEnterpriseInfo.class);
                                // The view gets the enterprise state offset by 100, so an
                                // enterprise state of 2 arrives as 102, together with the parsed
                                // info. A failure of this second request also reports 0.
                                mainPageView.setFixedPassengerInit(enterpriseInfo.getEnterpriseState() + 100, enterpriseInfo);
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Data without a numeric "state" throws JSONException here. The view is not
                    // updated, and startFlag keeps its earlier value because the assignment comes
                    // after getInt.
                    e.printStackTrace();
                }


            }
        });
    }


    final void unfinishedOrder(final OrderDetail orderDetail) {
        AppContext.Toast(mContext, "你还有未完成的订单！");
        // The toast shows first. A separate thread then waits through UIHelper.delay(2000) and
        // calls startOrderPay with what 1 and the order as obj, so the view gets that call off the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UIHelper.delay(2000);
                mainPageView.startOrderPay(Message.obtain(null,1,orderDetail));
            }
        }).start();
    }

    final void unfinishedOrderPay(final OrderDetail orderDetail) {

        // payType 0 picks the first message and any other value the second. Both then lead to
        // startOrderPay with what 2 from a worker thread, after the same delay as above.
        int state = orderDetail.getPayType();
        String msg = "";
        if (state == 0) {
            msg = "你还有未支付的订单 ！";
        } else {
            msg = "你还有未评价的订单 ！";
        }
        AppContext.Toast(mContext, msg);
        new Thread(new Runnable() {
            @Override
            public void run() {
                UIHelper.delay(2000);
                mainPageView.startOrderPay(Message.obtain(null,2,orderDetail));
            }
        }).start();
    }

    @Override
    public void getneardriverinfo(String city, LatLng latLng) {
    }

    /**
     * Reads the current time as HHmm, so 07:45 gives 745. It returns true before 0800 or after
     * 1600, and exactly 0800 or 1600 gives false.
     */
    public boolean getWorkTime() {

        String current_Time = TimeUtils.getFormatDate("HHmm");
        int current = Integer.valueOf(current_Time);
        if (current > 1600||current<800) {
            return true;
        } else {
            return false;
        }

    }

    public void checkOnResumeTime() {
        long currentTime=System.currentTimeMillis();
        // The stored time defaults to now, so the very first call sees a gap of 0 and does not
        // relocate.
        long preTime= PreferencesUtils.getLongPreference(mContext, ONRESUME,currentTime);
        // 600000 ms is 10 minutes. Because the time is saved on every call, the gap is measured
        // from the previous call, not from the last relocation.
        if(currentTime-preTime>=600000){

           mainPageView.mainLocation();
        }
        PreferencesUtils.setLongPreference(mContext, ONRESUME,currentTime);


    }
    /**
     * Returning null from both adapter methods leaves AMap to draw its default info window for
     * every marker.
     */
    @Override
    public View getInfoWindow(Marker marker) {

        return null;
    }



    @Override
    public View getInfoContents(Marker marker) {
        return getInfoWindow(marker);
    }


    /**
     * 添加附近车辆
     */
    private List<MarkerOptions> addNearCar(List<NearCarMode> nearCarModes) {
        // Builds one draggable perspective marker per car at its lat/lng, in input order. The car
        // drawable is decoded and scaled to 20 by 30 dp again for each car, and an empty input
        // gives an empty list.
        List<MarkerOptions> markerOptions = new ArrayList<>();
        for (int i = 0; i < nearCarModes.size(); i++) {
            Bitmap bm = ImageUtils.zoomBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.car), UIHelper.dip2px(20, mContext), UIHelper.dip2px(30, mContext));
            NearCarMode nearCarMode = nearCarModes.get(i);
            LatLng latlng = new LatLng(nearCarMode.getLat(), nearCarMode.getLng());
            MarkerOptions marOption = new MarkerOptions().
                    position(latlng)
                    .icon(BitmapDescriptorFactory.fromBitmap(bm))
                    .perspective(true)
                    .draggable(true);
            markerOptions.add(marOption);
        }
        return markerOptions;
    }

    private void startEnterPriseState() {
        mContext.startActivity(new Intent(mContext, EnterpriseAuthenticationState.class));
    }

    private void startRegisterUserInfo() {
        mContext.startActivity(new Intent(mContext, UserAuthenticationActivity.class));
    }


    /**
     * Fetches the account's current order using the stored user key and id. Only a successful
     * response is acted on; start and failure do nothing.
     */
    public void passengerInit() {
        NetManager.JSONObserver jsonObserver = new NetManager.JSONObserver() {
            @Override
            public void start() {

            }

            @Override
            public void success(JSONObject jsonObject) {
                ReturnMode returnMode = MyData.getPerson(jsonObject.toString(), ReturnMode.class);
                if (returnMode.isSuccess()) {
                    OrderDetail orderDetail=MyData.getPerson(returnMode.getData().toString(),OrderDetail.class);
                    // An order ID of 0 is skipped. State 1 leads to unfinishedOrder, state 2 to
                    // unfinishedOrderPay, and any other state is ignored.
                    if (orderDetail.getID()!=0) {
                        if (orderDetail.getState()==1) {

                            unfinishedOrder(orderDetail);
                        } else if (orderDetail.getState()==2) {
                            unfinishedOrderPay(orderDetail);
                        }
                    }

                }
            }

            @Override
            public void success(String json) {

            }

            @Override
            public void failure(String error) {

            }
        };
        ParamRequest paramRequest = new ParamRequest();
        String param = DriverConnect.getaccount(AppContext.getUserKey(), AppContext.getUserid());
        paramRequest.okHttpPost(mContext, "passengerinit_v4", param, jsonObserver);
    }



}
