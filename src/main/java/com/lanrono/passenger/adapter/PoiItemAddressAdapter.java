/*
 * Lists address choices from two sources. In search mode, or when there are no saved places, only
 * POI results appear. Otherwise the saved places (mOldPlace) come first and the POI results
 * follow, and getView puts a label above the first row of each section.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.entity.OldPlaceMode;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class PoiItemAddressAdapter extends BaseAdapter
{

	private List<PoiItem> list;

	private List<OldPlaceMode> mOldPlace;
	private boolean iSSearch;
	private Context mContext;

	public PoiItemAddressAdapter(List<PoiItem> list,
			List<OldPlaceMode> mOldPlace, boolean iSSearch, Context mContext)
	{
		super();
		this.list = list;
		this.mOldPlace = mOldPlace;
		this.iSSearch = iSSearch;
		this.mContext = mContext;
	}

	@Override
	public int getCount()
	{
		// With 3 saved places and 10 POIs, the count is 13, or 10 in search mode.
		return mOldPlace == null || iSSearch ? list.size() : mOldPlace.size() + list.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, not a PoiItem, so callers index the lists on their own.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent)
	{
		PoiItemAddressViewHolder holder;

		if (convertView == null)
		{
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.paassager_item_address, null);

			holder = new PoiItemAddressViewHolder();

			holder.addressName = (TextView) convertView
					.findViewById(R.id.tv_address_name);

			holder.cityName = (TextView) convertView.findViewById(R.id.tv_city_name);

			holder.nowlocal = (TextView) convertView
					.findViewById(R.id.item_address_order);
		
			convertView.setTag(holder);
		}
		else
		{
			holder = (PoiItemAddressViewHolder) convertView.getTag();
		}

		// An empty saved list takes the POI-only branch; its count is 0 + list.size(), so the two
		// agree.
		if (mOldPlace == null || mOldPlace.size() == 0 || iSSearch)
		{
			// Label text is set on the first row, but every row in this branch keeps the label
			// hidden.
			if (i == 0)
			{
				holder.nowlocal.setText("\u5468\u8fb9\u70ed\u95e8");
				holder.nowlocal.setVisibility(View.GONE);
			}
			else
			{
				holder.nowlocal.setVisibility(View.GONE);
			}

			PoiItem mTip = list.get(i);

			holder.addressName.setText(mTip.getTitle());

			// An empty snippet falls back to city name followed by district name.
			holder.cityName.setText((mTip.getSnippet().equals("") ? (mTip
					.getCityName() + mTip.getAdName()) : mTip.getSnippet()));
		}
		else
		{
			// Row 0 gets the current_address label, and row mOldPlace.size() gets the fixed label
			// for the POI section; with 3 saved places, rows 0 and 3 are labelled.
			if (i == 0)
			{
				holder.nowlocal.setText(R.string.current_address);
				holder.nowlocal.setVisibility(View.VISIBLE);
			}
			else if (i == mOldPlace.size())
			{
				holder.nowlocal.setText("\u5468\u8fb9\u70ed\u95e8");
				holder.nowlocal.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.nowlocal.setVisibility(View.GONE);
			}

			if (i < mOldPlace.size())
			{
				// Appending "" turns the name into a String, so a null name shows as the text
				// null.
				holder.addressName.setText(mOldPlace.get(i).getName1() + "");
				holder.cityName.setText(mOldPlace.get(i).getName2());
			}
			else
			{
				// POI rows are offset by the number of saved places; with 3 of them, row 5 reads
				// list.get(2).
				holder.addressName.setText(list.get(i - mOldPlace.size())
						.getTitle() + "");

				holder.cityName
						.setText(list.get(i - mOldPlace.size()).getCityName()
								+ list.get(i - mOldPlace.size()).getAdName());
			}

		}

		return convertView;
	}

}
