/*
 * Sets up the voucher screen and immediately requests the coupon list. The "getcounponlist" post
 * uses parameters from ApiRequests, and its response goes to a VouchersListener built with this
 * activity. The get-money button is handled by a GetMoneyClickListener that also receives this
 * activity. The list, switcher, adapter and vouchers fields are package-visible.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.lanrono.android.R;
import com.lanrono.passenger.util.ApiRequests;
import com.lanrono.passenger.util.HttpRequest;
import com.lanrono.passenger.widget.VouchersAdapter;

import java.util.List;

public class VochersListActivity  extends BaseActivity
{
	Context context;

	ListView voucherList;
	ViewSwitcher ticketSwitcher;
	VouchersAdapter voucherAdapter;
	/**
	 * 获得优惠券
	 */
	private Button getMoneyButton;
	List vouchers;

	private void loadVouchers()
	{
		HttpRequest request = new HttpRequest();
		String url = "getcounponlist";
		String postBody = ApiRequests.buildCouponListParams();
		request.post(this, url, postBody, new VouchersListener(this));
	}

	private void initViews()
	{
		getMoneyButton = (Button) findViewById(R.id.vochers_getmoney);
		voucherList = (ListView) findViewById(R.id.passenger_vouchers_list);
		ticketSwitcher = (ViewSwitcher) findViewById(R.id.tiket_switch);
		getMoneyButton.setOnClickListener(new GetMoneyClickListener(this));

	}

	@Override
	public void initView()
	{
		setContentView(R.layout.activity_vouchers);

		this.context = this;
		// Views are looked up before the request is sent, so the listener's activity already holds
		// them.
		initViews();
		loadVouchers();
	}

	@Override
	public void initData()
	{

	}

	@Override
	public void release()
	{

	}

}
