/*
 * Builds the JSON request bodies that the passenger app sends to its server, with one static
 * method per call. Every builder starts from getBaseMap, which holds the session key and user id
 * read from AppContext at call time. It then adds that call's own fields and serializes the map
 * with fastjson into a string. Each call gets a fresh map, so builders share no state except what
 * AppContext returns at the moment they run. A builder called before AppContext holds a session
 * therefore carries whatever AppContext returns then.
 */
package com.lanrono.passenger.conect;

import android.os.Build;
import android.support.v4.util.ArrayMap;

import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.entity.AccountSecurity;
import com.lanrono.passenger.entity.AddUpdateTemporary;
import com.lanrono.passenger.entity.PassengerWorkLine;
import com.lanrono.passenger.entity.RegisterData;
import com.lanrono.passenger.enumflag.WorkLineState;
import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeAddress;

/**
 * Holds no fields or instances; every member is a static builder. The only outside values read are
 * from AppContext and, in getOtherSign and signWork, Build.BRAND.
 */
public class NewMyData {

	/**
	 * Shared starting point for every builder: returns a new map with the session key under "Key"
	 * and the user id under "user". Builders add their own keys afterwards. ArrayMap keeps one
	 * entry per key, so putting "Key" or "user" again would replace these values.
	 */
	private static ArrayMap<String, Object> getBaseMap() {
		// ArrayMap keeps entries ordered by key hash, so field order in the JSON comes from the
		// keys, not from the order of the put calls.
		ArrayMap<String, Object> MapValues = new ArrayMap<>();
		MapValues.put("Key", AppContext.getUserKey());
		MapValues.put("user", AppContext.getUserid());
		return MapValues;
	}

	/**
	 * 注册
	 * 
	 * @param mRegisterData
	 * @return
	 */
	public static String getRegister(RegisterData mRegisterData) {
		// Sends the registration form as entered. Apart from the two WeChat fields below, a null
		// getter result is handed to fastjson as null, which by default leaves that key out of the
		// JSON.
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		ReturnMapValues.put("mobile", mRegisterData.getUserPhone());
		ReturnMapValues.put("code", mRegisterData.getCode());
		ReturnMapValues.put("password", mRegisterData.getUserPassWord());
		ReturnMapValues.put("occupation", mRegisterData.getIndustryname());
		ReturnMapValues.put("name", mRegisterData.getUserName());
		ReturnMapValues.put("sex", mRegisterData.getUserSex());
		ReturnMapValues.put("city", mRegisterData.getCity());
		// openId and weiXinHead are forced to "" when null, so both keys are always present even
		// when the registration has no WeChat data; a null would otherwise drop the key.
		ReturnMapValues.put("openId", mRegisterData.getOpenid() == null ? ""
				: mRegisterData.getOpenid());
		ReturnMapValues.put("weiXinHead",
				mRegisterData.getWeiXinImgUrl() == null ? "" : mRegisterData
						.getWeiXinImgUrl());
		return JSON.toJSONString(ReturnMapValues);
	}

	/**
	 * 查询所有OpenID
	 * 
	 * @param beUserId
	 * @param beUserType
	 * @return
	 */
	public static String getAllValue(int beUserId, int beUserType) {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		// Ints are written as JSON numbers: beUserId 12 and beUserType 1 add
		// "beUserID":12,"beUserType":1 next to the session fields.
		ReturnMapValues.put("beUserID", beUserId);
		ReturnMapValues.put("beUserType", beUserType);
		return JSON.toJSONString(ReturnMapValues);
	}

	/**
	 * 获得用户个人信息
	 * 
	 * @return
	 */
	public static String getUserInfo() {
		// The body holds only the two session fields. For the same session it equals the string
		// from getUserLike, getQueryDriverTuiSong, LoadMyLevelTaskScoreByPassenger,
		// getPassengerCurrentState, PassengerFixedOnCarOk and getAttendanceInfo.
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		return JSON.toJSONString(ReturnMapValues);
	}

	/**
	 * 获得公告列表
	 */
	public static String getNoticeList(int pageIndex) {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		// pageIndex is passed through unchanged; no bounds are checked, so 0 or a negative page is
		// sent as is.
		ReturnMapValues.put("pageIndex", pageIndex);
		return JSON.toJSONString(ReturnMapValues);
	}

