/*
 * Builds the signed JSON request strings that the passenger app sends over its long connection,
 * and parses JSON replies into beans. Each request builder puts its parameters into a map. getData
 * wraps that map with the logged-in user's id and key and a fixed userType of 2. getUserIdByKey
 * then wraps the result in a ContectMode envelope with the action name, timestamp, source, app
 * version and an MD5 sign, and serializes it with fastjson. getPassengerState turns an enterprise
 * audit reply into a PassengerState.
 */
package com.lanrono.passenger.conect;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.util.ArrayMap;

import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.entity.ContectMode;
import com.lanrono.passenger.entity.PassengerEnterpriseInfo;
import com.lanrono.passenger.entity.PassengerState;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.util.TimeUtils;
import com.alibaba.fastjson.JSON;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyData {

	/**
	 * fastjson writes the envelope's properties as JSON, so the wire field names come from
	 * ContectMode's getters.
	 */
	public static String GetJsonMain(ContectMode mode) {
		return JSON.toJSONString(mode);
	}
	
	/**
	 * 判断订单状态
	 * @param userId
	 * @param userType
	 * @param orderId
	 * @return
	 */
	public static synchronized String GetOrderState(int userId,int userType,String orderId){
		// These userId and userType go inside dicparam and are separate from the outer userId and
		// userType that getData adds.
		ArrayMap<String, Object> dic = new ArrayMap<String, Object>();
		dic.put("userId", userId);
		dic.put("userType", userType);
		dic.put("orderId", orderId);
		return getUserIdByKey(getData(dic), "GetOrderState");
		
	}
	
	
	public static String checkdriver(String key, int demandId,
			int passengerId, int driverId) {
		ArrayMap<String, Object> dic = new ArrayMap<String, Object>();
		dic.put("key", key);
		dic.put("demandId", demandId);
		dic.put("passengerId", passengerId);
		dic.put("driverId", driverId);
		return getUserIdByKey(getData(dic), "CheckDriver");
	}

	public static String checkonthebus(String key, String orderid,
			int userId, int userType) {
		ArrayMap<String, Object> dic = new ArrayMap<String, Object>();
		dic.put("key", key);
		// Integer.valueOf throws NumberFormatException for a null or non-numeric orderid, so
		// orderId is sent as a JSON number here, while GetOrderState and pushOrderPaySuccess send
		// it as a string.
		dic.put("orderId", Integer.valueOf(orderid));
		dic.put("userId", userId);
		dic.put("userType", userType);
		return getUserIdByKey(getData(dic), "CheckOnTheBus");
	}

	public static String closedemand(String key, String demandId,
			int passengerId) {
		ArrayMap<String, Object> dic = new ArrayMap<String, Object>();
		dic.put("key", key);
		// demandId is sent as a string here but as a number in checkdriver, isdemandclose and
		// onclickorder.
		dic.put("demandId", demandId);
		dic.put("passengerId", passengerId);
		return getUserIdByKey(getData(dic), "CloseDemand");
	}

	/**
	 * 乘客取消需求（长连接 CloseDemand，服务器以 CloseDemand 答复）
	 * 
	 * @param demandId
	 * @param key
	 * @return
	 */
	public static String PassengerCancerOrder(int demandId, String key) {
		// The passenger id is read from AppContext at call time, and the int demandId is converted
		// to the string form closedemand expects.
		return closedemand(key, String.valueOf(demandId), AppContext.getUserid());
	}

	/**
	 * 企业认证状态：由 getpassengerenterpriseauditing 答复的 EnterpriseState 得出
	 * （1 待邮箱验证、2/3 审核中 -> 审核中；4 通过 -> 已通过；5 不通过 -> 已拒绝，content 为原因；
	 * 没有企业资料 -> 未申请）。答复解析不了时返回 null。
	 */
	public static PassengerState getPassengerState(ReturnMode mode) {
		// A missing reply or reply body yields null rather than a state.
		if (mode == null || mode.getData() == null) {
			return null;
		}
		// The body object is turned back into text through toString and reparsed; getPerson
		// returns null on a parse failure.
		PassengerEnterpriseInfo info = getPerson(mode.getData().toString(),
				PassengerEnterpriseInfo.class);
		if (info == null) {
			return null;
		}
		String name = info.getEnterpriseName();
		// An empty enterprise name wins over the state code, so a reply with state 4 but no name
		// still gives STATE_NOT_APPLIED.
		if (name == null || name.equals("")) {
			return new PassengerState(PassengerState.STATE_NOT_APPLIED, null);
		}
		// Example: state 2 gives STATE_CHECKING with no content; state 5 with remarks "x" gives
		// STATE_REFUSED with content "x"; an unlisted code such as 0 falls to STATE_NOT_APPLIED.
		switch (info.getEnterpriseState()) {
		case 1:
		case 2:
		case 3:
			return new PassengerState(PassengerState.STATE_CHECKING, null);
		case 4:
			return new PassengerState(PassengerState.STATE_PASSED, null);
		case 5:
			return new PassengerState(PassengerState.STATE_REFUSED, info.getRemarks());
		default:
			return new PassengerState(PassengerState.STATE_NOT_APPLIED, null);
		}
	}

	public static String closeorder(String key, String orderId, int userId,
			int userType) {
		ArrayMap<String, Object> dic = new ArrayMap<String, Object>();
		dic.put("key", key);
		dic.put("orderId", Integer.valueOf(orderId));
		dic.put("userId", userId);
		dic.put("userType", userType);
		// The printed copy is built and signed in a separate call from the returned one, so its
		// timestamp and sign can differ.
		System.out.println(getUserIdByKey(getData(dic), "CloseOrder"));
		return getUserIdByKey(getData(dic), "CloseOrder");
	}

	public static String coordinateexchange(String key, int receiveUserId,
			int receiveType, int sendUserId, String lng, String lat,
			String distance, int sendType, int orderId) {
		ArrayMap<String, Object> dic = new ArrayMap<String, Object>();
		dic.put("key", key);
		dic.put("receiveUserId", receiveUserId);
		dic.put("receiveType", receiveType);
		dic.put("sendType", sendType);
		dic.put("sendUserId", sendUserId);
		dic.put("orderId", orderId);
		// Coordinates and distance are passed through as the caller's strings, without parsing.
		dic.put("lng", lng);
		dic.put("lat", lat);
		dic.put("distance", distance);
		return getUserIdByKey(getData(dic), "CoordinateExchange");
	}

	public static Object getData(Map<String, Object> dic) {
		// Envelope body: dicparam carries the action's own parameters, and the outer keys identify
		// the sender from AppContext at call time.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("dicparam", dic);
		data.put("userId", AppContext.getUserid());
		data.put("userKey", AppContext.getUserKey());
		// The outer userType is always 2, whatever userType the caller put inside dicparam.
		data.put("userType", 2);
		return data;
	}

	/**
	 * json字符串转换成指定bean对象
	 * 
	 * @param json
	 *            json字符串
	 * @param classType
	 *            指定的bean类型
	 * @return
	 */
	public static <T> T getPerson(String json, Class<T> classType) {
		T t = null;
		try {
			// Any parse exception is swallowed and null is returned, so callers must check for
			// null.
			t = JSON.parseObject(json, classType);
		} catch (Exception ex) {
		}
		return t;
	}

	public static <T> List<T> getPersons(String json, Class<T> cls) {

		// Never returns null: a parse failure or a null result from fastjson leaves the empty
		// list.
		List<T> tList = new ArrayList<T>();
		try {
			List<T> parsed = JSON.parseArray(json, cls);
			if (parsed != null)
				tList = parsed;
		} catch (Exception ex) {
		}
		return tList;
	}

	public static String getUserIdByKey(Object data, String action) {

		ContectMode mode = new ContectMode();
		mode.setData(data);
		mode.setAction(action);
		// The same timestamp string is stored in the envelope and fed into the sign below, so both
		// agree.
		mode.setTimestamp(TimeUtils.getFormateDateSimple());
		mode.setSource("102");
		PackageInfo info;
		try {

			// Requires AppContext.mConext to be set; only NameNotFoundException is caught, and in
			// that case the version falls back to "1.0".
			info = AppContext.mConext.getPackageManager().getPackageInfo(
					AppContext.mConext.getPackageName(), 0);
			String versionName = info.versionName;
			mode.setVision("" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			mode.setVision("1.0");
		}
		// 签名: action + data + 版本 + 来源 + 时间戳 + 盐值
		mode.setSign(md5(action + data + mode.getVision() + mode.getSource()
				+ mode.getTimestamp() + "SIGN_SALT_PLACEHOLDER"));
		// Serialization happens after setSign so the sign is part of the JSON. The sign was hashed
		// over data's toString text, not over this JSON.
		return GetJsonMain(mode);
	}

	/**
	 * MySocket's login passes userType as the Integer 2.
	 */
	public static String getuseridbykey(String key, Object userType) {
		ArrayMap<String, Object> dic = new ArrayMap<String, Object>();
		dic.put("key", key);
		dic.put("userType", userType);
		return getUserIdByKey(getData(dic), "GetUserIdByKey");
	};

	public static String isdemandclose(String key, int demandId, int driverId) {
		ArrayMap<String, Object> dic = new ArrayMap<String, Object>();
		dic.put("key", key);
		dic.put("demandId", demandId);
		dic.put("driverId", driverId);
		return getUserIdByKey(getData(dic), "IsDemandClose");
	}

	public static final String md5(final String s) {
		final String MD5 = "MD5";
		try {
			StringBuffer sb = new StringBuffer();
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance(MD5);
			// getBytes uses the platform default charset. A null s throws inside the try and makes
			// md5 return null.
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String

			for (int i = 0; i < messageDigest.length; i++) {
				// Bytes are signed, so -1 becomes 255 and prints "ff", and 10 is padded to "0a";
				// the result is 32 lowercase hex digits.
				int v = messageDigest[i];
				if (v < 0)
					v += 256;
				if (v < 16)
					sb.append("0");
				sb.append(Integer.toHexString(v));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 用户下单
	 * 
	 * @param key
	 * @param demandId
	 * @param driverId
	 * @param money
	 * @param distance
	 * @return
	 */
	public static String onclickorder(String key, int demandId, int driverId,
			String money, String distance) {
		ArrayMap<String, Object> dic = new ArrayMap<String, Object>();
		dic.put("key", key);
		dic.put("demandId", demandId);
		dic.put("driverId", driverId);
		dic.put("money", money);
		dic.put("distance", distance);
		return getUserIdByKey(getData(dic), "OnClickOrder");
	}
	/**
	 * 支付通知
	 * @param key
	 * @param userId
	 * @param orderId
	 * @return
	 */
	public static String pushOrderPaySuccess(String key, int userId, String orderId) {
		ArrayMap<String, Object> dic = new ArrayMap<String, Object>();
		dic.put("key", key);
		// Unlike checkonthebus, orderId is sent here as the caller's string, unconverted.
		dic.put("orderId", orderId);
		dic.put("userId", userId);
		return getUserIdByKey(getData(dic), "OrderPaySuccess");
	}
	
	/**
	 * 搜索司机
	 * 
	 * @param key
	 * @param demandId
	 * @return
	 */
	public static String pushdriver(String key, String demandId) {
		// A HashMap works as well as an ArrayMap because getData accepts any Map.
		Map<String, Object> dic = new HashMap<String, Object>();
		dic.put("key", key);
		dic.put("demandId", demandId);
		return getUserIdByKey(getData(dic), "PushDriver");
	}

	public static String updatedrivercoordinate(String key, int driverId,
			String lng, String lat) {
		ArrayMap<String, Object> dic = new ArrayMap<String, Object>();
		dic.put("key", key);
		dic.put("driverId", driverId);
		dic.put("lng", lng);
		dic.put("lat", lat);
		return getUserIdByKey(getData(dic), "UpdateDriverCoordinate");
	}
}
