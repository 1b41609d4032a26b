/*
 * Shows system messages and activity messages as two tabs over a ViewPager. Each tab gets a custom
 * view whose title is bg_yellow_light when selected and title_white otherwise. onTabSelected and
 * onTabUnselected keep the colors and the pager page in step. MessageFragment reports new messages
 * through onNewMessage, which shows or hides the dot on the tab at the given position.
 */
package com.lanrono.passenger.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.FragmentAdapter;
import com.lanrono.passenger.fragment.MessageActivityFragment;
import com.lanrono.passenger.fragment.MessageFragment;

import java.util.ArrayList;
import java.util.List;

public class MessagesActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, MessageFragment.MessageNewCallBack {
    private ViewPager                               mViewPager;
    private TabLayout                               mTabLayout;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_messages);
        setTitle(getString(R.string.MessagesActivity),null,null);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mViewPager = (ViewPager) findViewById(R.id.vp);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Titles and fragments are added in the same order. Tab 0 is system messages and tab 1 is
        // activity messages, matching the positions passed to onNewMessage.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.system_msg_tab));
        titles.add(getString(R.string.activity_msg_tab));

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new MessageFragment());
        fragmentList.add(new MessageActivityFragment());

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList, titles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // The custom views are attached below, after setTabsFromPagerAdapter has created the tabs.
        // Views set before a rebuild would be dropped with the old tabs.
        mTabLayout.setTabsFromPagerAdapter(adapter);

        mTabLayout.setOnTabSelectedListener(this);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                View customView = View.inflate(getApplicationContext(), R.layout.message_acitivity_tab_item, null);
                TextView viewById = (TextView) customView.findViewById(R.id.message_title);
                viewById.setText(tab.getText());
                // The starting colors come from each tab's current selection, since no selection
                // callback has run yet for the first tab.
                if (tab.isSelected()) {
                    viewById.setTextColor(getResources().getColor(R.color.bg_yellow_light));
                } else {
                    viewById.setTextColor(getResources().getColor(R.color.title_white));
                }
                tab.setCustomView(customView);
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        try {
            // Moves the pager to the tab's page before recoloring. A missing custom view throws,
            // and the exception is printed.
            mViewPager.setCurrentItem(tab.getPosition());
            TextView customView1 = (TextView) tab.getCustomView().findViewById(R.id.message_title);
            customView1.setTextColor(getResources().getColor(R.color.bg_yellow_light));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        try {
            TextView customView1 = (TextView) tab.getCustomView().findViewById(R.id.message_title);
            customView1.setTextColor(getResources().getColor(R.color.title_white));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onNewMessage(int tabPosition, boolean visibility) {
        try {
            TabLayout.Tab tab = mTabLayout.getTabAt(tabPosition);
            // Toggles the message_point dot. A position with no tab or no custom view is ignored.
            if (tab != null && tab.getCustomView() != null){
                tab.getCustomView().findViewById(R.id.message_point).setVisibility(visibility ? View.VISIBLE :View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
