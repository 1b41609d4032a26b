/*
 * Shows a passenger's open ride demand while drivers answer it, and lets the passenger pick a
 * driver, push the demand again or cancel it. The demand id and pushed-driver count come from the
 * starting intent. initView starts three background loops: a countdown of about 240 s that posts
 * ticks to mHandler, a thread that animates the pushed-driver count, and an 80-second watcher that
 * re-sends the push if no offer has come in. Socket replies reach MessageHandler, where driver
 * offers are added to mDriverCilkList through updateDemandAdapter. The handler given to the
 * adapter turns a picked driver into a checkdriver request, and its success opens
 * OrderSuccessActivity. Each background loop polls the shared isStopThrea flag, which onDestroy
 * sets.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.DemandidAdapter;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.MySocket;
import com.lanrono.passenger.entity.DriveCilckMode;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.MyMessage;
import com.lanrono.passenger.ui.view.CountDownDrawView;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 直接呼叫
 * 下单 开始推送  计数
 * 没接单就 再推送
 * 下单成功 把 id 和 位置信息传给下一个
 */
public class DemandidLoadingActivity extends BaseActivity implements MyMessage {


    /**
     * Remaining countdown ticks, one per 333 ms sleep; mrunable sets it to 720 before its first
     * tick, so this starting value is never displayed.
     */
    int num = 125;


    private int loadingtimenum = 0;

    Context mContext;

    private LinearLayout mHeadDistance, mHeadMoney, mlistLayout, push_num_area;
    private LinearLayout item_demandid_head_xiangying_ly, item_demandid_head_success_ly;
    ImageView mHeadMoneyImg, mHeadDistanceImg;
    ImageView item_demandid_head_xiangying_img, item_demandid_head_success_img;

    private View mHeadView;

    ListView mListView;
    View mNetErrorView;

    ViewSwitcher mViewSwitcher;

    TextView mTimeNum;
    DemandidAdapter adapter;
    private TextView mDriverNum;
    /**
     * Seconds the watcher in initAgainOrder waits with an empty offer list before it sends the
     * automatic re-push.
     */
    private static final int mAgainTime = 80;
    TextView mPushWaitDriverTv;
    private TextView mAnime;
    private TextView mCancelOrder;


    private LinearLayout mPushWaitDriver;
    CountDownDrawView mDrawView;
    private RelativeLayout mDrawCircle;

    ProgressBar mProgressbar;
    TextView mWaitText;
    /**
     * 时间线的时候  是否排序
     */
    boolean isSort = true;

    TextView push_num;
    TextView mPushDriverNum;
    private TextView mAgain;
    DriveCilckMode mDriverCilck;
    List<DriveCilckMode> mDriverCilkList;


    /**
     * Set to true only by the automatic re-push in initAgainOrder and to false by the manual retry
     * button. MESSAGE_PUSHDRIVER uses it to choose between refreshing the counts and restarting
     * the whole wait.
     */
    boolean isAgain = false;
    private int mPushDriver = 0;
    /**
     * Demand being waited on. Offers carrying any other demand id are ignored, and onDestroy sets
     * it to 0.
     */
    int mDemandId;
    /**
     * Driver total the demand was pushed to, first from the "value" extra and later from the
     * "count" field of a push reply; setMyDriverNum animates up to it.
     */
    int mPushDriverCount;
    /**
     * Page name passed to the analytics start and end calls in onResume and onPause.
     */
    private static final String mPageName = "DemandidLoading";

    /**
     * 再次推送 和 推送司机数 的线程
     */
    private Thread mthread;
    private Thread mPushDriverThread;
    /**
     * Stop flag read by the countdown, the re-push watcher and the count animation. It is set only
     * in onDestroy and is never cleared in this class.
     */
    boolean isStopThrea = false;


