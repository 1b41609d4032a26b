/*
 * Turns each passenger-app request's arguments into the JSON text of its request body, using
 * fastjson to serialize a freshly built map, or for getUserIdByKey a ContectMode envelope. Calls
 * are independent and share no state except the cached HOST. Values that are not passed in are
 * read at call time from AppContext (session key and user id) or from stored preferences. Several
 * builders send the AppContext session values even when key or user arguments are supplied, so
 * those arguments do not always reach the body. Field names for the same idea differ between
 * builders (order, orderId, orderID, orderNumber), so each body must match its endpoint exactly.
 */
package com.lanrono.passenger.conect;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.entity.ContectMode;
import com.lanrono.passenger.util.PreferencesUtils;
import com.lanrono.passenger.util.TimeUtils;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class DriverConnect {
	/**
	 * Set once when the class is initialised and never reassigned here, so getHOST keeps returning
	 * that first value even if AppConfig would later give a different URL.
	 */
	private static String HOST = AppConfig.getURL_HTTP();
	/**
	 * Endpoint action names; none of these constants is read inside this class, so callers pair
	 * them with the matching builder below.
	 */
	public final static String API_GETADVERT = "getadvert";
	public final static String API_SMS = "sms";
	public final static String API_EXISTSBYPWD = "existsbypwd";
	public final static String API_CENTER = "getcenterinit";
	public final static String API_PASSENGERINIT = "passengerinit";
	public final static String API_LOGIN = "login";
	public final static String API_GETSURROUNDINGDRIVER = "getsurroundingdriver";

	/**
	 * The properties of the given ContectMode become the fields of the JSON object.
	 */
	public static String GetJsonMain(ContectMode tContectMode) {
		return JSON.toJSONString(tContectMode);
	}

	public static String getHOST() {
		return HOST;
	}

	/**
	 * Code-based login body: only mobile and code, with no forcingupdate field, unlike the
	 * password variants.
	 */
	public static String getLogin(String phone, String code) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("mobile", phone);
		map.put("code", code);

		// Under fastjson's default settings a null phone or code drops that field from the output
		// instead of writing null.
		return JSON.toJSONString(map);

	}
	/**
	 * The forcingupdate value is read from preferences through the caller's Context and stored
	 * under the AppConfig.forcingupdate name, while the three-string overload below uses the
	 * literal field name "forcingupdate" and the global AppContext.mConext.
	 */
	public static String getLoginUsePassword(String phone, String password,Context mContext) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("mobile", phone);
		map.put("password", password);
		map.put(AppConfig.forcingupdate,PreferencesUtils.getIntPreference(mContext,AppConfig.forcingupdate,0));
		return JSON.toJSONString(map);

	}
	/**
	 * Same body as the Context overload plus a code field; the preference read goes through the
	 * global AppContext.mConext rather than a caller's Context.
	 */
	public static String getLoginUsePassword(String phone, String password,String code) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("mobile", phone);
		map.put("password", password);
		map.put("code", code);
		map.put("forcingupdate",PreferencesUtils.getIntPreference(AppContext.mConext,AppConfig.forcingupdate,0));
		return JSON.toJSONString(map);

	}
	/**
	 * The body is field-for-field identical to getLoginUsePassword(phone, password, code).
	 */
	public static String getRegisterUsePassword(String phone, String password,String code) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("mobile", phone);
		map.put("password", password);
		map.put("code", code);
		map.put("forcingupdate",PreferencesUtils.getIntPreference(AppContext.mConext,AppConfig.forcingupdate,0));
		return JSON.toJSONString(map);

	}
	/**
	 * Context-taking registration variant; as in the Context login overload, the forcingupdate
	 * field name comes from AppConfig.forcingupdate rather than a literal.
	 */
	public static String getRegisterUsePassword(String phone, String password,String code,Context mContext) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("mobile", phone);
		map.put("password", password);
		map.put("code", code);
		map.put(AppConfig.forcingupdate,PreferencesUtils.getIntPreference(mContext,AppConfig.forcingupdate,0));
		return JSON.toJSONString(map);

	}
	public static String getValidsms(String mobile, String code) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("mobile", mobile);
		map.put("code", code);

		return JSON.toJSONString(map);

	}
	/**
	 * Only the mobile number; getForgetSms differs from this solely by adding isExists set to 0.
	 */
	public static String getSms(String mobile) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("mobile", mobile);

		return JSON.toJSONString(map);

	}
	/**
	 * The new password goes out under the field name pass, not password as in the login builders.
	 */
	public static String findpassword(String mobile, String code, String pass) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("mobile", mobile);
		map.put("code", code);
		map.put("pass", pass);

		return JSON.toJSONString(map);

	}
	/**
	 * No argument carries credentials; Key and user are taken from AppContext at the moment of the
	 * call, so the body holds whatever AppContext has then.
	 */
	public static String getadvert(String city) {
		Map<String, Object> map = new ArrayMap<String, Object>();

		map.put("Key", AppContext.getUserKey());
		map.put("user", AppContext.getUserid());
		map.put("city", city);
		return JSON.toJSONString(map);

	}
	/**
	 * The string parameter called map is sent as the name field; key and user come from the
	 * arguments here, not from AppContext.
	 */
	public static String getinfo(String key, int user,String map) {
		Map<String, Object> hash = new ArrayMap<String, Object>();

		hash.put("Key", key);
		hash.put("user", user);
		hash.put("name", map);
		return JSON.toJSONString(hash);

	}
	/**
	 * The current user id is written twice, under userId and user; money stays a string as given.
	 */
	public static String orderaddmoney(String orderID, String money) {
		Map<String, Object> hash = new ArrayMap<String, Object>();

		hash.put("Key", AppContext.getUserKey());
		hash.put("userId", AppContext.getUserid());
		hash.put("user", AppContext.getUserid());
		hash.put("orderId", orderID);
		hash.put("money", money);
		return JSON.toJSONString(hash);

	}
	/**
	 * The key argument is not read: Key and user come from AppContext, and only the user argument
	 * is used, as userId. Example: getpincheurl("x", 7) with a stored id of 3 sends userId 7 and
	 * user 3.
	 */
	public static String getpincheurl(String key, int user) {
		Map<String, Object> map = new ArrayMap<String, Object>();

		map.put("Key",  AppContext.getUserKey());
		map.put("userId", user);
		map.put("user", AppContext.getUserid());
		return JSON.toJSONString(map);

	}
	/**
	 * Only driverId is sent, with no session key or user.
	 */
	public static String getdrivercoordinate(int userId) {
		Map<String, Object> map = new ArrayMap<String, Object>();

		map.put("driverId",  userId);

		return JSON.toJSONString(map);

	}
	/**
	 * Only position and city go into the body, with no Key or user field.
	 */
	public static String getsurroundingdriver(String key, int user,double lat,
			double lng, String city){
		// lat and lng are doubles, so they serialize as JSON numbers, unlike addhomecompany where
		// they are strings.
		Map<String, Object> map = new ArrayMap<String, Object>();

		map.put("lat", lat);
		map.put("lng", lng);
		map.put("city", city);
		return JSON.toJSONString(map);

	}
	/**
	 * Key comes from AppContext while user comes from the argument, so the user value is not taken
	 * from the stored session here.
	 */
	public static String rechargecode(int user, String userType,String code) {
		Map<String, Object> map = new ArrayMap<String, Object>();

		map.put("Key", AppContext.getUserKey());
		map.put("user", user);
		map.put("userType", userType);
		map.put("code", code);

		return JSON.toJSONString(map);

	}
	/**
	 * Starts a new HashMap preloaded with the session Key and user from AppContext; each call
	 * returns a fresh map, so callers may add or overwrite entries without affecting other calls.
	 */
	private static Map<String, Object> getBaseMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Key", AppContext.getUserKey());
		map.put("user", AppContext.getUserid());
		return map;
	}
	/**
	 * Neither key nor user is read; the body is the AppContext Key and user from getBaseMap plus
	 * the app string under version.
	 */
	public static String getversioncheck(String key, int user, String app ) {
		Map<String, Object> map = getBaseMap();
		map.put("version", app);
		return JSON.toJSONString(map);
	}

	/**
	 * Because put replaces an existing entry, the key and userId arguments overwrite the Key and
	 * user that getBaseMap loaded, so the AppContext values do not reach this body. Example: key
	 * "k", userId 5, orderid 9 gives Key k, user 5, userId 5, orderId 9.
	 */
	public static String getpayorde(String key, int userId, int orderid) {
		Map<String, Object> map = getBaseMap();
		map.put("Key", key);
		map.put("user", userId);
		map.put("orderId", orderid);
		map.put("userId", userId);
		return JSON.toJSONString(map);

	}
	/**
	 * The orderId parameter is not read; the id argument is what is sent under orderId.
	 */
	public static String paypagedata(String orderId,String id) {
		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", AppContext.getUserKey());
		map.put("orderId", id);
		map.put("user", AppContext.getUserid());
		return JSON.toJSONString(map);

	}
	/**
	 * The key argument is not read; Key, userId and user come from AppContext, and userType is the
	 * int argument.
	 */
	public static String getvoucher(String key, int userType) {
		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", AppContext.getUserKey());
		map.put("userType", userType);
		map.put("userId", AppContext.getUserid());
		map.put("user", AppContext.getUserid());
		return JSON.toJSONString(map);

	}
	/**
	 * Registration fields are renamed on the way out: bankType becomes accountType, card
	 * accountNumber, realName accountName, carType carModel, carNo carNumber, capacity
	 * driverNumber and comany companyID.
	 */
	public static String getreg(String phone, String code, int bankType,
			String card, String realName, String carType, String carNo,
			String name, String capacity, int comany, String pwd) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("mobile", phone);
		map.put("code", code);
		map.put("accountType", bankType);
		map.put("accountNumber", card);
		map.put("accountName", realName);
		map.put("carModel", carType);
		map.put("carNumber", carNo);
		map.put("name", name);
		map.put("driverNumber", capacity);
		map.put("companyID", comany);
		map.put("password", pwd);

		return JSON.toJSONString(map);

	}

	// 根据登录key获取userid
	public static String getUserIdByKey(Object key, String Method) {
		// Builds an envelope instead of a plain map: source is fixed at 102 and vision at 1.0, and
		// no Key or user field is added.
		ContectMode m = new ContectMode();
		m.setAction(Method);
		// The timestamp is set before the sign because the sign reads it back through
		// getTimestamp, so the signed timestamp and the sent one are the same value.
		m.setTimestamp(TimeUtils.getFormateDateSimple());
		m.setSource("102");
		m.setVision("1.0");
		// The value given to setSign is the plain concatenation of action, source, timestamp and
		// key in that order. Example: Method "a", timestamp "t", key "k" gives "a102tk"; a null
		// key becomes the text null.
		m.setSign(Method + "102" + m.getTimestamp() + key);
		return GetJsonMain(m);
	}

	/**
	 * Only city; no session fields.
	 */
	public static String getcompanys(String city) {
		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("city", city);

		return JSON.toJSONString(map);

	}
	/**
	 * Neither argument is read: Key, userId and user all come from AppContext, and userType is the
	 * integer 2, which serializes as a number, unlike the string "2" in ispayment.
	 */
	public static String operation(String key, int user) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", AppContext.getUserKey());
		map.put("userId", AppContext.getUserid());
		map.put("userType", 2);
		map.put("user", AppContext.getUserid());
		return JSON.toJSONString(map);

	}
	/**
	 * Same shape as getpincheurl: the user argument goes to userId, the stored id to user, and the
	 * key argument is not read.
	 */
	public static String isoperation(String key, int user) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key",  AppContext.getUserKey());
		map.put("userId", user);
		map.put("user", AppContext.getUserid());
		return JSON.toJSONString(map);

	}

	/**
	 * Only the mobile number, as in getSms.
	 */
	public static String getexists(String mobile) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("mobile", mobile);

		return JSON.toJSONString(map);

	}

	// 获取可以使用的优惠券
	public static String getcounponshiyong() {
		// Sends just the AppContext Key and user, the same body gethomecompany builds.
		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", AppContext.getUserKey());
		map.put("user", AppContext.getUserid());
		return JSON.toJSONString(map);

	}
	/**
	 * Arguments are renamed: city goes out as province, distance as h and address as county;
	 * distance is a double, so it is a JSON number.
	 */
	public static String getcarmoney(String key, int user, String city,
			double distance, String address) {
		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user", user);
		map.put("province", city);
		map.put("h", distance);
		map.put("county", address);
		return JSON.toJSONString(map);
	}

	/**
	 * orderId stays a string here, so it serializes quoted.
	 */
	public static String getdemandpayorder(String orderId) {
		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", AppContext.getUserKey());
		map.put("user", AppContext.getUserid());
		map.put("orderId", orderId);

		return JSON.toJSONString(map);

	}

	/**
	 * The image URL is sent under card and the real name under name.
	 */
	public static String passengerrealname(String key, int userid,
			String trueName, String identityImageUrl) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user", userid);
		map.put("card", identityImageUrl);
		map.put("name", trueName);

		return JSON.toJSONString(map);

	}

	/**
	 * Plain Key and user from the arguments; getcenter, getsethead and getaccount build the
	 * identical body.
	 */
	public static String getcar(String key, int user) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user", user);

		return JSON.toJSONString(map);

	}

	/**
	 * isExists is fixed at 0; this is the only difference from getSms.
	 */
	public static String getForgetSms(String mobile) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("mobile", mobile);
		map.put("isExists", 0);

		return JSON.toJSONString(map);

	}


	/**
	 * orderID is an int, so orderId is a JSON number here.
	 */
	public static String getxianjinpay(String key, int user, int orderID) {
		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user", user);
		map.put("orderId", orderID);

		return JSON.toJSONString(map);
	}
	public static String getcenter(String key, int user) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user", user);

		return JSON.toJSONString(map);
	}
	public static String gethomecompany( ) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key",  AppContext.getUserKey());
		map.put("user", AppContext.getUserid());

		return JSON.toJSONString(map);
	}
	/**
	 * km and money are passed as strings and go out quoted, not as numbers.
	 */
	public static String getcalculate(String key, int userId,
			String city, String km, String money) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user", userId);
		map.put("city", city);
		map.put("km", km);
		map.put("money", money);
		return JSON.toJSONString(map);
	}

	/**
	 * lng and lat are strings here and keep whatever text the caller formed; addresstype is the
	 * only numeric field besides user.
	 */
	public static String addhomecompany(	String city,String address,String smalladdress,
		String	lng,String	lat,int	addresstype) {

		Map<String, Object> map = new ArrayMap<String, Object>();

		map.put("Key", AppContext.getUserKey());
		map.put("user", AppContext.getUserid());
		map.put("city", city);
		map.put("address", address);
		map.put("smalladdress", smalladdress);

		map.put("lng", lng);

		map.put("lat", lat);

		map.put("addresstype", addresstype);

		return JSON.toJSONString(map);
	}
	/**
	 * No session fields: the body names its own method, carries a fixed key string rather than the
	 * AppContext Key, and uses the lowercase field name key.
	 */
	public static String AddWeChatshare(	String phone) {

		Map<String, Object> map = new ArrayMap<String, Object>();

		map.put("method", "AddWeChatshare");
		map.put("phone", phone);
		map.put("key", "YOUR_REDPACKET_KEY");
		return JSON.toJSONString(map);
	}
	/**
	 * The order id goes out under order, as in getorder, not orderId.
	 */
	public static String complaint(String key, int user,
			String orderID, String content) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user", user);
		map.put("order", orderID);
		map.put("content", content);

		return JSON.toJSONString(map);
	}

	public static String getSuggestion(String key, int user,
			int userType, String content) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user", user);
		map.put("userType", userType);
		map.put("content", content);

		return JSON.toJSONString(map);
	}

	public static String getorders(String key, int user,
			int page, int itemId) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("user", user);
		map.put("Key", key);
		map.put("page", page);
		map.put("conduct", itemId);
		// demandType is always 0 here; the conduct filter comes from itemId.
		map.put("demandType", 0);

		return JSON.toJSONString(map);
	}
	/**
	 * Identifies the driver by user with an int type; the overload below identifies by a driverID
	 * string and sends state as the type field.
	 */
	public static String getsetdriverreceivemessagetype(String key, int user, int type) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user", user);
		map.put("type", type);

		return JSON.toJSONString(map);
	}
	/**
	 * The state argument is sent under type, as a string.
	 */
	public static String getsetdriverreceivemessagetype(String key, String driverid,
			String state) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("driverID", driverid);
		map.put("type", state);

		return JSON.toJSONString(map);
	}
	/**
	 * Field name driverID, with a capital D, matches the receive-message overload, whereas
	 * getupdatedriverstate uses driverId.
	 */
	public static String getgetdriverisrenzheng(String key, String driverid) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("driverID", driverid);

		return JSON.toJSONString(map);
	}

	/**
	 * state stays a string; the int overload further down sends user and an int state instead of
	 * driverId.
	 */
	public static String getupdatedriverstate(String key, String driverid,
			String state) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("driverId", driverid);
		map.put("state", state);

		return JSON.toJSONString(map);
	}

	/**
	 * orderid is an int sent under order.
	 */
	public static String getorder(String key, int user, int orderid) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user", user);
		map.put("order", orderid);

		return JSON.toJSONString(map);
	}
	/**
	 * userType is fixed to the string "2", and the order id is sent as orderNumber.
	 */
	public static String ispayment(String key, int user, String orderid) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user", user);
		map.put("orderNumber", orderid);
		map.put("userType", "2");

		return JSON.toJSONString(map);
	}
	public static String getsethead(String key, int user) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user", user);
		return JSON.toJSONString(map);
	}
	/**
	 * Short profile update with name and gender; the eight-argument overload adds the remaining
	 * profile fields under the parameter names as spelled.
	 */
	public static String getsetinfo(String key, int user, String name, String gender) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user", user);
		map.put("name", name);
		map.put("gender", gender);
		return JSON.toJSONString(map);
	}
	public static String getsetinfo(String key, int user, String name, String gender,
			String occupation, String eduaction, String birthday, String emotionalstatus) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user", user);
		map.put("name", name);
		map.put("gender", gender);
		map.put("occupation", occupation);
		map.put("eduaction", eduaction);
		map.put("birthday", birthday);
		map.put("emotionalstatus", emotionalstatus);
		return JSON.toJSONString(map);
	}
	/**
	 * All coordinates and times are strings and pass through unchanged.
	 */
	public static String getsetride(String key, int user, String from, String to,
			String fromLng, String fromLat, String toLng, String toLat,
			String fromTime, String toTime) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user", user);
		map.put("from", from);
		map.put("to", to);
		map.put("fromLng", fromLng);
		map.put("fromLat", fromLat);
		map.put("toLng", toLng);
		map.put("toLat", toLat);
		map.put("fromTime", fromTime);
		map.put("toTime", toTime);
		return JSON.toJSONString(map);
	}
	/**
	 * No session fields are sent; coordinates use startLng/startLat/endLng/endLat, unlike the
	 * fromLng/toLng names of getsetride.
	 */
	public static String getride(String from, String to, String startLng,
			String startLat, String endLng, String endLat, int page) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("from", from);
		map.put("to", to);
		map.put("startLng", startLng);
		map.put("startLat", startLat);
		map.put("endLng", endLng);
		map.put("endLat", endLat);
		map.put("page", page);
		return JSON.toJSONString(map);
	}

	/**
	 * user is a String here, so it serializes quoted, unlike the int user of most builders; Key is
	 * taken from AppContext rather than from an argument.
	 */
	public static String getTimely(String user, String from, String fromLng,
			String fromLat, String to, String city, String toAudio,
			String endLat, String endLng, double distance, double taxiMoney,
			int peopleCount, int payType) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("user", user);
		map.put("from", from);
		map.put("fromLat", fromLat);
		map.put("fromLng", fromLng);
		map.put("endLat", endLat);
		map.put("endLng", endLng);
		map.put("to", to);
		map.put("city", city);
		map.put("distance", distance);
		map.put("taxiMoney", taxiMoney);
		map.put("peopleCount", peopleCount);
		map.put("payType", payType);
		map.put("Key", AppContext.getUserKey());
		// voice note is only sent when one was recorded
		if (!toAudio.equals("")) {
			map.put("toAudio", toAudio);
		}
		return JSON.toJSONString(map);
	}

	/**
	 * Pickup coordinates are strings while endLat, endLng, distance and taxiMoney are doubles, so
	 * the JSON mixes quoted and numeric coordinates; userName is sent as user and childNum as
	 * peopleCount.
	 */
	public static String getbespeak(String key, int userName, String from,
			String to, String fromLng, String fromLat, String fromTime,
			String city, double endLat, double endLng,double disnace,
			double  	bigMoney,int	childNum,int	payType) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user", userName);
		map.put("from", from);
		map.put("to", to);
		map.put("fromLng", fromLng);
		map.put("fromLat", fromLat);
		map.put("fromTime", fromTime);

		map.put("endLat", endLat);
		map.put("endLng", endLng);
		map.put("distance", disnace);
		map.put("city", 	city);
		map.put("taxiMoney", bigMoney);
		map.put("peopleCount",childNum);
		map.put("payType",payType);

		return JSON.toJSONString(map);
	}

	/**
	 * orderuuid is sent as orderID and evalLevel as a float score.
	 */
	public static String newevaluation(String key, int passengerId,
			int orderuuid, float evalLevel) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user", passengerId);
		map.put("orderID", orderuuid);
		map.put("score", evalLevel);
		return JSON.toJSONString(map);
	}

	public static String getrecord(String key, int passengerId, int page) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user", passengerId);
		map.put("page", page);
		return JSON.toJSONString(map);
	}
	/**
	 * Every value is a string, including user; id is sent as orderNumber.
	 */
	public static String getrechargesuccess(String key, String passengerId,String userType, String id ) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user", passengerId);
		map.put("userType", userType);
		map.put("orderNumber",id);
		return JSON.toJSONString(map);
	}
	public static String gettakemoney(String key, int userId,
			String money) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user", userId);
		map.put("money", money);
		return JSON.toJSONString(map);
	}
	/**
	 * Arguments are renamed: uuid becomes user, oid orderID and voucherId couponId.
	 */
	public static String downpay(String key,  int uuid, int oid,int voucherId) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("orderID", oid);
		map.put("user", uuid);
		map.put("couponId",voucherId);
		return JSON.toJSONString(map);
	}

	/**
	 * passengerID is written twice, under passengerID and user; i is sent as the float score.
	 */
	public static String evaluation(String key, int passengerID, int orderID,
			float i, int isOnline,int	couponId) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("passengerID", passengerID);
		map.put("orderID", orderID);
		map.put("user", passengerID);
		map.put("score", i);
		map.put("isOnline", isOnline);
		map.put("couponId", couponId);
		return JSON.toJSONString(map);
	}

	/**
	 * The key argument is not read; Key and user come from AppContext.
	 */
	public static String ispostordermoney(String key, String orderId) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key",  AppContext.getUserKey());
		map.put("orderId", orderId);
		map.put("user", AppContext.getUserid());
		return JSON.toJSONString(map);
	}

	/**
	 * Overload of getupdatedriverstate that identifies by user instead of driverId; itemId is sent
	 * as an int state.
	 */
	public static String getupdatedriverstate(String key, int user, int itemId) {
		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user", user);
		map.put("state", itemId);
		return JSON.toJSONString(map);
	}

	/**
	 * bankAccountId is sent under accountType.
	 */
	public static String getpaystring(String key, int user, int userType,
			String money, int bankAccountId, int rechargeType, int orderId) {
		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user", user);
		map.put("userType", userType);
		map.put("money", money);
		map.put("accountType", bankAccountId);
		map.put("rechargeType", rechargeType);
		map.put("orderId", orderId);
		return JSON.toJSONString(map);
	}

	public static String getcheckrecharge(String key, String orderNumber,
			int user, int userType) {
		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("orderNumber", orderNumber);
		map.put("user", user);
		map.put("userType", userType);

		return JSON.toJSONString(map);
	}

	/**
	 * The orderId argument goes out as orderNumber.
	 */
	public static String getpaystringagain(String key, int user,
			String orderId) {
		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user", user);
		map.put("orderNumber", orderId);
		return JSON.toJSONString(map);
	}

	public static String getaccount(String key, int user) {
		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user", user);
		return JSON.toJSONString(map);
	}

	public static String getFixedOrderInfo(int orderId) {
		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", AppContext.getUserKey());
		map.put("user", AppContext.getUserid());
		map.put("orderId", orderId);
		return JSON.toJSONString(map);
	}

	//添加发票
	public static String addinvoice(String key,String money,String content,String address,String name,String telPhone,String title,String zipCode) {
		// The key argument is not read; Key comes from AppContext, and the stored user id fills
		// both user and passengerID.
		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", AppContext.getUserKey());
		map.put("user", AppContext.getUserid());
		map.put("passengerID", AppContext.getUserid());
		map.put("money", money);//开发票总金额
		map.put("content", content);//开发票内容
		map.put("address", address);//收件地址
		map.put("name", name);//收件人姓名
		map.put("telPhone", telPhone);//收件人手机号码
		map.put("title", title);//发票抬头
		map.put("zipCode", zipCode);//邮编
		map.put("user", AppContext.getUserid());
		return JSON.toJSONString(map);
	}
	/**
	 * Payment body with explicit credentials: orderId is a string here and no client field is
	 * sent; alipay_wechat adds client.
	 */
	public static String alipay(String key, int user,int	accoutType,String money,int	resson,String oId,int	couponId) {
		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user",	user);
		map.put("userType", accoutType);
		map.put("money", money);
		map.put("rechargeType", resson);
		map.put("orderId", oId);
		map.put("couponId", couponId);
		return JSON.toJSONString(map);
	}
	/**
	 * Uses AppContext for Key and writes the user id under both userId and user; oId is an int
	 * here, and payID goes out as client.
	 */
	public static String alipay(int	accoutType,String money,int	resson,int	oId,String payID,int	couponId) {
		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", AppContext.getUserKey());
		map.put("userId", AppContext.getUserid());
		map.put("user", AppContext.getUserid());
		map.put("userType", accoutType);
		map.put("money", money);
		map.put("rechargeType", resson);
		map.put("orderId", oId);
		map.put("client", payID);
		map.put("couponId", couponId);
		return JSON.toJSONString(map);
	}
	/**
	 * Same body as the first alipay overload plus payID under client.
	 */
	public static String alipay_wechat(String key, int user,int	accoutType,String money,int	resson,String oId,String payID,int	couponId) {
		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user",	user);
		map.put("userType", accoutType);
		map.put("money", money);
		map.put("rechargeType", resson);
		map.put("orderId", oId);
		map.put("client", payID);
		map.put("couponId", couponId);
		return JSON.toJSONString(map);
	}

	/**
	 * The key and user arguments are not read; isOpen is fixed to the string "2", and page and
	 * size are sent as pageIndex and pageSize.
	 */
	public static String getinvoicelist(String key, int user,int	page,int size) {
		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", AppContext.getUserKey());
		map.put("pageIndex", page);
		map.put("pageSize", size);
		map.put("user", AppContext.getUserid());
		map.put("isOpen", "2");
		return JSON.toJSONString(map);
	}

	/**
	 * passengerId is written under both passengerId and user.
	 */
	public static String getinvoicemoney(String key, int passengerId ) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("passengerId", passengerId);
		map.put("user", passengerId);

		return JSON.toJSONString(map);

	}
	/**
	 * Only the session Key, with no user field.
	 */
	public static String getevaluationlablelist( ) {
		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", AppContext.getUserKey());

		return JSON.toJSONString(map);
	}
	/**
	 * Ids is sent as one string, as given, and no user field is added.
	 */
	public static String addevaluationlables(int orderId, int	driverId, String Ids) {
		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", AppContext.getUserKey());
		map.put("orderId", orderId);
		map.put("driverId", driverId);
		map.put("Ids", Ids);
		return JSON.toJSONString(map);
	}

	/**
	 * Neither the key nor the user argument is read; both values come from AppContext.
	 */
	public static String readyshiyongcoupon(String key, int user ,int couponID, int orderid) {

		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key",  AppContext.getUserKey());
		map.put("user", AppContext.getUserid());

		map.put("couponId", couponID);
		map.put("orderId", orderid);
		return JSON.toJSONString(map);
	}

	/**
	 * lat and lng are doubles and serialize as numbers; logType is passed through unchanged.
	 */
	public static String OrderDaDianByPassenger(String key, int user,int	orderId,double lat,double lng,int logType) {
		Map<String, Object> map = new ArrayMap<String, Object>();
		map.put("Key", key);
		map.put("user", user);
		map.put("orderId", orderId);
		map.put("logType", logType);
		map.put("lat", lat);
		map.put("lng", lng);
		return JSON.toJSONString(map);
	}



}
