/*
 * Shows the user's wallet: an account summary and a paged list of Record entries. The summary
 * comes from a ParamRequest that uses this activity as its NetWorkListener. The list is loaded by
 * RefreshDataListView, which uses this activity as its RefreshDataList callback. The summary is
 * requested again on every onResume, and the list is refreshed there too once a failure has
 * cleared isFirst. success and failure handle only the account request; list pages arrive through
 * getPersonsList and setDataLists, and list errors through setNetWorkError.
 */
package com.lanrono.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.MoneyAdapter;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.Account;
import com.lanrono.passenger.entity.Record;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.fragment.RefreshDataListView;
import com.lanrono.passenger.fragment.RefreshDataListView.RefreshDataList;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.util.SepFloat;

import java.util.List;

public class MoneyActivity extends BaseActivity implements View.OnClickListener, RefreshDataList<Record>, NetWorkListener {

	private TextView accountInt;
	private TextView accountFloat;
	private TextView vouchersInt;
	private TextView vouchersFloat;
	/**
	 * Last parsed summary; it stays null until a response parses, which lets onNetChange retry
	 * after the connection returns.
	 */
	private Account account;
	private MoneyAdapter moneyAdapter;
	RefreshDataListView<Record> moneyListView;
	/**
	 * Set true in initViewData and cleared only in failure, so only the first account failure
	 * shows the error loading state; later failures only toast.
	 */
	private boolean isFirst;

	@Override
	public void initPresenter() {
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_money);
		setTitle("我的钱包", null, null);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		accountInt = (TextView) findViewById(R.id.account_int);
		accountFloat = (TextView) findViewById(R.id.account_float);
		vouchersInt = (TextView) findViewById(R.id.vouchers_int);
		vouchersFloat = (TextView) findViewById(R.id.vouchers_float);

		findViewById(R.id.top_up).setOnClickListener(this);
		findViewById(R.id.vouchers).setOnClickListener(this);
		moneyListView = (RefreshDataListView<Record>) getView(R.id.moneylistview);
	}

	@Override
	public void initViewData() {
		super.initViewData();
		isFirst = true;
		loadingView();
		// Posting queues the page setup on the UI thread behind the current initialisation work,
		// so initPageList runs on a fully set up list view; the request parameters start at page
		// 0.
		moneyListView.post(new Runnable() {

			@Override
			public void run() {
				// "page" and "record" are handed to the list view together with the first-page
				// request, and this activity receives the parsed pages.
				moneyListView.initPageList("page", DriverConnect.getrecord(AppContext.getUserKey(),
						AppContext.getUserid(), 0), "record", MoneyActivity.this);

			}
		});

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.top_up:
			intent = new Intent();
			intent.setClass(this, TopUpMoneyActivity.class);
			startActivity(intent);
			break;
		case R.id.vouchers:
			intent = new Intent();
			intent.setClass(this, VouchersListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void getAccountData() {

		ParamRequest request = new ParamRequest();
		String param = DriverConnect.getaccount(AppContext.getUserKey(), AppContext.getUserid());
		request.getNetWorkAction("account", param, this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches the summary every time the screen comes back, for example after returning from
		// the top-up screen.
		getAccountData();
		if (!isFirst)
			moneyListView.onRefresh();
	}

	@Override
	public void onNetChange(boolean isConnect) {
		super.onNetChange(isConnect);
		// Retries only when connected, a user key is set, and no summary has been loaded yet.
		if (isConnect && !AppContext.getUserKey().equals("") && account == null) {
			getAccountData();
			moneyListView.onRefresh();
		}
	}

	@Override
	public void success(ReturnMode mode) {
		// Drops responses that arrive while the activity is closing, before any view is touched.
		if (this.isFinishing())
			return;
		stopLoadingView();
		if (mode.isSuccess()) {
			account = MyData.getPerson(mode.getData().toString().trim(), Account.class);
			if (account == null) {
				showToast("无数据");
			} else {
				// The available balance fills two views: accountInt through the dian format string
				// and accountFloat through SepFloat.getDecimal; the voucher value is split the
				// same way, with vouchersInt showing the coupon count.
				accountInt.setText(getString(R.string.dian, account.getAvailable()));
				accountFloat.setText(SepFloat.getDecimal(account.getAvailable()));
				vouchersInt.setText(String.valueOf(account.getCounpNumber()));
				vouchersFloat.setText(SepFloat.getDecimal(account.getVoucher()));
			}
		}

	}

	@Override
	public void failure(String mode) {
		if (isFirst) {
			setErrLoading();
			isFirst = false;
		}
		showToast(mode);

	}

	@Override
	public List<Record> getPersonsList(String jsoncontent) {
		// Parses one page's JSON into Record objects, which the list view then hands to
		// setDataLists.
		return MyData.getPersons(jsoncontent, Record.class);
	}

	@Override
	public void setDataLists(List<Record> data, boolean isPageOne) {
		// A later page was appended to the list the adapter already holds, so it is only redrawn.
		// The first page builds a new adapter from data.
		if (isPageOne == false && moneyAdapter != null) {
			moneyAdapter.refreshVisble();
			moneyAdapter.notifyDataSetChanged();
		} else {
			moneyAdapter = new MoneyAdapter(this, data);
			moneyListView.getRefreshListView().setAdapter(moneyAdapter);
		}
	}

	@Override
	public void setNetWorkError(String message) {
		showToast(message);
	}
}
