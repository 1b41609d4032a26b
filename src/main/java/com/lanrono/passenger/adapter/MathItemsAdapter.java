/*
 * Lists match points by alias, using the name when the alias is empty, and marks one row as
 * chosen. The row at selectItem shows the checkbox image and a different text color. setSelectItem
 * changes the choice and rebinds all rows.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.entity.MatchPoint;

import java.util.List;

public class MathItemsAdapter extends CommonAdapter<MatchPoint> {
    /**
     * Starts at 0, so the first row is marked before any choice is made; a value outside the list
     * marks no row.
     */
    private int selectItem = 0;

    public MathItemsAdapter(Context context, List<MatchPoint> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, MatchPoint bean) {
        ImageView circlIm = viewHolder
                .getView(R.id.adapter_mypoint_circle_iv);
        TextView addressTv = viewHolder
                .getView(R.id.adapter_mypoint_address_tv);
        // A null alias throws here, since equals is called on it.
        addressTv.setText(bean.getAlias().equals("") ? bean
                .getName() : bean.getAlias());
        if (selectItem == viewHolder.getPosition()) {
            circlIm.setVisibility(View.VISIBLE);
            circlIm.setBackgroundResource(R.drawable.adapter_checkbox);
            addressTv.setTextColor(mContext.getResources().getColor(2131492873));
        } else {
            circlIm.setBackgroundResource(R.color.white);
            circlIm.setVisibility(View.GONE);
            addressTv.setTextColor(mContext.getResources().getColor(R.color.unl_font_color));
        }
    }

    public int getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        notifyDataSetChanged();
    }
}
