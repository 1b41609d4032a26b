/*
 * Shows the passenger's preference screen: a grid of seven weekday cells plus a restore-default
 * cell, and counts of favourited and blacklisted drivers. initPresenter fills the grid unselected
 * and shows the loading view. The getpassengerlike request is sent from initViewData and again on
 * each onResume; its UserLikeInfo reply selects grid cells from the comma-separated use-car days
 * and fills the two counts. Tapping day cells only toggles them locally, and the selection is sent
 * with UpdateUseCarTime only by the title button or the restore-default cell. The two count rows
 * open UserLikesActivity for a result, and onActivityResult writes the returned count back.
 */
package com.lanrono.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.UserWeekLikeAdapter;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.entity.UserLikeInfo;
import com.lanrono.passenger.entity.UserWeekLike;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的偏好：用车日期及收藏/黑名单入口
 */
public class UserLikeActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        NetWorkListener {
    private GridView likeWeekView;

    private TextView blackNumber, markNumber;
    /**
     * Intent extra key that UserLikesActivity reads to choose its list. MARK_FLAG and BLACK_FLAG
     * serve both as that extra's value and as the request code, which lets onActivityResult tell
     * which count to update.
     */
    public static final String LIKEFLAG = "likeflag";
    public static final int MARK_FLAG = 1050;
    public static final int BLACK_FLAG = 1051;


    /**
     * Grid labels. Indexes 0-6 are the weekdays whose names are matched against and sent as the
     * use-car days; index 7 is the restore-default cell, which onItemClick handles separately.
     */
    String[] week = new String[]{"周一", "周二", "周三", "周四", "周五", "周六",
            "周天", "恢复默认"};
    private UserWeekLikeAdapter userWeekLikeAdapter;

    @Override
    public void initContentView() {
        // Title button text "保存" saves the current weekday selection; its clicks arrive in onClick
        // under R.id.title_bar_Right.
        setContentView(R.layout.activity_my_like_all);
        setTitle("我的偏好", "保存", this);

    }

    @Override
    public void initPresenter() {

        // Builds one unselected cell per label so the grid has content before the server replies;
        // setUserCarTime later replaces both this list and the adapter.
        userWeekLikes = new ArrayList<UserWeekLike>();
        for (int i = 0; i < week.length; i++) {
            UserWeekLike userWeekLike = new UserWeekLike();
            userWeekLike.setWeekName(week[i]);
            userWeekLikes.add(userWeekLike);
        }
        userWeekLikeAdapter = new UserWeekLikeAdapter(UserLikeActivity.this,
                userWeekLikes, R.layout.item_week);
        // likeWeekView must already have been set by initView, or this line throws.
        likeWeekView.setAdapter(userWeekLikeAdapter);
        loadingView();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        likeWeekView = (GridView) findViewById(R.id.my_like_week_gv);
        likeWeekView.setOnItemClickListener(this);
        markNumber = (TextView) getView(R.id.my_like_mark_number);
        blackNumber = (TextView) getView(R.id.my_like_black_number);
        findViewById(R.id.my_like_mark_click).setOnClickListener(this);
        findViewById(R.id.my_like_black_click).setOnClickListener(this);
    }

    /**
     * Last server reply. It is null until success runs, and the count fallbacks in
     * onActivityResult and onClick check for that.
     */
    private UserLikeInfo userLikeInfo;

    @Override
    public void initViewData() {
        super.initViewData();
        ParamRequest pr = new ParamRequest();

        pr.getNetWorkAction("getpassengerlike", NewMyData.getUserLike(), this);
    }

    private List<UserWeekLike> userWeekLikes;

    /**
     * Called from success. Each count gets the suffix 位司机, so a favourite count of 3 shows as
     * 3位司机.
     */
    private void setLineInfo(UserLikeInfo userLikeInfo) {
        setUserCarTime(userLikeInfo.getUseCarTime());
        markNumber.setText(String.valueOf(userLikeInfo.getShouChangCount())
                + "位司机");
        blackNumber.setText(String.valueOf(userLikeInfo.getLaHeiCount())
                + "位司机");

    }

