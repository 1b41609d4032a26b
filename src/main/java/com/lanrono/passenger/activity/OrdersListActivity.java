/*
 * Shows the signed-in user's orders in a pull-to-refresh list loaded from the "orders_v3"
 * endpoint. initViews must run first: it finds the list and the two tab views, attaches click
 * listeners that receive this activity, creates the handler and the shared OrdersJsonObserver, and
 * only then requests the first page. Pull-down and pull-up each post a task holding this activity
 * to the handler, delayed by 2000 ms. finishRefresh ends both list animations, stamps the refresh
 * time and clears resumed, which onResume sets back to true.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.lanrono.android.R;
import com.lanrono.passenger.adapter.OrderListAdapter;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.listview.XListView;
import com.lanrono.passenger.listview.XListViewListener;
import com.lanrono.passenger.net.NetManager.JSONObserver;
import com.lanrono.passenger.ui.view.LoadingDialog;
import com.lanrono.passenger.util.ApiRequests;
import com.lanrono.passenger.util.HttpRequest;
import com.lanrono.passenger.util.PrefsHelper;

import java.util.Date;
import java.util.List;

public class OrdersListActivity extends BaseActivity implements
		XListViewListener {

	XListView listView;
	List orders;
	OrderListAdapter adapter;
	TextView realtimeTv;
	TextView reserveTv;
	TextView noDataView;
	private Handler handler;
	private JSONObserver observer;
	Context context;
	LoadingDialog loadingDialog;
	/**
	 * Page index and page size sent with each list request; the first request asks for page 1.
	 */
	int page = 1;
	int pageSize = 1;
	boolean resumed = true;

	/**
	 * Reads the user key (null if absent) and user id (0 if absent) from preferences, builds the
	 * request body and posts it with the shared observer, so observer must be assigned before the
	 * first call.
	 */
	private void loadOrderList(int pageIndex, int pageSize) {
		HttpRequest requestData = new HttpRequest();

		String param = ApiRequests.getOrderListParam(
				PrefsHelper.getString(getApplicationContext(),
						"mUserKey", null),
				PrefsHelper.getInt(getApplicationContext(),
						"mUserId", 0), pageIndex, pageSize);
		requestData.post(context, "orders_v3", param,
				observer);
	}

	/**
	 * Unlike loadOrderList, this takes the user key and id from AppContext and gives each request
	 * its own OrderListCallback.
	 */
	private void loadOrder(int orderId) {
		OrderListCallback callback = new OrderListCallback(this);
		HttpRequest requestData = new HttpRequest();
		String param = ApiRequests.getOrderParam(AppContext.getUserKey(), AppContext.getUserId(), orderId);
		requestData.post(context, "order", param, callback);
	}

	// 结束下拉刷新和上拉加载，并更新刷新时间
	final void finishRefresh() {
		resumed = false;
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	public void setupLayout() {
		setContentView(R.layout.activity_myorder);
		setPageName("MyOrder");
		initTitle("我的订单", null, null);
	}

	@Override
	public void initViews() {
		context = this;
		listView = (XListView) findViewById(R.id.orderList);
		realtimeTv = (TextView) findViewById(R.id.realtime_tv);
		reserveTv = (TextView) findViewById(R.id.yuyue_tv);
		noDataView = (TextView) findViewById(R.id.nodata);
		realtimeTv.setOnClickListener(new RealtimeClickListener(this));

		reserveTv.setOnClickListener(new ReserveClickListener(this));

		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		handler = new Handler();

		observer = new OrdersJsonObserver(this);
		loadOrderList(page, pageSize);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new RefreshTask(this), 2000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new LoadMoreTask(this), 2000);
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
	}
}
