/*
 * Computes route length and fare for the navigation price screen. It forwards requests to a
 * CalculateNavigationPriceModeImpl and pushes the results into the view. The presenter is itself
 * the listener for both the length and the price callbacks. getNavigationLength reports to
 * onSucceed(double), which chains into getNavigationPrice when the isCalculateLength flag is
 * false, and that request ends in onSucceed(ReturnMode). The flag therefore chooses between a
 * length-only run with no progress dialog and a full length-then-price run that shows and then
 * closes a dialog; getFixedPrice and getCity use their own anonymous listeners.
 */
package com.lanrono.passenger.presenter;

import android.content.Context;

import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.model.CalculateNavigationPriceMode;
import com.lanrono.passenger.model.CalculateNavigationPriceMode.OnCalculateNavigationLengthListener;
import com.lanrono.passenger.model.CalculateNavigationPriceMode.OnCalculateOnListener;
import com.lanrono.passenger.model.CalculateNavigationPriceModeImpl;
import com.lanrono.passenger.view.CalculateNavigationPriceView;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;

public class CalculateNavigationPricePresenterImpl implements
		OnCalculateNavigationLengthListener, OnCalculateOnListener,
		CaculateNavigationPricePeresenter {
	private CalculateNavigationPriceMode navigationPriceMode;
	CalculateNavigationPriceView calculateNavigationPriceView;
	private Context mContext;
	/**
	 * When true, getNavigationLength shows no dialog and onSucceed(double) stops after setting the
	 * length; the default false means the full length-then-price flow.
	 */
	private boolean isCalculateLength = false;

	public CalculateNavigationPricePresenterImpl(
			CalculateNavigationPriceView calculateNavigationPriceView,
			Context mContext) {
		this.calculateNavigationPriceView = calculateNavigationPriceView;
		this.mContext = mContext;
		navigationPriceMode = new CalculateNavigationPriceModeImpl(mContext);
	}

	@Override
	public void getFixedPrice(double mLength, int mCompanyid) {
		navigationPriceMode.getFixedPrice(mLength, mCompanyid,
				new NetWorkListener() {

					@Override
					public void success(ReturnMode returnMode) {
						try {
							// Expects getData() to be a fastjson JSONObject; any other type throws
							// ClassCastException, which is caught, and the view is then not
							// updated. If "money" is absent, money is null and String.valueOf
							// passes the text "null" to the view.
							String money = ((JSONObject) returnMode.getData())
									.getString("money");
							calculateNavigationPriceView
									.setNavigationPrice(String.valueOf(money));
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after the try block, so the response is logged whether or not the
						// price was parsed.
						AppConfig.error("12", returnMode.toString());
					}

					@Override
					public void failure(String message) {
						calculateNavigationPriceView.showToast(message);
					}
				});
	}

	@Override
	public void getNavigationLength(LatLng mStartPoint, LatLng mEndPoint) {
		// The dialog opened here is closed by onSucceed or onFailure.
		if (!isCalculateLength()) {
			calculateNavigationPriceView.showDialog("正在计算");
		}

		navigationPriceMode.getNavigationLength(mStartPoint, mEndPoint, this);
	}

	@Override
	public void getCity(LatLng mStartPoint) {
		navigationPriceMode
				.getCity(mStartPoint, new CalculateNavigationPriceMode.onLocationCityLister() {

					@Override
					public void setCity(String city) {
						calculateNavigationPriceView.setCity(city);
					}
				});
	}

	@Override
	public void getNavigationPrice(double length, LatLng markPoint) {

		navigationPriceMode.getNavigationCity(length, markPoint, this);
	}

	public String getStartCity() {
		return navigationPriceMode.getStartCity();
	}

	@Override
	public void onFailure(String message) {
		calculateNavigationPriceView.cancelDialog();
		calculateNavigationPriceView.showToast(message);
	}

	@Override
	public void onSucceed(double length) {
		calculateNavigationPriceView.cancelDialog();
		calculateNavigationPriceView.setNavigationLength(length);
		if (!isCalculateLength()) {
			// markPoint is null on this chained path; the price result arrives in
			// onSucceed(ReturnMode).
			getNavigationPrice(length, null);
		}

	}

	@Override
	public void onSucceed(ReturnMode returnMode) {
		calculateNavigationPriceView.cancelDialog();
		// The price is shown as the data's toString() without any parsing.
		calculateNavigationPriceView.setNavigationPrice(returnMode.getData()
				.toString());
	}

	public void setIsCalculateLength(boolean isCalculateLength) {
		this.isCalculateLength = isCalculateLength;
	}

	public boolean isCalculateLength() {
		return this.isCalculateLength;
	}
}
