/*
 * Shows a list of strings to pick from and returns the chosen one to the caller. The type extra
 * selects a string-array resource for the list. When no array applies, the string list passed
 * under the MATH key is shown instead. The tapped item's text and index go back to the caller with
 * RESULT_OK.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.UserItemAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserInfoListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private Context mContext;

	private ListView mUserinfolist;

	private List<String> mInfoList;

	private TextView mTitle;

	private String mTitleStr;

	public static String MATH = "math";

	private UserItemAdapter mUsetItemAdatper;

	private int type = 0;

	private String mMessage = "";

	@Override
	public void initContentView() {
		setContentView(R.layout.act_userinfo_list);
		mContext = this;
		mInfoList = new ArrayList<String>();
		// The empty list built above is replaced by the extra, which is null when the extra is
		// absent. It is kept only if no array is chosen below.
		mInfoList = getIntent().getStringArrayListExtra(MATH);
		// A missing type means 0, the occupation list.
		type = getIntent().getIntExtra("type", 0);
		mTitleStr = getIntent().getStringExtra("title");
		mMessage = getIntent().getStringExtra("msg");
		setTitle(mTitleStr == null ? "" : mTitleStr, null, null);
		String[] list = null;
		// Type 3 and any unknown type leave list null, so the MATH extra is shown. Type 4 falls
		// through into default, which only breaks.
		switch (type) {
		// 行业
		case 0:
			list = getResources().getStringArray(R.array.userinfo_occupation);
			break;
		// 学历
		case 1:
			list = getResources().getStringArray(R.array.userinfo_education);
			break;
		// 情感状态
		case 2:
			list = getResources().getStringArray(R.array.userinfo_emotion);
			break;
		// 班车
		case 3:
			break;
		// 年龄层
		case 4:
			list = getResources().getStringArray(R.array.userinfo_year);
		default:
			break;
		}
		if (list != null) {
			// Arrays.asList returns a fixed-size list backed by the resource array.
			mInfoList = Arrays.asList(list);
		}
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mUserinfolist = (ListView) findViewById(R.id.userinfo_list);
		mUserinfolist.setOnItemClickListener(this);
		// A missing msg extra becomes an empty string before it reaches the adapter.
		if (mMessage == null) {
			mMessage = "";
		}
		mUsetItemAdatper = new UserItemAdapter(mContext, mInfoList,
				R.layout.item_car_list,mMessage);
		mUserinfolist.setAdapter(mUsetItemAdatper);
	}

	@Override
	public void initPresenter() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The adapter was built on this same list, so position picks out the string that was
		// tapped.
		intent.putExtra("name", mInfoList.get(position));
		intent.putExtra("position", position);
		setResult(RESULT_OK, intent);
		finish();
	}
}
