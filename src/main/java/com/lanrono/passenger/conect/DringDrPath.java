/*
 * Supplies the marker images and line colours used when the AMap driving route overlay draws a
 * route between two points. The base overlay asks these getters for its descriptors, so each
 * override decides how one kind of marker looks. Start and end markers are drawable bitmaps scaled
 * to a fixed 20 by 20 dp size, while drive and walk markers are decoded from resources at their
 * own size. The second constructor passes a list of intermediate points through to the base for
 * routes with waypoints.
 */
package com.lanrono.passenger.conect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.util.ImageUtils;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.List;

public class DringDrPath extends DrivingRouteOverlay {
	private Context mContext;

	public DringDrPath(Context context, AMap amap, DrivePath drivePath,
			LatLonPoint latLonPoint, LatLonPoint latLonPoint2) {
		super(context, amap, drivePath, latLonPoint, latLonPoint2);
		// mContext is set only after super() returns, so any getter that ran during base
		// construction would see it null; the getters rely on being called later, when the overlay
		// is drawn.
		mContext = context;
	}
	public DringDrPath(Context context, AMap amap, DrivePath drivePath,
			LatLonPoint latLonPoint, LatLonPoint latLonPoint2,
			List<LatLonPoint> list) {
		super(context, amap, drivePath, latLonPoint, latLonPoint2, list);
		mContext = context;
	}
	
	// Scales the bitmap to the given size in dp
	private Bitmap getPeopleMapViewBitmap( Bitmap Mapbitmap,
			int mapWidth, int mapHeight) {
		return ImageUtils.zoomBitmap(Mapbitmap,
				UIHelper.dip2px(mapWidth, mContext),
				UIHelper.dip2px(mapHeight, mContext));
	}


	@Override
	protected BitmapDescriptor getBusBitmapDescriptor() {
		return null;
	}

	@Override
	protected BitmapDescriptor getDriveBitmapDescriptor() {
		return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
				mContext.getResources(), 2130837770));
	}

	@Override
	protected BitmapDescriptor getEndBitmapDescriptor() {
		// Uses the same 20 dp scaling as the start marker, so both route ends show at equal size.
		return BitmapDescriptorFactory.fromBitmap(getPeopleMapViewBitmap(
				UIHelper.getDrawableBitmap(mContext,
						2130837766), 20, 20));
	}

	@Override
	protected LatLngBounds getLatLngBounds() {
		return super.getLatLngBounds();
	}

	@Override
	protected BitmapDescriptor getStartBitmapDescriptor() {
		return BitmapDescriptorFactory.fromBitmap(getPeopleMapViewBitmap(
				UIHelper.getDrawableBitmap(mContext,
						2130837768), 20, 20));
	}

	@Override
	protected BitmapDescriptor getWalkBitmapDescriptor() {
		return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
				mContext.getResources(), 2130837770));
	}

	
	@Override
	protected int getWalkColor() {
		return mContext.getResources().getColor(2130837770);
	}

	@Override
	protected int getBusColor() {
		return mContext.getResources().getColor(2131493003);
	}

}
