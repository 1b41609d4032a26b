/*
 * Presenter for the screen after a carpool order is placed, forwarding each action to
 * PinCheSuccessModeImpl and the results to PinCheSuccessView. Besides one-shot requests it polls
 * the driver's position every ten seconds with a Handler. The isDriverLatLng flag and the current
 * driverRunnable together decide whether polling goes on. getDriverLatLng starts or restarts
 * polling, and stopGetDriver ends it.
 */
package com.lanrono.passenger.presenter;

import android.os.Handler;

import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.PushDriverInfo;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.model.PinCheSuccessMode;
import com.lanrono.passenger.model.PinCheSuccessModeImpl;
import com.lanrono.passenger.view.PinCheSuccessView;
import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;

import java.util.List;
import java.util.Map;

public class PinCheSuccessPresenterImpl implements PinCheSuccessPresenter {
    PinCheSuccessMode pinCheSuccessMode;
    PinCheSuccessView pinCheSuccessView;
    /**
     * True while driver polling is wanted; checked before each request and again when its response
     * arrives.
     */
    boolean isDriverLatLng = false;

    public PinCheSuccessPresenterImpl(PinCheSuccessView pinCheSuccessView) {
        this.pinCheSuccessView = pinCheSuccessView;
        pinCheSuccessMode = new PinCheSuccessModeImpl();

    }

    @Override
    public void cancelOrder(int orderId) {
        pinCheSuccessMode.cancelOrder(orderId, new NetWorkListener() {
            @Override
            public void success(ReturnMode mode) {
                pinCheSuccessView.cancelOrderSuccess();

            }

            @Override
            public void failure(String msg) {
                pinCheSuccessView.showToast(msg);
                pinCheSuccessView.cancelOrderFailure();

            }
        });
    }

    /**
     * Created with the no-argument constructor, so posted runnables run on the looper of the
     * thread that builds this presenter.
     */
    Handler driverHandler = new Handler();
    /**
     * A no-op placeholder so the first removeCallbacks in getDriverLatLng has a runnable to
     * remove.
     */
    Runnable driverRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    public void getDriverLatLng(final int orderId) {
        // Any earlier polling runnable is dropped from the queue before it is replaced, so
        // restarting does not leave two loops running.
        driverHandler.removeCallbacks(driverRunnable);
        driverRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isDriverLatLng) {
                    driverHandler.removeCallbacks(this);
                    return;
                }
                final Runnable self = this;

                pinCheSuccessMode.getDriverLatLng(orderId, new NetWorkListener() {
                    @Override
                    public void success(ReturnMode mode) {
                        try {
                            Map<String, Object> map = JSON.parseObject(mode.getData().toString());
                            // An empty object means no position yet, so the map is left unchanged;
                            // a missing or unparsable "Lat" or "Lng" is caught and logged.
                            if(map.size()>0) {
                                double lat = Double.valueOf(map.get("Lat").toString());
                                double lng = Double.valueOf(map.get("Lng").toString());
                                pinCheSuccessView.setMoveCarLatLng(new LatLng(lat, lng));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (isDriverLatLng) {
                            // Only the newest runnable reschedules itself, so a late response from
                            // a replaced runnable cannot start a second polling loop.
                            if (self == driverRunnable) {
                                driverHandler.postDelayed(driverRunnable, 10 * 1000);
                            }
                        } else {
                            // Polling was stopped while this request was in flight, so nothing is
                            // posted again.
                            driverHandler.removeCallbacks(driverRunnable);
                        }
                    }

                    // No reschedule on failure, so one failed request ends polling until
                    // getDriverLatLng is called again.
                    @Override
                    public void failure(String msg) {
                    }
                });

            }
        };
        isDriverLatLng = true;
        // A zero delay makes the first request run on the next pass of the handler's queue rather
        // than after ten seconds.
        driverHandler.postDelayed(driverRunnable, 0);

    }

    @Override
    public void complaintOrderDriver(int orderId) {
        pinCheSuccessMode.complaintOrderDriver(orderId, new NetWorkListener() {
            @Override
            public void success(ReturnMode mode) {
                pinCheSuccessView.getOnCarOrderSuccess();
            }

            @Override
            public void failure(String msg) {
                pinCheSuccessView.getOnCarOrderFailure(msg);

            }
        });
    }

    @Override
    public void getFixedOrderInfo() {
        pinCheSuccessMode.getFixedOrderId(new NetWorkListener() {
            @Override
            public void success(ReturnMode mode) {
                PushDriverInfo modeInfo = MyData.getPerson(mode.getData().toString(), PushDriverInfo.class);
                pinCheSuccessView.setOrderInfo(modeInfo);
            }

            @Override
            public void failure(String msg) {
                pinCheSuccessView.showToast(msg);
            }
        });

    }

    @Override
    public void getGetDemandPointList(int orderId) {
        pinCheSuccessMode.getGetDemandPointList(orderId, new NetWorkListener() {
            @Override
            public void success(ReturnMode mode) {
                List<PushDriverInfo.PointListEntity> pointListEntities = MyData.getPersons(mode.getData().toString(), PushDriverInfo.PointListEntity.class);
                pinCheSuccessView.setDriverPointLists(pointListEntities);
            }

            @Override
            public void failure(String msg) {
                // On failure the view receives null rather than an empty list, so it has to handle
                // null.
                pinCheSuccessView.setDriverPointLists(null);
            }
        });
    }

    @Override
    public void getGetPassengerFixedOnCarOkList(int orderId) {

    }

    @Override
    public void stopGetDriver() {
        // The flag is cleared as well as the queue emptied, so a response already in flight will
        // not post another poll.
        isDriverLatLng = false;
        driverHandler.removeCallbacks(driverRunnable);
    }

}
