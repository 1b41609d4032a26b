/*
 * Connects an AddRouteView to its own AddRouteModeImpl. Route submit, route update and the
 * nearby-point search go through NetWorkListener callbacks that cancel the dialog and forward
 * results or errors to the view. The start and end coordinate calls go straight to the model with
 * no callback. Only getLatLngItemPoint opens a dialog itself. The two demand methods still cancel
 * one, so any dialog for them has to be shown by the caller.
 */
package com.lanrono.passenger.presenter;

import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.MatchPoint;
import com.lanrono.passenger.entity.PassengerWorkLine;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.model.AddRouteMode;
import com.lanrono.passenger.model.AddRouteModeImpl;
import com.lanrono.passenger.view.AddRouteView;
import com.amap.api.maps.model.LatLng;

import java.util.List;

public class AddRoutePresenterImpl implements AddRoutePresenter {
    AddRouteView addRouteView;
    private AddRouteMode addRouteMode;

    public AddRoutePresenterImpl(AddRouteView addRouteView) {
        this.addRouteView = addRouteView;
        addRouteMode = new AddRouteModeImpl();
    }

    @Override
    public void addDriverDemand(PassengerWorkLine workLine) {
        // cancelDialog runs in both callbacks even though this method opens no dialog. The
        // ReturnMode goes to the view unparsed.
        addRouteMode.addDriverDemand(workLine, new NetWorkListener() {
            @Override
            public void success(ReturnMode mode) {
                addRouteView.cancelDialog();
                addRouteView.setSettingAddDriverDemandSucceed(mode);
            }

            @Override
            public void failure(String msg) {
                addRouteView.cancelDialog();
                addRouteView.showToast(msg);

            }
        });
    }

    /**
     * These pass straight to the model with no listener, so the view gets no result from them.
     */
    @Override
    public void addPassengerStartAddressInfo(LatLng latLng, int classType) {
        addRouteMode.addPassengerStartAddressInfo(latLng, classType);
    }

    @Override
    public void addPassengetEndAddressInfo(LatLng latLng, int classType) {
        addRouteMode.addPassengerEndAddressInfo(latLng, classType);
    }

    @Override
    public void getLatLngItemPoint(final int classType, LatLng latLng) {
        addRouteView.showDialog("正在搜索附近上车点");
        addRouteMode.getLatLngItemPoint(latLng, new NetWorkListener() {
            @Override
            public void success(ReturnMode mode) {
                addRouteView.cancelDialog();
                // the match points are wrapped in a nested ReturnMode
                List<MatchPoint> lists = MyData.getPersons(MyData.getPerson(mode.getData().toString(), ReturnMode.class).getData().toString(), MatchPoint.class);
                addRouteView.setMatchPoints(lists, classType);
            }

            @Override
            public void failure(String msg) {
                addRouteView.cancelDialog();
                // Failure still calls setMatchPoints, passing null, so the view must accept a null
                // list.
                addRouteView.setMatchPoints(null, classType);
                addRouteView.showToast(msg);
            }
        });
    }

    @Override
    public void updatePassengerFixedDemand(PassengerWorkLine workLine) {
        addRouteMode.updatePassengerFixedDemand(workLine, new NetWorkListener() {
            @Override
            public void success(ReturnMode mode) {
                // Here the view is told of success before the dialog is cancelled, the reverse of
                // addDriverDemand.
                addRouteView.setUpdateWorkLineSucceed(mode);
                addRouteView.cancelDialog();
            }

            @Override
            public void failure(String msg) {
                addRouteView.cancelDialog();
                addRouteView.showToast(msg);

            }
        });
    }
}
