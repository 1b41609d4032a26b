/*
 * Shows commuting records in two swipeable pages with a tab indicator on top, and offers buttons
 * for adding a work line or a temporary record. Two CommutingRecordFragment instances, which
 * differ only in a "flag" argument, fill the pager, and a page listener keeps the TitleIndicator
 * in step with swipes. The tab list must follow the order of the fragment list, because tabs and
 * pages are matched by position.
 */
package com.lanrono.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.FragmentCommutingAdapter;
import com.lanrono.passenger.fragment.CommutingRecordFragment;
import com.lanrono.passenger.ui.view.TitleIndicator;
import com.lanrono.passenger.ui.view.TitleIndicator.TabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 通勤记录
 */
public class CommutingRecordActivity extends BaseActivity implements View.OnClickListener {
	TitleIndicator titleIndicator;
	ViewPager viewpage;
	
	private FragmentCommutingAdapter fragmentCommutingAdapter;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_commuting_record);
		setTitle(getString(R.string.add_Update_Temporary_Activity));
	}

	@Override
	public void initPresenter() {

	}

	@Override
	public void initView(Bundle savedInstanceState) {
		titleIndicator = (TitleIndicator) getView(R.id.uditor_indicator);
		viewpage = (ViewPager) getView(R.id.viewpage);

		// The first page gets flag 2 and sits under the work_Line tab, and the second gets flag 1
		// under the TemporaryMingxi_Activity tab.
		CommutingRecordFragment inActivity_Fragment = new CommutingRecordFragment();
		Bundle bundle_state = new Bundle();
		bundle_state.putInt("flag", 2);
		inActivity_Fragment.setArguments(bundle_state);

		CommutingRecordFragment endRadio_Fragment = new CommutingRecordFragment();
		Bundle endRadio_bundle_state = new Bundle();
		endRadio_bundle_state.putInt("flag", 1);
		endRadio_Fragment.setArguments(endRadio_bundle_state);

		fragmentList.add(inActivity_Fragment);
		fragmentList.add(endRadio_Fragment);

		fragmentCommutingAdapter = new FragmentCommutingAdapter(getSupportFragmentManager(), viewpage, fragmentList);
		viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				titleIndicator.onSwitched(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// The indicator expects a pixel offset across the whole strip: page index times
				// page width plus margin, plus the offset within the page. With a 1080-pixel page,
				// no margin, position 1 and 540 pixels scrolled, it receives 1620.
				titleIndicator.onScrolled((viewpage.getWidth() + viewpage.getPageMargin()) * arg0 + arg2);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Starting on page 0 matches the initial tab index of 0 passed to init below.
		viewpage.setCurrentItem(0);
		List<TabInfo> tabs = new ArrayList<TabInfo>();
		tabs.add(new TabInfo(getString(R.string.work_Line)));
		tabs.add(new TabInfo(getString(R.string.TemporaryMingxi_Activity)));
		titleIndicator.init(null, 0, tabs, viewpage);
		
		// Each button opens its own editor activity without waiting for a result, so this screen
		// does not refresh its pages on return.
		findViewById(R.id.work_record_add).setOnClickListener(this);
		findViewById(R.id.temporary_record_add).setOnClickListener(this);

	}

	@Override
	public void initViewData() {
		super.initViewData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_record_add:
			startActivity(new Intent(this , UserCenterWorkLineActivity.class));
			break;
		case R.id.temporary_record_add:
			startActivity(new Intent(this , AddUpdateTemporaryActivity.class));
			break;
		default:
			break;
		}
	}

}
