/*
 * Loads vouchers with one network action whose name depends on the flag: getcounponshiyong when
 * true, getcounponlist when false. Both use the same parameters.
 */
package com.lanrono.passenger.model;

import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;

public class VouchersListModeImpl implements VouchersListMode {


	@Override
	public void getVouchersLists(NetWorkListener netWorkListener,
			boolean isFailure) {
		ParamRequest paramRequest = new ParamRequest();
		paramRequest.getNetWorkAction(isFailure?"getcounponshiyong":"getcounponlist", DriverConnect.getcounponshiyong(),
				netWorkListener);

	}

}