	/**
	 * 获得配置文件接口
	 * 
	 * @param software
	 * @return
	 */
	public static String getUpApkInfo(String software) {
		ArrayMap<String, Object> MapValues = getBaseMap();

		// software is sent as given; a null value is omitted from the JSON rather than sent as an
		// empty string.
		MapValues.put("software", software);
		return JSON.toJSONString(MapValues);
	}

	/**
	 * 标签推荐列表
	 * 
	 * @param pageIndex
	 * @return
	 */
	public static String getTuiJianLab(int pageIndex) {
		ArrayMap<String, Object> MapValues = getBaseMap();
		MapValues.put("pageIndex", pageIndex);
		return JSON.toJSONString(MapValues);
	}

	/**
	 * 保存用户信息
	 */
	public static String getSaveUserInfo(String occupation, String education,
			String address, String emotionalStatus, String myLabels,
			String yearArea, String sex, String name) {
		// Each argument is sent as given, including nulls, which fastjson omits. The parameter
		// order differs from the order of the keys, so callers must match arguments by position
		// with care.
		ArrayMap<String, Object> MapValues = getBaseMap();
		MapValues.put("name", name);
		MapValues.put("sex", sex);
		MapValues.put("yearArea", yearArea);
		MapValues.put("education", education);
		MapValues.put("occupation", occupation);
		MapValues.put("emotionalStatus", emotionalStatus);
		MapValues.put("myLabels", myLabels);
		MapValues.put("birthday", address);
		return JSON.toJSONString(MapValues);
	}

	/**
	 * 乘客签到
	 */
	public static String getOtherSign(String type, String cusName,
			String customerId, String address, LatLng latlng) {
		// The device brand comes from Build.BRAND, not from an argument. latlng is read directly,
		// so a null latlng throws NullPointerException here, before any JSON is built.
		ArrayMap<String, Object> MapValues = getBaseMap();
		MapValues.put("remark", cusName);
		MapValues.put("device", Build.BRAND);
		MapValues.put("deviceName", customerId);
		MapValues.put("lat", latlng.latitude);
		MapValues.put("lng", latlng.longitude);
		MapValues.put("signAddress", type);

		return JSON.toJSONString(MapValues);
	}

	/**
	 * 开放平台绑定接口
	 */
	public static String bindingopenplatform(String openId, int type) {
		ArrayMap<String, Object> MapValues = getBaseMap();
		// openId and type are passed as given. A null openId is left out of the JSON rather than
		// sent as "", unlike in getRegister.
		MapValues.put("openId", openId);
		MapValues.put("platformType", type);
		return JSON.toJSONString(MapValues);
	}

	/**
	 * 开放平台解绑接口
	 */
	public static String getUnbundlingopenplatform(AccountSecurity mAccountSecurity) {
		ArrayMap<String, Object> MapValues = getBaseMap();
		// Only the platform type is added; the account itself is identified by the session fields
		// from getBaseMap.
		MapValues.put("platformType", mAccountSecurity.getPlatformType());
		return JSON.toJSONString(MapValues);
	}

	/**
	 * 开放平台登录接口
	 */
	public static String getOpenLogin(String openId) {
		ArrayMap<String, Object> MapValues = getBaseMap();
		MapValues.put("openId", openId);
		// platformType is fixed at 1 here, whereas bindingopenplatform takes it as an argument.
		MapValues.put("platformType", 1);
		return JSON.toJSONString(MapValues);
	}

	/**
	 * 获得更多(签到看谁浏览)
	 * 
	 * @param visitUser
	 * @param type
	 * @return
	 */
	public static String getOtherInfo(int visitUser, int type) {
		ArrayMap<String, Object> MapValues = getBaseMap();
		MapValues.put("visitUser", visitUser);
		MapValues.put("visitType", type);
		return JSON.toJSONString(MapValues);
	}

