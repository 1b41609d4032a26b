// Stand-in for the AMap SDK (com.amap.api.services.poisearch.PoiItemDetail): written from this app's
// callers only. The app only names this type in OnPoiSearchListener.onPoiItemDetailSearched and never
// asks for a POI detail search, so it carries nothing.
package com.amap.api.services.poisearch;

/**
 * 兴趣点详情
 */
public class PoiItemDetail {
}
