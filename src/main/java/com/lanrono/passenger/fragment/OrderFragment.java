/*
 * Shows the passenger's fixed-route order list in a swipe-to-refresh ListView and loads it page by
 * page through the "getfixedpassengerorderlist" action. setOrderListMode starts a page-1 load
 * under a fresh request serial. updataOrderList fetches the next page when a footer tap or a
 * scroll to the end asks for it. Both route replies through listenerFor, which drops replies from
 * superseded requests. success either replaces the list and adapter or appends to it, and a full
 * page of 10 rows decides whether more pages exist. Tapping a row fetches that order's detail, and
 * startOrderInfo picks the screen to open.
 */
package com.lanrono.passenger.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.activity.EvaluationActivity;
import com.lanrono.passenger.activity.OrderEvaluationInfoActivity;
import com.lanrono.passenger.activity.OrderPayActivity;
import com.lanrono.passenger.activity.OrderSuccessActivity;
import com.lanrono.passenger.activity.PinCheSuccessActivity;
import com.lanrono.passenger.adapter.OrderAdapter;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.DriveCilckMode;
import com.lanrono.passenger.entity.Order;
import com.lanrono.passenger.entity.OrderDetail;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.ui.view.ProgressWheel;
import com.lanrono.passenger.view.BaseView;

import java.util.List;

