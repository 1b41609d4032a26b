/*
 * Shows the user's invoices in a paged pull-to-refresh list. initViewData builds the request for
 * page 1 with 10 items and hands it to RefreshDataListView, which uses the "pageIndex" key to page
 * through "getinvoicelist". The list view then calls back getPersonsList to parse each reply,
 * setDataLists to show it, and setNetWorkError on failure.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.os.Bundle;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.InvoiceAdapter;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.InvoceMode;
import com.lanrono.passenger.fragment.RefreshDataListView;
import com.lanrono.passenger.fragment.RefreshDataListView.RefreshDataList;

import java.util.List;

public class InvoiceActivity extends BaseActivity implements
		RefreshDataList<InvoceMode> {

	private RefreshDataListView<InvoceMode> mInvoiceListView;
	private InvoiceAdapter invoiceAdapter;
	private Context mContext;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_invoice);
		setTitle(getString(R.string.txt_title_invoice), null, null);
		mContext = this;
		// The list row selector is set to a blank drawable, so tapped rows get no highlight.
		mInvoiceListView = (RefreshDataListView<InvoceMode>) this
				.getView(R.id.invoicelistview);
		mInvoiceListView.getRefreshListView().setSelector(
				this.getResources().getDrawable(R.drawable.none));
	}

	@Override
	public void initViewData() {
		super.initViewData();
		loadingView();
		String params = DriverConnect
				.getinvoicelist(AppContext.getUserKey(),
						AppContext.getUserid(), 1, 10);
		mInvoiceListView.initPageList("pageIndex", params,
				"getinvoicelist", this);
	}

	@Override
	public void initPresenter() {

	}

	@Override
	public void initView(Bundle savedInstanceState) {

	}

	@Override
	public List<InvoceMode> getPersonsList(String str) {
		return MyData.getPersons(str, InvoceMode.class);
	}

	@Override
	public void setDataLists(List<InvoceMode> list, boolean isPageOne) {
		// Page one creates the adapter and ends the loading view. Later pages only call
		// notifyDataSetChanged on that adapter, so page one must have arrived before them.
		if (isPageOne) {
			stopLoadingView();
			invoiceAdapter = new InvoiceAdapter(mContext, list);
			mInvoiceListView.getRefreshListView().setAdapter(invoiceAdapter);
		} else {
			invoiceAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setNetWorkError(String error) {
		showToast(error);
		setErrLoading();
	}

	

}
