/*
 * Search, nearby and history places arrive through separate setters. Choosing a place can also
 * deliver the nearby pick-up points together with the Intent that carries the choice back. Dialog
 * and toast hooks cover the requests.
 */
package com.lanrono.passenger.view;

import android.content.Intent;

import com.lanrono.passenger.entity.MatchPoint;
import com.lanrono.passenger.entity.OldPlaceMode;
import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * 地点搜索视图：SearchPlaceActivity、PoiPlaceActivity 实现
 */
public interface SearchPlaceView {

    /**
     * 搜索或附近的地点
     */
    void setPoiItemList(List<PoiItem> items);

    /**
     * 附近上车点，失败时 points 为 null；intent 为选中地点的返回数据
     */
    void setMatchPoints(List<MatchPoint> points, Intent intent);

    /**
     * 历史地点
     */
    void setOldAddressList(List<OldPlaceMode> oldPlaceModes);

    void showDialog(String text);

    void cancelDialog();

    void showToast(String text);
}
