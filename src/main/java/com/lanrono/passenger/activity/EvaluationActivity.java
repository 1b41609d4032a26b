/*
 * Runs the post-trip evaluation screen for one order. It fetches the driver's details, the current
 * favorite/blacklist state and star-grouped tags from the server, then lets the passenger pick a
 * score, tags and text and submit them. initContentView reads the order id and flag from the
 * intent, initView wires the widgets and shows a loading view, and initViewData starts the fetch
 * whose success fills fixedEvaluation and labelDatas. The two checkboxes send favorite/blacklist
 * changes at once, and collectType keeps the last confirmed state so failed requests and bus
 * events can reset the boxes.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.EventData;
import com.lanrono.passenger.entity.FixedEvaluation;
import com.lanrono.passenger.entity.FixedEvaluation.GetLabelDataListEntity;
import com.lanrono.passenger.entity.MarkBlack;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.NetManager;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.ui.view.EvaluationTagView;
import com.lanrono.passenger.ui.view.ScoreEvaluationView;
import com.lanrono.passenger.ui.view.ScoreEvaluationView.ScoreEvaluationListener;
import com.lanrono.passenger.ui.view.ScoreView;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EvaluationActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ScoreEvaluationListener {

	/**
	 * Intent extra key for the evaluation flag; its value picks the submit action and whether a
	 * result screen opens afterwards.
	 */
	public final static String EVALUATIONFLAG = "evaluationflag";


	/***
	 * 专车评价
	 */
	public final static int FIXED = 2001;

	/**
	 * Read from the intent, default 0. A value of 0 submits via "newevaluation", any other value
	 * via "newfixedpassengersubmitpingjia", and only FIXED opens OrderEvaluationInfoActivity after
	 * a successful submit.
	 */
	public int flag = 0;

	private TextView orderDriverCarInfo;
	private SimpleDraweeView orderDriverHead;
	private TextView orderDriverName;
	private ScoreView driverScoreView;

	private EditText mContentText;
	private CheckBox evaluationCheck;
	private CheckBox evaluationBlackCheck;

	private EvaluationTagView evaluationTagView;


	public final static int USER_LIKE = 0;
	public final static int USER_BLACK = 1;
	public final static int USER_NOT_LIKE_BLACK = 2;

	Context mContext;

	FixedEvaluation fixedEvaluation;

	/**
	 * Tags bucketed by star count: index score-1 holds the tags for that score. It is null until
	 * the fetch succeeds, which setScore checks before reading it.
	 */
	private List<List<GetLabelDataListEntity>> labelDatas;


	/**
	 * Current star score, starting at 5 and updated by setScore; it is sent as-is on submit.
	 */
	private int score = 5;

	/**
	 * Order being evaluated, read from the "id" extra and 0 when that extra is absent.
	 */
	int orderId = 0;

	/**
	 * Favorite/blacklist state last confirmed by the server, used to restore the checkboxes.
	 */
	private int collectType = USER_NOT_LIKE_BLACK;

	@Override
	public void initContentView() {
		mContext = this;
		setContentView(R.layout.activity_evaluation);
		setTitle(getString(R.string.evaluation), null, null);
		orderId = getIntent().getIntExtra("id", 0);
		flag = getIntent().getIntExtra(EVALUATIONFLAG, 0);

	}

	@Override
	public void initPresenter() {
	}


	@Override
	public void initView(Bundle savedInstanceState) {
		driverScoreView = (ScoreView) getView(R.id.evaluatio_score);
		mContentText = (EditText) getView(R.id.evaluation_content);
		evaluationCheck = (CheckBox) findViewById(R.id.checlikexics);
		evaluationBlackCheck = (CheckBox) findViewById(R.id.evaluation_black);

		orderDriverHead = (SimpleDraweeView) findViewById(R.id.iv_driver_head);
		orderDriverName = (TextView) findViewById(R.id.tv_driver_name);
		orderDriverCarInfo = (TextView) findViewById(R.id.tv_driver_car_info);
		ScoreEvaluationView scoreEvaluationView = (ScoreEvaluationView) findViewById(R.id.score_evaluation);
		TextView commit = (TextView) findViewById(R.id.evaluation_commit);
		evaluationTagView = (EvaluationTagView) findViewById(R.id.evaluation_tag_view);
		orderDriverHead.setOnClickListener(this);
		scoreEvaluationView.setScoreEvaluationLister(this);
		commit.setOnClickListener(this);
		evaluationCheck.setOnClickListener(this);
		evaluationBlackCheck.setOnClickListener(this);
		// The loading view stays up until the fetch callback calls stopLoadingView on success or
		// setErrLoading on failure.
		loadingView();

	}


	@Override
	public void initViewData() {
		super.initViewData();
		getFixedOrderInfo(orderId);
	}

	/***
	 * 获取包车评鉴
	 */
	private void getFixedOrderInfo(int orderID) {

		ParamRequest request = new ParamRequest();
		String para = DriverConnect.getFixedOrderInfo(orderID);
		request.getNetWorkAction("newgetfixedpassengerpingjiamsg",
				para,
				new NetWorkListener() {
					@Override
					public void success(ReturnMode returnMode) {
						stopLoadingView();
						String data = returnMode.getData().toString();
						fixedEvaluation = MyData.getPerson(data, FixedEvaluation.class);
						// A response that does not parse into FixedEvaluation closes the screen,
						// since the driver section, tags and mark buttons all read from it.
						if (fixedEvaluation == null) {
							finish();
							return;
						}
						initFixedEvaluation(fixedEvaluation);
					}

					@Override
					public void failure(String message) {
						setErrLoading();
					}
				});
	}

	/***
	 * 包车数据
	 */
	final void initFixedEvaluation(FixedEvaluation e) {
		try {

			// Five buckets, one for each rating from 1 to 5; a tag with labelStar 2 lands in
			// bucket index 1.
			labelDatas = new ArrayList<>();
			labelDatas.add(new ArrayList<GetLabelDataListEntity>());
			labelDatas.add(new ArrayList<GetLabelDataListEntity>());
			labelDatas.add(new ArrayList<GetLabelDataListEntity>());
			labelDatas.add(new ArrayList<GetLabelDataListEntity>());
			labelDatas.add(new ArrayList<GetLabelDataListEntity>());

			for (GetLabelDataListEntity entity : e.getGetLabelDataList()
					) {
				labelDatas.get(entity.getLabelStar() - 1).add(entity);

			}
			// Runs after the buckets are filled so the default 5-star tags show; an earlier
			// setScore call returns early because labelDatas is still null.
			this.setScore(5);
			//评论
			collectType = e.getCollectType();
			// At most one box ends up checked: type 0 checks favorite, type 1 checks blacklist,
			// and any other value leaves both unchecked.
			evaluationCheck.setChecked(e.getCollectType() == USER_LIKE);
			evaluationBlackCheck.setChecked(e.getCollectType() == USER_BLACK);
			//司机资料
			orderDriverName.setText(e.getPassengerToDriverEvaluation().getName());
			driverScoreView.setSocre(e.getPassengerToDriverEvaluation().getDriverScore());
			orderDriverCarInfo.setText(getString(R.string.driver_car_info, e.getPassengerToDriverEvaluation().getCar(), e.getPassengerToDriverEvaluation().getCarNumber()));
			orderDriverHead.setImageURI(Uri.parse(e.getPassengerToDriverEvaluation().getHead()));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	/**
	 * 针对专车评鉴，提交服务器返回后成功后，show 黑名单结果
	 */
	final void showMarkBlackMessage(String type) {
		try {
			// Builds a centered short toast from a custom layout, with its message area set to
			// 49dp high.
			Toast toast = new Toast(getApplicationContext());
			// 指定toast的显示样式
			View layout = View.inflate(this, R.layout.activity_toastview_account, null);
			LinearLayout ll = (LinearLayout) layout.findViewById(R.id.addmessage);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll.getLayoutParams();
			lp.height = UIHelper.getDpNum(getApplicationContext(), 49);
			ll.setLayoutParams(lp);
			TextView myTV = (TextView) layout.findViewById(R.id.mTV);
			myTV.setText(type);
			toast.getVerticalMargin();

			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setView(layout);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.iv_driver_head:
				try {
					UIHelper.startDriverInfoActivity(fixedEvaluation.getPassengerToDriverEvaluation().getDriverID(), EvaluationActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case R.id.checlikexics:
				// Checking favorite clears the blacklist box before the request, so both never
				// show as checked; unchecking sends USER_NOT_LIKE_BLACK to clear the mark. The
				// boxes change before the server confirms, and addCollect's failure path puts them
				// back.
				if (fixedEvaluation != null) {
					if (evaluationCheck.isChecked()) {
						evaluationBlackCheck.setChecked(false);
						addCollect(fixedEvaluation.getPassengerToDriverEvaluation().getDriverID(), USER_LIKE);
					} else {
						//取消收藏
						addCollect(fixedEvaluation.getPassengerToDriverEvaluation().getDriverID(), USER_NOT_LIKE_BLACK);
					}
				}
				break;
			case R.id.evaluation_black:
				if (fixedEvaluation != null) {
					// Mirrors the favorite case: checking blacklist clears favorite and sends
					// USER_BLACK, and unchecking sends USER_NOT_LIKE_BLACK.
					if (evaluationBlackCheck.isChecked()) {
						evaluationCheck.setChecked(false);
						addCollect(fixedEvaluation.getPassengerToDriverEvaluation().getDriverID(), USER_BLACK);
					} else {
						//取消拉黑
						addCollect(fixedEvaluation.getPassengerToDriverEvaluation().getDriverID(), USER_NOT_LIKE_BLACK);
					}
				}
				break;

			case R.id.evaluation_commit:
				submitFixedEvaluation();
				break;
		}
	}

	/**
	 * 提交评鉴
	 *
	 */
	private void submitFixedEvaluation() {
		ParamRequest request = new ParamRequest();
		// The selected tag ids come from the tag view as one string, which is passed through
		// unchanged.
		String labelIds = evaluationTagView.getSelectList();
		String contents = mContentText.getText().toString();
		String param = NewMyData.FixedEvaluation(orderId, labelIds, contents, score);
		showDialog(getString(R.string.wait));
		// The wait dialog shown above is dismissed in the success and failure callbacks; start
		// does nothing.
		request.okHttpPost(EvaluationActivity.this, flag == 0 ? "newevaluation" : "newfixedpassengersubmitpingjia", param, new NetManager.JSONObserver() {

			@Override
			public void success(JSONObject json) {
				cancelDialog();
				ReturnMode r = MyData.getPerson(json.toString(), ReturnMode.class);
				if (r.isSuccess()) {
					showToast(getString(R.string.success));
					// For FIXED, the order's evaluation detail screen opens in evaluate mode with
					// the same order id before this screen finishes.
					if (flag == FIXED) {
						Intent intent = new Intent(getApplicationContext(), OrderEvaluationInfoActivity.class);
						intent.putExtra("orderID", orderId);
						intent.putExtra(OrderEvaluationInfoActivity.ORDER_INFO_FLAG, OrderEvaluationInfoActivity.ORDER_EVALUATE);
						startActivity(intent);
					}
					finish();
				} else {
					showToast(r.getMsg());
				}
			}

			@Override
			public void success(String msg) {
				cancelDialog();
			}

			@Override
			public void start() {

			}

			@Override
			public void failure(String message) {
				AppContext.Toast(mContext, message);
				cancelDialog();

			}
		});

	}

	/***
	 * 切换星星
	 */
	@Override
	public void setScore(int score) {
		this.score = score;
		try {

			// Returns early when no tags are loaded or when the score is above the bucket count
			// (for example 6 with 5 buckets). The score is still stored above, so submit uses it.
			if (labelDatas == null || labelDatas.size() < score) {
				return;
			}
			List<GetLabelDataListEntity> labelDatas = this.labelDatas.get(score - 1);
			if (labelDatas != null) {
				// Scores 1 and 2 pass true to the tag view; 3 and above pass false.
				if (score < 3) {
					evaluationTagView.setEvaluationTagList(true, labelDatas);
				} else {
					evaluationTagView.setEvaluationTagList(false, labelDatas);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onEventMainThread(EventData event) {
		super.onEventMainThread(event);
		try {
			// 2024: 收藏/拉黑状态变更事件
			if (event.flag == 2024 && event.data instanceof MarkBlack) {

				MarkBlack markBlack = (MarkBlack) event.data;
				// Applies only to the driver shown here. markFlag 0 checks favorite, 1 checks
				// blacklist, and any other value clears both and records USER_NOT_LIKE_BLACK.
				if (fixedEvaluation != null && markBlack.getUserId() == fixedEvaluation.getPassengerToDriverEvaluation().getDriverID()) {
					evaluationCheck.setChecked(markBlack.getMarkFlag() == 0);
					evaluationBlackCheck.setChecked(markBlack.getMarkFlag() == 1);
					collectType = markBlack.getMarkFlag() == 0 ? USER_LIKE : markBlack.getMarkFlag() == 1 ? USER_BLACK : USER_NOT_LIKE_BLACK;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/***
	 * @param type     0收藏 1拉黑 2取消
	 */
	private void addCollect(final int driverID, final int type) {
		// collectType changes only on success. So if favorite was confirmed, the user checks
		// blacklist (clearing favorite) and the request fails, favorite is checked again and
		// blacklist cleared.
		ParamRequest request = new ParamRequest();
		String data = NewMyData.addCollect(driverID, type);
		showDialog(getString(R.string.waiting));
		request.getNetWorkAction("addcollect", data, new NetWorkListener() {
			@Override
			public void success(ReturnMode returnMode) {
				cancelDialog();
				collectType = type;
				// Cases 0, 1 and 2 match USER_LIKE, USER_BLACK and USER_NOT_LIKE_BLACK, and each
				// shows its own confirmation toast.
				switch (type) {
					case 0:
						showMarkBlackMessage(getString(R.string.mark_black_succ_like));
						break;
					case 1:
						showMarkBlackMessage(getString(R.string.mark_black_like));
						break;
					case 2:
						showMarkBlackMessage(getString(R.string.cancel_mark_black));
						break;
				}
			}

			@Override
			public void failure(String message) {
				cancelDialog();
				evaluationCheck.setChecked(collectType == USER_LIKE);
				evaluationBlackCheck.setChecked(collectType == USER_BLACK);
				showToast(message);
			}
		});
	}


}
