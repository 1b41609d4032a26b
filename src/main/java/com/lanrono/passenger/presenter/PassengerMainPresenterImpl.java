/*
 * Drives the passenger main page by fetching data through the model or direct network requests and
 * pushing the results into the MainPageView. Init data and the ad list are each shown first from a
 * SharedPreferences cache, then refreshed from the network, and the fresh JSON is written back to
 * the cache for the next launch. Init data also decides whether to upload the current location and
 * whether to send the user on to an unfinished or unpaid order after a delay on a background
 * thread. Fixed-carpool state codes come from one or two chained requests and are mapped to the
 * activity class to open.
 */
package com.lanrono.passenger.presenter;

import android.content.Intent;
import android.os.Message;

import com.lanrono.passenger.activity.AddRouteActivity;
import com.lanrono.passenger.activity.AuthenticationEmailActivity;
import com.lanrono.passenger.activity.EnterpriseAuthenticActivity;
import com.lanrono.passenger.activity.EnterpriseAuthenticationActivity;
import com.lanrono.passenger.activity.EvaluationActivity;
import com.lanrono.passenger.activity.InvitationCodeActivity;
import com.lanrono.passenger.activity.PinCheSuccessActivity;
import com.lanrono.passenger.activity.UserAuthenticationActivity;
import com.lanrono.passenger.activity.UserCenterWorkLineActivity;
import com.lanrono.passenger.activity.WorkMatchingActivity;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.conect.Location;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.MyLocationInfo;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.AdMode;
import com.lanrono.passenger.entity.MainOrder;
import com.lanrono.passenger.entity.OrderDetail;
import com.lanrono.passenger.entity.PassengerEnterpriseInfo;
import com.lanrono.passenger.entity.PassengerInitData;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.model.PassengerMainMode;
import com.lanrono.passenger.model.PassengerMainModeImpl;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.util.PreferencesUtils;
import com.lanrono.passenger.view.MainPageView;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PassengerMainPresenterImpl implements PassengerMainPresenter, PassengerMainMode.PassengerInitState {

	MainPageView mainPageView;

	public PassengerMainPresenterImpl(MainPageView mainPageView) {
		this.mainPageView = mainPageView;
		passengerMainMode = new PassengerMainModeImpl();
	}

	/**
	 * Created in the constructor, so every presenter call that delegates to the model can rely on
	 * it being non-null.
	 */
	private PassengerMainMode passengerMainMode;

	@Override
	public void getPassengerDrivers(LatLng latlng, String city) {

	}
	
	@Override
	public void getPassengerInit() {
		// An empty default means nothing has been cached yet under MAIN_PAGE.
		String stringPreference = PreferencesUtils.getStringPreference(
				AppContext.mConext, MAIN_PAGE, "");
		// The cached JSON is applied only when the view reports its list data as not null; the
		// network refresh below runs in either case.
		if (!mainPageView.isMainListDataNull()) {
			setInitData(MyData.getPerson(stringPreference,
					PassengerInitData.class));
		}
		passengerMainMode.getPassengerInit(new NetWorkListener() {
			@Override
			public void success(ReturnMode mode) {
				if (mode.isSuccess()) {
					// The raw data string is cached before parsing, so the next getPassengerInit
					// call can show it straight away.
					PreferencesUtils.setStringPreferences(AppContext.mConext,
							MAIN_PAGE, mode.getData().toString());
					PassengerInitData data = MyData.getPerson(mode.getData()
							.toString(), PassengerInitData.class);
					setInitData(data);
				}
			}

			@Override
			public void failure(String message) {
			}
		});
	}

	public void setInitData(PassengerInitData data) {
		if (data != null) {
			mainPageView.setIsEnterprise(data.isEnterprise());
			// Location is uploaded only when the server sets this flag in the init data.
			if (data.isPostCoordinate()) {
				upLocationLatLng();
			}
			OrderDetail order = MyData.getPerson(data.getOrderData(),
					OrderDetail.class);
			/**
			 * 一次接送订单列表
			 */
			List<MainOrder> yuYueList = MyData.getPersons(data.getYuYueList(),
					MainOrder.class);
			if (yuYueList == null) {
				yuYueList = new ArrayList<MainOrder>();
			}
			MainOrder mainOrder = new MainOrder(data.getGuDingMessage(),
					data.getGuDingState(), data.getGuDingTime(),
					data.getGuDingStartAddress(), data.getGuDingEndAddress());
			// The fixed-route entry is built from the GuDing fields and inserted at index 0, so it
			// always heads the list, even when the appointment list parsed to null and was
			// replaced by an empty one.
			yuYueList.add(0, mainOrder);
			mainPageView.setIsHaveSignRule(data.getIsHaveSignRule() == 1);
			mainPageView.setIsEnterpriseEmp(data.isEnterpriseEmp());
			mainPageView.setIsReadMessage(data.isReadMessage());
			mainPageView.setMainListData(yuYueList);
			mainPageView.setBoard(data.getBoard());
			mainPageView.setIsAuthentication(order.isEnterprise());
			// 当前待开始或运行中的订单
			if (order.getID() != 0) {
				if (order.getState() == 1) {
					unfinishedOrder(order);
				} else if (order.getState() == 2) {
					// 直接进行支付状态提交评价
					unfinishedOrderPay(order);
				}
			}

		}
	}

	// 待开始或正在进行中的订单
	private void unfinishedOrder(final OrderDetail order) {
		mainPageView.showToast("你还有未完成的订单！");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on a new thread, so the UNFINISHED value (2000) passed to UIHelper.delay
				// does not block the caller before the message reaches the view.
				UIHelper.delay(UNFINISHED);
				Message msg = Message.obtain();
				// The order state becomes the message code; from setInitData this is always 1.
				msg.what = order.getState();
				msg.obj = order;
				mainPageView.startOrderPay(msg);
			}
		}).start();
	}

	private void unfinishedOrderPay(final OrderDetail order) {
		final int payType = order.getPayType();
		// A payType of 0 picks the unpaid toast, and any other value picks the unevaluated toast.
		mainPageView.showToast(payType == 0 ? "你还有未支付的订单 ！" : "你还有未评价的订单 ！");
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					UIHelper.delay(UNFINISHED);
					// what 2: the view opens payment for payType 0, evaluation otherwise.
					Message msg = Message.obtain(null, 2, order);
					mainPageView.startOrderPay(msg);
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void getPassengerMainAdInit() {

		String stringPreference = PreferencesUtils.getStringPreference(
				AppContext.mConext, "adlist", "");
		// Cached ads are shown only when the "adlist" preference is non-empty.
		if (!stringPreference.equals("")) {
			List<AdMode> adList = MyData.getPersons(stringPreference,
					AdMode.class);
			mainPageView.setPassengerAdList(adList);
		}

		passengerMainMode.getPassengerMainAdInit(new NetWorkListener() {

			@Override
			public void success(ReturnMode mode) {
				if (mode.isSuccess()) {
					List<AdMode> adList = MyData.getPersons(mode.getData()
							.toString(), AdMode.class);
					PreferencesUtils.setStringPreferences(AppContext.mConext,
							"adlist", mode.getData().toString());
					mainPageView.setPassengerAdList(adList);
				}
			}

			@Override
			public void failure(String message) {
			}
		});

	}

	/**
	 * Cache key for the raw init JSON used by getPassengerInit.
	 */
	public static final String MAIN_PAGE = "main_page";// 主页面初始数据缓存
	public static final String MODE = "mode";
	public static final String ORDER_ID = "orderId";
	public static final String ONRESUME = "onResume";
	/**
	 * Value handed to UIHelper.delay before an unfinished order is passed to the view.
	 */
	public static final int UNFINISHED = 2000;

	@Override
	public void getPassengerFixedCarInfo() {
		new ParamRequest().getNetWorkAction("getpassengercurrentstate",
				NewMyData.getPassengerCurrentState(), new NetWorkListener() {
			@Override
			public void success(ReturnMode mode) {
				try {
					JSONObject json_object = new JSONObject(mode.getData()
							.toString());
					// Any state other than 1 shows the server message; state 9 starts a second
					// request for enterprise auditing instead of passing the state on.
					int state = json_object.getInt("state");
					if (state != 1) {
						mainPageView.showToast(mode.getMsg());
					}
					if (state != 9) {
						mainPageView.setFixedPassengerInit(state, null);
					} else {
						new ParamRequest().getNetWorkAction(
								"getpassengerenterpriseauditing",
								NewMyData.getPassengerCurrentState(),
								new NetWorkListener() {
									@Override
									public void success(ReturnMode mode) {
										PassengerEnterpriseInfo entity = MyData
												.getPerson(mode.getData()
														.toString(),
														PassengerEnterpriseInfo.class);
										// The enterprise state is offset by 100 so it shares the
										// code space of getStartFixedActivity; for example
										// enterpriseState 2 becomes 102, which maps to
										// EnterpriseAuthenticationActivity.
										mainPageView.setFixedPassengerInit(
												entity.getEnterpriseState() + 100,
												entity);
									}

									@Override
									public void failure(String message) {
										mainPageView.showToast(message);
										// A failed auditing request falls back to state 0 with no
										// entity, the same as a failed first request.
										mainPageView.setFixedPassengerInit(0,
												null);
									}
								});
					}
				} catch (JSONException e) {
					// On a parse error the view receives no setFixedPassengerInit call at all.
					e.printStackTrace();
				}
			}

			@Override
			public void failure(String message) {
				mainPageView.showToast(message);
				mainPageView.setFixedPassengerInit(0, null);
			}
		});

	}

	/**
	 * Converts a fixed-carpool state code, including the 100-offset enterprise codes, into the
	 * activity to start. Codes with no case, such as 0 or 104, keep the WorkMatchingActivity
	 * default.
	 */
	public Class getStartFixedActivity(int state) {
		Class activity = WorkMatchingActivity.class;
		switch (state) {
		case 1:
			activity = WorkMatchingActivity.class;
			break;
		case 2:
			activity = PinCheSuccessActivity.class;
			break;
		case 3:
			activity = EvaluationActivity.class;
			break;
		case 4:
		case 5:
			activity = AddRouteActivity.class;
			break;
		case 6:
			activity = UserCenterWorkLineActivity.class;
			break;
		case 7:
			activity = UserCenterWorkLineActivity.class;
			break;
		case 8:
			activity = UserAuthenticationActivity.class;
			break;
		case 9:
			activity = EnterpriseAuthenticationActivity.class;
			break;
		case 10:
			activity = InvitationCodeActivity.class;
			break;
		case 100:
			activity = EnterpriseAuthenticActivity.class;
			break;
		case 102:
			activity = EnterpriseAuthenticationActivity.class;
			break;
		case 103:
			activity = EnterpriseAuthenticationActivity.class;
			break;
		case 105:
			activity = EnterpriseAuthenticationActivity.class;
			break;
		case 101:
			activity = AuthenticationEmailActivity.class;
			break;
		default:
			break;
		}
		return activity;
	}

	@Override
	public <T> void setUnOrder(T order) {
		// The generic argument is cast to OrderDetail, so any other type throws
		// ClassCastException.
		unfinishedOrder((OrderDetail) order);
	}

	@Override
	public <O> void setNotPay(O order) {
		unfinishedOrderPay((OrderDetail) order);
	}

	@Override
	public void startFixedActivity(Intent intent) {

	}

	@Override
	public MyLocationInfo getLocationCache() {
		return null;
	}

	@Override
	public void getLocation() {
	}
	
	/**
	 * Requests a location fix and posts its latitude, longitude and city as a register point; the
	 * server reply is ignored, and exceptions thrown while starting the lookup are only logged.
	 */
	private void upLocationLatLng() {
		
		try {
			Location.getLocation(AppContext.mConext).getLocationInfo(
					new Location.MyLocation() {
						@Override
						public void location(AMapLocation location) {
							String data = NewMyData.addRegisterPoint(
									location.getLatitude(),
									location.getLongitude(), location.getCity());
							new ParamRequest().getNetWorkAction("addRegisterPoint",
									data, new NetWorkListener() {
										@Override
										public void success(ReturnMode mode) {
										}

										@Override
										public void failure(String message) {
										}
									});
						}
					}, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
