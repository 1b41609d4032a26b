/*
 * Bridges a NetWorkHttpView to NetWorkModeImpl. getHttp forwards the request with this object as
 * listener, and the model's success and failure callbacks pass straight to the view's onSuress and
 * onfailure. The presenter keeps no state beyond these two references.
 */
package com.lanrono.passenger.presenter;

import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.model.NetWorkMode;
import com.lanrono.passenger.model.NetWorkModeImpl;
import com.lanrono.passenger.view.NetWorkHttpView;

import java.util.List;

public class NetWorkPersenterImpl implements NetWorkMode.OnNetWorkListener,NetWorkPersenter {
    private NetWorkHttpView netWorkHttpView;
    private NetWorkModeImpl netWorkMode;
    public NetWorkPersenterImpl(NetWorkHttpView netWorkHttpView) {
        this.netWorkHttpView=netWorkHttpView;
        netWorkMode=new NetWorkModeImpl();
    }

    @Override
    public void getHttp(String url, String param,List<String> mUrls){
        netWorkMode.getHttp(url, param, mUrls,this);
    }


    @Override
    public void success(ReturnMode returnMode) {
        netWorkHttpView.onSuress(returnMode);
    }

    @Override
    public void failure(String error) {
        netWorkHttpView.onfailure(error);
    }
}
