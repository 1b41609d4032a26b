/*
 * Callback contract for a generic HTTP call whose result arrives either as a parsed ReturnMode or
 * as a failure message string.
 */
package com.lanrono.passenger.model;

import com.lanrono.passenger.entity.ReturnMode;

import java.util.List;

public interface NetWorkMode {

	void getHttp(String urlname, String data,final List<String> param,
			final NetWorkMode.OnNetWorkListener listener);
	public interface OnNetWorkListener {
		void success(ReturnMode  mode);
		void failure(String obj);
	}
}
