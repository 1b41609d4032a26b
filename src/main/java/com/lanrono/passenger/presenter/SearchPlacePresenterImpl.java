/*
 * Connects a place-search screen to its search model, SearchPlaceModeImpl, which the constructor
 * builds from the given context. Each request goes to the model, and callbacks push POI lists or
 * pick-up points back into the view. The nearby pick-up point lookup shows a progress dialog
 * first, and both of its callbacks dismiss that dialog before they touch the view. The caller's
 * Intent is passed back with the points so the view gets it together with the result. The two
 * address-cache methods are empty.
 */
package com.lanrono.passenger.presenter;

import android.content.Context;
import android.content.Intent;

import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.MatchPoint;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.model.SearchPlaceMode;
import com.lanrono.passenger.model.SearchPlaceModeImpl;
import com.lanrono.passenger.view.SearchPlaceView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class SearchPlacePresenterImpl implements SearchPlacePresenter{


    private Context mContext;

    private SearchPlaceMode searchPlaceMode;

    SearchPlaceView searchView;


    public SearchPlacePresenterImpl(Context context,SearchPlaceView searchView) {
        this.mContext=context;
        this.searchView=searchView;
        searchPlaceMode=new SearchPlaceModeImpl(mContext);
    }


    @Override
    public void getCompanyAddressCache() {

    }

    @Override
    public void getHomeAddressCache() {

    }

    @Override
    public synchronized void getLatLngCity(LatLng latLng) {
        // No callback is passed here, so whatever city the model resolves is handled inside the
        // model, not through this view.
        searchPlaceMode.getLatLngCity(latLng);
    }


    @Override
    public void getLatLngItemPoint(LatLng point, final Intent intent) {
        searchView.showDialog("正在搜索附近上车点");
        searchPlaceMode.getLatLngItemPoint(point, new NetWorkListener() {
            @Override
            public void failure(String message) {
                searchView.cancelDialog();
                // On failure the view still gets the Intent, with a null list, so setMatchPoints
                // must accept null.
                searchView.setMatchPoints(null,intent);
                searchView.showToast(message);
            }

            @Override
            public void success(ReturnMode result) {
                searchView.cancelDialog();
                // the payload wraps another ReturnMode whose data holds the pick-up points
                ReturnMode innerMode = MyData.getPerson(result.getData().toString(), ReturnMode.class);
                // The outer data is turned to text and parsed as a ReturnMode, and then that
                // object's data is turned to text and parsed as a MatchPoint list. Both layers
                // must be present, or this step fails.
                List<MatchPoint> matchPoints = MyData.getPersons(innerMode.getData().toString(), MatchPoint.class);
                searchView.setMatchPoints(matchPoints,intent);
            }
        });

    }

    @Override
    public synchronized void getPoiItemList(LatLng latLng) {
        searchPlaceMode.getPoiItemList(latLng, new SearchPlaceMode.OnPoiItemListener() {
            @Override
            public void setPoiItemListList(List<PoiItem> ttsManager) {
                // Nearby POIs here and keyword results below go to the same view setter, so the
                // view cannot tell by callback which search produced a list.
                searchView.setPoiItemList(ttsManager);
            }
        });
    }

    @Override
    public synchronized void getSearchAddress(String key ) {
        searchPlaceMode.getSearchAddress( key, new SearchPlaceMode.OnPoiItemListener() {
            @Override
            public void setPoiItemListList(List<PoiItem> ttsManager) {
                searchView.setPoiItemList(ttsManager);
            }
        });
    }

}