    @Override
    public void initContentView() {
        setContentView(R.layout.activity_demandid);
        setTitle("等待接驾", "取消", mDemanding);
        this.mContext = DemandidLoadingActivity.this;
        // Hands MessageHandler to the base class as the connection handler, so the socket cases
        // handled there are the replies this screen reacts to.
        setmConnectHandler(MessageHandler);
        // Missing extras default to 0, so the count animation shows 0 and only offers with demand
        // id 0 would match.
        this.mPushDriverCount = getIntent().getIntExtra("value", 0);
        this.mDemandId = getIntent().getIntExtra("id", 0);

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle view) {

        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.anim_vertical_list);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the waiting animation moving at a constant rate.
        operatingAnim.setInterpolator(lin);

        mPushWaitDriver = (LinearLayout) findViewById(R.id.item_demandid_head_pushwaitdriver);
        mPushWaitDriverTv = (TextView) findViewById(R.id.item_demandid_head_pushwaitdriver_tv);
        mAnime = (TextView) findViewById(R.id.item_demandid_head_pushwaitdriver_anime);
        mAnime.startAnimation(operatingAnim);

        mHeadView = View.inflate(mContext, R.layout.item_demandid_head, null);
        mHeadMoney = (LinearLayout) mHeadView.findViewById(R.id.item_demandid_head_ly_money);
        mHeadDistance = (LinearLayout) mHeadView.findViewById(R.id.item_demandid_head_ly_distance);
        mHeadMoneyImg = (ImageView) mHeadView.findViewById(R.id.item_demandid_head_img_money);
        mHeadDistanceImg = (ImageView) mHeadView.findViewById(R.id.item_demandid_head_img_distance);
        mNetErrorView = findViewById(R.id.Login_net_work_err);

        mListView = (ListView) this.findViewById(R.id.demandid_list_view);
        // The sort header is added as a list header, so it scrolls with the driver rows and is
        // visible only when the list is.
        mListView.addHeaderView(mHeadView);
        mDriverNum = (TextView) findViewById(R.id.demandid_driver_num);
        mPushDriverNum = (TextView) findViewById(R.id.demandid_push_num);
        mTimeNum = (TextView) findViewById(R.id.demandid_time_num);
        mViewSwitcher = (ViewSwitcher) findViewById(R.id.demandid_view_switcher);
        mAgain = (TextView) this.findViewById(R.id.demandid_again);
        mProgressbar = (ProgressBar) findViewById(R.id.progress_bar);
        mWaitText = (TextView) findViewById(R.id.item_demandid_head_pushwaitdriver_wait);
        mCancelOrder = (TextView) this.findViewById(R.id.demandid_cancel_order);
        push_num_area = (LinearLayout) findViewById(R.id.demandid_push_num_area);
        push_num = (TextView) findViewById(R.id.demandid_push_num_textview);

        item_demandid_head_xiangying_ly = (LinearLayout) this.findViewById(R.id.item_demandid_head_xiangying_ly);
        item_demandid_head_success_ly = (LinearLayout) this.findViewById(R.id.item_demandid_head_success_ly);
        item_demandid_head_xiangying_img = (ImageView) this.findViewById(R.id.item_demandid_head_xiangying_img);
        item_demandid_head_success_img = (ImageView) this.findViewById(R.id.item_demandid_head_success_img);


        mNetErrorView.setOnClickListener(mDemanding);

        // The countdown circle is a view created in code and placed in the demandid_draw_circle
        // container; mHandler feeds it a growing value on each tick.
        mDrawView = new CountDownDrawView(this.mContext);
        mDrawView.invalidate();
        mDrawCircle = (RelativeLayout) this.findViewById(R.id.demandid_draw_circle);
        if (null != mDrawView) {
            mDrawCircle.addView(mDrawView);
        }


        // The list starts empty, so no adapter is made here; updateDemandAdapter creates it when
        // the first driver offer arrives.
        mDriverCilkList = new ArrayList<>();
        if (mDriverCilkList.size() > 0) {
            adapter = new DemandidAdapter(mContext, mDriverCilkList, mDriverCilck, handler);
            mListView.setAdapter(adapter);
        }

