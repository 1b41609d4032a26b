/*
 * Posts data to a named endpoint through ParamRequest and turns the JSON reply into a ReturnMode.
 * Success is reported only when the reply's own success flag is set.
 */
package com.lanrono.passenger.model;

import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.net.NetManager;
import com.lanrono.passenger.net.ParamRequest;

import org.json.JSONObject;

import java.util.List;

public class NetWorkModeImpl {

	public static void getHttp(String urlname, String data,
			List<String> param, final NetWorkMode.OnNetWorkListener listener) {

		NetManager.JSONObserver netManager = new NetManager.JSONObserver() {

			@Override
			public void success(JSONObject object) {
				try {
					ReturnMode mode = MyData.getPerson(object.toString(),
							ReturnMode.class);
					// A reply can be valid JSON yet carry success false; its msg is then handed to
					// the listener as the failure text.
					if (mode.isSuccess())
						listener.success(mode);
					else
						listener.failure(mode.getMsg());
				} catch (Exception e) {
					listener.failure("获取失败");
				}
			}

			@Override
			public void failure(String message) {
				listener.failure("获取失败");
			}

			// A reply delivered as plain text instead of a JSON object is reported as the same
			// generic failure.
			@Override
			public void success(String result) {
				listener.failure("获取失败");
			}

			@Override
			public void start() {

			}
		};

		new ParamRequest().okHttpPost(AppContext.mConext, urlname, data,
				netManager);

	}
}