    private void setUserCarTime(String userCarTime) {

        try {
            List<String> strings = new ArrayList<String>();
            // A null or empty string leaves strings empty, so no cell's select flag is set and
            // cells keep their default. Otherwise a cell is selected only if its label appears
            // exactly among the comma-split parts: 周一,周三 selects the first and third cells, and a
            // part with stray spaces matches nothing.
            if (userCarTime != null && userCarTime.length() > 0) {
                strings = Arrays.asList(userCarTime.split(","));
            }
            userWeekLikes = new ArrayList<UserWeekLike>();
            for (int i = 0; i < week.length; i++) {
                UserWeekLike userWeekLike = new UserWeekLike();
                userWeekLike.setWeekName(week[i]);
                if (strings.size() > 0) {
                    userWeekLike.setIsSelect(strings.contains(week[i]));

                }
                userWeekLikes.add(userWeekLike);
            }
            // A new adapter is attached because userWeekLikes now refers to a new list that the
            // old adapter does not hold.
            userWeekLikeAdapter = new UserWeekLikeAdapter(UserLikeActivity.this,
                    userWeekLikes, R.layout.item_week);
            likeWeekView.setAdapter(userWeekLikeAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one with no data, leaves the counts as they are.
        if(resultCode==RESULT_OK && data!=null){
            try {
                switch (requestCode){
                    case MARK_FLAG:
                        // If the returned intent lacks num, the count from the last server reply
                        // is kept, or 0 before any reply.
                        markNumber.setText(String.valueOf(data.getIntExtra("num",userLikeInfo==null?0:userLikeInfo.getShouChangCount())));
                        break;
                    case BLACK_FLAG:
                        blackNumber.setText(String.valueOf(data.getIntExtra("num",userLikeInfo==null?0:userLikeInfo.getLaHeiCount())));
                        break;
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
    @Override
    public void success(ReturnMode returnMode) {
        // The reply data is turned into a string and parsed into UserLikeInfo. The loading view is
        // stopped only after the grid and counts are filled.
        userLikeInfo = MyData.getPerson(returnMode.getData().toString(),
                UserLikeInfo.class);
        setLineInfo(userLikeInfo);
        stopLoadingView();

    }

    @Override
    public void failure(String msg) {
        // A failed load switches the loading view to its error state.
        setErrLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the request from initViewData, so each return to this screen reloads the days
        // and counts from the server.
        ParamRequest pr = new ParamRequest();

        pr.getNetWorkAction("getpassengerlike", NewMyData.getUserLike(), this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Positions 0-6 are weekday cells and only flip their own flag; nothing reaches the server
        // until the title button is pressed.
        if (position <= 6) {
            userWeekLikes.get(position).setIsSelect(
                    !userWeekLikeAdapter.getItem(position).isSelect());
            userWeekLikeAdapter.notifyDataSetChanged();
        } else {
            try {
                // Restore default selects indexes 0-4 (周一 to 周五) and clears 周六, 周天 and the restore
                // cell itself. It then saves at once with the adapter's selected text.
                for (int i = 0; i < userWeekLikes.size(); i++) {
                    if (i < 5) {
                        userWeekLikes.get(i).setIsSelect(true);
                    } else {
                        userWeekLikes.get(i).setIsSelect(false);
                    }
                }
                userWeekLikeAdapter.notifyDataSetChanged();
                // 恢复默认
                showDialog("请稍后...");

                // The progress dialog opened above is closed in both callbacks; on failure the
                // server message is shown as a toast.
                ParamRequest requestParam = new ParamRequest();
                requestParam.getNetWorkAction("UpdateUseCarTime",
                        NewMyData.UpdateUseCarTime(userWeekLikeAdapter
                                .getSelectText()),
                        new NetWorkListener() {

                            @Override
                            public void success(ReturnMode returnMode) {
                                cancelDialog();
                                showToast("保存成功");

                            }

                            @Override
                            public void failure(String msg) {
                                cancelDialog();
                                showToast(msg);

                            }
                        });

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Save sends whatever the grid currently shows, including unsaved taps from
            // onItemClick.
            case R.id.title_bar_Right:
                try {
                    showDialog("请稍后...");
                    ParamRequest requestParam = new ParamRequest();
                    requestParam.getNetWorkAction("UpdateUseCarTime", NewMyData
                            .UpdateUseCarTime(userWeekLikeAdapter
                                    .getSelectText()), new NetWorkListener() {
                        @Override
                        public void success(ReturnMode returnMode) {
                            cancelDialog();
                            showToast("保存成功");

                        }

                        @Override
                        public void failure(String msg) {
                            cancelDialog();
                            showToast(msg);

                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.my_like_mark_click://收藏
                Intent markIntent = new Intent(getApplicationContext(),UserLikesActivity.class);
                // num is put only once a reply has arrived; without it UserLikesActivity reads 0.
                if(userLikeInfo!=null)
                    markIntent.putExtra("num",userLikeInfo.getShouChangCount());
                markIntent.putExtra(LIKEFLAG,MARK_FLAG);
                // The request code MARK_FLAG routes the result to the favourite count in
                // onActivityResult.
                startActivityForResult(markIntent,MARK_FLAG);
                break;
            case R.id.my_like_black_click://黑名单

                Intent blackIntent = new Intent(getApplicationContext(),UserLikesActivity.class);
                blackIntent.putExtra(LIKEFLAG,BLACK_FLAG);
                if(userLikeInfo!=null)
                    blackIntent.putExtra("num",userLikeInfo.getLaHeiCount());
                // The request code BLACK_FLAG routes the result to the blacklist count.
                startActivityForResult(blackIntent,BLACK_FLAG);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Hides the title bar returned by getTitleBar once the options menu is created; returning
        // true lets the menu be shown.
        getTitleBar().setVisible(false);
        return true;
    }

}
