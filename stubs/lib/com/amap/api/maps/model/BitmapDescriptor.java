// Stand-in for the AMap SDK (com.amap.api.maps.model.BitmapDescriptor): written from this app's callers only.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * 标记图标
 */
public final class BitmapDescriptor {
	private final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
