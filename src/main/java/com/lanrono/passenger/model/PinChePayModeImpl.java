/*
 * Sends the payment requests for a ride order through ParamRequest, one named action per call,
 * with replies going to the given NetWorkListener. initOrderInfo or getFixedPayOrder record the
 * order id, and setCouponPayId and setPayFlag record the coupon and purpose. The payment calls
 * read all three, so these setters must run before them. The two in-app payment methods pass the
 * server reply on and then call checkPay, which hands the order id to OnPayStateListener so that
 * the receiver can query checkOrderPayState.
 */
package com.lanrono.passenger.model;

import android.app.Activity;

import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.view.PinChePayView;

/**
 * 订单支付模型：余额、优惠券由本平台服务器完成；第三方支付（支付宝、微信）只向服务器取支付串，
 * 付款结果一律再向服务器查询（ispayment）
 */
public class PinChePayModeImpl implements PinChePayMode {

	/**
	 * 乘客类型
	 */
	private static final int USER_TYPE = 2;

	/**
	 * 第三方支付结束后，由此查询支付状态
	 */
	public interface OnPayStateListener {
		/**
		 * Called from checkPay with orderId as text, once a third-party payment request has
		 * succeeded.
		 */
		void showCheckPay(String outTradeNo);
	}

	PinChePayView pinChePayView;
	OnPayStateListener onPayStateListener;
	Activity mActivity;

	/**
	 * 当前订单
	 */
	private int orderId;
	/**
	 * 选中的优惠券，0 为不使用
	 */
	private int couponId = 0;
	/**
	 * 支付用途（充值类型）
	 */
	private int payFlag = 1;

	public PinChePayModeImpl(PinChePayView pinChePayView,
			OnPayStateListener onPayStateListener, Activity activity) {
		this.pinChePayView = pinChePayView;
		this.onPayStateListener = onPayStateListener;
		this.mActivity = activity;
	}

	@Override
	public void initOrderInfo(int tripId, NetWorkListener listener) {
		// Stores the trip id as orderId so later payment calls address this order, and sends it as
		// text to the paypagedata action.
		orderId = tripId;
		ParamRequest paramRequest = new ParamRequest();
		paramRequest.getNetWorkAction("paypagedata",
				DriverConnect.paypagedata(null, tripId + ""), listener);
	}

	/**
	 * 网页收银台：服务器返回支付地址
	 */
	@Override
	public void aliPayWeb(double couponPrice, NetWorkListener listener) {
		ParamRequest paramRequest = new ParamRequest();
		// The same alipay action serves both the web and the app flow; only the channel argument
		// differs, web here and app in aliPay.
		paramRequest.getNetWorkAction("alipay", DriverConnect.alipay(
				USER_TYPE, couponPrice + "", payFlag, orderId, "web", couponId),
				listener);
	}

	/**
	 * 支付宝客户端支付：本应用不带支付宝 SDK，取到支付串后直接查询支付状态
	 */
	@Override
	public void aliPay(double couponPrice, final NetWorkListener listener) {
		ParamRequest paramRequest = new ParamRequest();
		paramRequest.getNetWorkAction("alipay", DriverConnect.alipay(
				USER_TYPE, couponPrice + "", payFlag, orderId, "app", couponId),
				new NetWorkListener() {
					@Override
					public void success(ReturnMode mode) {
						// The caller gets the server reply before the status check starts.
						listener.success(mode);
						checkPay();
					}

					@Override
					public void failure(String s) {
						listener.failure(s);
					}
				});
	}

	/**
	 * 微信支付：取到支付串后查询支付状态
	 */
	@Override
	public void weiXinPay(double couponPrice, final NetWorkListener listener) {
		ParamRequest paramRequest = new ParamRequest();
		// This request also sends the user key and id from AppContext and passes orderId as text,
		// unlike the alipay calls.
		paramRequest.getNetWorkAction("alipay_wechat", DriverConnect
				.alipay_wechat(AppContext.getUserKey(), AppContext.getUserid(),
						USER_TYPE, couponPrice + "", payFlag, orderId + "",
						"weixin", couponId), new NetWorkListener() {
			@Override
			public void success(ReturnMode mode) {
				listener.success(mode);
				checkPay();
			}

			@Override
			public void failure(String s) {
				listener.failure(s);
			}
		});
	}

