// Stand-in for the AMap SDK (com.amap.api.maps.model.BitmapDescriptorFactory): written from this app's callers only.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * 生成标记图标
 */
public final class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap);
	}
}
