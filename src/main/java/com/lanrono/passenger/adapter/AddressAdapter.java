/*
 * Fills a list view with AMap POI search results, one row per PoiItem showing its title and a
 * second line of location text. Rows are recycled through an AddressViewHolder kept in each view's
 * tag.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

    private Context context;
    private List<PoiItem> list;

    public AddressAdapter(Context context, List<PoiItem> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * A null list counts as zero rows, so the list view never asks getView or getItem for a
     * position.
     */
    @Override
    public int getCount() {
        int count = 0;
        try {
            if (list != null) {
                count = list.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;

    }

    @Override
    public Object getItem(int position) {
        return list.get(position);

    }

    @Override
    public long getItemId(int position) {

        // The row id is the position itself, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder addressViewHolder = null;
        // A row's first use inflates address_item and caches its two text views in the tag. A
        // recycled row reuses them without another findViewById.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.address_item, null);
            addressViewHolder = new AddressViewHolder();
            addressViewHolder.addressName = (TextView) convertView
                    .findViewById(R.id.address_name);
            addressViewHolder.cityName = (TextView) convertView
                    .findViewById(R.id.city_name);
            convertView.setTag(addressViewHolder);

        } else {

            addressViewHolder = (AddressViewHolder) convertView.getTag();
        }
        PoiItem item = list.get(position);
        // The title goes on the first line. On the second, an empty snippet with city X and
        // district Y shows as XY, with no separator.
        addressViewHolder.addressName.setText(item.getTitle());

        // without a snippet, show city and district instead
        addressViewHolder.cityName.setText(item.getSnippet().equals("") ? item
                .getCityName() + item.getAdName() : item.getSnippet());

        return convertView;
    }

}