	/**
	 * 乘客签到 详细地址
	 * 
	 * @param address
	 * @param type
	 * @param latlng
	 * @return
	 */
	public static String getAddress(
			RegeocodeAddress address,
			 int type,
			LatLng latlng) {

		// Unlike the other builders, failures here surface as IllegalArgumentException. A null
		// address or latlng raises NullPointerException inside the try, and the catch wraps it.
		ArrayMap<String, Object> MapValues = getBaseMap();
		// If a getter throws, the catch prints the trace and rethrows, so a partial map is never
		// serialized and returned.
		try {
			MapValues.put("addresstype", type);
			// country is always the literal 中国; it is not taken from the geocoder result.
			MapValues.put("country","中国");
			// Province, neighborhood and building fall back to "" when null, street and number fall
			// back to "" when there is no street number, and city and district are put exactly as
			// returned.
			MapValues.put("provinc", address.getProvince()==null?"":address.getProvince());
			MapValues.put("city", address.getCity());
			MapValues.put("county", address.getDistrict());
			// getStreetNumber is called twice for each of street and number: once for the null
			// test and once for the value.
			MapValues.put("street", address.getStreetNumber()==null?"":address.getStreetNumber().getStreet());
			MapValues.put("number", address.getStreetNumber()==null?"":address.getStreetNumber().getNumber());
			MapValues.put("District", address.getNeighborhood()==null?"":address.getNeighborhood());
			MapValues.put("Property", address.getBuilding()==null?"":address.getBuilding());
			// Coordinates go last.
			MapValues.put("addresslng", latlng.longitude);
			MapValues.put("addresslat", latlng.latitude);
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e);
		}
		return JSON.toJSONString(MapValues);
	}

	/**
	 * 查询是否为匹配点(用户点签到时地址)
	 * 
	 * @param lat
	 * @param lng
	 * @return
	 */
	public static String getMatchpoint(double lat, double lng) {
		// Raw doubles are sent: lat 31.2 and lng 121.5 serialize as "lat":31.2,"lng":121.5.
		ArrayMap<String, Object> MapValues = getBaseMap();
		MapValues.put("lat", lat);
		MapValues.put("lng", lng);
		return JSON.toJSONString(MapValues);

	}

	/**
	 * 获取活动链接推广邀请
	 * 
	 * @param activationKey
	 * @return
	 */
	public static String getActivationInvitation(String activationKey) {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		ReturnMapValues.put("activationKey", activationKey);
		return JSON.toJSONString(ReturnMapValues);
	}

	/**
	 * 团购分享
	 */
	public static String getShareCity(int type, int order) {
		ArrayMap<String, Object> MapValues = getBaseMap();
		// Both overloads use the "type" key. This one adds "order", while the one-argument form
		// leaves "order" out entirely rather than sending a default.
		MapValues.put("type", type);
		MapValues.put("order", order);
		return JSON.toJSONString(MapValues);
	}
	/**
	 * 
	 * @param type
	 * @return
	 */
	public static String getShareCity(int type) {
		ArrayMap<String, Object> MapValues = getBaseMap();
		MapValues.put("type", type);
		return JSON.toJSONString(MapValues);
	}

	/**
	 * 获取绑定企业信息
	 * 
	 * @param myEnterprisName
	 * @param eMail
	 * @param code
	 * @return
	 */
	public static String AddPassengerenterPriseRenZheng(String myEnterprisName,
			String eMail, int type, String code) {
		ArrayMap<String, Object> MapValues = getBaseMap();
		MapValues.put("id", type);
		MapValues.put("enterpriseEmail", eMail);
		MapValues.put("enterpriseName", myEnterprisName);
		// A null code becomes "" so the key is still sent. The name and email are not guarded and
		// drop out of the JSON when null.
		MapValues.put("code", code == null ? "" : code);
		return JSON.toJSONString(MapValues);
	}
	
	/**
	 * 获取绑定企业信息新接口
	 * @return
	 */
	public static String initEnterpriseSearchList(){
		ArrayMap<String, Object> MapValues = getBaseMap();
		// Same shape as searchEnterpriseName with the name fixed to "", so this returns the same
		// string as searchEnterpriseName("").
		MapValues.put("enterpriseName", "");
		
		return JSON.toJSONString(MapValues);
	}

	/**
	 * 按名称搜索企业
	 */
	public static String searchEnterpriseName(String enterpriseName){
		ArrayMap<String, Object> MapValues = getBaseMap();
		MapValues.put("enterpriseName", enterpriseName);
		return JSON.toJSONString(MapValues);
	}

	/**
	 * 发送邮件获取绑定验证码
	 * 
	 * @param email
	 * @return
	 */
	public static String restPostEmail(String email) {
		ArrayMap<String, Object> MapValues = getBaseMap();
		MapValues.put("email", email);
		return JSON.toJSONString(MapValues);
	}

	/**
	 * 提交邮箱验证码
	 * 
	 * @param emailCode
	 * @return
	 */
	public static String EmailCode(String emailCode) {
		ArrayMap<String, Object> MapValues = getBaseMap();
		// The key is lower-case "emailcode". JSON keys are case-sensitive, so the exact spelling
		// is what the body carries.
		MapValues.put("emailcode", emailCode);
		return JSON.toJSONString(MapValues);
	}

	/** 查询点 */
	public static String getGetDemandPointList(int userId) {
		ArrayMap<String, Object> MapValues = getBaseMap();
		MapValues.put("demandId", userId);
		return JSON.toJSONString(MapValues);
	}

	/** 修改用车时间 */
	public static String UpdateUseCarTime(String timeSpan) {
		ArrayMap<String, Object> MapValues = getBaseMap();
		// timeSpan is sent as a string, unchanged; no parsing or format check happens here.
		MapValues.put("useCarTime", timeSpan);
		return JSON.toJSONString(MapValues);
	}

	/** 推荐标签列表 */
	public static String getUserLike() {
		ArrayMap<String, Object> MapValues = getBaseMap();
		return JSON.toJSONString(MapValues);
	}

	/**
	 * 查询二维码信息(我要签到，查看我的二维码)
	 * 
	 * @return
	 */
	public static String getQueryDriverTuiSong() {

		ArrayMap<String, Object> ReturnMapValues = getBaseMap();

		return JSON.toJSONString(ReturnMapValues);
	}

	/**
	 * PassengerCancelTravel乘客取消定制订单
	 */
	public static String PassengerCancelTravel(int childtravelID) {

		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		// The single argument fills both mainTravelID and childtravalID with the same id.
		ReturnMapValues.put("mainTravelID", childtravelID);
		ReturnMapValues.put("childtravalID", childtravelID);
		return JSON.toJSONString(ReturnMapValues);
	}

	/**
	 * 乘客获取带成长值 (今日 ，累计，预计)
	 */
	public static String LoadMyLevelTaskScoreByPassenger() {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		return JSON.toJSONString(ReturnMapValues);
	}

	/**
	 * 定制站点订单状态查询
	 **/
	public static String getPassengerCurrentState() {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		
		return JSON.toJSONString(ReturnMapValues);
	}

	/**
	 * 乘客需求置为无效
	 */
	public static String PassengerFixedOnCarOk() {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		
		return JSON.toJSONString(ReturnMapValues);
	}

	/**
	 * 乘客单点点车配
	 */
	public static String PassengerClickOncar(int demandID) {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		// This name differs from PassengerClickOnCar only in letter case. This one sends a child
		// travel id under childTravelID, and the other sends a main travel id under mainTravelID.
		ReturnMapValues.put("childTravelID", demandID);
		return JSON.toJSONString(ReturnMapValues);
	}

	/**
	 * 乘客需求总点点车配
	 */
	public static String PassengerClickOnCar(int mainTravelID) {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		ReturnMapValues.put("mainTravelID", mainTravelID);
		
		return JSON.toJSONString(ReturnMapValues);
	}

	public static String GetPassengerFindCollect(int collectState,
			int pageindex) {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		// Both values are sent as given. The paging key is "pageIndex" here but "pageindex" in
		// GetEnterpriseContactEmployeePager.
		ReturnMapValues.put("collectState", collectState);
		ReturnMapValues.put("pageIndex", pageindex);
		return JSON.toJSONString(ReturnMapValues);
	}

	/**
	 * 乘客收藏/取消收藏
	 */
	public static String addCollect(int beCollectId, int collectType) {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		ReturnMapValues.put("beCollectId", beCollectId);
		ReturnMapValues.put("collectType", collectType);
		return JSON.toJSONString(ReturnMapValues);
	}

	/***
	 * 读广告
	 */
	public static String getReadAdByPassenger(int adID) {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		ReturnMapValues.put("adID", adID);
		return JSON.toJSONString(ReturnMapValues);
	}
	/**
	 * 搜索人名
	 * @param Search
	 * @return
	 */
	public static String Searchemployee(String Search) {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		// The search text is sent unmodified. An empty string is sent as "", while null drops the
		// key.
		ReturnMapValues.put("search", Search);
		return JSON.toJSONString(ReturnMapValues);
	}

	/***
	 * 获取同事部门列表,企业通讯录请求
	 */
	public static String getEnterprisetravelist(int selectType) {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		ReturnMapValues.put("userType", 2); // 固定传2
		// selectType is the only caller-controlled field. Paging is fixed below, so every call
		// requests page 1 with size 10.
		ReturnMapValues.put("selectType", selectType);
		ReturnMapValues.put("pageIndex", 1); // 以下 写死
		ReturnMapValues.put("pageSize", 10);
		return JSON.toJSONString(ReturnMapValues);
	}

	/**
	 * 新增或修改企业行程
	 * 
	 * @param mAddUpdateTemporary
	 * @return
	 */
	public static String AddOrUpdateEnterpriseTraveInfo(
			AddUpdateTemporary mAddUpdateTemporary) {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		// userType 2 is the same fixed value that getEnterprisetravelist and
		// DeleteEnterpriseTraveInfo send.
		ReturnMapValues.put("userType", 2);
		ReturnMapValues.put("from", mAddUpdateTemporary.getStartAddress());
		ReturnMapValues.put("to", mAddUpdateTemporary.getEndAddress());
		ReturnMapValues.put("fromLat", mAddUpdateTemporary.getFromLat());
		ReturnMapValues.put("fromLng", mAddUpdateTemporary.getFromLng());
		ReturnMapValues.put("toLat", mAddUpdateTemporary.getToLat());
		ReturnMapValues.put("toLng", mAddUpdateTemporary.getToLng());
		ReturnMapValues.put("fromTime", mAddUpdateTemporary.getStartTime());
		ReturnMapValues.put("toTime", mAddUpdateTemporary.getEndTime());
		ReturnMapValues.put("city", mAddUpdateTemporary.getCity());
		ReturnMapValues.put("distance", mAddUpdateTemporary.getDistance());
		ReturnMapValues.put("traveName", mAddUpdateTemporary.getTraveName());
		ReturnMapValues.put("routeID", mAddUpdateTemporary.getRouteId());
		return JSON.toJSONString(ReturnMapValues);
	}

	/**
	 * 删除企业行程
	 * 
	 * @param routeId
	 * @return
	 */
	public static String DeleteEnterpriseTraveInfo(int routeId) {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		ReturnMapValues.put("userType", 2);
		ReturnMapValues.put("routeID", routeId);
		return JSON.toJSONString(ReturnMapValues);
	}

	/**
	 * 查询我的定制需求
	 * 
	 * @param workLineState
	 * @return
	 */
	public static String QueryFixedDemand(WorkLineState workLineState) {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		// The getWorkLine value is sent, not the enum itself.
		ReturnMapValues.put("demandtype", workLineState.getWorkLine());
		return JSON.toJSONString(ReturnMapValues);
	}

	/**
	 * 修改关闭参数
	 * 
	 * @param demandType
	 * @param IsGuanBi
	 * @return
	 */
	public static String ModifyFixeDisGuanBi(WorkLineState demandType,
			boolean IsGuanBi) {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		ReturnMapValues.put("demandtype", demandType.getWorkLine());
		// The boolean is sent as 1 or 0, so true gives "isguanbi":1 and false gives "isguanbi":0.
		ReturnMapValues.put("isguanbi", IsGuanBi ? 1 : 0);
		return JSON.toJSONString(ReturnMapValues);
	}

	/**
	 * 查询考勤信息
	 * 
	 * @return
	 */
	public static String getAttendanceInfo() {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		return JSON.toJSONString(ReturnMapValues);
	}

	/**
	 * 考勤签到
	 */
	public static String signWork(int signRuleId, int type, LatLng latLng,
			String signAddress, String deviceName, int employeeId) {
		ArrayMap<String, Object> MapValues = getBaseMap();
		// The brand is read from Build.BRAND, and latLng is read directly, so a null latLng throws
		// NullPointerException before any JSON is built.
		MapValues.put("employeeId", employeeId);
		MapValues.put("typeCode", type);
		MapValues.put("signRuleId", signRuleId);
		MapValues.put("device", Build.BRAND);
		MapValues.put("deviceName", deviceName);
		MapValues.put("lat", latLng.latitude);
		MapValues.put("lng", latLng.longitude);
		MapValues.put("signAddress", signAddress);
		return JSON.toJSONString(MapValues);
	}

	// 查询企业通讯录
	public static String getEnterpriseContact(int departmentID) {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		// Sends only departmentID; GetEnterpriseContactEmployeePager builds the same body plus a
		// pageindex.
		ReturnMapValues.put("departmentID", departmentID);
		return JSON.toJSONString(ReturnMapValues);
	}

	/***
	 * //乘客定制车获取同事列表翻页加载
	 */
	public static String GetEnterpriseContactEmployeePager(int departmentID,
			int pageindex) {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		ReturnMapValues.put("departmentID", departmentID);
		ReturnMapValues.put("pageindex", pageindex);
		return JSON.toJSONString(ReturnMapValues);
	}

	/***
	 * 定制车支付完成
	 */
	public static String getFixedPayOrder(int childtravelID) {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		// getFixedPayOrder and IsFixedPayOrder build identical bodies for the same id.
		ReturnMapValues.put("childTravelId", childtravelID);
		return JSON.toJSONString(ReturnMapValues);
	}

	/***
	 * 省钱支付完成
	 */
	public static String IsFixedPayOrder(int childtravelID) {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		ReturnMapValues.put("childTravelId", childtravelID);
		return JSON.toJSONString(ReturnMapValues);
	}

	/***
	 * 获得定制车订单列表
	 */
	public static String getFixedPassengerOrderList(int pageindex, int status) {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		// The page size is fixed at 10. passengerID repeats the id that getBaseMap already put
		// under "user".
		ReturnMapValues.put("pageSize", 10);
		ReturnMapValues.put("pageIndex", pageindex);
		ReturnMapValues.put("passengerID", AppContext.getUserid());
		ReturnMapValues.put("status", status);
		return JSON.toJSONString(ReturnMapValues);
	}

	/**
	 * 定制车余额支付
	 * 
	 * @param childtravelID
	 *            子单ID
	 * @param couponId
	 *            优惠券ID
	 */
	public static String getFixedPassengerPayOrderYuE(int childtravelID,
			int couponId) {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		ReturnMapValues.put("childTravelId", childtravelID);
		// couponId is a plain int with no special-case handling here, so whatever value the caller
		// uses for no coupon is passed through.
		ReturnMapValues.put("couponId", couponId);
		return JSON.toJSONString(ReturnMapValues);
	}

	/***
	 * 获取定制车价格
	 */
	public static String getFixedPrice(double distance, int seatCount) {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		// distance is sent as a double under "km" and seatCount under "seat": 12.5 and 2 give
		// "km":12.5,"seat":2.
		ReturnMapValues.put("km", distance);
		ReturnMapValues.put("seat", seatCount);
		return JSON.toJSONString(ReturnMapValues);
	}

	/**
	 * 定制车订单评价
	 * 
	 * @param orderId
	 * @param labels
	 * @param content
	 * @param score
	 * @return
	 */
	public static String FixedEvaluation(int orderId, String labels,
			String content, float score) {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		// orderId is written under both "orderid" and "orderID", which are distinct keys because
		// JSON keys are case-sensitive. The float score is serialized as a number.
		ReturnMapValues.put("orderid", orderId);
		ReturnMapValues.put("orderID", orderId);
		ReturnMapValues.put("score", score);
		ReturnMapValues.put("content", content);
		ReturnMapValues.put("labels", labels);
		return JSON.toJSONString(ReturnMapValues);
	}

	/**
	 * 添加乘客定制需求
	 * 
	 * @param passengerWorkLine
	 * @return
	 */
	public static String addDriverDemand(PassengerWorkLine passengerWorkLine) {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		// Sends the start and end times together with the xiaban time, distance and number fields
		// in one body. updatePassengerFixedDemand instead sends one pair of times, chosen by the
		// demand type.
		ReturnMapValues.put("startaddress",
				passengerWorkLine.getStartAddress());
		ReturnMapValues.put("endaddress", passengerWorkLine.getEndAddress());
		ReturnMapValues.put("startlng", passengerWorkLine.getStartLng());
		ReturnMapValues.put("startlat", passengerWorkLine.getStartLat());
		ReturnMapValues.put("endlng", passengerWorkLine.getEndLng());
		ReturnMapValues.put("endlat", passengerWorkLine.getEndLat());
		ReturnMapValues.put("starttime", passengerWorkLine.getStartTime());
		ReturnMapValues.put("city", passengerWorkLine.getCity());
		ReturnMapValues.put("endtime", passengerWorkLine.getEndTime());
		ReturnMapValues.put("peoplecount", passengerWorkLine.getPeopleCount());
		ReturnMapValues.put("startownerid",
				passengerWorkLine.getStartOwnerID());
		ReturnMapValues.put("endownerid", passengerWorkLine.getEndOwnerID());
		ReturnMapValues.put("distance", passengerWorkLine.getDistance());
		ReturnMapValues.put("xiabanstartime",
				passengerWorkLine.getXiabanstartime());
		ReturnMapValues.put("xiabanendtime",
				passengerWorkLine.getXiabanendtime());
		ReturnMapValues.put("xiabandistance",
				passengerWorkLine.getXiabandistance());
		ReturnMapValues.put("shangbannumber",
				passengerWorkLine.getShangbannumber());
		ReturnMapValues.put("xiabannumber",
				passengerWorkLine.getXiabannumber());
		return JSON.toJSONString(ReturnMapValues);
	}

	/***
	 * 乘客更新定制需求
	 */
	public static String updatePassengerFixedDemand(
			PassengerWorkLine mPassengerWorkLine) {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		ReturnMapValues.put("startaddress",
				mPassengerWorkLine.getStartAddress());
		ReturnMapValues.put("endaddress", mPassengerWorkLine.getEndAddress());
		ReturnMapValues.put("startlat", mPassengerWorkLine.getStartLat());
		ReturnMapValues.put("startlng", mPassengerWorkLine.getStartLng());
		ReturnMapValues.put("endlng", mPassengerWorkLine.getEndLng());
		ReturnMapValues.put("endlat", mPassengerWorkLine.getEndLat());
		ReturnMapValues.put("city", mPassengerWorkLine.getCity());
		// 上班用上班时间，否则用下班时间
		if (mPassengerWorkLine.getDemandType() == WorkLineState.ONWORK
				.getWorkLine()) {
			ReturnMapValues.put("starttime", mPassengerWorkLine.getStartTime());
			ReturnMapValues.put("endtime", mPassengerWorkLine.getEndTime());
		} else {
			ReturnMapValues
					.put("starttime", mPassengerWorkLine.getXiabanstartime());
			ReturnMapValues.put("endtime", mPassengerWorkLine.getXiabanendtime());
		}
		ReturnMapValues.put("peoplecount", mPassengerWorkLine.getPeopleCount());
		ReturnMapValues.put("startownerid",
				mPassengerWorkLine.getStartOwnerID());
		ReturnMapValues.put("endownerid", mPassengerWorkLine.getEndOwnerID());
		ReturnMapValues.put("distance", mPassengerWorkLine.getDistance());
		// demandtype is taken from the stored demand type, whereas QueryFixedDemand and
		// ModifyFixeDisGuanBi take it from a WorkLineState.
		ReturnMapValues
				.put("demandtype", mPassengerWorkLine.getDemandType());
		// Only this builder sends planmumber; addDriverDemand sends shangbannumber and
		// xiabannumber instead.
		ReturnMapValues.put("planmumber", mPassengerWorkLine.getPlanNumber());
		return JSON.toJSONString(ReturnMapValues);
	}

	/**
	 * 登记位置点
	 * 
	 * @param Lat
	 * @param Lng
	 * @param cityCode
	 * @return
	 */

	public static String addRegisterPoint(double Lat, double Lng,String cityCode) {
		ArrayMap<String, Object> ReturnMapValues = getBaseMap();
		// cityCode is sent under "city". lat and lng are raw doubles with no range check.
		ReturnMapValues.put("lat", Lat);
		ReturnMapValues.put("lng", Lng);
		ReturnMapValues.put("city", cityCode);
		return JSON.toJSONString(ReturnMapValues); 

	}

}
