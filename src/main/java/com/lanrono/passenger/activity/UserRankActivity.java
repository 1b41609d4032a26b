/*
 * Shows the passenger's rank screen: a header with the level, score progress and avatar above
 * three tabbed pages, each a UserFragment told which page it is by an int "flag" argument of 0, 1
 * or 2. initViewData shows the loading view and requests the rank data with this activity as
 * listener, so the answer arrives in success or failure. success parses a RankLevel, fills the
 * header through setRankLevel, and posts it on the EventBus as event 2023; receiving event 2021
 * repeats the whole request. Tab labels are custom TextViews recolored by the tab callbacks.
 */
package com.lanrono.passenger.activity;

import com.lanrono.passenger.R;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrono.passenger.adapter.FragmentAdapter;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.EventData;
import com.lanrono.passenger.entity.RankLevel;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.fragment.UserFragment;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserRankActivity extends BaseActivity implements NetWorkListener, TabLayout.OnTabSelectedListener {


    private TextView mRankNameLv;
    private TextView mProgressText;
    private ProgressBar mRankProgress;
    private TextView upgradeText;
    private SimpleDraweeView mRankHead;
    private TextView mRankLv;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Last level parsed in success; stays null until a response parses.
     */
    private RankLevel rankLevel;

    /**
     * Kept as a field, unlike the other two pages, so success can still hand it the parsed level
     * through its arguments.
     */
    private UserFragment userFragment;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_user_rank);
        setTitle("我的等级", null, null);
    }


    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRankNameLv = getView(R.id.activity_user_rank_name);
        mProgressText = getView(R.id.activity_user_rank_seek_value);
        mRankProgress = getView(R.id.activity_user_rank_progress);
        upgradeText = getView(R.id.activity_user_rank_hint);
        mRankHead = getView(R.id.activity_user_rank_head);
        mRankLv = getView(R.id.activity_user_rank_lv);
        mViewPager = (ViewPager) findViewById(R.id.activity_user_rank_vp);
        mTabLayout = (TabLayout) findViewById(R.id.activity_user_rank_tab_view);
        // These titles feed the adapter, which supplies the tab texts once the TabLayout is set up
        // from the pager.
        List<String> titles = new ArrayList<>();
        titles.add("等级说明");
        titles.add("奖励等级");
        titles.add("获取积分");
        mTabLayout.addTab(mTabLayout.newTab().setText("等级说明"));
        mTabLayout.addTab(mTabLayout.newTab().setText("奖励等级"));
        mTabLayout.addTab(mTabLayout.newTab().setText("获取积分"));
        List<Fragment> mFragments = new ArrayList<>();
        UserFragment fragment1 = new UserFragment();
        UserFragment fragment2 = new UserFragment();
        userFragment = new UserFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", 0);
        fragment1.setArguments(bundle);
        mFragments.add(fragment1);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("flag", 1);
        fragment2.setArguments(bundle1);
        mFragments.add(fragment2);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("flag", 2);
        userFragment.setArguments(bundle2);
        mFragments.add(userFragment);
        FragmentAdapter mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments, titles);
        mViewPager.setAdapter(mFragmentAdapter);
        // Both calls rebuild the tab list from the adapter, so custom views must be attached after
        // them, as the loop below does.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mFragmentAdapter);
        mRankHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), DriverInfoActivity.class));
            }
        });
        // Selecting a tab moves the pager to the same position here as well, keeping tabs and
        // pages in step.
        mTabLayout.setOnTabSelectedListener(this);
        // Replaces each tab's label with an inflated TextView so its color can be changed per
        // state; the tab selected at this point, normally the first, starts green and all others
        // start in the window color.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                TextView mTv = (TextView) View.inflate(getApplicationContext(), R.layout.myfragment_text_view, null);
                mTv.setText(tab.getText());
                if (tab.isSelected()) {
                    mTv.setTextColor(getResources().getColor(R.color.app_main_green));
                } else {
                    mTv.setTextColor(getResources().getColor(R.color.window_main_color));
                }
                tab.setCustomView(mTv);
            }
        }
    }

    @Override
    public void initViewData() {
        super.initViewData();
        // The loading view stays until setRankLevel finishes; failure swaps it for the error
        // state.
        loadingView();
        ParamRequest connect = new ParamRequest();
        connect.getNetWorkAction("loadmyleveltaskscorebypassenger", NewMyData.LoadMyLevelTaskScoreByPassenger(), this);
    }

    @Override
    public void onEventMainThread(EventData data) {
        super.onEventMainThread(data);
        // Event 2021 reloads the data; every other event only goes to the base class.
        if (data.flag == 2021) {
            initViewData();
        }

    }

    @Override
    public void failure(String err) {
        setErrLoading();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        try {
            mViewPager.setCurrentItem(tab.getPosition());
            // The cast relies on the custom view set in initView being a TextView; a null view, as
            // on a tab without one, is skipped.
            TextView mTv = (TextView) tab.getCustomView();
            if (mTv != null) {
                mTv.setTextColor(getResources().getColor(R.color.app_main_green));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        try {
            TextView mTv = (TextView) tab.getCustomView();
            if (mTv != null) {
                mTv.setTextColor(getResources().getColor(R.color.window_main_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void success(ReturnMode mode) {
        try {
            // A parse exception or a null result leaves the header and loading view as they were.
            rankLevel = MyData.getPerson(mode.getData().toString(), RankLevel.class);
            if (rankLevel != null) {
                setRankLevel(rankLevel);
                // Arguments can only be replaced before the fragment is attached; once it is
                // added, the 2023 event below is the only path here that carries the level. The
                // new bundle repeats flag 2 because it replaces the old one whole.
                if (!userFragment.isAdded()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", 2);
                    bundle.putSerializable("mode",rankLevel);
                    userFragment.setArguments(bundle);
                }
                EventBus.getDefault().post(new EventData(2023, rankLevel));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface UpdateUserRankView {
        void setRankLevel(RankLevel level);
    }

    /**
     * Fills the header from one level; any exception aborts the remaining steps, so later views
     * keep old values and the loading view is not stopped.
     */
    public void setRankLevel(RankLevel level) {
        try {
            mRankNameLv.setText(getString(R.string.component_rank_message, level.getName(), level.getNiceName()));
            // The bar spans current score plus score still needed: score 300 and haveScore 200
            // give max 500 with progress 300.
            mRankProgress.setMax(level.getHaveScore() + level.getScore());
            mRankProgress.setProgress(level.getScore());
            mProgressText.setText(getString(R.string.component_rank_seek_value, level.getScore(), level.getHaveScore() + level.getScore()));
            // The next level is levelName parsed as an int plus one, so "3" shows 4; a non-numeric
            // name throws here, leaving the avatar, level text and loading view untouched.
            upgradeText.setText(getString(R.string.component_rank_hint, level.getHaveScore(), Integer.valueOf(level.getLevelName()) + 1));
            mRankHead.setImageURI(Uri.parse(level.getHead()));
            mRankLv.setText(getString(R.string.component_rank_lv, level.getLevelName()));
            stopLoadingView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
