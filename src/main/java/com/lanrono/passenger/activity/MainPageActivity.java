/*
 * Runs the passenger home screen. It lays out the dashboard, wires the entry tiles, and shows the
 * banner, the notice board and the trip list. Data comes through PassengerMainPresenterImpl, which
 * is built with this activity as its MainPageView, so results can reach the setters below. The
 * setters store the enterprise flags and the notice board, and the click handlers read them later
 * to decide what each tile does. Network changes, pull-to-refresh, resume and socket messages sent
 * to mHandler all reload data. Order messages from the presenter go through mStartActivity, which
 * opens the order, payment or evaluation screens.
 */
package com.lanrono.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.AuthenticationDialog;
import com.lanrono.passenger.adapter.MainOrderAdapter;
import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.app.AppManager;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.Location;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.MyLocationInfo;
import com.lanrono.passenger.conect.MySocket;
import com.lanrono.passenger.entity.AdMode;
import com.lanrono.passenger.entity.DriveCilckMode;
import com.lanrono.passenger.entity.EventData;
import com.lanrono.passenger.entity.MainOrder;
import com.lanrono.passenger.entity.Order;
import com.lanrono.passenger.entity.OrderDetail;
import com.lanrono.passenger.entity.PassengerEnterpriseInfo;
import com.lanrono.passenger.entity.PassengerInitData;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.MyMessage;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.model.SearchPlaceMode;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.presenter.PassengerMainPresenterImpl;
import com.lanrono.passenger.ui.view.MainAdView;
import com.lanrono.passenger.util.ImagePipelineConfigFactory;
import com.lanrono.passenger.util.UmengUpdateUtils;
import com.lanrono.passenger.view.MainPageView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MainPageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener, MyMessage, UmengUpdateUtils.UmengCallBack, MainPageView {
    /**
     * Passed to showConnectWarning, which ignores its status argument and always shows the same
     * offline notice.
     */
    public static final int NETWORK_WARNING = 0;//网络异常
    /**
     * All three start as false and stay false until the presenter calls the matching setter. Until
     * then, the enterprise tiles only show the "not open" toast.
     */
    boolean IsEnterprise, IsEnterpriseEmp, IsHaveSignRule;//用户是否为签到企业员工//用户是否为企业员工//企业是否开启签到规则
    ScrollView mainScrollView;
    private TextView noticeTitle;//滚动字幕
    private ListView mainOrderList;//行程记录
    private MainAdView mainAdView;//banner
    private MainOrderAdapter mainOrderAdapter;//列表适配器
    /**
     * The last board given to setBoard. The noticeBoard click reads it to choose a web page, a
     * system intent action or an activity class.
     */
    private PassengerInitData.Board mainBoard;
    PassengerMainPresenterImpl passengerMainPresenter;
    /**
     * Runs on the main looper and is fed by startOrderPay. msg.obj is cast to OrderDetail before
     * the switch, so every message sent here must carry an OrderDetail, even when its what value
     * falls to default.
     */
    private Handler mStartActivity = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderDetail orderDetail = (OrderDetail) msg.obj;
            switch (msg.what) {
                // what 1 opens the order-success screen with the order ID as a string extra and
                // the detail wrapped in a serialized DriveCilckMode under "mode".
                case 1:
                    Intent intent = new Intent(AppContext.mConext,
                            OrderSuccessActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    DriveCilckMode mode = new DriveCilckMode();
                    mode.setOrderDetail(orderDetail);
                    Bundle bundle = new Bundle();
                    intent.putExtra("orderId", String.valueOf(orderDetail.getID()));
                    bundle.putSerializable("mode", mode);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                // what 2 checks payType: 0 opens payment with money and id as strings; any other
                // value opens evaluation with the raw ID. Both also get orderID from an Order
                // wrapping the detail, plus ispingjia 404.
                case 2:
                    Intent intent1 = new Intent();
                    if (orderDetail.getPayType() == 0) {
                        intent1.setClass(getApplicationContext(), OrderPayActivity.class);
                        intent1.putExtra("money", orderDetail.getMoney() + "");
                        intent1.putExtra("id", orderDetail.getID() + "");
                    } else {
                        intent1.setClass(getApplicationContext(), EvaluationActivity.class);
                        intent1.putExtra("id", orderDetail.getID());
                    }
                    Order od = new Order();
                    od.setOrderDetail(orderDetail);
                    intent1.putExtra("orderID", od.getID());
                    intent1.putExtra("ispingjia", 404);
                    startActivity(intent1);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Time of the last location request that mainLocation accepted; used to drop calls that come
     * within 500 ms of it.
     */
    private long locationTime = 0;

    /**
     * Reverse-geocodes a point by searching nearby POIs with an empty keyword. The first result
     * overwrites the shared MyLocationInfo address, district and LatLng. A null or empty result
     * keeps the previous values.
     */
    final void getCenterPoiItem(LatLonPoint latLonPoint) {
        Location.getLocation(getApplicationContext()).getSearchLatLngPoiItems(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()), "",
                new SearchPlaceMode.OnPoiItemListener() {
                    @Override
                    public void setPoiItemListList(List<PoiItem> list) {
                        if (list != null && list.size() > 0) {
                            PoiItem item = list.get(0);
                            MyLocationInfo.getInfo().setAddress(item.getTitle());
                            MyLocationInfo.getInfo().setDistrict(item.getAdName());
                            MyLocationInfo.getInfo().setLatLng(new LatLng(item.getLatLonPoint().getLatitude(),
                                    item.getLatLonPoint().getLongitude()));
                        }
                    }
                });
    }

    /**
     * 读取banner信息
     */
    private void initAdView() {
        // The banner is requested only for a logged-in user, meaning a non-empty user key. Its
        // results come back through setPassengerAdList.
        if (!AppContext.getUserKey().equals(""))
            passengerMainPresenter.getPassengerMainAdInit();
    }

    /**
     * 检查更新，初始化推送，登记当前页面
     */
    private void initConfig() {
        try {
            // This activity is both the context and the callback. onNewUpdate and onNotNewUpdate
            // are empty, so the check's outcome has no effect here. Any exception is swallowed so
            // that push setup and registration still run.
            new UmengUpdateUtils(MainPageActivity.this, MainPageActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PushManager.getInstance().initialize(getApplicationContext());
        /**
         *将当前页面装入activity容器，在退出时使用
         */
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Used when a guest taps a tile that needs an account. It shows a toast and then opens the
     * login screen.
     */
    private void startLoginActivity() {
        AppContext.Toast(getApplicationContext(), getString(R.string.initLogin));

        startActivity(new Intent(
                getApplicationContext(), LoginActivity.class));
    }

    /**
     * Copies the shared location into the extras of the ride-request Intent. MyLocationInfo must
     * already hold a LatLng. "place" joins district and address with no separator, so "Yubei" plus
     * "Central Plaza" becomes "YubeiCentral Plaza".
     */
    public void addIntentData(Intent intent) {
        intent.putExtra("Latitude", MyLocationInfo.getInfo().getLatLng().latitude);
        intent.putExtra("intent_Longitude", MyLocationInfo.getInfo().getLatLng().longitude);
        intent.putExtra("place", MyLocationInfo.getInfo().getDistrict() + MyLocationInfo.getInfo().getAddress());
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.fragment_main);
        Fresco.initialize(MainPageActivity.this, ImagePipelineConfigFactory
                .getImagePipelineConfig(MainPageActivity.this));
    }

    public void initPassenger() {
        // A guest gets a one-item list holding only the login prompt text, and no request is made.
        // A logged-in user gets a fresh init request from the presenter.
        if (AppContext.getUserKey().equals("")) {
            List<MainOrder> listl = new ArrayList<>();
            listl.add(new MainOrder(getString(R.string.initMessage)));
            setMainListData(listl);
        } else passengerMainPresenter.getPassengerInit();
    }

    @Override
    public void initPresenter() {
        // Must be created before the onNetChange call below, because initAdView and initPassenger
        // both use the presenter.
        passengerMainPresenter = new PassengerMainPresenterImpl(this);

        try {
            // The "userData" extra may be missing, in which case setInitData receives null. A
            // failed cast is caught, so the screen still starts.
            PassengerInitData passengerInitData = (PassengerInitData) getIntent().getSerializableExtra("userData");
            passengerMainPresenter.setInitData(passengerInitData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs the same online or offline branch as a live network change: location, banner and
        // init data, or the offline notice.
        onNetChange(UIHelper.isNetConnected(getApplicationContext()));
        // Only an Intent whose type extra is "register" shows the authentication dialog, which
        // happens right after sign-up.
        if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("register")) {
            try {
                final AuthenticationDialog authenticationDialog = new AuthenticationDialog(this);
                authenticationDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initView(Bundle savedInstanceState) {
        noticeTitle = getView(R.id.noticeTitle);
        /**
         *幻灯片容器
         */
        mainAdView = new MainAdView(this, (ViewPager) getView(R.id.ad_images),
                (LinearLayout) getView(R.id.ll_photo));

        mainOrderList = getView(R.id.main_orderlist);//列表容器
        mainScrollView = getView(R.id.mainScrollview);
        RelativeLayout companyAdImage = getView(R.id.ad_companyImage);
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) companyAdImage.getLayoutParams();
        // Sizes the company ad area to 0.453 of the activity width. For example, a width of 1080
        // px gives 489.24, which truncates to a height of 489 px.
        layoutParams.height = (int) (UIHelper.getActivityWidth(MainPageActivity.this) * 0.453);
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        companyAdImage.setLayoutParams(layoutParams);
        /**
         * 公司拼车
         */
        findViewById(R.id.pingchefixed).setOnClickListener(this);

        /***
         * 通勤记录
         */
        findViewById(R.id.pincheException).setOnClickListener(this);

        /**
         * 拼车约车
         */
        findViewById(R.id.rl_dazhuanche).setOnClickListener(this);
        /**
         * 行程记录
         */
        findViewById(R.id.roadRecord).setOnClickListener(this);
        /**
         * 全意服务
         */
        findViewById(R.id.initException).setOnClickListener(this);

        /**
         * 个人中心
         */
        findViewById(R.id.userCenter).setOnClickListener(this);

        /**
         * 企业公告点击
         */
        findViewById(R.id.noticeBoard).setOnClickListener(this);
        /***
         * 上下班时间
         */
        findViewById(R.id.fixedWorkTime).setOnClickListener(this);
        /**
         * 企业花名册
         */
        findViewById(R.id.llEnterpriseAddressBook).setOnClickListener(this);
        /***
         * 签到
         */
        findViewById(R.id.llSignIn).setOnClickListener(this);
        mainOrderList.setOnItemClickListener(this);//订单列表点击
        // When the device is offline at start, the notice board is replaced by the
        // network-settings warning.
        if (!UIHelper.isNetConnected(getApplicationContext())) {
            showConnectWarning(NETWORK_WARNING);
        }
        /**
         * 防止页面跳转滚动到底部
         */
        try {
            // Focusing edContent keeps the scroll view from jumping to a focused child further
            // down. The posted scrollTo runs after layout and returns the view to the top.
            findViewById(R.id.edContent).setFocusable(true);
            findViewById(R.id.edContent).setFocusableInTouchMode(true);
            findViewById(R.id.edContent).requestFocus();
            mainScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mainScrollView.scrollTo(0, 0);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        initConfig();
    }

    @Override
    public boolean isMainListDataNull() {
        // Returns true once setMainListData has installed an adapter.
        return mainOrderAdapter != null;
    }

    @Override
    public synchronized void mainLocation() {
        // Calls within 500 ms of the last accepted request are ignored; for example, a refresh
        // followed by onNewIntent 200 ms later issues one request. The method is synchronized so
        // that the check and the timestamp update happen together.
        if (System.currentTimeMillis() - locationTime > 500) {
            locationTime = System.currentTimeMillis();
            Location.getLocation(getApplicationContext()).getLocationInfo(new Location.MyLocation() {
                @Override
                public void location(AMapLocation aMapLocation) {
                    // A null fix is ignored. Otherwise its coordinates go to getCenterPoiItem,
                    // which updates the shared address.
                    if (aMapLocation != null) {
                        LatLonPoint llp = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        getCenterPoiItem(llp);
                    }
                }
            }, false);
        }
    }

    @Override
    public void onClick(View v) {
        // A guest who taps anything except userCenter is sent to login, and the switch is skipped.
        if (AppContext.getUserKey().equals("")
                && v.getId() != R.id.userCenter) startLoginActivity();
        else
            switch (v.getId()) {
                case R.id.userCenter://个人中心
                    startActivity(new Intent(getApplicationContext(), UserCenterActivity.class));
                    break;
                case R.id.bt_home_location:
                    mainLocation();
                    break;
                case R.id.roadRecord://行程记录
                    startActivity(new Intent(this, OrderListNewActivity.class));
                    break;
                case R.id.pincheException://企业通勤记录
                    if (showEnterpriseName())
                        startActivity(new Intent(getApplicationContext(), CommutingRecordActivity.class));
                    break;
                case R.id.pingchefixed://企业拼车
                    // The tile stays disabled until setFixedPassengerInit re-enables it, so
                    // repeated taps cannot queue duplicate requests.
                    findViewById(R.id.pingchefixed).setEnabled(false);
                    passengerMainPresenter.getPassengerFixedCarInfo();
                    break;
                case R.id.rl_dazhuanche://拼车约车
                    try {
                        Intent intent = new Intent(this, SendDemandActivity.class);
                        intent.putExtra("SearchType", 1);
                        intent.putExtra("pincheType", "mashang");
                        addIntentData(intent);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.initException://全意服务
                    String url;
                    try {
                        Intent intent = new Intent(getApplicationContext(), BaseWebViewActivity.class);
                        String city = MyLocationInfo.getInfo().getCity();
                        // The fallback city name is used when no city is known. The city is placed
                        // into the h5 page URL through the %s placeholder.
                        if (city == null) city = "重庆市";
                        url = String.format(AppConfig.getURL_HTTP() + "/h5/index.aspx?city=%s", city);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.noticeBoard://弹出公告窗口
                    try {
                        // The link must be longer than 5 characters. A link containing "http"
                        // opens in the web view. One containing "android.settings" is used as an
                        // Intent action, as with Settings.ACTION_SETTINGS from showConnectWarning.
                        // Any other link is loaded as a fully qualified activity class name.
                        if (mainBoard != null && mainBoard.getLink().length() > 5)
                            if (mainBoard.getLink().contains("http")) {
                                Intent intent = new Intent(getApplicationContext(), BaseWebViewActivity.class);
                                intent.putExtra("url", mainBoard.getLink());
                                startActivity(intent);
                            } else {
                                Intent intent = null;
                                try {
                                    if (mainBoard.getLink().contains("android.settings")) {
                                        intent = new Intent(mainBoard.getLink());
                                    } else {
                                        intent = new Intent(getApplicationContext(), Class.forName(mainBoard.getLink()));
                                    }
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                                startActivity(intent);
                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.fixedWorkTime://上下班时间
                    // Attendance needs an enterprise employee and a sign-in rule. If
                    // showEnterpriseName fails, it has already shown its toast, and the else-if is
                    // false. If the user is an employee but there is no rule, the "no sign rule"
                    // toast is shown instead.
                    if (showEnterpriseName() && IsHaveSignRule)
                        startActivity(new Intent(MainPageActivity.this, AttendanceActivity.class));
                    else if (IsEnterprise && IsEnterpriseEmp)
                        showMarkBlackMessage(getString(R.string.enterprise_not_sign_rule));
                    break;
                case R.id.llEnterpriseAddressBook://企业花名册
                    if (showEnterpriseName())
                        startActivity(new Intent(getApplicationContext(), EnterpriseContactsActivity.class));
                    break;
                case R.id.llSignIn://进入其他签到
                    if (showEnterpriseName())
                        startActivity(new Intent(MainPageActivity.this, OtherSignActivity.class));

                    break;
                case R.id.tv_network_setting://打开系统设置
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                    break;
                default:
                    break;
            }
    }

    /**
     * 判断是否是企业员工/判断员工是否绑定企业
     */
    private boolean showEnterpriseName() {
        // Checks in order: enterprise first, then employee. It returns true only when both flags
        // are set; otherwise it shows exactly one explanatory toast and returns false.
        if (!IsEnterprise) {
            showMarkBlackMessage(getString(R.string.enterprise_not_open_sign));
            return false;
        } else if (!IsEnterpriseEmp) {
            showMarkBlackMessage(getString(R.string.enterprise_not_staff));
            return false;
        }
        return true;
    }

    /**
     * 自定义toast
     */
    private void showMarkBlackMessage(String message) {
        try {
            // Builds a toast from the custom layout with a minimum width of 124 dp, centered on
            // screen. Any inflation error is swallowed, so no toast appears.
            Toast toast = new Toast(getApplicationContext());
            View view = View.inflate(this, R.layout.view_toast_custom, null);
            TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
            tvMessage.setText(message);
            view.setMinimumWidth(UIHelper.getDpNum(getApplicationContext(), 124));
            toast.getVerticalMargin();
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(view);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Stops the banner rotation and removes this activity from the AppManager stack.
            // Errors are caught so that teardown never throws.
            mainAdView.stopAdRun();
            System.gc();
            // 注销
            AppManager.getAppManager().finishActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onEventMainThread(EventData event) {
        super.onEventMainThread(event);
        // Flag 2000 is posted by the exit dialog below, so any screen receiving it closes.
        if (event.getFlag() == 2000) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (AppContext.getUserKey().equals("")) {
            showToast(R.string.initLogin);
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            return;
        }
        // Row 0 always requests the fixed carpool info, whatever the row holds. Other rows fetch
        // that order's detail by ID. A failed request is silently ignored.
        MainOrder main = (MainOrder) ((MainOrderAdapter) adapterView.getAdapter()).getItem(position);
        if (position == 0) {
            passengerMainPresenter.getPassengerFixedCarInfo();
        } else {
            new ParamRequest().getNetWorkAction("order", DriverConnect.getorder(AppContext.getUserKey(),
                    AppContext.getUserid(), main.getID()), new NetWorkListener() {

                @Override
                public void success(ReturnMode mode) {

                    // The response data is parsed as an OrderDetail. If parsing yields null, no
                    // screen opens. pinCheType 1 opens the carpool-success screen without extras;
                    // any other type opens the order-success screen with the detail.
                    OrderDetail orderDetail = MyData.getPerson(mode.getData().toString(), OrderDetail.class);
                    if (orderDetail != null) {
                        if (orderDetail.getPinCheType() == 1) {//企业拼车
                            Intent intent = new Intent();
                            intent.setClass(getApplicationContext(), PinCheSuccessActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getApplicationContext(), OrderSuccessActivity.class);

                            DriveCilckMode mode1 = new DriveCilckMode();
                            mode1.setOrderDetail(orderDetail);
                            Bundle bundle = new Bundle();
                            intent.putExtra("orderId", orderDetail.getID() + "");
                            bundle.putSerializable("mode", mode1);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void failure(String s) {

                }
            });
        }
    }

    /**
     * 退出事件
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The back key is always consumed and shows an exit confirmation instead of leaving, even
        // if building the dialog fails.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

                try {
                    new MaterialDialog.Builder(MainPageActivity.this)
                            .theme(Theme.LIGHT)
                            .content(R.string.initExit)
                            .positiveText(R.string.string_btn_sure)
                            .negativeText(R.string.string_btn_cancel)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    super.onNegative(dialog);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    dialog.dismiss();
                                    // Exit sequence: clear the AppManager stack, finish this
                                    // screen, broadcast event 2000 so other screens finish, close
                                    // the shared socket (errors swallowed), then end the process.
                                    AppManager.getAppManager().AppExit(MainPageActivity.this.getApplicationContext());
                                    finish();
                                    EventBus.getDefault().post(new EventData(2000));
                                    try {
                                        AppContext.mSocket.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    System.exit(0);

                                }
                            })
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onMessage(int tag, ReturnMode result) {
        // Relays a socket message to mHandler, with the tag as what and the ReturnMode as obj.
        Message message = Message.obtain();
        message.what = tag;
        message.obj = result;
        mHandler.sendMessage(message);
    }

    @Override
    public void onNetChange(boolean hasNet) {
        // Online: refresh location, banner and init data. Offline: show the settings notice
        // instead.
        if (hasNet) {
            mainLocation();
            initAdView();
            initPassenger();
        } else {
            showConnectWarning(NETWORK_WARNING);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new Intent for this already-running screen refreshes the location, subject to the 500
        // ms throttle.
        mainLocation();
    }

    @Override
    public void onNewUpdate() {
    }

    @Override
    public void onNotNewUpdate() {
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startRunImage in onResume, so the banner only rotates while the screen is
        // visible. This also closes the analytics page session.
        mainAdView.stopAdRun();
        MobclickAgent.onPageEnd("MainPage");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRefresh() {

        mainLocation();
        initAdView();
        initPassenger();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because initView creates mainAdView.
        if (mainAdView != null) {
            mainAdView.startRunImage();
        }
        /**
         * 启动服务器链接
         */
        if (AppContext.mSocket == null) {
            if (!AppContext.getUserKey().equals("")) {
                AppContext.mSocket = new MySocket();
            }
        }
        // The trip list is reloaded on every resume. A guest gets the login placeholder again.
        initPassenger();
        MobclickAgent.onPageStart("MainPage");
        MobclickAgent.onResume(this);//友盟统计
    }

    @Override
    public void setBoard(PassengerInitData.Board board) {
        this.mainBoard = board;
        if (mainBoard != null) {
            // An ID of 0 hides the notice board and its divider; any other ID shows them with the
            // bulletin text. A null board leaves the views as they were.
            if (mainBoard.getID() == 0) {
                findViewById(R.id.noticeBoard).setVisibility(View.GONE);
                findViewById(R.id.v_split).setVisibility(View.GONE);
            } else {
                findViewById(R.id.noticeBoard).setVisibility(View.VISIBLE);
                findViewById(R.id.v_split).setVisibility(View.VISIBLE);
                noticeTitle.setText(mainBoard.getBulletinContent());
            }
        }
    }

    @Override
    public synchronized void setFixedPassengerInit(int status, Object object) {
        // Re-enables the tile disabled in onClick. Status 0 opens nothing. Any other status is
        // mapped by the presenter to an activity class. Statuses 4 and 5 also mark the route edit
        // as an on-point or off-point update.
        findViewById(R.id.pingchefixed).setEnabled(true);
        if (status != 0) {
            Intent intent = new Intent(getApplicationContext(),
                    passengerMainPresenter.getStartFixedActivity(status));
            intent.putExtra("evaluationflag", 2001);
            switch (status) {
                case 4:
                    intent.putExtra(AddRouteActivity.ADD_UPDATE,
                            AddRouteActivity.UPDATE_ON_POINT);
                    break;
                case 5:
                    intent.putExtra(AddRouteActivity.ADD_UPDATE,
                            AddRouteActivity.UPDATE_OFF_POINT);
                    break;
                default:
                    break;
            }
            // instanceof is already false for null. Only a PassengerEnterpriseInfo is attached as
            // "mode"; other object types are dropped.
            if (object != null && object instanceof PassengerEnterpriseInfo) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("mode",
                        (PassengerEnterpriseInfo) object);
                intent.putExtras(bundle);
            }
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void setIsAuthentication(boolean flag) {

    }

    @Override
    public void setIsEnterprise(boolean isEmp) {
        // Read by showEnterpriseName and the attendance check in onClick.
        IsEnterprise = isEmp;
    }

    @Override
    public void setIsEnterpriseEmp(boolean isEmp) {
        IsEnterpriseEmp = isEmp;
    }

    @Override
    public void setIsHaveSignRule(boolean isHave) {
        IsHaveSignRule = isHave;
    }

    @Override
    public void setIsReadMessage(boolean bool) {
        // Shows the unread red dot when true and removes it from layout when false.
        findViewById(R.id.redHint).setVisibility(bool ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLocationDriver(String str) {

    }

    @Override
    public void setMainListData(List<MainOrder> lists) {
        // A new adapter is built on every call, replacing the whole list rather than appending to
        // it.
        mainOrderAdapter = new MainOrderAdapter(getApplicationContext(), lists);
        mainOrderList.setAdapter(mainOrderAdapter);
    }

    @Override
    public void setPassengerAdList(List<AdMode> list) {
        try {
            // A null or empty list shows the default image and leaves mainAdView unchanged. A
            // non-empty list shows the company image, hides the default one and goes to
            // mainAdView. Errors from setMlist are ignored.
            if (list == null || list.size() <= 0) {
                findViewById(R.id.ad_defaultImage).setVisibility(View.VISIBLE);
                return;
            }
            findViewById(R.id.ad_companyImage).setVisibility(View.VISIBLE);
            findViewById(R.id.ad_defaultImage).setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        try {
            mainAdView.setMlist(list);
        } catch (Exception exception) {
        }
    }

    @Override
    public void showConnectWarning(int status) {
        // Builds a synthetic board. ID 404 is non-zero, so setBoard shows it. The link is the
        // settings action, so tapping it takes the "android.settings" branch in onClick.
        PassengerInitData.Board board = new PassengerInitData.Board();
        board.setID(404);
        board.setLink(Settings.ACTION_SETTINGS);
        board.setBulletinContent(getString(R.string.network_no_notice));
        setBoard(board);
    }

    @Override
    public void startOrderEvaluation(Intent intent) {
    }

    @Override
    public void startOrderPay(Message message) {
        // Forwards a presenter message to mStartActivity. Its obj must be an OrderDetail, and only
        // what 1 or 2 starts a screen.
        mStartActivity.sendMessage(message);
    }


    /**
     * 状态机
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only the kick message is handled; it reloads passenger init data through the
                // presenter. Other tags do nothing.
                case MySocket.MESSAGE_KICK:
                    passengerMainPresenter.getPassengerInit();
                    break;
                default:
                    break;
            }
        }
    };

}