	/**
	 * 取待支付单号；选了优惠券时先占用优惠券
	 */
	@Override
	public void getPayOrderId(double couponPrice, final NetWorkListener listener) {
		// With no coupon selected (id 0), the reservation step is skipped.
		if (couponId == 0) {
			requestPayOrderId(listener);
			return;
		}
		ParamRequest paramRequest = new ParamRequest();
		paramRequest.getNetWorkAction("readyshiyongcoupon", DriverConnect
				.readyshiyongcoupon(AppContext.getUserKey(),
						AppContext.getUserid(), couponId, orderId),
				new NetWorkListener() {
					@Override
					public void success(ReturnMode mode) {
						// The reservation reply is not passed on: the listener sees only the
						// payable-order result or a failure from either step.
						requestPayOrderId(listener);
					}

					@Override
					public void failure(String s) {
						listener.failure(s);
					}
				});
	}

	private void requestPayOrderId(NetWorkListener listener) {
		ParamRequest paramRequest = new ParamRequest();
		paramRequest.getNetWorkAction("getdemandpayorder",
				DriverConnect.getdemandpayorder(orderId + ""),
				listener);
	}

	/**
	 * 查询支付状态：Data {success, error}
	 */
	@Override
	public void checkOrderPayState(String thisOrderId, NetWorkListener listener) {
		ParamRequest paramRequest = new ParamRequest();
		paramRequest.getNetWorkAction("ispayment", DriverConnect.ispayment(
				AppContext.getUserKey(), AppContext.getUserid(), thisOrderId),
				listener);
	}

	/**
	 * 定制车余额支付
	 */
	@Override
	public void getFixedPassengerPayOrderYuE(int childTravelId, int couponId,
			NetWorkListener listener) {
		ParamRequest paramRequest = new ParamRequest();
		paramRequest.getNetWorkAction("getfixedpassengerpayorderyue",
				NewMyData.getFixedPassengerPayOrderYuE(childTravelId, couponId),
				listener);
	}

	/**
	 * 定制车是否已支付
	 */
	@Override
	public void IsFixedPayOrder(int childTravelId, NetWorkListener listener) {
		ParamRequest paramRequest = new ParamRequest();
		paramRequest.getNetWorkAction("isfixedpayorder",
				NewMyData.IsFixedPayOrder(childTravelId), listener);
	}

	@Override
	public void setPayFlag(int payFlag) {
		this.payFlag = payFlag;
	}

	/**
	 * 定制车待支付信息：Data 为 FixedPayInfo
	 */
	@Override
	public void getFixedPayOrder(int childTravelId, NetWorkListener listener) {
		// The custom-ride flow replaces orderId with the child travel id, so a later checkPay
		// reports that id.
		orderId = childTravelId;
		ParamRequest paramRequest = new ParamRequest();
		paramRequest.getNetWorkAction("getfixedpayorder",
				NewMyData.getFixedPayOrder(childTravelId), listener);
	}

	/**
	 * 一次接送余额支付（可带优惠券）
	 */
	@Override
	public void setUserBalancePay(String thisOrderId, NetWorkListener listener) {
		// Falls back to the stored orderId when thisOrderId does not parse as an int, for example
		// "A12" or null.
		int id = orderId;
		try {
			id = Integer.parseInt(thisOrderId);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		ParamRequest paramRequest = new ParamRequest();
		// Sent under the yuepay action with the selected couponId, which is 0 when none was set.
		paramRequest.getNetWorkAction("yuepay", DriverConnect
				.readyshiyongcoupon(AppContext.getUserKey(),
						AppContext.getUserid(), couponId, id), listener);
	}

	@Override
	public void setCouponPayId(int couponId) {
		this.couponId = couponId;
	}

	/**
	 * 第三方支付后按订单号查询是否已付款
	 */
	private void checkPay() {
		// Nothing is reported when no listener was given.
		if (onPayStateListener != null) {
			onPayStateListener.showCheckPay(orderId + "");
		}
	}

}
