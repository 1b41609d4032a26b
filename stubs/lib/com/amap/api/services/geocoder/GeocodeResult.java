// Stand-in for the AMap SDK (com.amap.api.services.geocoder.GeocodeResult): written from this app's
// callers only. The app only names this type in OnGeocodeSearchListener.onGeocodeSearched and never
// asks for a forward geocode, so it carries nothing.
package com.amap.api.services.geocoder;

/**
 * 地理编码（由地名查坐标）的结果
 */
public class GeocodeResult {
}
