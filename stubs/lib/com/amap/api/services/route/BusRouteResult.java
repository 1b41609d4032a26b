// Stand-in for the AMap SDK (com.amap.api.services.route.BusRouteResult): written from this app's
// callers only. The app only names this type in OnRouteSearchListener.onBusRouteSearched and never
// plans a bus route, so it carries nothing.
package com.amap.api.services.route;

/**
 * 公交规划的结果
 */
public class BusRouteResult {
}
