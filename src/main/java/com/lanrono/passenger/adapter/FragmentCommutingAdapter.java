/*
 * Pager adapter for the commuting record fragments. It serves pages from a list by position and
 * attaches itself to the given ViewPager during construction.
 */
package com.lanrono.passenger.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * 通勤记录的Fragment适配器。构造时把自己设置给ViewPager，调用者无需再调用setAdapter。
 */
public class FragmentCommutingAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	private ViewPager viewPager;

	public FragmentCommutingAdapter(FragmentManager fm, ViewPager viewPager, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
		this.viewPager = viewPager;
		// The adapter is attached before the constructor returns, so the fragment list has to be
		// ready when the adapter is built.
		this.viewPager.setAdapter(this);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
