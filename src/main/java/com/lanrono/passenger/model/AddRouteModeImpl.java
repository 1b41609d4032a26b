/*
 * Sends route-demand requests, and reverse-geocodes start and end points before uploading them as
 * demand addresses. The methods that take a listener store it in a shared field and also hand it
 * to ParamRequest, which reports results to it directly. The address methods run the geocoder
 * asynchronously and send their upload with no listener, so the caller gets no result. The class
 * also implements NetManager.JSONObserver, whose callbacks map replies onto the stored listener.
 */
package com.lanrono.passenger.model;

import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.Location;
import com.lanrono.passenger.conect.Location.LatLngAddressInfo;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.PassengerWorkLine;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.NetManager;
import com.lanrono.passenger.net.ParamRequest;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeAddress;

import org.json.JSONObject;

public class AddRouteModeImpl implements AddRouteMode, NetManager.JSONObserver
{

	/**
	 * Holds the listener from the most recent call that took one; each such call overwrites it, so
	 * with overlapping requests the observer callbacks report to the latest caller.
	 */
	private NetWorkListener		netWorkListener;


	public void addDriverDemand(PassengerWorkLine passengerWorkLine, NetWorkListener listener)
	{
		netWorkListener = listener;
		ParamRequest req = new ParamRequest();
		String params = NewMyData.addDriverDemand(passengerWorkLine);
		req.getNetWorkAction("adddriverdemand", params, listener);
	}

	public void getLatLngItemPoint(LatLng latLng, NetWorkListener listener)
	{
		netWorkListener = listener;
		ParamRequest req = new ParamRequest();
		String params = NewMyData.getMatchpoint(latLng.latitude, latLng.longitude);
		req.getNetWorkAction("matchpoint", params, listener);
	}


	public void addPassengerStartAddressInfo(final LatLng start, final int settype)
	{
		try
		{
			// The point is geocoded, and inside that callback it is geocoded again; only the inner
			// result is checked and uploaded.
			Location.getLocation(AppContext.mConext).geoCodeSearch(start, new Location.LatLngAddressInfo()
			{

				@Override
				public void location(RegeocodeAddress address)
				{
					Location.getLocation(AppContext.mConext).geoCodeSearch(start, new Location.LatLngAddressInfo()
					{

						@Override
						public void location(RegeocodeAddress address)
						{
							// A null geocode result stops here, so nothing is sent for a point
							// that could not be resolved.
							if (address == null)
								return;
							ParamRequest req = new ParamRequest();
							String params = NewMyData.getAddress(address, settype, start);
							// The null listener means nobody is told whether the upload succeeded.
							req.getNetWorkAction("AddDemandAddress", params, null);
						}

					});
				}

			});
		}
		catch (Exception e)
		{
			// Only exceptions thrown while starting the geocode land here; the callbacks run
			// later, outside this try.
			e.printStackTrace();
		}

	}

	public void addPassengerEndAddressInfo(final LatLng end, final int settype)
	{
		try
		{
			Location.getLocation(AppContext.mConext).geoCodeSearch(end, new Location.LatLngAddressInfo()
			{

				@Override
				public void location(RegeocodeAddress address)
				{
					if (address == null)
						return;
					ParamRequest req = new ParamRequest();
					String params = NewMyData.getAddress(address, settype, end);
					req.getNetWorkAction("AddDemandAddress", params, null);
				}

			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void start()
	{

	}

	@Override
	public void success(String msg)
	{
		// A plain-string reply is reported to the listener as a failure with the fixed message.
		if (netWorkListener != null)
		{
			netWorkListener.failure("获取失败");
		}
	}

	@Override
	public void success(JSONObject msg)
	{
		// The JSON reply is mapped onto ReturnMode, and its isSuccess flag decides whether the
		// listener gets the whole mode or the fixed failure message.
		ReturnMode mode = MyData.getPerson(msg.toString(), ReturnMode.class);
		if (mode.isSuccess())
		{
			if (netWorkListener != null)
			{
				netWorkListener.success(mode);
			}
		}
		else
		{
			if (netWorkListener != null)
			{
				netWorkListener.failure("获取失败");
			}
		}
	}

	@Override
	public void failure(String msg)
	{
		if (netWorkListener != null)
		{
			netWorkListener.failure("获取失败");
		}
	}

	@Override
	public void updatePassengerFixedDemand(PassengerWorkLine passengerFixedDemand, NetWorkListener netWorkListener)
	{
		this.netWorkListener = netWorkListener;
		ParamRequest paramRequest = new ParamRequest();
		String params = NewMyData.updatePassengerFixedDemand(passengerFixedDemand);
		paramRequest.getNetWorkAction("updatepassengerfixeddemand", params, netWorkListener);
	}

}
