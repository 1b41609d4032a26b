/*
 * Builds a ride request from a start point, an end point, a departure mode with an optional
 * booking time and a passenger count, and sends it through SendDemandPresenterImpl. Picking either
 * point in SearchPlaceActivity triggers CalculateNavigationPricePresenterImpl. Its
 * setNavigationLength and setNavigationPrice callbacks fill mDistance and mPrice, and sendDemand
 * refuses to send while either is still -1. Once the presenter reports a demand id through
 * startDemand, isWaitPush is set and the screen waits on mSocketHandler for a push count or a
 * timeout message. Either message opens DemandidLoadingActivity with the id and count and closes
 * this screen.
 */
package com.lanrono.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.DialogDemandNumber;
import com.lanrono.passenger.adapter.SelectDateTimeDialog;
import com.lanrono.passenger.adapter.SelectDateTimeDialog.DemandType;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.presenter.CalculateNavigationPricePresenterImpl;
import com.lanrono.passenger.presenter.SendDemandPresenterImpl;
import com.lanrono.passenger.view.CalculateNavigationPriceView;
import com.lanrono.passenger.view.SendDemandView;
import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;

import java.util.Map;

/**
 * 拼车约车：起点、终点、出发时间（现在或预约）、人数，估算路程和价格后发送需求，
 * 需求发送成功后通过长连接向周围司机推送，收到推送结果进入等待接驾页面
 */
