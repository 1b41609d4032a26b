/*
 * Shows a user's cooperation screen: an overall score with a percentile, an on-time rate circle,
 * an average evaluation, and a list of entries from the server. initView binds the views, and
 * initViewData requests the getcooperatepage action. The success callback parses a CooperateEntity
 * and builds the list adapter from it. A runnable posted one second later on mProgreHandler writes
 * the parsed values into the views and attaches the adapter. onDestroy removes that runnable if it
 * is still pending.
 */
package com.lanrono.passenger.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.ScrollView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.CoordinateAdapter;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.CooperateEntity;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.enumflag.UserType;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.ui.view.ProgressScoreView;
import com.lanrono.passenger.ui.view.ScoreEvaluationView;
import com.lanrono.passenger.ui.view.UserCircleView;

public class UserCoordinateActivity extends BaseActivity {
    ProgressScoreView userProgressView;
    UserCircleView userCoordinateView;
    ScoreEvaluationView scoreEvaluationView;
    ListView coordinateListView;
    CoordinateAdapter coordinateAdapter;
    CooperateEntity cooperateEntity;
    ScrollView scrollView;
    @Override
    public void initContentView() {
        setContentView(R.layout.utils_coordinat_sin);
        setTitle("配合指数");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        scrollView = getView(R.id.coordinate_scrollview);
        userProgressView = getView(R.id.coordinateprogressScore);
        coordinateListView = getView(R.id.coordinate_listView);

        scoreEvaluationView = getView(R.id.coordinate_scoreevaluate);
        userCoordinateView = getView(R.id.coordinate_usercircle);

        // coordinateAdapter is still null here, because it is only created in the success
        // callback. The runnable attaches the populated adapter after the data loads.
        coordinateListView.setAdapter(coordinateAdapter);

        // The root view takes focus, and the scroll reset is posted so it runs after layout.
        // Together these make the screen open at the top rather than following focus down to a
        // child view.
        findViewById(R.id.coordinate_root   ).setFocusable(true);
        findViewById( R.id.coordinate_root       ).setFocusableInTouchMode(true);
        findViewById( R.id.coordinate_root       ).requestFocus();
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });

        userCoordinateView.setuserCircleName("准点率");
    }

    @Override
    public void initViewData() {
        super.initViewData();
        loadingView();
        new ParamRequest().getNetWorkAction("getcooperatepage",
                NewMyData.getAllValue(getIntent().getIntExtra("info_driver_id",  AppContext.getUserid()), getIntent().getIntExtra("type", 2))
                , new NetWorkListener() {

                    @Override
                    public void success(ReturnMode result) {
                        cooperateEntity = MyData.getPerson(result.getData().toString(), CooperateEntity.class);
                        coordinateAdapter = new CoordinateAdapter(UserCoordinateActivity.this, cooperateEntity.getList(), R.layout.item_coordinate);
                        // The adapter flag is 1 when the type extra matches the passenger user
                        // type and 2 otherwise. A missing extra defaults to 2 and is compared the
                        // same way.
                        coordinateAdapter.setUserFlag((getIntent().getIntExtra("type", 2)) == UserType.PASSENGER.getType() ? 1 : 2);
                        mProgreHandler.postDelayed(runnable, 1000);
                        stopLoadingView();
                    }

                    @Override
                    public void failure(String result) {
                        showToast(result);
                        setErrLoading();
                    }
                });

    }

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Everything the runnable reads comes from the success callback: cooperateEntity for
            // the scores, and coordinateAdapter for the list.
            userProgressView.setScore(cooperateEntity.getCooperate());
            userProgressView.setProgessText("配合指数" + String.valueOf(cooperateEntity.getCooperate()) + ",超过" + String.valueOf(cooperateEntity.getCooperateRate()) + "%用户");
            userCoordinateView.setScore(cooperateEntity.getZhundian());
            scoreEvaluationView.setSocre(cooperateEntity.getAvg());
            coordinateListView.setAdapter(coordinateAdapter);
        }

    };

    @Override
    protected void onDestroy() {
        // The pending callback is removed first so a runnable that has not yet run cannot touch
        // views after the screen is destroyed.
        mProgreHandler.removeCallbacks(runnable);
        super.onDestroy();
        userCoordinateView.stop();
    }

    @Override
    public void initPresenter() {

    }
}
