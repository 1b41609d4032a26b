/*
 * Shows a user's integrity screen with four parts: recent and average fulfilment rates in two
 * circle views, an overall score with percentile text, and an animated circle whose callback
 * writes the current score as a number. initViewData requests getsinceritypage. On success the
 * parsed ExponentEntity is stored in a field, and setExponentEntity posts a runnable one second
 * later that pushes the values into the views. onDestroy removes the runnable and calls stop on
 * three of the views.
 */
package com.lanrono.passenger.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.ExponentEntity;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.ui.view.ProgressCircleView;
import com.lanrono.passenger.ui.view.ProgressScoreView;
import com.lanrono.passenger.ui.view.UserCircleView;

@SuppressLint("HandlerLeak")
public class UserExponentActivity extends BaseActivity {

    UserCircleView userCircleView;
    UserCircleView fivew;
    ProgressCircleView mCreditProgressCirclePercentageView;
    TextView creditNumber;
    ProgressScoreView progressScoreView;
    ExponentEntity exponentEntity;
    @Override
    public void initContentView() {
        setContentView(R.layout.act_user_credit);
        setTitle("诚信指数", null, null);
    }

    @SuppressLint("NewApi")
    @Override
    public void initView(Bundle savedInstanceState) {
        // All views are looked up here, before the network request in initViewData can lead to the
        // runnable that writes into them.
        userCircleView = (UserCircleView) this.findViewById(R.id.userPercent);
        userCircleView.setuserCircleName("近期履约率");
        userCircleView.setuserNumber(false);
        fivew = (UserCircleView) this.findViewById(R.id.fivePercent);
        fivew.setuserCircleName("平均履约率");
        fivew.setuserNumber(true);
        mCreditProgressCirclePercentageView = (ProgressCircleView) this
                .findViewById(R.id.cretidProgressCirclePercentage);

        creditNumber = (TextView) this.findViewById(R.id.creditNumber);
        progressScoreView = (ProgressScoreView) findViewById(R.id.creditProgressScore);
    }


    @Override
    public void initViewData() {
        super.initViewData();
        loadingView();
        new ParamRequest().getNetWorkAction("getsinceritypage",
                NewMyData.getAllValue(getIntent().getIntExtra("info_driver_id",  AppContext.getUserid()), getIntent().getIntExtra("type", 2))
                , new NetWorkListener() {

                    @Override
                    public void success(ReturnMode result) {
                        exponentEntity = MyData.getPerson(result.getData().toString(), ExponentEntity.class);
                        stopLoadingView();
                        setExponentEntity(exponentEntity);
                    }

                    @Override
                    public void failure(String result) {
                        showToast(result);
                        setErrLoading();
                    }
                });

    }
    /**
     * The argument is not used. The runnable reads the exponentEntity field, which the success
     * callback assigns before calling this method.
     */
    public void setExponentEntity(ExponentEntity exponentEntity) {
        mProgreHandler.postDelayed(runnable, 1000);
    }

    private Runnable runnable = new Runnable() {
        public void run() {
            userCircleView.setScore(exponentEntity.getLatelyPerformance());
            fivew.setScore(exponentEntity.getAvgPerformance());
            progressScoreView.setScore(exponentEntity.getSincerity());
            progressScoreView.setProgessText("诚信指数" + String.valueOf(exponentEntity.getSincerity()) + ",超过" + String.valueOf(exponentEntity.getSincerityRate()) + "%用户");
            // The progress circle hands this listener a score, and the listener writes that score
            // into creditNumber.
            mCreditProgressCirclePercentageView.setProgress(exponentEntity.getSincerity(), new UserCircleView.OnProgressScore() {

                @Override
                public void setProgressScore(float creditScore) {
                    // The colour is only ever set to green here. For example, 79.6 prints as "80"
                    // through %.0f but keeps its earlier colour, because the check compares the
                    // unrounded value.
                    if (creditScore >= 80) {

                        creditNumber.setTextColor(Color.parseColor("#1AD570"));
                    }

                    creditNumber.setText(String.format("%.0f", creditScore));

                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        // The pending callback is removed first so the runnable cannot reach the views after the
        // screen is destroyed.
        mProgreHandler.removeCallbacks(runnable);
        super.onDestroy();
        userCircleView.stop();
        fivew.stop() ;
        progressScoreView.stop() ;
    }

    @Override
    public void initPresenter() {

    }

}
