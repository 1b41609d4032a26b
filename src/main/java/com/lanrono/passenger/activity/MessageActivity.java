/*
 * Message centre list. initView binds views, creates the shared MessagesObserver and fetches page
 * 1 of "messages" with the user key and id from preferences. Pull-to-refresh and load-more each
 * post a runnable 2000 ms later through handler. uiHandler switches the screen: what 0 shows the
 * no-data view, 1 hides it and attaches the adapter, 2 refreshes the adapter. The all-read text
 * sends "readmessages" for the user.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lanrono.android.R;
import com.lanrono.passenger.adapter.MessageAdapter;
import com.lanrono.passenger.listview.XListView;
import com.lanrono.passenger.listview.XListViewListener;
import com.lanrono.passenger.net.NetManager;
import com.lanrono.passenger.ui.view.LoadingDialog;
import com.lanrono.passenger.util.ApiRequests;
import com.lanrono.passenger.util.HttpRequest;
import com.lanrono.passenger.util.PrefsHelper;

import java.util.Date;
import java.util.List;

/**
 * 消息中心
 */

public class MessageActivity extends BaseActivity implements XListViewListener {

	private final String TAG = "MessageCenter";
	XListView messageList;
	MessageAdapter messageAdapter;
	Context context;
	List messages;
	LoadingDialog loadingDialog;
	private Handler handler;
	/**
	 * Current page; loadMessages takes the page as an argument rather than reading this field.
	 */
	int page = 1;
	/**
	 * The handler reaches noDataView, messageList and messageAdapter, so messages must only be
	 * sent after those are set.
	 */
	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
			
				noDataView.setVisibility(View.VISIBLE);
				break;
			case 1:
				noDataView.setVisibility(View.INVISIBLE);
				messageList.setAdapter(messageAdapter);
				break;
			case 2:

				messageAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	private NetManager.JSONObserver messageObserver;

	private void loadMessages(int page) {
		// A missing key gives null and a missing id gives 0, and both are passed on unchecked.
		String userKey = PrefsHelper.getString(getApplicationContext(),
				"mUserKey", null);
		int userId = PrefsHelper.getInt(getApplicationContext(),
				"mUserId", 0);
		// Every page load shares the one observer made in initView, so loadMessages must not run
		// before that.
		NetManager.JSONObserver callback = messageObserver;
		HttpRequest request = new HttpRequest();
		String path = ApiRequests.messagesParams(userKey, userId, page);
		request.send(this, "messages", path, callback);
	}

	/**
	 * Ends both the refresh and the load-more states and stamps the list with the current local
	 * time.
	 */
	final void finishRefresh() {
		messageList.stopRefresh();
		messageList.stopLoadMore();
		messageList.setRefreshTime(new Date().toLocaleString());
	}

	TextView noDataView;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_message_center);
		setPageName(TAG);
	}

	final void markAllRead() {
		ReadMessagesObserver callback = new ReadMessagesObserver(this);
		HttpRequest request = new HttpRequest();
		// Uses context, which is set in initView.
		String userKey = PrefsHelper.getString(context, "mUserKey", null);
		int userId = PrefsHelper.getInt(context, "mUserId", 0);
		String path = ApiRequests.readMessagesParams(userKey, userId);
		request.send(this, "readmessages", path, callback);
	}

	TextView allHasRead;

	@Override
	public void initView() {
		context = this;
		noDataView = (TextView) findViewById(R.id.nodata);
		messageList = (XListView) findViewById(R.id.message_list);
		allHasRead = (TextView) findViewById(R.id.all_has_read);
		allHasRead.setOnClickListener(new AllReadClickListener(this));
		messageList.setXListViewListener(this);
		messageList.setPullLoadEnable(true);
		// handler posts the delayed refresh and load-more runnables, so it must exist before the
		// list can fire them.
		handler = new Handler();
		// Created before the first loadMessages call, which reads it.
		messageObserver = new MessagesObserver(this);
		loadMessages(page);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new MessageRefreshRunnable(this), 2000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new MessageLoadMoreRunnable(this), 2000);

	}

}
