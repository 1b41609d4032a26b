/*
 * Evaluation screen for a finished ride. initContentView reads the "mode" extra as a
 * DriveCilckMode and calls initView itself, which binds the order views, sets the tag grid
 * adapter, wires the evaluate button and sends the "complaint" request.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrono.android.R;
import com.lanrono.passenger.adapter.EvaluationAdapter;
import com.lanrono.passenger.model.DriveCilckMode;
import com.lanrono.passenger.net.NetManager;
import com.lanrono.passenger.util.ApiRequests;
import com.lanrono.passenger.util.HttpRequest;

public class NewEvaluationActivity extends BaseActivity {
	Context context;
	private ImageView userImg;// 用户头像
	private ImageView driverImg;// 司机头像
	private TextView timeView;// 用车时间
	private TextView moneyView;// 实际扣费
	private Button evaluateButton;// 去评价
	private Button succeedButton;// 已评价
	private GridView evaluationGrid;// 评价
	private EvaluationAdapter tagAdapter;
	DriveCilckMode driveMode;
	private String[] tagNames = new String[] { "神行太保", "清爽", "活地图", "暖男一枚",
			"准点帝", "百宝箱" };

	@Override
	public void initContentView() {
		setContentView(R.layout.evaluation_main);
		context = this;
		// Null when the intent has no "mode" extra.
		driveMode = (DriveCilckMode) getIntent().getSerializableExtra("mode");
		initView();
	}

	@Override
	public void initView() {
		userImg = (ImageView) findViewById(R.id.item_evaluation_order_user_img);
		driverImg = (ImageView) findViewById(R.id.item_evaluation_order_driver_img);
		timeView = (TextView) findViewById(R.id.item_evaluation_order_time);
		moneyView = (TextView) findViewById(R.id.item_evaluation_order_money);
		evaluateButton = (Button) findViewById(R.id.item_evaluation_order_btn);
		succeedButton = (Button) findViewById(R.id.item_evaluation_order_succer_btn);
		evaluationGrid = (GridView) findViewById(R.id.item_evaluation_grv);
		tagAdapter = new EvaluationAdapter(context);
		evaluationGrid.setAdapter(tagAdapter);
		evaluateButton.setOnClickListener(clickListener);
		// The request goes out each time initView runs, and replies reach complaintObserver.
		HttpRequest request = new HttpRequest();
		String path = ApiRequests.complaintParams(
		);
		NetManager.JSONObserver callback = complaintObserver;
		request.send(context, "complaint", path, callback);
	}

	@Override
	public void initData() {

	}

	/**
	 * Both are field initializers, so they exist from construction and are non-null when initView
	 * uses them.
	 */
	View.OnClickListener clickListener = new EvaluationClickListener(this);
	NetManager.JSONObserver complaintObserver = new ComplaintObserver(this);

}
