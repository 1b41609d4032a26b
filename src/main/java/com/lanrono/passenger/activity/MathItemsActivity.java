/*
 * Lets the user pick one of several match points passed in under MATH_ITEM_POINT, shown both as a
 * list and as pins on an AMap map. Index i of matchPoints, markers and the adapter rows all refer
 * to the same point, and the first point starts selected. Tapping a row or a pin updates the
 * adapter selection and swaps pin icons through selectMark and oldMark. The title-bar confirm
 * returns the selected point and its index with RESULT_OK. The MapView is driven by this
 * activity's lifecycle callbacks.
 */
package com.lanrono.passenger.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.MathItemsAdapter;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.entity.MatchPoint;
import com.lanrono.passenger.util.ImageUtils;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 匹配点选择Activity
 */
public class MathItemsActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        AMap.OnMarkerClickListener {

    /**
     * Extra key for the incoming point list. The same key is set to null on the result intent.
     */
    public static String MATH_ITEM_POINT = "math_item_point";
    private ArrayList<MatchPoint> matchPoints;
    private ListView matchSelectItem;
    private MathItemsAdapter mathItemsAdapter;

    private MapView matchSelectMapView; // 地图View
    private AMap matchSelectAmap; // 地图的amap
    /**
     * Filled in the same order as matchPoints, so a list position indexes straight into it.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * selectMark is the highlighted pin, and oldMark is the one highlighted before the last
     * change. mMarkOnclick resets oldMark's icon.
     */
    private Marker selectMark;
    private Marker oldMark;

    /**
     * 初始化地图点标记
     */
    private void initMapViewMark() {

        // Positions collected for the camera fit, which runs once the map has loaded.
        final List<LatLng> list = new ArrayList<LatLng>();
        matchSelectAmap.setOnMarkerClickListener(this);

        //禁用手势事件
        matchSelectAmap.getUiSettings().setZoomControlsEnabled(false);
        matchSelectAmap.getUiSettings().setMyLocationButtonEnabled(false);
        matchSelectAmap.getUiSettings().setTiltGesturesEnabled(false);
        matchSelectAmap.getUiSettings().setRotateGesturesEnabled(false);
        //遍历匹配点
        for (int i = 0; i < matchPoints.size(); i++) {
            Bitmap bitmap;
            if (i == 0) {
                bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                        R.drawable.icon_choose_pin);
            } else {
                bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                        R.drawable.icon_no_choose_pin);
            }

            // Each pin image is scaled to a 30 dp square via dip2px.
            bitmap = ImageUtils.zoomBitmap(bitmap, UIHelper.dip2px(30,
                    getApplicationContext()), UIHelper.dip2px(30,
                    getApplicationContext()));

            MatchPoint point = matchPoints.get(i);
            LatLng latLng = new LatLng(point.getLat(), point.getLng());//获取匹配点
            list.add(latLng);

            Marker marker = matchSelectAmap.addMarker(
                    new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                            .draggable(true));
            markers.add(marker);

            // The first point starts selected, with selectMark and oldMark both pointing to its
            // pin.
            if (i == 0) {
                selectMark = marker;
                oldMark = selectMark;
            }

        }
        // selectMark is still null only when no points were passed in.
        if (selectMark != null) {
            selectMark.setToTop();
        }

        matchSelectAmap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                LatLngBounds.Builder b = new LatLngBounds.Builder();

                for (int i = 0; i < list.size(); i++) {
                    b.include(list.get(i));
                }
                try {
                    // Fits the camera to all points with padding 14, then zooms out one level. Any
                    // exception is printed and the camera is left as it was.
                    LatLngBounds build = b.build();
                    matchSelectAmap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                            build, 14));
                    matchSelectAmap.moveCamera(CameraUpdateFactory.zoomOut());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 地图点点击
     */
    private void mMarkOnclick() {
        // Expects the caller to have already moved selectMark and oldMark. The new pin gets the
        // chosen icon and is drawn on top, and the previous pin gets the unselected icon. Both
        // bitmaps are decoded and scaled on every call.
        Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext()
                .getResources(), R.drawable.icon_choose_pin);
        Bitmap bitmap1 = BitmapFactory.decodeResource(getApplicationContext()
                .getResources(), R.drawable.icon_no_choose_pin);
        bitmap = ImageUtils.zoomBitmap(bitmap, UIHelper.dip2px(30,
                getApplicationContext()), UIHelper.dip2px(30,
                getApplicationContext()));
        bitmap1 = ImageUtils.zoomBitmap(bitmap1, UIHelper.dip2px(30,
                getApplicationContext()), UIHelper.dip2px(30,
                getApplicationContext()));
        selectMark.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        selectMark.setToTop();
        oldMark.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap1));
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_math_items);
        setTitle(getString(R.string.item_select), getString(R.string.sure), this);
        matchPoints = getIntent().getParcelableArrayListExtra(MATH_ITEM_POINT);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {

		/* 地图 */
        matchSelectMapView = (MapView) findViewById(R.id.math_select_map);
        // The MapView receives a fresh empty Bundle, not savedInstanceState.
        matchSelectMapView.onCreate(new Bundle());
        matchSelectAmap = matchSelectMapView.getMap();


        matchSelectItem = (ListView) findViewById(R.id.math_select_list);
        mathItemsAdapter = new MathItemsAdapter(getApplicationContext(),
                matchPoints, R.layout.activity_matchitems_item);
        matchSelectItem.setAdapter(mathItemsAdapter);
        matchSelectItem.setOnItemClickListener(this);

        initMapViewMark();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_bar_Right:
                // Sends back the launching intent with the list extra set to null. The chosen
                // MatchPoint goes under "mode" and its index under "position". The adapter's
                // getSelectItem is used as the index into matchPoints.
                Intent intent = getIntent();
                intent.putParcelableArrayListExtra(MATH_ITEM_POINT, null);
                intent.putExtra("mode",
                        matchPoints.get(mathItemsAdapter.getSelectItem()));
                intent.putExtra("position", mathItemsAdapter.getSelectItem());
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the map's markers before the MapView itself is destroyed.
        matchSelectAmap.clear();
        matchSelectMapView.onDestroy();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // A tap on the row already selected does nothing. Otherwise the list scrolls, the adapter
        // and selectMark move to that position, and the previous pin becomes oldMark for the icon
        // swap.
        if (!selectMark.equals(markers.get(position))) {
            matchSelectItem.smoothScrollToPosition(position);
            matchSelectItem.setSelection(position);
            oldMark = selectMark;
            mathItemsAdapter.setSelectItem(position);
            selectMark = markers.get(position);
            mMarkOnclick();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Finds the tapped pin's index by equals to sync the list selection. Both branches return
        // true, so the click counts as consumed.
        if (!marker.equals(selectMark)) {
            int select = 0;
            for (int i = 0; i < markers.size(); i++) {
                if (marker.equals(markers.get(i))) {
                    select = i;
                    mathItemsAdapter.setSelectItem(i);
                    break;
                }
            }
            matchSelectItem.smoothScrollToPosition(select);
            oldMark = selectMark;
            selectMark = marker;
            mMarkOnclick();
            return true;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause, resume and saved state are forwarded to the MapView so it follows the activity's
        // lifecycle.
        matchSelectMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        matchSelectMapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        matchSelectMapView.onSaveInstanceState(outState);

    }
}
