/*
 * Shows one equal-width title per ViewPager page, with a line under them that follows the pager.
 * init builds a TextView per TabInfo; a click moves the pager, highlights the tab and then calls
 * the optional extra listener. The owner forwards page changes to onSwitched and the pager's
 * scroll offset to onScrolled. dispatchDraw places the line from that offset when the pager has a
 * width, and otherwise under the selected tab.
 */
package com.lanrono.passenger.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager的标题栏：每页一个等宽的标题，下方的横线随ViewPager滑动，点击标题切换到该页。
 */
public class TitleIndicator extends LinearLayout {

	private static final int COLOR_SELECT = Color.parseColor("#e52f17");
	private static final int COLOR_NORMAL = Color.parseColor("#666666");

	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<TabInfo> mTabs = new ArrayList<TabInfo>();
	private ViewPager mPager;
	private View.OnClickListener mTabClickListener;
	private int mSelectedTab = 0;
	/** ViewPager滚过的像素，由onScrolled传入 */
	private int mScrollPx = 0;
	private final int mLineHeight;

	public TitleIndicator(Context context) {
		this(context, null);
	}

	public TitleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		mLineHeight = (int) (2 * getResources().getDisplayMetrics().density);
		mLinePaint.setColor(COLOR_SELECT);
	}

	/**
	 * @param tabClickListener 点击标题时额外通知的监听，可为null
	 * @param startPos 初始选中的页
	 * @param tabs 每页的标题，顺序与ViewPager的页一致
	 * @param pager 对应的ViewPager
	 */
	public void init(View.OnClickListener tabClickListener, int startPos, List<TabInfo> tabs, ViewPager pager) {
		mTabClickListener = tabClickListener;
		mTabs = tabs == null ? new ArrayList<TabInfo>() : tabs;
		mPager = pager;
		// Clearing first drops titles from an earlier init, so init can be called again with new
		// tabs.
		removeAllViews();
		for (int i = 0; i < mTabs.size(); i++) {
			final int index = i;
			TextView tv = new TextView(getContext());
			tv.setText(mTabs.get(i).getName());
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(15);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPager != null) {
						mPager.setCurrentItem(index);
					}
					onSwitched(index);
					if (mTabClickListener != null) {
						mTabClickListener.onClick(v);
					}
				}
			});
			// Width 0 with weight 1 gives every title an equal share of the width.
			addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		mScrollPx = 0;
		onSwitched(startPos);
		// The offset is preset only when the pager already has a width: width 1080, margin 0 and
		// startPos 2 give 2160.
		if (mPager != null && mPager.getWidth() > 0) {
			mScrollPx = (mPager.getWidth() + mPager.getPageMargin()) * startPos;
		}
		invalidate();
	}

	/**
	 * 切换到第position页时调用，高亮对应的标题
	 */
	public void onSwitched(int position) {
		mSelectedTab = position;
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECT : COLOR_NORMAL);
		}
		invalidate();
	}

	/**
	 * ViewPager滚动时调用，px为滚过的总像素
	 */
	public void onScrolled(int px) {
		mScrollPx = px;
		invalidate();
	}

	public int getSelectedTab() {
		return mSelectedTab;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int count = mTabs.size();
		if (count == 0) {
			return;
		}
		float tabWidth = getWidth() / (float) count;
		float left;
		int pageWidth = mPager == null ? 0 : mPager.getWidth() + mPager.getPageMargin();
		if (pageWidth > 0) {
			// The line moves one tab for each page scrolled.
			left = mScrollPx * tabWidth / pageWidth;
		} else {
			left = mSelectedTab * tabWidth;
		}
		canvas.drawRect(left, getHeight() - mLineHeight, left + tabWidth, getHeight(), mLinePaint);
	}

	/**
	 * 一页的标题
	 */
	public static class TabInfo {
		private String name;

		public TabInfo(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
