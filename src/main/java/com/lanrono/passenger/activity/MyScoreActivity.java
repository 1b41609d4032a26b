/*
 * Shows a grid of twelve fixed nickname labels through GirdAdapter. context is set in
 * initContentView and used in initView, so that order is needed.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.GridView;

import com.lanrono.android.R;
import com.lanrono.passenger.adapter.GirdAdapter;

public class MyScoreActivity extends BaseActivity {
	private GirdAdapter scoreAdapter;
	private GridView gridView;
	private Context context;
	private String[] scoreNames = new String[] { "龟太狼", "切糕党", "药不能停",
			"邋遢帝", "蛋疼", "路痴一枚", "4B青年", "碎一地", "坑爹", "怪蜀黍", "逗比", "吊炸天" };

	@Override
	public void initContentView() {
		setContentView(R.layout.myscore);
		context = this;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		gridView = (GridView) findViewById(R.id.gridView1);
		scoreAdapter = new GirdAdapter(context, scoreNames);
		gridView.setAdapter(scoreAdapter);
	}

	@Override
	public void initPresenter() {

	}

}
