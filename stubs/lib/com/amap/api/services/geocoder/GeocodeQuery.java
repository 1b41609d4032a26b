// Stand-in for the AMap SDK (com.amap.api.services.geocoder.GeocodeQuery): written from this app's
// callers only. The current app only declares a field of this type (PoiPlaceActivity.queryName) and
// never builds one, so it carries nothing.
package com.amap.api.services.geocoder;

/**
 * 地理编码（由地名查坐标）的参数
 */
public class GeocodeQuery {
}
