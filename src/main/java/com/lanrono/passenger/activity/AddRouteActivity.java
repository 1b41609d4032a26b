/*
 * Lets a passenger create or edit a commute route: pick a start and an end place on a search
 * screen, set times and a passenger count, get the driving distance (and a price when editing),
 * then check the form and submit it. The ADD_UPDATE intent extra picks the mode: ADD_POINT sends
 * both legs, UPDATE_ON_POINT only the to-work leg, UPDATE_OFF_POINT only the from-work leg.
 * Distances come back one at a time: getNavigationLength asks for home to company, and
 * setNavigationLength stores each reply, in add mode then asking for company to home, with
 * mNavigationLengthFlag tracking which reply is due. In off-work edit mode the "home" fields hold
 * the company place, so hints, search hints and address types are swapped.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.SelectAddRoutNumber.SelectNumber;
import com.lanrono.passenger.adapter.SelectDateTimeDialog;
import com.lanrono.passenger.adapter.SelectDateTimeDialog.DemandType;
import com.lanrono.passenger.adapter.SelectDateTimeDialog.SelectDateTime;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.conect.Location.MyLocation;
import com.lanrono.passenger.conect.MyLocationInfo;
import com.lanrono.passenger.entity.MatchPoint;
import com.lanrono.passenger.entity.PassengerWorkLine;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.enumflag.WorkLineState;
import com.lanrono.passenger.presenter.AddRoutePresenterImpl;
import com.lanrono.passenger.presenter.CalculateNavigationPricePresenterImpl;
import com.lanrono.passenger.util.TimeUtils;
import com.lanrono.passenger.view.AddRouteView;
import com.lanrono.passenger.view.CalculateNavigationPriceView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;

import java.util.List;

public class AddRouteActivity extends BaseActivity implements View.OnClickListener, SelectNumber, SelectDateTime, MyLocation, AddRouteView, CalculateNavigationPriceView {
	private AddRoutePresenterImpl addRoutePresenter;
	private TextView homeAddress, companyAddress, addRouteWorkingOutTime, addRouteWorkingTime, addRouteOffWorkTime, addRouteNumberText, addRouteLinePrice;
	private LatLng routeHomeLatLng, routeCompanyLatLng;
	private LatLng defaultLatLng;
	private SelectDateTimeDialog selectDateTimeDialog;
	private SelectTimeFlag selectTimeFlag;
	private Context mContext;
	private PassengerWorkLine passengerWorkLine;
	private CalculateNavigationPricePresenterImpl navigationPricePresenter;
	/**
	 * HOME_COMPANY and COMPANY_HOME are values of mNavigationLengthFlag, ADD_POINT and the two
	 * UPDATE values are screen modes, and ROUTE_HOME and ROUTE_COMPANY are request codes for the
	 * place search screen.
	 */
	public static final int HOME_COMPANY = 101, COMPANY_HOME = 102, ADD_POINT = 103, UPDATE_ON_POINT = 104, UPDATE_OFF_POINT = 105, ROUTE_HOME = 1001,
			ROUTE_COMPANY = 1002, MATH = 1003;

	public static final String ADD_UPDATE = "add_update";

	public static final String URL = "https://app.example/app/page/template/jifei.aspx?app=1";

	/**
	 * Replaced in initContentView by the ADD_UPDATE extra, and read by almost every branch to
	 * choose which legs and fields apply.
	 */
	private int addRouteFlag = ADD_POINT;
	/**
	 * Tells setNavigationLength which leg the next distance reply belongs to.
	 */
	private int mNavigationLengthFlag = HOME_COMPANY;
	/**
	 * Zero means the distance is not known yet, so submit refuses and asks again; a negative value
	 * is also refused.
	 */
	private double homeCompanyLength = 0, companyHomeLength = 0;

	/**
	 * Zero marks a free place, any other value the ID of a matched point, as the comments on the
	 * submit code say.
	 */
	private int homeMatchId = 0, companyMatchId = 0;
	/**
	 * Passed to the start and end address presenter calls; setUpdateOnOffWork swaps them to 2 and
	 * 1 for the off-work leg.
	 */
	private int type1 = 1, type2 = 2;
	/**
	 * Picker selection as {1, hour, minute / 10}, for example "08:30" becomes {1, 8, 3}.
	 */
	private int[] mSelectDateTimes = new int[] { 1, 0, 0 };
	/**
	 * Stays -1 until a count is chosen, and getNavigationLength waits for a positive count because
	 * the fixed price depends on it.
	 */
	private int mRoutNumber = -1;
	/**
	 * Set by the picker through setDemandType and handed back to it each time a time dialog opens.
	 */
	private DemandType mDemandType;
	/**
	 * Filled from the search result's county extra, or later by setCity when the presenter
	 * resolves it from coordinates.
	 */
	private String routeStartCity;

	/**
	 * Records which time field opened the picker, so setTimeDate writes the result to that field.
	 */
	enum SelectTimeFlag {
		WORKOUT, WORK, WORKOFF;
	}

	// 获取距离
	private synchronized void getNavigationLength() {
		// Runs only once both places and the count are set; clearing homeCompanyLength makes
		// submit wait for the fresh reply instead of using an old distance.
		if (!isFinishing() && routeCompanyLatLng != null && routeHomeLatLng != null && mRoutNumber > 0) {
			mNavigationLengthFlag = HOME_COMPANY;
			homeCompanyLength = 0;
			navigationPricePresenter.getNavigationLength(routeHomeLatLng, routeCompanyLatLng);
		}
	}

	// 初始化选择的时间
	private void initSelectTimeNumber(String s) {
		// Parses "HH:mm" into picker indexes in ten-minute steps, so "17:45" gives {1, 17, 4}.
		try {
			if (s != null && !s.equals("")) {
				String[] hourMinute = s.split(":");
				mSelectDateTimes = new int[] { 1, Integer.valueOf(hourMinute[0].trim()), Integer.valueOf(hourMinute[1]) / 10 };
			} else {
				// An empty field starts the picker at 16:00 for the off-work time and at 08:00 for
				// the others.
				mSelectDateTimes = new int[] { 1, selectTimeFlag == SelectTimeFlag.WORKOFF ? 16 : 8, 0 };
			}
		} catch (Exception e) {
			// Text without a colon or with non-numeric parts lands here and gets the same default
			// as an empty field.
			mSelectDateTimes = new int[] { 1, selectTimeFlag == SelectTimeFlag.WORKOFF ? 16 : 8, 0 };
		}
	}

	// 初始化更改的地点
	private void initWorkLine(PassengerWorkLine line) {
		homeAddress.setText(line.getStartAddress());
		companyAddress.setText(line.getEndAddress());
		// Both points are set before setRoutPeopleNumber below, so its getNavigationLength call
		// can already fetch the distance and price.
		routeHomeLatLng = new LatLng(line.getStartLat(), line.getStartLng());
		routeCompanyLatLng = new LatLng(line.getEndLat(), line.getEndLng());
		homeMatchId = line.getStartOwnerID();
		companyMatchId = line.getEndOwnerID();
		setRoutPeopleNumber(line.getPeopleCount());
		this.routeStartCity = line.getCity();
		// The to-work edit shows departure and arrival; the off-work edit keeps its departure in
		// the line's start time.
		if (addRouteFlag == UPDATE_ON_POINT) {
			String workOutTime = line.getStartTime();
			String workTime = line.getEndTime();
			addRouteWorkingOutTime.setText(workOutTime);
			addRouteWorkingTime.setText(workTime);
		} else {
			addRouteOffWorkTime.setText(line.getStartTime());// 修改下班地点的时候设置出发时间
		}
		setUpdateOnOffWork();

	}

	/**
	 * True only when the second time is strictly later, so "08:00" then "08:30" gives true, while
	 * equal times or any text that fails to parse give false.
	 */
	private boolean isCheckOnTime(String onTime, String offTime) {
		boolean isTrue = false;
		try {
			String[] onTimeStr = onTime.split(":");
			String[] offTimeStr = offTime.split(":");
			int onH = Integer.valueOf(onTimeStr[0].trim());
			int onM = Integer.valueOf(onTimeStr[1]);
			int offH = Integer.valueOf(offTimeStr[0]);
			int offM = Integer.valueOf(offTimeStr[1]);

			if (offH > onH || (offH == onH && offM > onM)) {
				isTrue = true;
			}

		} catch (Exception e) {

		}
		return isTrue;
	}

	@Override
	public void back(View view) {
		// In the registration flow the back button does nothing.
		if (getIntent().getIntExtra("register_state", 0) == 0) {
			super.back(view);
		}

	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_add_route);
		mContext = this;
		addRouteFlag = getIntent().getIntExtra(ADD_UPDATE, ADD_POINT);
		// The title's right-hand text appears only when editing, not when adding.
		setTitle(getString(R.string.add_route), addRouteFlag == ADD_POINT ? null : getString(R.string.remove), addRouteFlag == ADD_POINT ? null : this);
		passengerWorkLine = (PassengerWorkLine) getIntent().getSerializableExtra("mode");
		// A nonzero register_state means the screen is part of registration, so the back arrow is
		// hidden.
		if (getIntent().getIntExtra("register_state", 0) != 0) {
			hideTitleBackView();
		}

		// Shared by the departure and arrival pickers; the off-work row builds its own dialog each
		// time.
		selectDateTimeDialog = new SelectDateTimeDialog(mContext, this, false);

	}

	@Override
	public void initPresenter() {
		// Last known position, used to centre the place search when no point is chosen yet.
		if (MyLocationInfo.getInfo().getLatLng() != null) {
			defaultLatLng = MyLocationInfo.getInfo().getLatLng();
		}

		addRoutePresenter = new AddRoutePresenterImpl(this);
		navigationPricePresenter = new CalculateNavigationPricePresenterImpl(this, mContext);
		navigationPricePresenter.setIsCalculateLength(true);
		// Editing with a saved line fills the form; editing without one starts an empty line with
		// the leg's demand type.
		if (passengerWorkLine != null) {
			initWorkLine(passengerWorkLine);
		} else if (addRouteFlag != ADD_POINT) {
			passengerWorkLine = new PassengerWorkLine();
			passengerWorkLine.setDemandType(addRouteFlag == UPDATE_ON_POINT ? WorkLineState.ONWORK.getWorkLine() : WorkLineState.OFFWORK.getWorkLine());
			setUpdateOnOffWork();
		}

	}

	@Override
	public void initView(Bundle savedInstanceState) {
		RelativeLayout homeLayout = (RelativeLayout) findViewById(R.id.add_route_home_layout);
		RelativeLayout companyLayout = (RelativeLayout) findViewById(R.id.add_route_company_layout);
		LinearLayout oNWork = (LinearLayout) findViewById(R.id.add_route_working_out_layout);
		LinearLayout offWork = (LinearLayout) findViewById(R.id.add_route_working_layout);
		LinearLayout offLayout = (LinearLayout) findViewById(R.id.add_route_off_work_layout);
		RelativeLayout addRouteNumberLayout = (RelativeLayout) findViewById(R.id.add_route_number_layout);

		homeAddress = (TextView) findViewById(R.id.add_route_home_address_text);
		companyAddress = (TextView) findViewById(R.id.add_route_company_address_text);
		addRouteWorkingOutTime = (TextView) findViewById(R.id.add_route_work_out_time_text);
		addRouteWorkingTime = (TextView) findViewById(R.id.add_route_working_time_text);
		addRouteOffWorkTime = (TextView) findViewById(R.id.add_route_off_work_time_text);
		addRouteNumberText = (TextView) findViewById(R.id.add_route_number_text);
		addRouteLinePrice = getView(R.id.addroute_price_txt);

		companyLayout.setOnClickListener(this);
		homeLayout.setOnClickListener(this);
		oNWork.setOnClickListener(this);
		offWork.setOnClickListener(this);
		offLayout.setOnClickListener(this);
		addRouteNumberLayout.setOnClickListener(this);

		findViewById(R.id.titlebar_right_layout).setOnClickListener(this);

	}

	@Override
	public void location(AMapLocation amap) {
		// Each location update moves the default search centre.
		defaultLatLng = new LatLng(amap.getLatitude(), amap.getLongitude());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ROUTE_HOME:
		case ROUTE_COMPANY:
			if (resultCode == RESULT_OK) {
				MatchPoint aPoint = null;
				String placeName = "";
				double lat = 0;
				double lon = 0;
				if (requestCode == ROUTE_HOME || requestCode == ROUTE_COMPANY) {
					// The result is either a matched point under "mode" or a free place given as
					// name, lat and lon.
					aPoint = data.getParcelableExtra("mode");
					placeName = data.getStringExtra("placeName");
					lat = data.getDoubleExtra("lat", 0);
					lon = data.getDoubleExtra("lon", 0);
				}

				switch (requestCode) {
				case ROUTE_HOME:
					if (aPoint != null) {
						// A matched point shows its alias, or its name when the alias is empty.
						homeAddress.setText(aPoint.getAlias().equals("") ? aPoint.getName() : aPoint.getAlias());
						routeHomeLatLng = new LatLng(aPoint.getLat(), aPoint.getLng());
						homeMatchId = aPoint.getID();
					} else {
						homeAddress.setText(placeName);
						routeHomeLatLng = new LatLng(lat, lon);
						// A free place is not a matched point, so its match ID goes back to 0.
						homeMatchId = 0;
					}
					// Only the start place sets the city; a county without the character 市 is
					// passed to the presenter, which answers through setCity.
					if (data.getStringExtra("county") != null) {
						routeStartCity = data.getStringExtra("county");
						if (!routeStartCity.contains("市")) {
							navigationPricePresenter.getCity(routeHomeLatLng);
						}
					}
					// Each new point asks for the distance again, and the request runs only once
					// both points are set.
					getNavigationLength();
					break;
				case ROUTE_COMPANY:
					if (aPoint != null) {
						companyAddress.setText(aPoint.getAlias().equals("") ? aPoint.getName() : aPoint.getAlias());
						routeCompanyLatLng = new LatLng(aPoint.getLat(), aPoint.getLng());
						companyMatchId = aPoint.getID();
					} else {
						companyMatchId = 0;
						companyAddress.setText(placeName);
						routeCompanyLatLng = new LatLng(lat, lon);
					}
					getNavigationLength();
					break;
				default:
					break;
				}

			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_route_home_layout:
			Intent homeIntent = new Intent();
			homeIntent.setClass(this, SearchPlaceActivity.class);
			// In off-work mode this row holds the company, so the search hint is swapped.
			homeIntent.putExtra("hint", addRouteFlag == UPDATE_OFF_POINT ? getString(R.string.search_company_address_hint) : getString(R.string.search_home_address_hint));
			homeIntent.putExtra("hide_home_company", 1);
			homeIntent.putExtra("math_flag", 1);
			// The search opens at the chosen point, else at the last known position, else at 0, 0.
			if (routeHomeLatLng == null) {
				homeIntent.putExtra("intent_Longitude", defaultLatLng == null ? 0 : defaultLatLng.longitude);
				homeIntent.putExtra("Latitude", defaultLatLng == null ? 0 : defaultLatLng.latitude);
			} else {
				homeIntent.putExtra("intent_Longitude", routeHomeLatLng.longitude);
				homeIntent.putExtra("Latitude", routeHomeLatLng.latitude);
			}
			startActivityForResult(homeIntent, ROUTE_HOME);
			break;
		case R.id.add_route_company_layout:

			Intent companyIntent = new Intent();
			companyIntent.setClass(this, SearchPlaceActivity.class);
			companyIntent.putExtra("hint", addRouteFlag == UPDATE_OFF_POINT ? getString(R.string.search_home_address_hint) : getString(R.string.search_company_address_hint));
			companyIntent.putExtra("hide_home_company", 1);
			companyIntent.putExtra("math_flag", 1);
			if (routeCompanyLatLng == null) {
				companyIntent.putExtra("intent_Longitude", defaultLatLng == null ? 0 : defaultLatLng.longitude);
				companyIntent.putExtra("Latitude", defaultLatLng == null ? 0 : defaultLatLng.latitude);
			} else {
				companyIntent.putExtra("intent_Longitude", routeCompanyLatLng.longitude);
				companyIntent.putExtra("Latitude", routeCompanyLatLng.latitude);
			}
			startActivityForResult(companyIntent, ROUTE_COMPANY);

			break;
		case R.id.add_route_working_out_layout:
			try {
				selectTimeFlag = SelectTimeFlag.WORKOUT;
				initSelectTimeNumber(addRouteWorkingOutTime.getText().toString());
				selectDateTimeDialog.setIsTime(true);
				selectDateTimeDialog.setTitleHint(getString(R.string.work_out_time1));
				selectDateTimeDialog.setSelectItemStr(mSelectDateTimes);
				selectDateTimeDialog.setDemand(mDemandType);
				selectDateTimeDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.add_route_working_layout:
			try {
				selectTimeFlag = SelectTimeFlag.WORK;
				initSelectTimeNumber(addRouteWorkingTime.getText().toString());
				selectDateTimeDialog.setIsTime(true);
				selectDateTimeDialog.setTitleHint(getString(R.string.work_time));
				selectDateTimeDialog.setSelectItemStr(mSelectDateTimes);
				selectDateTimeDialog.setDemand(mDemandType);
				selectDateTimeDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.add_route_off_work_layout:
			selectTimeFlag = SelectTimeFlag.WORKOFF;
			try {
				initSelectTimeNumber(addRouteOffWorkTime.getText().toString());
				// The off-work picker is built anew each time, unlike the other two, which reuse
				// the dialog from initContentView.
				selectDateTimeDialog = new SelectDateTimeDialog(mContext, this, false);
				selectDateTimeDialog.setIsTime(true);
				selectDateTimeDialog.setSelectItemStr(mSelectDateTimes);
				selectDateTimeDialog.setDemand(mDemandType);
				selectDateTimeDialog.setTitleHint(getString(R.string.off_work_time1));
				selectDateTimeDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.add_route_rush_and_call_car:
			Intent webIntent = new Intent(getApplicationContext(), BaseWebViewActivity.class);
			webIntent.putExtra("url", URL);
			startActivity(webIntent);
			break;
		case R.id.add_route_number_layout:
			// Counts 1 to 4; which is zero-based, so one is added.
			new MaterialDialog.Builder(this).theme(Theme.LIGHT).title(R.string.add_route_num).items("1", "2", "3", "4").itemsCallback(new MaterialDialog.ListCallback() {
				@Override
				public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
					setRoutPeopleNumber(which + 1);
				}
			}).show();
			break;
		case R.id.titlebar_right_layout:
			// Submit: each check shows a toast and stops with break, in the order they appear
			// below.
			if (passengerWorkLine == null) {
				passengerWorkLine = new PassengerWorkLine();
			}
			String homeAdd = homeAddress.getText().toString().trim();
			String companyAdd = companyAddress.getText().toString().trim();
			String workOutTime = addRouteWorkingOutTime.getText().toString().trim();
			String workTime = addRouteWorkingTime.getText().toString().trim();
			String offWorkTime = addRouteOffWorkTime.getText().toString().trim();

			if (homeAdd.equals("")) {
				showToast(getString(R.string.add_route_show2));
				break;
			}
			if (companyAdd.equals("")) {
				showToast(R.string.add_route_show3);
				break;
			}
			if (mRoutNumber <= 0) {
				showToast(getString(R.string.add_route_show9));
				break;
			}

			// Add mode needs both leg distances and edit mode only the first; a zero means a reply
			// is still due, so another request is sent.
			if (homeCompanyLength == 0 || (companyHomeLength == 0 && addRouteFlag == ADD_POINT)) {
				showToast(getString(R.string.add_route_show10));
				getNavigationLength();
				break;
			}
			// The departure time is checked here only for the to-work edit; in add mode an empty
			// departure fails isCheckOnTime below and shows that message.
			if (workOutTime.equals("") && addRouteFlag == UPDATE_ON_POINT) {
				showToast(getString(R.string.add_route_show5));
				break;
			}
			// Arrival is required unless only the off-work leg is edited, and the off-work time
			// unless only the to-work leg is edited.
			if (workTime.equals("") && addRouteFlag != UPDATE_OFF_POINT) {
				showToast(getString(R.string.add_route_show6));
				break;
			}
			if (offWorkTime.equals("") && addRouteFlag != UPDATE_ON_POINT) {
				showToast(getString(R.string.add_route_show7));
				break;
			}
			if (((addRouteFlag != ADD_POINT && homeCompanyLength < 0) || (addRouteFlag == ADD_POINT && (companyHomeLength < 0 || homeCompanyLength < 0)))) {
				showToast(R.string.add_route_show10);
				getNavigationLength();
				break;
			}

			// Arrival must be later than departure whenever the to-work times are part of the
			// route.
			if (addRouteFlag != UPDATE_OFF_POINT) {
				if (!isCheckOnTime(workOutTime, workTime)) {
					showToast(getString(R.string.add_route_show8));
					break;
				}
			}
			passengerWorkLine.setStartAddress(homeAdd);// 起点名称
			passengerWorkLine.setStartLat(routeHomeLatLng.latitude); // 起点纬度
			passengerWorkLine.setStartLng(routeHomeLatLng.longitude);// 起点经度
			passengerWorkLine.setStartTime(workOutTime);// 出发时间
			passengerWorkLine.setEndTime(workTime);// 到达时间
			passengerWorkLine.setDistance(homeCompanyLength);// 居家-单位距离
			passengerWorkLine.setShangbannumber(2); // 单需求（2-正常需求）
			passengerWorkLine.setStartOwnerID(homeMatchId);// 居家是否为匹配点(0-非匹点，其他表时匹配点)
			passengerWorkLine.setCity(routeStartCity);

			passengerWorkLine.setEndAddress(companyAdd);// 终点名称
			passengerWorkLine.setEndLat(routeCompanyLatLng.latitude);// 终点纬度
			passengerWorkLine.setEndLng(routeCompanyLatLng.longitude);// 终点经度
			passengerWorkLine.setEndOwnerID(companyMatchId);// 终点是否为匹配点(0-非匹点，其他表时匹配点)

			// Off-work fields are written only when that leg is part of the route; the end time is
			// computed from the departure by TimeUtils.
			if (addRouteFlag != UPDATE_ON_POINT) {
				passengerWorkLine.setXiabanstartime(offWorkTime);// 下班出发时间
				passengerWorkLine.setXiabanendtime(TimeUtils.getNextTenTime(offWorkTime));// 下班结束时间
				passengerWorkLine.setXiabandistance(companyHomeLength + "");// 下班距离
				passengerWorkLine.setXiabannumber(2);// 下班-是否正常（2-正常）
			}
			passengerWorkLine.setPeopleCount(mRoutNumber);// 乘坐人数

			// Shows a waiting dialog, sends the line as an update or a new demand, then saves the
			// start and end places with type1 and type2; any exception here shows a toast and
			// closes the screen.
			try {
				if (addRouteFlag != ADD_POINT) {
					if (addRouteFlag == UPDATE_ON_POINT || addRouteFlag == UPDATE_OFF_POINT) {
						showDialog(getString(R.string.update_route_waitting));
						addRoutePresenter.updatePassengerFixedDemand(passengerWorkLine);
						addRoutePresenter.addPassengerStartAddressInfo(routeHomeLatLng, type1);
						addRoutePresenter.addPassengetEndAddressInfo(routeCompanyLatLng, type2);
					}
				} else {
					if (addRouteFlag == ADD_POINT && addRouteFlag == ADD_POINT) {
						showDialog(getString(R.string.add_route_waitting));
						addRoutePresenter.addDriverDemand(passengerWorkLine);
						addRoutePresenter.addPassengerStartAddressInfo(routeHomeLatLng, type1);
						addRoutePresenter.addPassengetEndAddressInfo(routeCompanyLatLng, type2);
					}
				}
			} catch (Exception e) {
				showToast(getString(R.string.data_exception));
				finish();
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared when the screen is destroyed.
		navigationPricePresenter = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		boolean isTrue = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// 注册流程中屏蔽返回键
			if (getIntent().getIntExtra("register_state", 0) != 0 || super.onKeyDown(keyCode, event)) {
				isTrue = !isTrue;
			}
		} else {
			isTrue = super.onKeyDown(keyCode, event);
		}
		return isTrue;
	}

	@Override
	public void setUpdateWorkLineSucceed(ReturnMode re) {
		// Returns RESULT_OK to the caller and closes; with an evaluationflag the fixed-route
		// screen opens first.
		cancelDialog();
		showToast(getString(R.string.add_route_update));
		if (getIntent().getIntExtra("evaluationflag", 0) != 0) {
			UIHelper.startFixedActivity(this, re);
		}
		this.setResult(RESULT_OK);
		finish();

	}

	@Override
	public void setSettingAddDriverDemandSucceed(ReturnMode re) {
		cancelDialog();
		showToast(getString(R.string.add_route_show1));
		// In registration the next registration step opens; otherwise an evaluationflag opens the
		// fixed-route screen.
		if (getIntent().getIntExtra("register_state", 0) != 0) {
			UIHelper.startRegisterActivity(this, 3022);
		} else if (getIntent().getIntExtra("evaluationflag", 0) != 0) {
			UIHelper.startFixedActivity(this, re);
		}
		this.setResult(RESULT_OK);
		finish();

	}

	@Override
	public void setCity(String city) {
		routeStartCity = city;
	}

	@Override
	public void setMatchPoints(List<MatchPoint> list, int type) {
	}

	@Override
	public synchronized void setNavigationLength(double length) {
		// A reply that comes back while the screen is closing is dropped.
		if (isFinishing()) {
			finish();
			return;
		}
		switch (mNavigationLengthFlag) {
		case HOME_COMPANY:
			homeCompanyLength = length;
			// Edit mode needs one leg, so the home-to-company distance with the passenger count
			// goes to the price request, whose answer arrives in setNavigationPrice; add mode
			// clears and asks for the return leg.
			if (addRouteFlag != ADD_POINT) {
				navigationPricePresenter.getFixedPrice(length, mRoutNumber);
			} else {
				companyHomeLength = 0;
				navigationPricePresenter.getNavigationLength(routeCompanyLatLng, routeHomeLatLng);
			}
			// Edit mode also moves to COMPANY_HOME here, but getNavigationLength resets the flag
			// before each new request.
			mNavigationLengthFlag = COMPANY_HOME;
			break;
		case COMPANY_HOME:
			// Second reply of add mode; the flag goes back so the next cycle starts with home to
			// company.
			companyHomeLength = length;
			mNavigationLengthFlag = HOME_COMPANY;
			break;
		default:
			break;
		}

	}

	@Override
	public void setNavigationPrice(String price) {

		try {
			findViewById(R.id.addroute_price_layout).setVisibility(View.VISIBLE);

			// The price is read as a float and put into an HTML string; a non-numeric price hides
			// the price row.
			String Avg = getString(R.string.addroute_price_string, Float.valueOf(price));
			addRouteLinePrice.setText(Html.fromHtml(Avg));
		} catch (NumberFormatException e) {
			findViewById(R.id.addroute_price_layout).setVisibility(View.GONE);
		}

	}

	@Override
	public void setTimeDate(String dateTime) {
		// Sends the picked time to whichever field opened the picker.
		switch (selectTimeFlag) {
		case WORK:
			addRouteWorkingTime.setText(dateTime);
			break;
		case WORKOFF:
			addRouteOffWorkTime.setText(dateTime);
			break;

		case WORKOUT:
			addRouteWorkingOutTime.setText(dateTime);
			break;
		default:
			break;
		}

	}

	@Override
	public void setTimeStr(String dateTimeStr) {

	}

	@Override
	public void setDemandType(DemandType demandType) {
		mDemandType = demandType;
	}

	@Override
	public void setRoutPeopleNumber(Object number) {
		// The count is stored before getNavigationLength runs, because that call waits for a
		// positive count, and each change refreshes the distance and price.
		mRoutNumber = (Integer) number;
		getNavigationLength();
		addRouteNumberText.setText(String.valueOf(number));
	}

	@Override
	public void setSelectType(int[] number) {
		// The picker reports its current indexes, which seed the next initSelectTimeNumber
		// defaults only until it runs again.
		mSelectDateTimes = number;
	}

	private void setUpdateOnOffWork() {
		TextView text1 = (TextView) getView(R.id.add_route_work_out_text);
		TextView text2 = (TextView) getView(R.id.add_route_off_work_time_left_text);
		// The to-work edit hides the off-work row and relabels the two time rows; the title uses
		// the evaluation text when evaluationflag is set.
		if (addRouteFlag == UPDATE_ON_POINT) {
			findViewById(R.id.add_route_off_work_layout).setVisibility(View.GONE);
			text1.setText(getString(R.string.off_work_time));
			text2.setText(getString(R.string.work_line));
			int evaluationflag = getIntent().getIntExtra("evaluationflag", 0);
			if (evaluationflag != 0) {
				setTitle(getString(R.string.evaluation_title), null, null);
			} else {
				setTitle(getString(R.string.add_route_on_work_line), null, null);
			}
			homeAddress.setHint(R.string.add_route_home_address);
			companyAddress.setHint(R.string.add_route_company_address);
		} else {
			// For the off-work leg the top row is the company: address types and hints are
			// swapped, and the to-work row is hidden.
			type1 = 2;
			type2 = 1;
			homeAddress.setHint(R.string.add_route_company_address);
			companyAddress.setHint(R.string.add_route_home_address);
			text2.setText(getString(R.string.off_work_time));
			text1.setText(getString(R.string.work_line));
			findViewById(R.id.add_route_on_work_layout).setVisibility(View.GONE);
			int evaluationflag = getIntent().getIntExtra("evaluationflag", 0);
			if (evaluationflag != 0) {
				setTitle(getString(R.string.evaluation_title), null, null);
			} else {
				setTitle(getString(R.string.add_route_off_work_line), null, null);
			}

		}
	}

}
