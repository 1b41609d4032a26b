/*
 * Estimates a fare in chained asynchronous steps. The driving route between two points gives a
 * distance in kilometres, and a reverse geocode of the start point gives its city and district;
 * these are posted as the getcarmoney action. The start point given to getNavigationLength is
 * remembered so that getNavigationCity can fall back to it, and the last resolved city is kept for
 * getStartCity. Fixed-route prices use a separate fixedjisuan request.
 */
package com.lanrono.passenger.model;

import android.content.Context;

import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.Location;
import com.lanrono.passenger.conect.Location.LatLngAddressInfo;
import com.lanrono.passenger.conect.Location.NavigationDistance;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.MyLocationInfo;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.NetManager;
import com.lanrono.passenger.net.ParamRequest;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.route.DrivePath;

import org.json.JSONObject;

public class CalculateNavigationPriceModeImpl implements CalculateNavigationPriceMode
{

	/**
	 * Set only by getNavigationLength with a non-null start; a null start keeps the previous
	 * value.
	 */
	private LatLng		startLatLng;
	private Context		mContext;
	private Location	myLocation;

	String				addressName;
	/**
	 * Written by every resolved geocode in getNavigationCity or getCity, so getStartCity returns
	 * the latest city, or null before any has completed.
	 */
	String				mStartAddressCity;

	public CalculateNavigationPriceModeImpl(Context mContext)
	{
		this.mContext = mContext;
		myLocation = Location.getLocation(mContext);
	}

	@Override
	public void getNavigationLength(LatLng start, LatLng address, final CalculateNavigationPriceMode.OnCalculateNavigationLengthListener listener)
	{
		if (start != null)
		{
			startLatLng = start;
		}

		myLocation.getNavigationDistance(start, address, new Location.NavigationDistance()
		{

			@Override
			public void setNavigationDistance(DrivePath drivePath)
			{
				// Dividing by 1000.0 yields a double, so a path of 12345 gives 12.345 rather than
				// a truncated 12.
				float distance = drivePath.getDistance();
				// metres to kilometres
				listener.onSucceed(distance / 1000.0);
			}

		});

	}

	@Override
	public String getStartCity()
	{
		return mStartAddressCity;
	}

	@Override
	public void getNavigationPrice(double distance, String startCity, String address, final CalculateNavigationPriceMode.OnCalculateOnListener listener)
	{
		NetManager.JSONObserver observer = new NetManager.JSONObserver()
		{

			@Override
			public void failure(String msg)
			{
				listener.onFailure(msg);
			}

			@Override
			public void start()
			{
			}

			@Override
			public void success(String msg)
			{
				// A reply that is not JSON reaches the listener as a failure with an empty
				// message.
				listener.onFailure("");
			}

			@Override
			public void success(JSONObject json)
			{
				// ReturnMode is handed on without checking its success flag, so the listener must
				// inspect it.
				ReturnMode mode = MyData.getPerson(json.toString(), ReturnMode.class);
				listener.onSucceed(mode);
			}
		};
		
		ParamRequest req = new ParamRequest();
		String params = DriverConnect.getcarmoney(AppContext.getUserKey(), AppContext.getUserid(), startCity, distance, address);
		// Unlike the other requests here, this one posts through okHttpPost, using the stored
		// context and the user key and id from AppContext.
		req.okHttpPost(mContext, "getcarmoney", params, observer);
		
	}

	@Override
	public void getNavigationCity(final double distance, LatLng address, final CalculateNavigationPriceMode.OnCalculateOnListener listener)
	{
		// Fallback order for a missing point: first the start remembered by getNavigationLength,
		// then the last known location from MyLocationInfo.
		if (address == null)
		{
			if (startLatLng != null)
			{
				address = startLatLng;
			}
			else
			{
				MyLocationInfo info = MyLocationInfo.getInfo();
				address = info.getLatLng();
			}
		}
		myLocation.geoCodeSearch(address, new Location.LatLngAddressInfo()
		{
			@Override
			public void location(RegeocodeAddress address)
			{
				if (address != null)
				{
					addressName = address.getDistrict();
					mStartAddressCity = address.getCity();
					// An empty city is replaced by the province; for example, a city of "" with
					// province P yields P as the start city.
					mStartAddressCity = mStartAddressCity.equals("") ? address.getProvince() : mStartAddressCity;
					getNavigationPrice(distance, mStartAddressCity, addressName, listener);
				}
				else
				{
					// If the point cannot be resolved, the price is still requested, with an empty
					// city and district.
					getNavigationPrice(distance, "", "", listener);
				}

			}
		});

	}

	@Override
	public void getCity(LatLng latLng, final CalculateNavigationPriceMode.onLocationCityLister lister)
	{
		myLocation.geoCodeSearch(latLng, new Location.LatLngAddressInfo()
		{

			@Override
			public void location(RegeocodeAddress address)
			{
				// Unlike getNavigationCity, a null geocode result here produces no callback at
				// all.
				if (address != null)
				{
					addressName = address.getDistrict();
					mStartAddressCity = address.getCity();
					mStartAddressCity = mStartAddressCity.equals("") ? address.getProvince() : mStartAddressCity;
					lister.setCity(mStartAddressCity);
				}
			}
		});
	}

	@Override
	public void getFixedPrice(double distance, int taskId, NetWorkListener listener)
	{
		String params = NewMyData.getFixedPrice(distance, taskId);
		ParamRequest req = new ParamRequest();
		// The server reply goes to the listener directly.
		req.getNetWorkAction("fixedjisuan", params, listener);
	}

}