        mAgain.setOnClickListener(mDemanding);// 查看更多司机 再来一次
        mCancelOrder.setOnClickListener(mDemanding);// 取消订单
        mHeadMoney.setOnClickListener(mDemanding);
        mHeadDistance.setOnClickListener(mDemanding);

        item_demandid_head_xiangying_ly.setOnClickListener(mDemanding);
        item_demandid_head_success_ly.setOnClickListener(mDemanding);
        initCofig();// 开始推送
        initAgainOrder();// 80秒不接单自动再推送
    }

    /**
     * Socket replies for this screen, handled on the main thread. All the cases share one try, so
     * a malformed reply is logged instead of crashing the screen.
     */
    private Handler MessageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MySocket.MESSAGE_CHECKDRIVER:// 下单成功 跳转到订单成功界面
                        ReturnMode mReturnMode2 = (ReturnMode) msg.obj;
                        if (mReturnMode2.isSuccess()) {


                            Intent intent = new Intent(mContext, OrderSuccessActivity.class);
                            try {
                                // The "" + concatenation turns a missing coordinate into the text
                                // "null" rather than a null extra.
                                String fromLat = getIntent().getStringExtra("fromLat");
                                String fromLng = getIntent().getStringExtra("fromLng");
                                intent.putExtra("fromLat", "" + fromLat);
                                intent.putExtra("fromLng", "" + fromLng);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Bundle bundle = new Bundle();
                            // Integer.valueOf throws on a non-numeric order id. The outer catch
                            // then logs it, and startActivity and finish are never reached.
                            String orderId = UIHelper.getMyOrder(mReturnMode2.getData().toString());
                            intent.putExtra("orderId", orderId);
                            UIHelper.passengerDotLatLng(getApplicationContext(), Integer.valueOf(orderId), UIHelper.LOCATION_CREATE_ORDER);
                            intent.putExtra("dot", true);
                            // The driver passed on is the one the adapter reports as chosen; it is
                            // sent as a Serializable under "mode".
                            mDriverCilck = adapter.getmDrivclCilckMode();
                            bundle.putSerializable("mode", mDriverCilck);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        } else {
                            AppContext.Toast(mContext, mReturnMode2.getMsg());
                        }
                        break;
                    case MySocket.MESSAGE_ONCLICKORDER:// 要约推送成功 更新列表 显示
                        try {

                            ReturnMode mReturnMode = (ReturnMode) msg.obj;
                            // Offers with null or empty data are dropped, and so is an offer for a
                            // different demand, for example after onDestroy has zeroed mDemandId.
                            if (null != mReturnMode.getData()
                                    && !mReturnMode.getData().toString().equals("")) {
                                DriveCilckMode mDriveCilck = MyData.getPerson(
                                        mReturnMode.getData().toString(),
                                        DriveCilckMode.class);
                                if (mDemandId == mDriveCilck.getDemandId()) {
                                    updateDemandAdapter(mDriveCilck);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case MySocket.MESSAGE_PUSHDRIVER:// 显示更多的司机
                        ReturnMode mReturnMode3 = (ReturnMode) msg.obj;
                        cancelDialog();
                        // The reply data is parsed as a JSON object. Only a single-entry object
                        // such as {"count":30} is acted on; anything else leaves the screen
                        // unchanged.
                        Map mPushDri = JSON.parseObject(mReturnMode3.getData()
                                .toString());
                        if (mPushDri.size() == 1) {
                            mPushDriverCount = Integer.valueOf(mPushDri.get("count")
                                    .toString());
                            // Automatic re-push: the running countdown continues, and only the
                            // pushed-driver count and the willing-driver label are refreshed.
                            if (isAgain) {
                                setMyDriverNum(mPushDriverCount);
                                setMyDriverCilck();
                                mViewSwitcher.setDisplayedChild(0);
                                mListView.setVisibility(View.VISIBLE);
                            } else {
                                // Manual re-push: restarts the countdown and the count animation
                                // and drops the collected offers. It also drops the adapter, so
                                // the next offer builds a fresh one, and restores the waiting view
                                // and the title bar that the countdown's end hid.
                                initCofig();
                                mDriverCilkList = new ArrayList<DriveCilckMode>();
                                mProgressbar.setVisibility(View.VISIBLE);
                                mWaitText.setVisibility(View.VISIBLE);
                                mViewSwitcher.setDisplayedChild(0);
                                if (getTitleBar() != null) {
                                    getTitleBar().setVisible(true);
                                }
                                mListView.setVisibility(View.GONE);
                                adapter = null;
                            }
                        }
                        break;
                    case MySocket.MESSAGE_CLOSEDEMAND:// 取消订单 成功回调跳转
                        // The screen closes whether the cancel succeeded or not; only the toast
                        // text differs.
                        ReturnMode returnMode = (ReturnMode) msg.obj;
                        cancelDialog();
                        if (returnMode.isSuccess()) {
                            finish();
                            AppContext.Toast(mContext, "关闭成功");
                        } else {
                            finish();
                            AppContext.Toast(mContext, returnMode.getMsg());
                        }
                        break;
                    case MySocket.MESSAGE_KICK:// 关闭界面
                        finish();
                        break;
                    case 0:
                        // A message with what 0 carries the connection state as a Boolean and
                        // toggles the network error bar.
                        boolean netConnectState = (Boolean) msg.obj;
                        if (netConnectState) {
                            mNetErrorView.setVisibility(View.GONE);
                        } else {
                            mNetErrorView.setVisibility(View.VISIBLE);
                            AppContext.Toast(mContext, "网络连接连接断开！");
                        }
                        break;
                    case 404:
                        // On timeout the shared socket in AppContext is closed and replaced, so
                        // later sends through AppContext.mSocket use the new instance.
                        cancelDialog();//连接超时
                        if (null != AppContext.mSocket) {
                            AppContext.mSocket.close();
                        }
                        AppContext.mSocket = new MySocket();
                        AppContext.Toast(mContext, "连接超时请稍后重试！");
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Starts one wait cycle: it shows the count animation, refreshes the willing-driver label and
     * runs a new countdown. It expects any earlier countdown to have finished, because each run
     * resets and decrements the shared num and mTime.
     */
    final void initCofig() {
        setMyDriverNum(mPushDriverCount);
        setMyDriverCilck();
        new Thread(mrunable).start();
    }


    /**
     * Receives the driver picked in the list, since the adapter is built with this handler, and
     * sends the checkdriver order request. The reply returns as MESSAGE_CHECKDRIVER. Returning
     * false lets the Handler's own handleMessage run as well, which does nothing here.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mDriverCilck = (DriveCilckMode) msg.obj;
            AppContext.mSocket.send(MyData.checkdriver(AppContext.getUserKey(), mDemandId,
                    AppContext.getUserid(), mDriverCilck.getDriverId()));// 选择司机 下单
            return false;
        }
    });

    /**
     * Tick counter for the circle: each tick passes 0.5 * mTime to the draw view, so the 720 ticks
     * pass values from 0.5 up to 360.
     */
    int mTime = 1;
    private Runnable mrunable = new Runnable() {

        @Override
        public void run() {

            // 720 ticks of 333 ms come to about 240 s, so num / 3 is the remaining seconds, and
            // 720 / 3 = 240 at the start.
            num = 720;
            mTime = 1;
            while (true) {
                try {
                    // Sleeping before the stop check means the loop notices isStopThrea within one
                    // tick.
                    Thread.sleep(333);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (isStopThrea) {
                    break;
                }

                Message mMessage = Message.obtain();
                // At zero, what = 1 is posted once and the loop exits. The 250 left in num is
                // overwritten by the next run. Once isStopThrea is set, the loop exits without
                // posting.
                if (num == 0) {
                    mMessage.what = 1;
                    mHandler.sendMessage(mMessage);
                    num = 250;
                    break;
                } else {
                    mMessage.what = 0;
                    mHandler.sendMessage(mMessage);
                    num--;
                }

            }

        }
    };
    /**
     * Turns countdown ticks into UI updates on the main thread. It reads num as it is when the
     * message is handled, not as it was when the message was posted.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Only even counts redraw the text, about every 0.67 s. For example, num 600
                    // shows "200秒" and num 599 leaves the text as it was.
                    if (num % 2 == 0)// 每两次刷新一次秒数
                        mTimeNum.setText(num / 3 + "秒");

                    mDrawView.init(0.5 * mTime);// 显示倒计时的圆框
                    mTime++;
                    break;
                case 1:
                    // With no offers, the title bar is hidden and the switcher's second child
                    // replaces the waiting view. With offers, the list stays and the counter just
                    // reads "0秒".
                    if (mDriverCilkList.size() <= 0) {// 时间到了都没有接单
                        if (null != getTitleBar()) {
                            getTitleBar().setVisible(false);
                        }
                        mViewSwitcher.setDisplayedChild(1);// 设置为第二个界面
                    } else {
                        mTimeNum.setText("0秒");
                    }
                    break;
            }

        }
    };

    /**
     * Click handler shared by the title bar's right button, the network error bar, the retry and
     * cancel buttons and the two sort headers.
     */
    View.OnClickListener mDemanding = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.demandid_again:// 再来一次
                    // Clearing isAgain makes the MESSAGE_PUSHDRIVER reply restart the whole wait
                    // instead of only refreshing the counts.
                    isAgain = false;
                    AppContext.mSocket.send(MyData.pushdriver(AppContext.getUserKey(), mDemandId + ""));
                    break;
                case R.id.title_bar_Right:// 取消订单 主动取消
                case R.id.demandid_cancel_order:
                    if (!TextUtils.isEmpty(mDemandId + "")) {
                        // Offers are dropped before the request goes out, so the list is empty
                        // while the close reply is pending. The screen itself closes in
                        // MESSAGE_CLOSEDEMAND.
                        mDriverCilkList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        mPushDriverCount = 0;
                        // If send returns false, the request did not go out; the screen then stays
                        // open and shows an error toast.
                        if (AppContext.mSocket.send(MyData.PassengerCancerOrder(
                                mDemandId, AppContext.getUserKey()))) {
                        } else {
                            cancelDialog();
                            AppContext.Toast(mContext, "取消请求发送失败！");
                        }
                    } else {
                        finish();
                    }
                    break;
                case R.id.Login_net_work_err:
                    startActivity(new Intent(
                            android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                    break;

                case R.id.item_demandid_head_ly_distance:// 距离ASC
                    // The clicked header is disabled and the other one enabled. The clicked header
                    // gets the item_my_btn_checkbox_rb image and the other gets the plain
                    // checkbox.
                    mHeadDistance.setEnabled(false);
                    mHeadMoney.setEnabled(true);

                    mHeadDistanceImg
                            .setImageResource(R.mipmap.item_my_btn_checkbox_rb);
                    mHeadMoneyImg
                            .setImageResource(R.mipmap.item_my_btn_checkbox);

                    // Sorts in place by ascending distance, then hands the list to the adapter
                    // through its two-argument notifyDataSetChanged.
                    mDriverCilkList = sortdistance(mDriverCilkList);
                    adapter.notifyDataSetChanged(mContext, mDriverCilkList);
                    break;
                case R.id.item_demandid_head_ly_money:// 金额ASC
                    mHeadDistance.setEnabled(true);
                    mHeadMoney.setEnabled(false);

                    mHeadDistanceImg
                            .setImageResource(R.mipmap.item_my_btn_checkbox);
                    mHeadMoneyImg
                            .setImageResource(R.mipmap.item_my_btn_checkbox_rb);

                    // Money is stored as a string and parsed as a double, so amounts sort by
                    // value: "9.5" comes before "12".
                    mDriverCilkList = sortmonry(mDriverCilkList);
                    adapter.notifyDataSetChanged(mContext, mDriverCilkList);
                    break;

                default:
                    break;
            }

        }
    };


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Home is reported as not handled. Back on key down is routed to the title bar's left
        // button, so it behaves exactly like tapping that button.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                findViewById(R.id.layout_topbar_left).performClick();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Zeroing the id makes MessageHandler ignore driver offers still delivered after
            // destruction, unless an offer carries demand id 0.
            mDemandId = 0;
            // The re-push wait, the countdown and the driver-count thread poll this flag and exit
            // on their next check. Nulling the references below does not stop them.
            isStopThrea = true;
            mPushDriverThread = null;
            mthread = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits up to mAgainTime seconds in one-second steps. If no offer arrived and the screen was
     * not destroyed, it sends an automatic re-push marked by isAgain. Only initView starts this
     * watcher; the manual retry does not start another.
     */
    private void initAgainOrder() {
        mthread = new Thread(new Runnable() {
            @Override
            public void run() {

                int agaianNum = 0;
                while (true) {
                    agaianNum++;
                    UIHelper.delay(1000);// 延迟一秒
                    // The count check comes before the stop and offer checks, so on the 80th
                    // second the push is sent even if either of them became true during that
                    // second.
                    if (agaianNum >= mAgainTime) {
                        break;
                    }

                    if (isStopThrea) {
                        break;
                    }

                    if (mDriverCilkList.size() > 0) {
                        break;
                    }

                }
                // Reached with 80 only through the count limit; leaving early through the stop
                // flag or a non-empty list skips the push.
                if (agaianNum >= mAgainTime) {
                    if (AppContext.mSocket != null) {
                        isAgain = true;
                        AppContext.mSocket.send(MyData.pushdriver(
                                AppContext.getUserKey(), "" + mDemandId));
                    }
                }
            }
        });
        mthread.start();
    }

    // 设置司机数
    public void setMyDriverNum(int driver) {


        // The count is copied into a final local so the worker thread below can read it.
        final int mDr = driver;

        // This handler is created on the calling thread, so its updates run there; initCofig calls
        // this method from the main thread. Each message's what field is the count to show in
        // three places.
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                mPushWaitDriverTv.setText(msg.what + "");
                push_num.setText(msg.what + "");// 已发送司机
                mPushDriverNum.setText("已发送给  " + msg.what + "  位司机");
                String mText = mPushDriverNum.getText().toString();
                SpannableStringBuilder mBuder = new SpannableStringBuilder(mText);
                ForegroundColorSpan mSpanColor = new ForegroundColorSpan(mContext
                        .getResources().getColor(R.color.color_speed_driven));
                // "已发送给" is four characters followed by two spaces, so the number starts at index
                // 6. The span ends at "位", so it also covers the two spaces after the number; for
                // 12 it covers "12  ", from index 6 to 10.
                int mStarIndex = 6;
                int mEndIndex = mText.indexOf("位");
                if (mEndIndex > 0) {
                    mBuder.setSpan(mSpanColor, mStarIndex, mEndIndex,
                            SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mBuder.setSpan(new AbsoluteSizeSpan(UIHelper.dip2px(22,
                                    mContext)), mStarIndex, mEndIndex,
                            SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                mPushDriverNum.setText(mBuder);
            }
        };


        try {
            mPushDriverThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Random mRandom = new Random();
                    // Opens with a random value from 0 to 9, capped at mDr. A zero or negative mDr
                    // is shown as it is, and the loop below then doesn't run.
                    int mCount = mRandom.nextInt(10);
                    if (mDr > 0) {
                        if (mCount > mDr) {
                            mCount = mDr;
                        }
                    } else {
                        mCount = mDr;
                    }
                    mHandler.sendEmptyMessage(mCount);
                    // 已发送的司机数，每次随机增加
                    int mDriveNum = mCount;
                    // Each step waits 0, 1 or 2 s and adds 0 to 9. For mDr 30 the display might go
                    // 7, 12, 21, 24, then 32 is clamped and 30 shown. The loop makes at most mDr -
                    // mCount steps, so a run of small steps can end it below mDr.
                    for (int i = mCount; i < mDr && !isStopThrea; i++) {
                        try {
                            Thread.sleep(1000 * mRandom.nextInt(3));
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        mDriveNum += mRandom.nextInt(10);
                        if (mDriveNum >= mDr) {
                            mHandler.sendEmptyMessage(mDr);
                            break;
                        }
                        mHandler.sendEmptyMessage(mDriveNum);
                    }
                }
            });
            mPushDriverThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 设置统计的司机上去
    public void setMyDriverCilck() {
        // Shows how many offers are in mDriverCilkList. "有" and two spaces put the number at index
        // 3, and the span runs to "位"; with 3 offers, "3  " from index 3 to 6 is colored and
        // enlarged.
        mDriverNum.setText("有  " + mDriverCilkList.size() + "  位司机愿意服务");

        SpannableStringBuilder mBuder = new SpannableStringBuilder(
                mDriverNum.getText().toString());
        ForegroundColorSpan mSpanColor = new ForegroundColorSpan(mContext
                .getResources().getColor(R.color.color_speed_driven));

        int mStarIndex = 3;
        int mEndIndex = mDriverNum.getText().toString().indexOf("位");
        if (mEndIndex > 0) {
            mBuder.setSpan(mSpanColor, mStarIndex, mEndIndex,
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBuder.setSpan(
                    new AbsoluteSizeSpan(UIHelper.dip2px(22, mContext)), mStarIndex,
                    mEndIndex,
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mDriverNum.setText(mBuder);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onResume");
        MobclickAgent.onPageStart(mPageName); // 统计页面
        MobclickAgent.onResume(this); // 上行统计，启动计时

        // Rechecks connectivity on each resume, so the error bar shows the current state and not
        // only the last what 0 message.
        if (UIHelper.isNetConnected(mContext)) {
            mNetErrorView.setVisibility(View.GONE);
        } else {
            mNetErrorView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName); // 保证 onPageEnd 在onPause 之前调用,
        MobclickAgent.onPause(this); // 上行统计，结束计时
    }

    /**
     * Bubble sort in place by ascending average response. Swaps happen only on a strict
     * greater-than, so drivers with equal values keep their order, and the same list is returned.
     * Empty and one-item lists pass through unchanged.
     */
    public List<DriveCilckMode> sortAvgResponse(List<DriveCilckMode> m) {
        for (int i = 0; i < m.size() - 1; i++) // 第一次循环（外循环）
        {
            for (int j = 0; j < m.size() - i - 1; j++) // 第二次循环，其中减i
            // 因为每循环
            // 一次少比较
            // 一次，减1
            // 因为后边补齐
            // j如果比
            // j+1大，
            // 则交换数据
            {
                double mOne = m.get(j).getAvgResponse();
                double mTwo = m.get(j + 1).getAvgResponse();
                if (mOne > mTwo) {
                    DriveCilckMode temp = m.get(j); // 交换相邻元素
                    m.set(j, m.get(j + 1));
                    m.set((j + 1), temp);

                }
            }
        }
        return m;

    }

    /**
     * The same stable bubble sort but descending: a lower success rate moves back, so 0.8, 0.95
     * becomes 0.95, 0.8.
     */
    public List<DriveCilckMode> sortSuccessRate(List<DriveCilckMode> m) {
        for (int i = 0; i < m.size() - 1; i++) // 第一次循环（外循环）
        {
            for (int j = 0; j < m.size() - i - 1; j++) // 第二次循环，其中减i
            // 因为每循环
            // 一次少比较
            // 一次，减1
            // 因为后边补齐
            // j如果比
            // j+1小，
            // 则交换数据
            {

                double mOne = m.get(j).getSuccessRate();
                double mTwo = m.get(j + 1).getSuccessRate();
                if (mOne < mTwo) {
                    DriveCilckMode temp = m.get(j); // 交换相邻元素
                    m.set(j, m.get(j + 1));
                    m.set((j + 1), temp);
                }
            }
        }
        return m;

    }

    /**
     * Ascending by distance with the same stable in-place bubble sort; the distance header calls
     * it.
     */
    public List<DriveCilckMode> sortdistance(List<DriveCilckMode> m) {
        for (int i = 0; i < m.size() - 1; i++) // 第一次循环（外循环）
        {
            for (int j = 0; j < m.size() - i - 1; j++) // 第二次循环，其中减i
            // 因为每循环
            // 一次少比较
            // 一次，减1
            // 因为后边补齐
            // j如果比
            // j+1大，
            // 则交换数据
            {
                if (m.get(j).getDistance() > m.get(j + 1).getDistance()) {
                    DriveCilckMode temp = m.get(j); // 交换相邻元素
                    m.set(j, m.get(j + 1));
                    m.set((j + 1), temp);

                }
            }
        }
        return m;

    }

    /**
     * Ascending by money parsed with Double.valueOf. A null or non-numeric amount throws out of
     * the click handler that called it.
     */
    public List<DriveCilckMode> sortmonry(List<DriveCilckMode> m) {
        for (int i = 0; i < m.size() - 1; i++) // 第一次循环（外循环）
        {
            for (int j = 0; j < m.size() - i - 1; j++) // 第二次循环，其中减i
            // 因为每循环
            // 一次少比较
            // 一次，减1
            // 因为后边补齐
            // j如果比
            // j+1大，
            // 则交换数据
            {

                String str1 = m.get(j).getMoney();
                String str2 = m.get(j + 1).getMoney();

                Double minx1 = Double.valueOf(str1);
                Double minx2 = Double.valueOf(str2);
                if (minx1 > minx2) {
                    DriveCilckMode temp = m.get(j); // 交换相邻元素
                    m.set(j, m.get(j + 1));
                    m.set((j + 1), temp);

                }
            }
        }
        return m;
    }

    /*** 通过各种方式更新司机只接单 ****/
    public void updateDemandAdapter(DriveCilckMode mDriveCilck) {
        // The newest offer goes to the top. A non-empty list also ends the re-push watcher at its
        // next check, and makes the countdown's end show "0秒" instead of the no-result view.
        mDriverCilkList.add(0, mDriveCilck);
        //第一次初始化 adapter 需要 隐藏按钮 显示
        if (adapter != null) {
            adapter.notifyDataSetChanged(mContext, mDriverCilkList);
            setMyDriverCilck();

            mAnime.clearAnimation();
            mPushWaitDriver.setVisibility(View.GONE);
            mProgressbar.setVisibility(View.GONE);
            mWaitText.setVisibility(View.GONE);
            push_num_area.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

        } else {

            mAnime.clearAnimation();
            mPushWaitDriver.setVisibility(View.GONE);
            mProgressbar.setVisibility(View.GONE);
            mWaitText.setVisibility(View.GONE);
            push_num_area.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

            // The new adapter is given handler, through which a picked driver becomes a
            // checkdriver request, along with the current mDriverCilck.
            adapter = new DemandidAdapter(mContext, mDriverCilkList, mDriverCilck, handler);
            mListView.setAdapter(adapter);
            setMyDriverCilck();


        }
    }
}
