/*
 * Declares the place lookups a search screen uses. Keyword and nearby searches return PoiItem
 * lists through OnPoiItemListener, nearby pickup points come back through NetWorkListener, and the
 * home and company caches come back through OnOldAddressListener. getLatLngCity returns nothing to
 * its caller.
 */
package com.lanrono.passenger.model;

import com.lanrono.passenger.interfa.NetWorkListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * 地点搜索模型：关键字搜索、附近地点、定位城市、附近上车点
 */
public interface SearchPlaceMode {

    /**
     * 在当前城市中按关键字搜索地点
     */
    void getSearchAddress(String keyword, OnPoiItemListener listener);

    /**
     * 坐标附近的地点
     */
    void getPoiItemList(LatLng latLng, OnPoiItemListener listener);

    /**
     * 确定坐标所在城市，ll 为 null 时用定位结果
     */
    void getLatLngCity(LatLng ll);

    /**
     * 坐标附近的上车点（matchpoint）
     */
    void getLatLngItemPoint(LatLng ll, NetWorkListener listener);

    /**
     * 家庭地址缓存
     */
    void getHomeAddressCache(OnOldAddressListener listener);

    /**
     * 公司地址缓存
     */
    void getCompanyAddressCache(OnOldAddressListener listener);

    /**
     * 地点列表回调，失败时为 null
     */
    interface OnPoiItemListener {
        void setPoiItemListList(List<PoiItem> list);
    }

    /**
     * 历史（家/公司）地址回调
     */
    interface OnOldAddressListener {
    }
}
