/*
 * Shows the invoice-title choices from a string array resource in a list and returns the tapped
 * entry to the caller as the "name" extra, then closes.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.UserItemAdapter;

import java.util.Arrays;

public class TitleInvoiceActivity extends BaseActivity {

	private Context mContext;
	private UserItemAdapter mTitleInVoiceAdapter;
	String[] str = null;

	public void initPresenter() {
	}

	public void initView(Bundle savedInstanceState) {
		str = getResources().getStringArray(R.array.invoice_items);
		ListView mTitleInVoiceList = (ListView) findViewById(R.id.lv_titlevoice);
		// mContext is assigned in initContentView, so this relies on that method having run first.
		mTitleInVoiceAdapter = new UserItemAdapter(mContext,
				Arrays.asList(str), R.layout.item_user_valum, "");
		mTitleInVoiceList.setAdapter(mTitleInVoiceAdapter);

		mTitleInVoiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("name", str[position]);
				// Result code 0 equals RESULT_CANCELED; the caller receives the chosen name
				// together with that code.
				setResult(0, intent);
				finish();
			}
		});
	}

	public void initContentView() {
		mContext = this;
		setContentView(R.layout.activity_tit_invoice);
		setTitle(getString(R.string.title_title_invoice), null, null);
	}
}
