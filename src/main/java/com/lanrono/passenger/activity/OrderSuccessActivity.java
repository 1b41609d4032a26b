/*
 * Tracks one accepted order. The driver and fare from the intent are shown first, then the order
 * detail is loaded from the server on every resume and whenever a socket message for this order
 * arrives. showOrder acts on the order state: while the trip runs it updates text and buttons and
 * sends a position exchange so the driver's location comes back; once the trip has ended it hands
 * off to payment or evaluation. Socket messages reach mSocketHandler, which filters them by order
 * id through isMyOrder before reloading or drawing the driver distance. The buttons open the
 * cancel and fare-add pages, report boarding over the socket, or dial the driver.
 */
package com.lanrono.passenger.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.DriveCilckMode;
import com.lanrono.passenger.entity.OrderDetail;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * 下单成功：显示接单司机和订单，行程进行中随长连接更新司机位置和订单状态；
 * 行程结束后转到支付或评价，可取消订单
 */
public class OrderSuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Socket message codes handled by mSocketHandler; 105 carries the driver position, and the
     * other three only trigger a reload of the order.
     */
    private static final int MESSAGE_COORDINATEEXCHANGE = 105;
    private static final int MESSAGE_CHECKONTHEBUS = 106;
    private static final int MESSAGE_CLOSEORDER = 112;
    private static final int MESSAGE_GETORDERSTATE = 114;

    private TextView mDriverName, mDriverCar, mDriverScore, mDriverPhone;
    private TextView mStateText, mAddressText, mMoneyText, mDistanceText;
    private View mCancelButton, mAddMoneyButton, mOnBusButton;

    /**
     * Order id kept as the String it arrived in; loadOrder parses it, isMyOrder compares it as
     * text, and the cancel and fare-add pages receive it unchanged.
     */
    private String mOrderId;
    private DriveCilckMode mDriveMode;
    /**
     * 乘客上车点，"null" 或缺省时为 null
     */
    private double[] mFromLatLng;
    /**
     * Last loaded detail; null until the first successful load, after which the call button
     * prefers its phone number.
     */
    private OrderDetail mOrderDetail;

    private Handler mSocketHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_COORDINATEEXCHANGE:
                    // Position messages are checked for ownership inside showDriverLocation.
                    showDriverLocation((ReturnMode) msg.obj);
                    break;
                case MESSAGE_CHECKONTHEBUS:
                case MESSAGE_CLOSEORDER:
                case MESSAGE_GETORDERSTATE:
                    // State-change messages only trigger a full reload, so the displayed state
                    // comes from the server's detail, not from the message body.
                    if (isMyOrder((ReturnMode) msg.obj)) {
                        loadOrder();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_order_success);
        setTitle(getString(R.string.order_success_title), null, null);
        setPageName("OrderSuccessActivity");
        // Hands mSocketHandler to the inherited mConnectHandler field during content setup.
        mConnectHandler = mSocketHandler;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mDriverName = getView(R.id.order_success_driver_name);
        mDriverCar = getView(R.id.order_success_driver_car);
        mDriverScore = getView(R.id.order_success_driver_score);
        mDriverPhone = getView(R.id.order_success_driver_phone);
        mStateText = getView(R.id.order_success_state);
        mAddressText = getView(R.id.order_success_address);
        mMoneyText = getView(R.id.order_success_money);
        mDistanceText = getView(R.id.order_success_distance);
        mCancelButton = findViewById(R.id.order_success_cancel);
        mCancelButton.setOnClickListener(this);
        findViewById(R.id.order_success_call).setOnClickListener(this);
        mAddMoneyButton = findViewById(R.id.order_success_add_money);
        mAddMoneyButton.setOnClickListener(this);
        mOnBusButton = findViewById(R.id.order_success_on_bus);
        mOnBusButton.setOnClickListener(this);

        Intent intent = getIntent();
        mOrderId = intent.getStringExtra("orderId");
        try {
            // The driver snapshot is optional; a missing or wrong-type extra leaves mDriveMode
            // null, and initViewData then skips the early display.
            mDriveMode = (DriveCilckMode) intent.getSerializableExtra("mode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Both coordinates must parse or neither is kept: index 0 is latitude, index 1
            // longitude. A missing extra makes parseDouble throw and leaves null, which disables
            // both the position exchange and the local distance calculation.
            mFromLatLng = new double[]{Double.parseDouble(intent.getStringExtra("fromLat")),
                    Double.parseDouble(intent.getStringExtra("fromLng"))};
        } catch (Exception e) {
            mFromLatLng = null;
        }
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initViewData() {
        // Shows the intent's driver data at once; loadOrder in onResume later overwrites it with
        // server data.
        if (mDriveMode != null) {
            showDriver(mDriveMode.getName(), mDriveMode.getCar(), mDriveMode.getCarnumber(),
                    mDriveMode.getScore(), mDriveMode.getMobile());
            mMoneyText.setText(getString(R.string.order_success_money, mDriveMode.getMoney()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次回到本页面都读取订单状态（取消、支付后状态会变）
        loadOrder();
    }

    /**
     * 读取订单详情
     */
    private void loadOrder() {
        int orderId;
        try {
            // A missing or non-numeric id stops here with a toast and sends no request.
            orderId = Integer.parseInt(mOrderId);
        } catch (Exception e) {
            showToast("订单不存在");
            return;
        }
        new ParamRequest().getNetWorkAction("order", DriverConnect.getorder(AppContext.getUserKey(),
                AppContext.getUserid(), orderId), new NetWorkListener() {
            @Override
            public void success(ReturnMode mode) {
                // Responses that arrive after the page started finishing, or that have no data,
                // are dropped so views are not updated after a hand-off.
                if (isFinishing() || mode.getData() == null) {
                    return;
                }
                OrderDetail detail = MyData.getPerson(mode.getData().toString(), OrderDetail.class);
                if (detail != null) {
                    showOrder(detail);
                }
            }

            @Override
            public void failure(String s) {
                showToast(s);
            }
        });
    }

    private void showDriver(String name, String car, String carNumber, String score, String mobile) {
        // Null fields become empty text, so the formatted strings never print "null".
        mDriverName.setText(name == null ? "" : name);
        mDriverCar.setText(getString(R.string.order_success_car, car == null ? "" : car,
                carNumber == null ? "" : carNumber));
        mDriverScore.setText(getString(R.string.order_success_score, score == null ? "" : score));
        mDriverPhone.setText(mobile == null ? "" : mobile);
    }

    /**
     * 状态 1 行程中（UpTime 有值即已上车），2 已结束待支付/评价，3 已评价，4 已取消
     */
    private void showOrder(OrderDetail detail) {
        mOrderDetail = detail;
        showDriver(detail.getName(), detail.getCar(), detail.getCarNumber(),
                detail.getDriverScore() + "", detail.getMobile());
        mAddressText.setText(getString(R.string.order_success_address,
                detail.getStartAddress() == null ? "" : detail.getStartAddress(),
                detail.getEndAddress() == null ? "" : detail.getEndAddress()));
        mMoneyText.setText(getString(R.string.order_success_money, detail.getMoney() + ""));
        // Every state except 2 keeps the page open; 4 and any unknown value get the default closed
        // display.
        switch (detail.getState()) {
            case 1:
                // A null or empty UpTime means the passenger has not boarded yet, so the cancel
                // and boarding buttons stay visible; once boarded, both hide.
                boolean onBus = detail.getUpTime() != null && !detail.getUpTime().equals("");
                mStateText.setText(onBus ? R.string.order_success_state_on_bus : R.string.order_success_state_running);
                mCancelButton.setVisibility(onBus ? View.GONE : View.VISIBLE);
                mOnBusButton.setVisibility(onBus ? View.GONE : View.VISIBLE);
                // 交换位置：答复为司机位置和距离（105）
                if (AppContext.mSocket != null && mFromLatLng != null) {
                    // Sends longitude (index 1) before latitude (index 0), and is skipped when
                    // there is no socket or no pickup point. Each reload in state 1 sends another
                    // exchange.
                    AppContext.mSocket.send(MyData.coordinateexchange(AppContext.getUserKey(), detail.getDriverID(), 1,
                            AppContext.getUserid(), mFromLatLng[1] + "", mFromLatLng[0] + "", "", 2, detail.getID()));
                }
                break;
            case 2:
                // 行程结束：未支付去支付，已支付去评价
                Intent intent = new Intent();
                // PayType 0 sends the order to OrderPayActivity with money and id as Strings,
                // which that page parses; otherwise evaluation gets the id as an int. This page
                // finishes either way.
                if (detail.getPayType() == 0) {
                    intent.setClass(this, OrderPayActivity.class);
                    intent.putExtra("money", detail.getMoney() + "");
                    intent.putExtra("id", detail.getID() + "");
                } else {
                    intent.setClass(this, EvaluationActivity.class);
                    intent.putExtra("id", detail.getID());
                }
                startActivity(intent);
                finish();
                break;
            case 3:
                mStateText.setText(R.string.order_success_state_done);
                mCancelButton.setVisibility(View.GONE);
                mAddMoneyButton.setVisibility(View.GONE);
                mOnBusButton.setVisibility(View.GONE);
                break;
            default:
                mStateText.setText(R.string.order_success_state_closed);
                mCancelButton.setVisibility(View.GONE);
                mAddMoneyButton.setVisibility(View.GONE);
                mOnBusButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 长连接消息是否属于本订单（不带订单号的消息也算）
     */
    private boolean isMyOrder(ReturnMode mode) {
        try {
            // Any parse failure, including null data, counts as belonging to this order, and so
            // does a message without orderId. For example, an orderId of 57 in the JSON matches
            // mOrderId "57" through toString.
            Map map = JSON.parseObject(mode.getData().toString());
            Object id = map.get("orderId");
            return id == null || id.toString().equals(mOrderId);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 司机位置：有 distance 直接显示，否则按上车点计算
     */
    private void showDriverLocation(ReturnMode mode) {
        try {
            if (!isMyOrder(mode)) {
                return;
            }
            Map map = JSON.parseObject(mode.getData().toString());
            // -1 marks that no distance could be found; the text view is then left as it was.
            double distance = -1;
            if (map.get("distance") != null) {
                distance = Double.parseDouble(map.get("distance").toString());
            } else if (mFromLatLng != null && map.get("lat") != null && map.get("lng") != null) {
                float[] result = new float[1];
                // Falls back to the straight-line distance from the pickup point to the reported
                // lat/lng, which distanceBetween returns in metres.
                android.location.Location.distanceBetween(mFromLatLng[0], mFromLatLng[1],
                        Double.parseDouble(map.get("lat").toString()),
                        Double.parseDouble(map.get("lng").toString()), result);
                distance = result[0];
            }
            if (distance >= 0) {
                mDistanceText.setVisibility(View.VISIBLE);
                // The value is divided by 1000 before formatting; for example, 1500 metres shows
                // as 1.5.
                mDistanceText.setText(getString(R.string.order_success_distance, distance / 1000.0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_success_cancel:
                Intent intent = new Intent(this, CancelOrderActivity.class);
                // The cancel and fare-add pages get the id as the original String under "orderid".
                // This page stays open, and onResume reloads the order when the user returns.
                intent.putExtra("orderid", mOrderId);
                startActivity(intent);
                break;
            case R.id.order_success_add_money:
                Intent addMoney = new Intent(this, OrderMoneyAddActivity.class);
                addMoney.putExtra("orderid", mOrderId);
                startActivity(addMoney);
                break;
            case R.id.order_success_on_bus:
                // 答复 106，行程结束时服务器推送 114
                if (AppContext.mSocket != null) {
                    // Boarding is reported over the socket only; the display changes when a later
                    // 106 or 114 message triggers a reload.
                    AppContext.mSocket.send(MyData.checkonthebus(AppContext.getUserKey(), mOrderId,
                            AppContext.getUserid(), 2));
                }
                break;
            case R.id.order_success_call:
                // Prefers the loaded detail's phone over the intent snapshot; with neither, or
                // with an empty number, nothing is dialled.
                String mobile = mOrderDetail != null ? mOrderDetail.getMobile()
                        : (mDriveMode != null ? mDriveMode.getMobile() : null);
                if (mobile != null && !mobile.equals("")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
                }
                break;
            default:
                break;
        }
    }
}
