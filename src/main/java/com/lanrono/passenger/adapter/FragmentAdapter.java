/*
 * Pager adapter that serves fragments and tab titles from two parallel lists by position. The page
 * count comes from the fragment list alone.
 */
package com.lanrono.passenger.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的Fragment适配器，第i页显示fragments[i]，标题为titles[i]（供TabLayout使用）。
 */
public class FragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragments;
	private List<String> mTitles;

	public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
		super(fm);
		mFragments = fragments;
		mTitles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The titles list needs an entry at every fragment index, or the title lookup for the
		// extra pages throws.
		return mTitles.get(position);
	}
}
