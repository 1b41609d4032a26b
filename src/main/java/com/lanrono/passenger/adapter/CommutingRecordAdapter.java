/*
 * Binds commute records to list rows: team name, start and end addresses, start and return times
 * formatted by TimeUtils.getTemporaryTime, and the creation date by TimeUtils.getTemporaryDate.
 * The layout passed to the constructor must contain every view id looked up in convert.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.entity.AddUpdateTemporary;
import com.lanrono.passenger.util.TimeUtils;

import java.util.List;

public class CommutingRecordAdapter extends CommonAdapter<AddUpdateTemporary> {

    public CommutingRecordAdapter(Context context, List<AddUpdateTemporary> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    /**
     * Each call overwrites all six fields, so a recycled row keeps nothing from its previous
     * record.
     */
    @Override
    public void convert(ViewHolder holder, AddUpdateTemporary entity) {
        TextView tvCarTeamName = holder.getView(R.id.tv_cartam_name);
        tvCarTeamName.setText(entity.getTraveName());
        TextView tvStartAddress = holder.getView(R.id.tv_start_adress);
        tvStartAddress.setText(entity.getStartAddress());
        TextView tvEndAddress = holder.getView(R.id.tv_end_address);
        tvEndAddress.setText(entity.getEndAddress());
        TextView tvStartTime = holder.getView(R.id.tv_start_time);
        tvStartTime.setText(TimeUtils.getTemporaryTime(entity.getStartTime()));
        TextView tvEndTime = holder.getView(R.id.tv_return_time);
        tvEndTime.setText(TimeUtils.getTemporaryTime(entity.getEndTime()));
        TextView tvCreateTime = holder.getView(R.id.tv_release_time);
        tvCreateTime.setText(TimeUtils.getTemporaryDate(entity
                .getCreateTime()));
    }
}
