/*
 * Callback pair: success receives a ReturnMode, while failure receives a String.
 */
package com.lanrono.passenger.interfa;

import com.lanrono.passenger.entity.ReturnMode;

public interface NetWorkListener {

	void success(ReturnMode mReturnMode);

	void failure(String s);
}
