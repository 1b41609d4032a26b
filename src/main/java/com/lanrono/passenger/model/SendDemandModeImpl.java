/*
 * Prepares the ride-request form from the launching intent and from saved home and company
 * entries, then submits the request. initSendDmeand picks real-time or scheduled mode. It then
 * either gives the view the intent's start point, or for commute requests fills start and end from
 * the saved entries in the right direction. sendConstantlyDemand chooses the immediate or booked
 * action by whether a pickup time is present, builds the matching parameters, and maps the server
 * reply to a success or failure callback.
 */
package com.lanrono.passenger.model;

import android.content.Intent;

import com.lanrono.passenger.adapter.SelectDateTimeDialog.DemandType;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.HomeCompany;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.net.NetManager.JSONObserver;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.util.PreferencesUtils;
import com.lanrono.passenger.view.SendDemandView;
import com.amap.api.maps.model.LatLng;

import org.json.JSONObject;

public class SendDemandModeImpl implements SendDemandMode {

	@Override
	public void initSendDmeand(Intent intent, SendDemandView sendDemandView) {
		// Missing extras become empty strings so the equals checks below never see null.
		String pincheType = intent.getStringExtra("pincheType") == null ? ""
				: intent.getStringExtra("pincheType");

		String goType = intent.getStringExtra("goType") == null ? "" : intent
				.getStringExtra("goType");

		// Only "mashang" selects real-time; any other value, including a missing extra, selects a
		// scheduled request.
		if (pincheType.equals("mashang"))
			sendDemandView.setDemandFlag(DemandType.REALTIME);
		else
			sendDemandView.setDemandFlag(DemandType.MAKETIME);

		// Start coordinates default to 0 when the intent lacks them; the commute branches below
		// may overwrite them.
		double startLg = intent.getDoubleExtra("intent_Longitude", 0);
		double startLt = intent.getDoubleExtra("Latitude", 0);
		sendDemandView.setStartAddress(intent.getStringExtra("place"));

		int SearchType = intent.getIntExtra("SearchType", 0);

		// Saved entries are parsed from preference strings; the branches below treat a null result
		// as nothing saved.
		HomeCompany homeInfo = MyData.getPerson(
				PreferencesUtils.getStringPreference(AppContext.mConext,
						"home", ""), HomeCompany.class);

		HomeCompany companyInfo = MyData.getPerson(
				PreferencesUtils.getStringPreference(AppContext.mConext,
						"company", ""), HomeCompany.class);
		// SearchType 1 sends only the start with a null end and lets the view begin from the
		// intent; other values send both ends.
		if (SearchType == 1) {
			sendDemandView.setStartLatLng(new LatLng(startLt, startLg), null);
			sendDemandView.startFirstFromIntent();
		} else {
			// The end stays 0,0 unless a saved entry supplies it, so a commute without a saved
			// destination gives the view a 0,0 end.
			double eLatitude = 0;
			double eLongitude = 0;
			// "gohome" starts at the company and ends at home, with labels and hints set to match;
			// "gocompany" is the mirror image, and any other goType keeps the intent's start.
			if (goType.equals("gohome")) {
				sendDemandView.setAddressTip("公司", "家");
				sendDemandView.setAddressTipHint("请输入公司地址", "请输入家庭住址");
				if (homeInfo != null) {
					// Stored coordinates are strings, so a non-numeric value makes parseDouble
					// throw NumberFormatException out of this method.
					eLatitude = Double.parseDouble(homeInfo.getLat());
					eLongitude = Double.parseDouble(homeInfo.getLng());
					sendDemandView.setEndAddress(homeInfo.getAddress());
				}
				if (companyInfo != null) {
					startLt = Double.parseDouble(companyInfo.getLat());
					startLg = Double.parseDouble(companyInfo.getLng());
					sendDemandView.setStartAddress(companyInfo.getAddress());
				}

			} else if (goType.equals("gocompany")) {
				sendDemandView.setAddressTip("家", "公司");
				sendDemandView.setAddressTipHint("请输入家庭住址", "请输入公司地址");
				if (homeInfo != null) {
					startLt = Double.parseDouble(homeInfo.getLat());
					startLg = Double.parseDouble(homeInfo.getLng());
					sendDemandView.setStartAddress(homeInfo.getAddress());
				}

				if (companyInfo != null) {
					eLatitude = Double.parseDouble(companyInfo.getLat());
					eLongitude = Double.parseDouble(companyInfo.getLng());
					sendDemandView.setEndAddress(companyInfo.getAddress());
				}
			}
			sendDemandView.setStartLatLng(new LatLng(startLt, startLg),
					new LatLng(eLatitude, eLongitude));

		}

	}

	@Override
	public void sendConstantlyDemand(String sCity, String eCity,
			LatLng startLatLng, LatLng endLatLng, String sAddress, double juli,
			double jine, int renshu, int carType, String qdTime,
			OnSendDemandListener listener) {
		String url = "";
		// no pickup time means an immediate ride
		boolean isMs = qdTime == null ? true : false;
		url = isMs ? "timely" : "bespeak";
		ParamRequest paramRequest = new ParamRequest();
		// The two builders take different arguments. The immediate one gets start longitude then
		// latitude and end latitude then longitude as strings, plus carType. The booked one gets
		// the user key, the pickup time, the end as doubles, and a fixed 0 in the last place.
		String param = isMs ? DriverConnect.getTimely(AppContext.getUserid()
				+ "", sCity, startLatLng.longitude + "", startLatLng.latitude
				+ "", eCity, sAddress, "", endLatLng.latitude + "",
				endLatLng.longitude + "", juli, jine == 0 ? 0 : jine, renshu,
				carType) : DriverConnect.getbespeak(AppContext.getUserKey(),
				AppContext.getUserid(), sCity, eCity, startLatLng.longitude
						+ "", startLatLng.latitude + "", qdTime, sAddress,
				endLatLng.latitude, endLatLng.longitude, juli, jine, renshu, 0);

		paramRequest.okHttpPost(AppContext.mConext, url, param,
				new JSONObserver() {

					@Override
					public void success(JSONObject json) {
						// The reply's success flag picks the callback, and on failure the server's
						// message is passed on.
						ReturnMode returnMode = MyData.getPerson(
								json.toString(), ReturnMode.class);
						if (!returnMode.isSuccess())
							listener.onfailure(returnMode.getMsg());
						else
							listener.onsuress(returnMode);
					}

					@Override
					public void start() {

					}

					@Override
					public void failure(String msg) {
						listener.onfailure(msg);
					}

					@Override
					public void success(String returnmode) {
						// A plain-string reply counts as a failure with a fixed message.
						listener.onfailure("发送失败");
					}
				});
	}

}
