/*
 * Fills a list view with activity rows built from a list of ActiveListEntity, inflating the layout
 * resource given to the constructor. Each row loads its image through Fresco with a
 * ProgressDrawable as the progress bar image. That drawable's level changes drive the row's
 * BillowView percentage and hide the loading layout once loading completes. Every BillowView that
 * has been bound is remembered, so removeBoillowView can stop them together.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.entity.MessageAdEntity.ActiveListEntity;
import com.lanrono.passenger.ui.view.BillowView;
import com.lanrono.passenger.util.TimeUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MessageActivityAdapter extends BaseAdapter {

	private Context mContext;
	private List<ActiveListEntity> mDatas;
	private int viewId;
	/**
	 * Each distinct BillowView that has ever been bound, kept so removeBoillowView can stop every
	 * one; recycled rows reuse their view, so this grows only with the number of inflated rows.
	 */
	private List<BillowView> BillowViewList = new ArrayList<>();

	public MessageActivityAdapter(Context context, List<ActiveListEntity> datas, int viewId) {
		mContext = context;
		mDatas = datas;
		this.viewId = viewId;
	}


	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ActivityViewHolder vh;
		// A row is inflated only when no recycled view is offered; the holder is stored in the tag
		// so later binds skip the findViewById lookups.
		if (convertView == null) {
			vh = new ActivityViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(viewId, null);
			vh.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.loading_rl);
			vh.imageView = (SimpleDraweeView) convertView.findViewById(R.id.item_img);
			vh.billowView = (BillowView) convertView.findViewById(R.id.billow);
			vh.title = (TextView) convertView.findViewById(R.id.item_title);
			vh.content = (TextView) convertView.findViewById(R.id.item_content);
			vh.time = (TextView) convertView.findViewById(R.id.item_time);
			convertView.setTag(vh);
		} else {
			vh = (ActivityViewHolder) convertView.getTag();
		}

		try {
			ActiveListEntity activeListEntity = mDatas.get(position);

			// A new hierarchy is built on each bind so the progress callback closes over this
			// row's holder; levels run from 0 to 10000, so a level of 5000 sets the billow to 0.5
			// and only a full 10000 hides the loading layout.
			GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources()).setFadeDuration(300).setProgressBarImage(new ProgressDrawable(new ProgressListener() {
				@Override
				public void setLevel(int level) {
					AppConfig.error("121", "" + level);
					vh.billowView.setPercentage(level / 10000f);
					if (level == 10000)
						vh.relativeLayout.setVisibility(View.GONE);
				}
			})).build();
			// The contains check keeps duplicates out when a recycled row is bound again.
			if (!BillowViewList.contains(vh.billowView)) {
				BillowViewList.add(vh.billowView);
			}
			// Reset before the new image loads, because a recycled row may still show the previous
			// item's finished state with its loading layout hidden.
			vh.billowView.setPercentage(0f);
			vh.relativeLayout.setVisibility(View.VISIBLE);
			vh.imageView.setHierarchy(hierarchy);
			vh.title.setText(activeListEntity.getTitle());
			vh.content.setText(activeListEntity.getDescription());
			Uri uri;
			// An empty image string is still turned into a Uri rather than skipped, so setImageURI
			// runs for every row.
			if (activeListEntity.getActivityImg().equals(""))
				uri = Uri.parse("");
			else
				uri = Uri.parse(activeListEntity.getActivityImg());
			vh.imageView.setImageURI(uri);

			vh.time.setText(TimeUtils.getFormatYearMonth(activeListEntity.getCreateTime()));
		} catch (Exception e) {
			// Any failure while binding, such as a null image string reaching equals, is only
			// logged, and the row is returned partly filled.
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Calls stop on each remembered BillowView; an exception from one view is swallowed so the
	 * rest are still stopped, and the list is kept afterwards.
	 */
	public void removeBoillowView() {
		try {
			if (BillowViewList != null && BillowViewList.size() > 0) {
				try {
					for (BillowView view : BillowViewList) {
						if (view != null) {
							try {
								view.stop();
							} catch (Exception e) {

							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
