/*
 * Driver-match operations: list matches, select one by position, and fetch share-city data.
 */
package com.lanrono.passenger.model;

import com.lanrono.passenger.interfa.NetWorkListener;

public interface WorkMatchMode {
	void getWorkMatchList(NetWorkListener netWorkListener);
	void selectMatchItem(int position, final NetWorkListener netWorkListener);
	void getShareCity(NetWorkListener netWorkListener);
}
