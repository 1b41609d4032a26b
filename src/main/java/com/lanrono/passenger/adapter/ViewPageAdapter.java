/*
 * Pages a fixed list of pre-built views in a ViewPager. instantiateItem adds the page's view to
 * the pager and returns that same view as its key, which is why isViewFromObject can compare by
 * identity, and destroyItem removes the view again. The list reference is kept as given, so later
 * changes to it need notifyDataSetChanged.
 */
package com.lanrono.passenger.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter {

	private List<View> viewList;

	public ViewPageAdapter(List<View> viewList) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public Object instantiateItem(View container, int position) { // 对ViewPager页号为position的位置实例化
		((ViewPager) container).addView(viewList.get(position));
		return viewList.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) { // 判断instantiateItem返回的Key是否相同
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) { // 移除当前位置的view
		((ViewPager) container).removeView(viewList.get(position));
	}
}
