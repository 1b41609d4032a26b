/*
 * Implements PinCheSuccessMode by building one ParamRequest per call and sending a named action
 * with parameters from NewMyData or DriverConnect. Replies go straight to the caller's listener,
 * and no state is kept between calls.
 */
package com.lanrono.passenger.model;

import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;

/**
 * 固定拼车行程的服务器请求，每个请求一个 action
 */
public class PinCheSuccessModeImpl implements PinCheSuccessMode {

	@Override
	public void cancelOrder(int orderId, NetWorkListener listener) {
		ParamRequest paramRequest = new ParamRequest();
		paramRequest.getNetWorkAction("passengercanceltravel",
				NewMyData.PassengerCancelTravel(orderId), listener);
	}

	@Override
	public void getDriverLatLng(int driverId, NetWorkListener listener) {
		ParamRequest paramRequest = new ParamRequest();
		// Only the driver position takes its parameters from DriverConnect; the other calls build
		// theirs with NewMyData.
		paramRequest.getNetWorkAction("getdrivercoordinate",
				DriverConnect.getdrivercoordinate(driverId), listener);
	}

	@Override
	public void complaintOrderDriver(int orderId, NetWorkListener listener) {
		ParamRequest paramRequest = new ParamRequest();
		// 乘客点击上车（子单）
		paramRequest.getNetWorkAction("passengerclickoncar",
				NewMyData.PassengerClickOncar(orderId), listener);
	}

	@Override
	public void getFixedOrderId(NetWorkListener listener) {
		ParamRequest paramRequest = new ParamRequest();
		// 只需 Key、user
		paramRequest.getNetWorkAction("getfixedorderinfo",
				NewMyData.getPassengerCurrentState(), listener);
	}

	@Override
	public void getGetDemandPointList(int demandId, NetWorkListener listener) {
		ParamRequest paramRequest = new ParamRequest();
		// The demand id is passed through unchanged, and the point list comes back through the
		// listener.
		paramRequest.getNetWorkAction("getdemandpointlist",
				NewMyData.getGetDemandPointList(demandId), listener);
	}

}