public class OrderFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener,
        NetWorkListener {

    /**
     * Argument key read on every page-1 load; its int value overwrites orderMode and is sent as
     * the list filter, so the fragment must be created with arguments.
     */
    public static final String ORDER_FRAGMENT_FLAG = "order_fragment_flag";

    public static final int ORDER_FRAGMENT_OFF = 2;
    public static final int ORDER_FRAGMENT_ON = 1;
    /**
     * Starts at ORDER_FRAGMENT_OFF but is replaced from the arguments before the first request
     * goes out.
     */
    private int orderMode = ORDER_FRAGMENT_OFF;

    private LinearLayout view;
    private BaseView baseView;
    private OrderAdapter orderAdapter;
    private ListView mRecyclerView;

    private List<Order> orderList;
    /**
     * Next page to request: reset to 1 by setOrderListMode and advanced in success only when a
     * reply holds exactly 10 rows.
     */
    private int page = 1;
    /**
     * True only after the latest reply was a full page; while false, updataOrderList sends nothing
     * and just marks the footer complete.
     */
    private boolean isMoreOrderList = false;

    private ProgressWheel progressBar;
    private TextView footTextView;
    private View footView;

    private TextView notDataTextView;
    private ImageView notDataImageView;


    private View nodata;


    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set before each request and cleared in success and failure, so scroll and footer triggers in
     * updataOrderList cannot stack requests; setOrderListMode does not check it.
     */
    public boolean isLoading = false;

    /**
     * Identifies the latest list request; replies to earlier ones are dropped.
     */
    private int requestSerial = 0;

    /**
     * Captures the serial at send time and compares it with the current requestSerial when the
     * reply runs. Example: a refresh sends serial 3, a second refresh sends 4, then the reply for
     * 3 arrives; 3 != 4, so it is ignored.
     */
    private NetWorkListener listenerFor(final int serial) {
        return new NetWorkListener() {
            @Override
            public void failure(String erroMsg) {
                if (serial == requestSerial) {
                    OrderFragment.this.failure(erroMsg);
                }
            }

            @Override
            public void success(ReturnMode returnMode) {
                if (serial == requestSerial) {
                    OrderFragment.this.success(returnMode);
                }
            }
        };
    }


    /**
     * Used whenever the last reply was short or empty: hides the footer row and shows the
     * loaded-complete text.
     */
    private void setNoDataFootViewDataView() {
        footView.setVisibility(View.GONE);
        progressBar.setVisibility(View.INVISIBLE);
        footTextView.setText("已加载完成");
    }


    /**
     * The bundle parameter is not read; the mode always comes from getArguments().
     */
    final synchronized void setOrderListMode(Bundle bundle) {
        swipeRefreshLayout.setRefreshing(true);
        isLoading = true;
        orderMode = getArguments().getInt(ORDER_FRAGMENT_FLAG);
        page = 1;

        // Pre-incrementing the serial makes this the only list request whose reply is accepted, so
        // an in-flight load-more reply is discarded.
        new ParamRequest().getNetWorkAction("getfixedpassengerorderlist", NewMyData.getFixedPassengerOrderList(page, orderMode), listenerFor(++requestSerial));

    }


    /**
     * Routes by state, ride type and pay type. State 1 opens a success screen, with the detail
     * attached only when PinCheType is not 1. Other states with PinCheType 0 open evaluation info,
     * nothing, payment or evaluation. Any other PinCheType uses the switch below.
     */
    final void startOrderInfo(OrderDetail orderDetail) {
        if (orderDetail.getState() == 1) { //预约订单
            if (//1 表示顺风车
                    orderDetail.getPinCheType() == 1) {
                Intent orderSucss = new Intent();
                orderSucss.setClass(getActivity(), PinCheSuccessActivity.class);
                getActivity().startActivity(orderSucss);
            } else {
                Intent idleCar = new Intent();
                idleCar.setClass(getActivity(), OrderSuccessActivity.class);
                DriveCilckMode mode = new DriveCilckMode();
                mode.setOrderDetail(orderDetail);
                Bundle bundle = new Bundle();
                // The id travels here as a String under "orderId", while the evaluation screens
                // below receive the int id under "orderID" or "id".
                idleCar.putExtra("orderId", orderDetail.getID() + "");
                bundle.putSerializable("mode", mode);
                idleCar.putExtras(bundle);
                getActivity().startActivity(idleCar);
            }
        } else {
            if (orderDetail.getPinCheType() == 0) {
                if (orderDetail.getState() == 3) {
                    Intent evaluation = new Intent();
                    evaluation.putExtra("orderID", orderDetail.getID());
                    evaluation.setClass(getActivity(), OrderEvaluationInfoActivity.class);
                    evaluation.putExtra("order_data", orderDetail);
                    evaluation.putExtra(OrderEvaluationInfoActivity.ORDER_INFO_FLAG, OrderEvaluationInfoActivity.ORDER_LIST);
                    getActivity().startActivity(evaluation);
                } else if (orderDetail.getState() == 4) {//已评价状态

                } else {
                    if (orderDetail.getPayType() == 0) {  //现金支付
                        Intent cashPay = new Intent(getActivity(), OrderPayActivity.class);
                        // Money and id are sent as strings to the payment screen.
                        cashPay.putExtra("money", orderDetail.getMoney() + "");
                        cashPay.putExtra("id", orderDetail.getID() + "");
                        startActivity(cashPay);
                    } else { //非现金支付
                        Intent evaluation = new Intent(getActivity(), EvaluationActivity.class);
                        evaluation.putExtra("money", orderDetail.getMoney() + "");
                        evaluation.putExtra("id", orderDetail.getID());//评价参数
                        startActivity(evaluation);
                    }
                }
            } else {
                // States other than 2, 3 and 4 match no case and open nothing.
                switch (orderDetail.getState()) {
                    case 2:
                        startActivity(new Intent(getActivity(), PinCheSuccessActivity.class));
                        break;
                    case 3:
                        Intent evaluation = new Intent(getActivity(), EvaluationActivity.class);
                        evaluation.putExtra("id", orderDetail.getID());
                        evaluation.putExtra(EvaluationActivity.EVALUATIONFLAG, EvaluationActivity.FIXED);//顺风车评价
                        startActivity(evaluation);
                        break;
                    case 4:
                        Intent evaluationinfo = new Intent();
                        evaluationinfo.putExtra("orderID", orderDetail.getID());
                        evaluationinfo.setClass(getActivity(), OrderEvaluationInfoActivity.class);
                        evaluationinfo.putExtra("order_data", orderDetail);
                        evaluationinfo.putExtra(OrderEvaluationInfoActivity.ORDER_INFO_FLAG, OrderEvaluationInfoActivity.ORDER_LIST);
                        getActivity().startActivity(evaluationinfo);
                        break;
                }
            }


        }
    }


    /**
     * Requests one order's detail with the stored user key and id. A failed request opens nothing.
     * A successful one is parsed into an OrderDetail and handed to startOrderInfo.
     */
    private void toGetCaseSuccess(int orderId) {

        ParamRequest net = new ParamRequest();
        net.getNetWorkAction("order", DriverConnect.getorder(
                AppContext.getUserKey(), AppContext.getUserid(), orderId),
                new NetWorkListener() {
                    @Override
                    public void failure(String erroMsg) {

                    }

                    @Override
                    public void success(ReturnMode returnMode) {
                        // The reply can arrive after the fragment is detached; startOrderInfo
                        // needs getActivity() to build its intents.
                        if (returnMode.isSuccess() && getActivity() != null) {
                            OrderDetail orderstate = MyData.getPerson(returnMode.getData()
                                    .toString(), OrderDetail.class);
                            startOrderInfo(orderstate);
                        }
                    }
                });
    }


    /**
     * Reuses the current serial rather than incrementing it, so a pull-to-refresh started
     * afterwards supersedes this load-more reply.
     */
    final void updataOrderList() {
        if (!isLoading) {
            if (isMoreOrderList) {
                isLoading = true;
                swipeRefreshLayout.setRefreshing(true);
                progressBar.setVisibility(View.VISIBLE);
                footTextView.setText("正在加载数据");
                new ParamRequest().getNetWorkAction("getfixedpassengerorderlist", NewMyData.getFixedPassengerOrderList(page, orderMode), listenerFor(requestSerial));
            } else {
                isLoading = false;
                setNoDataFootViewDataView();
            }
        }
    }


    /**
     * Called from both success and failure. It stops the refresh spinner 1500 ms later on a
     * Handler bound to the calling thread's Looper, and the null check covers the view having gone
     * away by then.
     */
    private void updateListFailure() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1500);
    }


    /**
     * Only clears isLoading; page and the list are untouched, so the next load-more retries the
     * same page.
     */
    @Override
    public void failure(String erroMsg) {

        try {
            isLoading = false;
            updateListFailure();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the footer, the empty-state view, the list and the refresh layout. The first load is
     * posted to the no-data view so it runs after every field here is assigned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.order_fragment, container, false);


        //==============底部视图=======================
        footView = View.inflate(getActivity(),
                R.layout.listview_foot_view, null);

        progressBar = (ProgressWheel) footView.findViewById(R.id.progress_bar_wheel);
        footTextView = (TextView) footView.findViewById(R.id.foot_text_view);
        // Tapping the footer retries a load-more; when no more pages exist it just re-hides the
        // footer.
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重新请求数据
                updataOrderList();
            }
        });


        //==============无订单视图=======================
        notDataTextView = (TextView) rootView.findViewById(R.id.no_data_coupon_text_view);
        notDataTextView.setText("暂无行程记录");

        notDataImageView = (ImageView) rootView.findViewById(R.id.no_data_image_view);
        notDataImageView.setVisibility(View.VISIBLE);
        notDataImageView.setBackgroundResource(R.drawable.ico_wd_17);


        mRecyclerView = (ListView) rootView.findViewById(R.id.lv_order_listview);
        mRecyclerView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount() includes the footer once added. With 10 orders plus footer, the count
                // is 11, so reaching position 10 triggers a load.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    //进行增量更新
                    updataOrderList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Pull-to-refresh calls onRefresh, which restarts from page 1.
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.flush_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red));

        mRecyclerView.setOnItemClickListener(this);


        nodata = rootView.findViewById(R.id.no_net_data);
        nodata.post(new Runnable() {
            @Override
            public void run() {
                setOrderListMode(getArguments());
            }
        });

        return rootView;
    }

    /**
     * position indexes orderList directly. Tapping the footer gives position == orderList.size(),
     * and a tap before any load finds orderList null; the catch swallows both, so nothing opens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            int orderID = orderList.get(position).getID();
            orderID = orderList.get(position).getID();
            toGetCaseSuccess(orderID);
        } catch (Exception e) {
        }
    }


    /**
     * Always starts a fresh page-1 load, even while another request is running; the new serial
     * discards the older reply.
     */
    @Override
    public void onRefresh() {
        setOrderListMode(getArguments());
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public void setBaseView(BaseView baseView) {
        this.baseView = baseView;
    }


    public void setView(LinearLayout view) {
        this.view = view;
    }


    /**
     * isLoading is cleared even when returnMode reports failure, in which case the list is left as
     * it was. Example: a first reply of 10 rows sets page to 2; another 10 sets it to 3; a reply
     * of 4 leaves page at 3 and ends paging.
     */
    @Override
    public void success(ReturnMode returnMode) {
        updateListFailure();
        isLoading = false;
        if (returnMode.isSuccess()) {

            List<Order> orderList1 = MyData.getPersons(returnMode.getData().toString()
                    .trim(), Order.class);

            // page stays 1 after a short first page, so only a full first page routes later
            // replies to the append branch.
            if (page == 1 && orderList1 != null) {

                if (orderList1.size() > 0) {
                    if (orderList1.size() == 10) {
                        isMoreOrderList = true;
                        page += 1;
                        footView.setVisibility(View.VISIBLE);
                    } else {
                        setNoDataFootViewDataView();
                        isMoreOrderList = false;
                    }

                    mRecyclerView.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    orderList = orderList1;

                    // Repeated refreshes reach this line again; the count check keeps the same
                    // footer from being added twice.
                    if (mRecyclerView.getFooterViewsCount() <= 0) {
                        mRecyclerView.addFooterView(footView);
                    }
                    // A new adapter is built because orderList now points to the freshly parsed
                    // list.
                    orderAdapter = new OrderAdapter(getActivity(), orderList, mRecyclerView);
                    mRecyclerView.setAdapter(orderAdapter);
                } else {
                    // An empty first page hides the list and shows the no-data view instead.
                    mRecyclerView.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                }
            } else {
                if (orderList1 != null) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    if (orderList1.size() == 10) {
                        page++;
                        isMoreOrderList = true;
                    } else {
                        setNoDataFootViewDataView();
                        isMoreOrderList = false;
                    }
                    // Appends into the same list object the adapter holds, so notifyDataSetChanged
                    // is enough to show the new rows.
                    orderList.addAll(orderList1);
                    orderAdapter.notifyDataSetChanged();
                } else {
                    setNoDataFootViewDataView();
                    isMoreOrderList = false;
                }
            }
        }
    }
}
