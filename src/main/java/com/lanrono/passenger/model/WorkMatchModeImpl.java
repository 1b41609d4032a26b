/*
 * Requests driver matches and share-city data. The list and share-city calls are single network
 * actions whose responses go straight to the listener. selectMatchItem posts to the same action as
 * the list with an empty parameter string. It turns a JSON reply into a ReturnMode for the
 * listener, and every other outcome gives one fixed failure message.
 */
package com.lanrono.passenger.model;

import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.NetManager.JSONObserver;
import com.lanrono.passenger.net.ParamRequest;

import org.json.JSONObject;

public class WorkMatchModeImpl implements WorkMatchMode {


	@Override
	public void getWorkMatchList(NetWorkListener netWorkListener) {

		ParamRequest paramRequest = new ParamRequest();
		paramRequest.getNetWorkAction("newquerydrivertuisong_v4", NewMyData.getQueryDriverTuiSong(),
				netWorkListener);

	}

	@Override
	public void selectMatchItem(int position, final NetWorkListener netWorkListener) {
		ParamRequest paramRequest = new ParamRequest();

		paramRequest.okHttpPost(AppContext.mConext, "newquerydrivertuisong_v4",
				"", new JSONObserver() {

			@Override
			public void success(JSONObject json) {
				// The ReturnMode success flag is not checked here, so the listener's success runs
				// whatever the server reported.
				ReturnMode returnMode = MyData.getPerson(
						json.toString(), ReturnMode.class);
				netWorkListener.success(returnMode);
			}

			@Override
			public void start() {

			}

			@Override
			public void failure(String msg) {
				// The transport's own message is replaced by a fixed one.
				netWorkListener.failure("网络连接失败!请稍后再试!");
			}

			@Override
			public void success(String returnmode) {
				netWorkListener.failure("网络连接失败!请稍后再试!");
			}
		});

	}

	@Override
	public void getShareCity(final NetWorkListener netWorkListener) {
		ParamRequest paramRequest = new ParamRequest();
		// The fixed arguments 1 and 0 go unchanged into the parameter builder.
		paramRequest.getNetWorkAction("getshare",
				NewMyData.getShareCity(1, 0), netWorkListener);
	}

}
