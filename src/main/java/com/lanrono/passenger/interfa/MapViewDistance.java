/*
 * Callback interface that hands an implementer a DrivePath from the AMap route services.
 */
package com.lanrono.passenger.interfa;

import com.amap.api.services.route.DrivePath;

public interface MapViewDistance {
	public void setDistance(DrivePath path);
}
