/*
 * Shows orders in two swipeable tabs, each an OrderFragment whose arguments decide what it lists.
 * One is flagged ORDER_FRAGMENT_ON under the order_future title and the other ORDER_FRAGMENT_OFF
 * under order_future_finish. FragmentAdapter serves both fragments and the titles list to the
 * ViewPager, and the TabLayout is then bound to that pager.
 */
package com.lanrono.passenger.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.FragmentAdapter;
import com.lanrono.passenger.fragment.OrderFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderListNewActivity extends BaseActivity {
    @Override
    public void initPresenter() {

    }

    @Override
    public void initContentView() {
        setContentView(R.layout.order_list_new_view);
        setTitle(getString(R.string.order_list), null, null);

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ViewPager viewpager = (ViewPager) findViewById(R.id.order_list_viewpager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.yellowTran));
        // Titles, tab texts and fragments are all built in the same order, future first and
        // finished second, so tab positions match pages.
        List<String> titles = new ArrayList<String>();
        titles.add(getString(R.string.order_future));
        titles.add(getString(R.string.order_future_finish));
        tabLayout.addTab(tabLayout.newTab().setText(R.string
                .order_future));
        tabLayout.addTab(tabLayout.newTab().setText(R.string
                .order_future_finish));
        List<Fragment> fragments = new ArrayList<Fragment>();
        OrderFragment future = new OrderFragment();
        Bundle bundle1 = new Bundle();
        // The flag in each fragment's arguments is the only difference between the two
        // OrderFragment instances.
        bundle1.putInt(OrderFragment.ORDER_FRAGMENT_FLAG, OrderFragment.ORDER_FRAGMENT_ON);
        future.setArguments(bundle1);

        OrderFragment finish = new OrderFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt(OrderFragment.ORDER_FRAGMENT_FLAG, OrderFragment.ORDER_FRAGMENT_OFF);
        finish.setArguments(bundle2);
        fragments.add(future);
        fragments.add(finish);
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(adapter);
        // Binding the tab strip to the pager makes a tab tap change the page and a swipe move the
        // selected tab.
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setTabsFromPagerAdapter(adapter);
    }
}
