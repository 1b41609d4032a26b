/*
 * Drives a caller-supplied ViewPager and dot row. setMlist installs the list, rebuilds the dots,
 * resets to page 0 and starts the timer. The Handler posts MSG_NEXT to itself every RUN_DELAY
 * while isRun is set and there is more than one ad, advancing a page and wrapping from last to
 * first. stopAdRun clears the flag and any pending tick. Page changes, from the timer or a swipe,
 * reach selectDot through the page listener. The adapter makes one ImageView per ad and opens the
 * ad's link in BaseWebViewActivity on click.
 */
package com.lanrono.passenger.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrono.passenger.activity.BaseWebViewActivity;
import com.lanrono.passenger.entity.AdMode;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页幻灯片广告：ViewPager显示广告图片，下方一排圆点指示当前页，每隔几秒自动翻到下一页。
 * 点击有链接的广告打开网页。
 */
public class MainAdView {

	/** 自动翻页的间隔 */
	private static final long RUN_DELAY = 4000;
	/**
	 * This is the message code for one auto-paging tick.
	 */
	private static final int MSG_NEXT = 1;

	private Activity mActivity;
	private ViewPager mViewPager;
	private LinearLayout mDotLayout;
	private List<AdMode> mlist = new ArrayList<AdMode>();
	private List<View> mDots = new ArrayList<View>();
	private boolean isRun = false;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_NEXT && isRun && mlist.size() > 1) {
				// Example: with 3 ads on page 2, next is (2 + 1) % 3 = 0, so the pager animates
				// back to the first ad. The tick then re-arms itself for the next interval.
				int next = (mViewPager.getCurrentItem() + 1) % mlist.size();
				mViewPager.setCurrentItem(next, true);
				sendEmptyMessageDelayed(MSG_NEXT, RUN_DELAY);
			}
		}
	};

	public MainAdView(Activity activity, ViewPager viewPager, LinearLayout dotLayout) {
		this.mActivity = activity;
		this.mViewPager = viewPager;
		this.mDotLayout = dotLayout;
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	/**
	 * 设置广告列表并重新开始自动翻页
	 */
	public void setMlist(List<AdMode> list) {
		mlist = list == null ? new ArrayList<AdMode>() : list;
		mAdapter.notifyDataSetChanged();
		initDots();
		mViewPager.setCurrentItem(0, false);
		// The new dots are coloured directly, because ViewPager fires onPageSelected only when the
		// current page actually changes.
		selectDot(0);
		startRunImage();
	}

	/**
	 * 开始自动翻页
	 */
	public void startRunImage() {
		// Pending ticks are removed first so only one tick chain runs, and repeated calls do not
		// speed up paging.
		mHandler.removeMessages(MSG_NEXT);
		isRun = true;
		mHandler.sendEmptyMessageDelayed(MSG_NEXT, RUN_DELAY);
	}

	/**
	 * 停止自动翻页
	 */
	public void stopAdRun() {
		isRun = false;
		mHandler.removeMessages(MSG_NEXT);
	}

	private void initDots() {
		mDotLayout.removeAllViews();
		mDots.clear();
		// One page needs no indicator.
		if (mlist.size() <= 1) {
			return;
		}
		float density = mActivity.getResources().getDisplayMetrics().density;
		int size = (int) (6 * density);
		for (int i = 0; i < mlist.size(); i++) {
			View dot = new View(mActivity);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			// Half the dot size on each side leaves a gap of one full dot size between
			// neighbouring dots.
			lp.leftMargin = size / 2;
			lp.rightMargin = size / 2;
			mDotLayout.addView(dot, lp);
			mDots.add(dot);
		}
	}

	private void selectDot(int position) {
		for (int i = 0; i < mDots.size(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			// Every dot gets a fresh oval: the selected one is white and the rest are
			// half-transparent white. With one ad, mDots is empty and nothing is coloured.
			d.setColor(i == position ? Color.WHITE : Color.parseColor("#88ffffff"));
			mDots.get(i).setBackgroundDrawable(d);
		}
	}

	private PagerAdapter mAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Pages are rebuilt whenever the list changes.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final AdMode mode = mlist.get(position);
			ImageView imageView = new ImageView(mActivity);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// A non-empty image URL wins. Otherwise a non-zero local resource id is used, and with
			// neither the page stays blank.
			if (mode.getImgUrl() != null && mode.getImgUrl().length() > 0) {
				Picasso.with(mActivity).load(mode.getImgUrl()).into(imageView);
			} else if (mode.getAdimgAd() != 0) {
				imageView.setImageResource(mode.getAdimgAd());
			}
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String href = mode.getHrefUrl();
					// Ads without a link do nothing when tapped.
					if (href != null && href.length() > 0) {
						Intent intent = new Intent(mActivity, BaseWebViewActivity.class);
						intent.putExtra("url", href);
						mActivity.startActivity(intent);
					}
				}
			});
			container.addView(imageView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};
}