public class SendDemandActivity extends BaseActivity implements View.OnClickListener, SendDemandView,
        CalculateNavigationPriceView, SelectDateTimeDialog.SelectDateTime {

    /**
     * 选择乘车人数
     */
    public interface SelectNumber {
        /**
         * Implemented inline in onClick, where the chosen count is stored in mPeopleNumber and
         * shown in the number label.
         */
        void setNumber(int number);
    }

    /**
     * Request codes for SearchPlaceActivity; onActivityResult uses them to decide whether the
     * returned place is the start or the end.
     */
    private static final int INTENT_START = 1;
    private static final int INTENT_END = 2;
    /**
     * 长连接推送结果
     */
    private static final int MESSAGE_PUSHDRIVER = 110;
    /**
     * 长连接超时（BaseActivity.LoginOutTimeProcess）
     */
    private static final int MESSAGE_OUTTIME = 404;

    private TextView mStartAddressText, mEndAddressText, mStartTipText, mEndTipText;
    private TextView mTimeText, mNumberText, mPriceText;

    private SendDemandPresenterImpl sendDemandPresenter;
    private CalculateNavigationPricePresenterImpl navigationPricePresenter;

    private LatLng mStartLatLng, mEndLatLng;
    private String mStartAddress = "", mEndAddress = "";
    private DemandType mDemandType = DemandType.MAKETIME;
    /**
     * 预约时间 yyyy-MM-dd HH:mm
     */
    private String mYuyueTime;
    /**
     * Last selection from the time dialog. It is passed back into the dialog when the dialog
     * reopens and is replaced by setSelectType.
     */
    private int[] mSelectType = new int[3];
    private int mPeopleNumber = 1;
    /**
     * 路程（公里）和估算价格，未算出时为 -1
     */
    private double mDistance = -1;
    private double mPrice = -1;
    /**
     * Id received in startDemand and forwarded to the waiting screen.
     */
    private int mDemandId;
    /**
     * 需求已发送，等待推送结果
     */
    private boolean isWaitPush = false;

    /**
     * Assigned to mConnectHandler in initContentView. Messages are acted on only while isWaitPush
     * is true, so anything arriving before a demand is accepted, or after the screen has moved on,
     * is dropped.
     */
    private Handler mSocketHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_PUSHDRIVER:
                    if (isWaitPush) {
                        // If the push data is missing or its count is not an integer, the count
                        // stays 0 and the waiting screen still opens.
                        int count = 0;
                        try {
                            ReturnMode mode = (ReturnMode) msg.obj;
                            Map map = JSON.parseObject(mode.getData().toString());
                            count = Integer.valueOf(map.get("count").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startDemandLoading(count);
                    }
                    break;
                case MESSAGE_OUTTIME:
                    if (isWaitPush) {
                        showToast("您的网络环境较差，请耐心等候");
                        startDemandLoading(0);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_send_demand);
        setTitle(getString(R.string.send_demand_title), null, null);
        setPageName("SendDemandActivity");
        mConnectHandler = mSocketHandler;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mStartAddressText = getView(R.id.send_demand_start);
        mEndAddressText = getView(R.id.send_demand_end);
        mStartTipText = getView(R.id.send_demand_start_tip);
        mEndTipText = getView(R.id.send_demand_end_tip);
        mTimeText = getView(R.id.send_demand_time);
        mNumberText = getView(R.id.send_demand_number);
        mPriceText = getView(R.id.send_demand_price);
        findViewById(R.id.send_demand_start_layout).setOnClickListener(this);
        findViewById(R.id.send_demand_end_layout).setOnClickListener(this);
        findViewById(R.id.send_demand_time_layout).setOnClickListener(this);
        findViewById(R.id.send_demand_number_layout).setOnClickListener(this);
        findViewById(R.id.send_demand_send).setOnClickListener(this);
        mNumberText.setText(getString(R.string.send_demand_number_value, mPeopleNumber));
    }

    @Override
    public void initPresenter() {
        sendDemandPresenter = new SendDemandPresenterImpl(this);
        navigationPricePresenter = new CalculateNavigationPricePresenterImpl(this, this);
    }

    @Override
    public void initViewData() {
        sendDemandPresenter.initSendDemand(getIntent());
        // "mashang" 为马上出发（实时），其余为预约
        if ("mashang".equals(sendDemandPresenter.getmPinCheType())) {
            setDemandFlag(DemandType.REALTIME);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_demand_start_layout:
                startSearcher(true);
                break;
            case R.id.send_demand_end_layout:
                startSearcher(false);
                break;
            case R.id.send_demand_time_layout:
                SelectDateTimeDialog dialog = new SelectDateTimeDialog(this, this, false);
                dialog.setDemand(mDemandType);
                dialog.setSelectItemStr(mSelectType);
                dialog.setTitleHint("选择出发时间");
                dialog.show();
                break;
            case R.id.send_demand_number_layout:
                new DialogDemandNumber(this, new SelectNumber() {
                    @Override
                    public void setNumber(int number) {
                        mPeopleNumber = number;
                        mNumberText.setText(getString(R.string.send_demand_number_value, number));
                    }
                }, mPeopleNumber).show();
                break;
            case R.id.send_demand_send:
                sendDemand();
                break;
            default:
                break;
        }
    }

    /**
     * 打开地点搜索，请求码区分起点和终点
     */
    private void startSearcher(boolean isStart) {
        Intent intent = new Intent(this, SearchPlaceActivity.class);
        intent.putExtra("hint", isStart ? "从哪出发?" : "到哪儿去?");
        // Centers the search on the start point when picking the start or when no end exists yet,
        // and otherwise on the end point. With neither point set, no coordinates are sent.
        LatLng center = isStart || mEndLatLng == null ? mStartLatLng : mEndLatLng;
        if (center != null) {
            intent.putExtra("Latitude", center.latitude);
            intent.putExtra("intent_Longitude", center.longitude);
        }
        // 语音叫车需要上车地点
        intent.putExtra(SearchPlaceActivity.START_ADDRESS, mStartAddress);
        if (mStartLatLng != null) {
            intent.putExtra(SearchPlaceActivity.START_LAT, mStartLatLng.latitude);
            intent.putExtra(SearchPlaceActivity.START_LNG, mStartLatLng.longitude);
        }
        startActivityForResult(intent, isStart ? INTENT_START : INTENT_END);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Missing coordinates default to (0, 0). The price is recalculated after either point
        // changes.
        LatLng latLng = new LatLng(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lon", 0));
        String place = data.getStringExtra("placeName");
        if (requestCode == INTENT_START) {
            mStartLatLng = latLng;
            setStartAddress(place);
        } else if (requestCode == INTENT_END) {
            mEndLatLng = latLng;
            setEndAddress(place);
        }
        calculatePrice();
    }

    /**
     * 起点终点齐全时估算路程和价格
     */
    private void calculatePrice() {
        // Resetting to -1 first means figures from the previous route cannot be sent while the new
        // estimate is pending. With one point still missing, both values simply stay -1.
        mDistance = -1;
        mPrice = -1;
        mPriceText.setText("");
        if (mStartLatLng != null && mEndLatLng != null) {
            navigationPricePresenter.getNavigationLength(mStartLatLng, mEndLatLng);
        }
    }

    private void sendDemand() {
        if (mStartLatLng == null || mStartAddress == null || mStartAddress.equals("")) {
            showToast("请选择出发地点");
            return;
        }
        if (mEndLatLng == null || mEndAddress == null || mEndAddress.equals("")) {
            showToast("请选择目的地");
            return;
        }
        // Both figures must have arrived. The calculation is retriggered because an earlier
        // attempt may have failed, for example with a price string that did not parse.
        if (mDistance < 0 || mPrice < 0) {
            showToast("正在计算路程和价格，请稍候");
            calculatePrice();
            return;
        }
        // Only a booked trip needs a time; a real-time trip passes null as the time argument.
        if (mDemandType == DemandType.MAKETIME && (mYuyueTime == null || mYuyueTime.trim().equals(""))) {
            showToast("请选择出发时间");
            return;
        }
        String city = navigationPricePresenter.getStartCity();
        // 实时需求不带出发时间（timely），预约需求带预约时间（bespeak）
        sendDemandPresenter.sendConstantlyDemand(mStartAddress, mEndAddress, mStartLatLng, mEndLatLng,
                city == null ? "" : city, mDistance, mPrice, mPeopleNumber, 0,
                mDemandType == DemandType.REALTIME ? null : mYuyueTime);
    }

    /**
     * 进入等待接驾页面，本页面结束
     */
    private void startDemandLoading(int count) {
        // Cleared first, so a second message, such as a timeout arriving after the push, cannot
        // open the waiting screen again.
        isWaitPush = false;
        cancelDialog();
        Intent intent = new Intent(this, DemandidLoadingActivity.class);
        intent.putExtra("id", mDemandId);
        intent.putExtra("value", count);
        intent.putExtra("fromLat", mStartLatLng.latitude + "");
        intent.putExtra("fromLng", mStartLatLng.longitude + "");
        startActivity(intent);
        finish();
    }

    // ---------------- SendDemandView ----------------

    @Override
    public void setDemandFlag(DemandType type) {
        mDemandType = type;
        // Only the real-time label is set here; a booked-time label comes from setStartTimes or
        // from the dialog.
        if (type == DemandType.REALTIME) {
            mTimeText.setText("现在");
        }
    }

    @Override
    public void setStartAddress(String address) {
        mStartAddress = address == null ? "" : address;
        mStartAddressText.setText(mStartAddress);
    }

    @Override
    public void setEndAddress(String address) {
        mEndAddress = address == null ? "" : address;
        mEndAddressText.setText(mEndAddress);
    }

    @Override
    public void setStartLatLng(LatLng start, LatLng end) {
        mStartLatLng = start;
        // An end that is null or at exactly (0, 0) counts as no end, so it is never stored as a
        // real point and no estimate runs for it.
        if (end != null && (end.latitude != 0 || end.longitude != 0)) {
            mEndLatLng = end;
        }
    }

    @Override
    public void startFirstFromIntent() {
        // 起点来自上一页面：有终点时直接估价
        calculatePrice();
    }

    @Override
    public void setAddressTip(String startTip, String endTip) {
        mStartTipText.setText(startTip);
        mEndTipText.setText(endTip);
    }

    @Override
    public void setAddressTipHint(String startHint, String endHint) {
        mStartAddressText.setHint(startHint);
        mEndAddressText.setHint(endHint);
    }

    @Override
    public void setStartTimes(String times) {
        // Ignored in real-time mode, so the 现在 label is not overwritten.
        if (mDemandType != DemandType.REALTIME) {
            mTimeText.setText(times);
        }
    }

    @Override
    public void setYuyueTime(String time) {
        mYuyueTime = time;
    }

    @Override
    public void startDemand(int demandId) {
        mDemandId = demandId;
        isWaitPush = true;
        cancelDialog();
        // From here on, a MESSAGE_OUTTIME arriving on mSocketHandler opens the waiting screen with
        // count 0.
        if (mSocketOutTimeProcess != null) {
            mSocketOutTimeProcess.start();
        }
    }

    // ---------------- SelectDateTime ----------------

    @Override
    public void setSelectType(int[] selecttype) {
        mSelectType = selecttype;
    }

    @Override
    public void setTimeDate(String timedate) {
        mYuyueTime = timedate;
    }

    @Override
    public void setDemandType(DemandType demandType) {
        // The dialog can switch between booked and real-time modes; sendDemand reads this value to
        // decide whether a time is required.
        mDemandType = demandType;
    }

    @Override
    public void setTimeStr(String timestr) {
        mTimeText.setText(timestr);
    }

    // ---------------- CalculateNavigationPriceView ----------------

    @Override
    public void setCity(String city) {
    }

    @Override
    public void setNavigationLength(double length) {
        mDistance = length;
        // Shows the distance alone until the price callback replaces the text with both distance
        // and price.
        mPriceText.setText(getString(R.string.send_demand_distance, length));
    }

    @Override
    public void setNavigationPrice(String price) {
        // A price arriving after the screen has started finishing is dropped.
        if (isFinishing()) {
            return;
        }
        try {
            mPrice = Double.parseDouble(price);
            mPriceText.setText(getString(R.string.send_demand_distance_price, mDistance, mPrice));
        } catch (NumberFormatException e) {
            // A non-numeric price keeps mPrice at -1, so sendDemand will not send and instead
            // retries the estimate.
            mPrice = -1;
            showToast("价格估算失败，请重新选择地点");
        }
    }

    @Override
    protected void onDestroy() {
        // Socket messages that arrive late are ignored by the handler from here on.
        isWaitPush = false;
        super.onDestroy();
    }
}
