/*
 * Binds each attendance rule group to a row that shows the rule name and a nested list of its work
 * sign entries. Each nested list gets its own AttendanceAdapter. The distance flag and the
 * listener activity stored here are copied into each nested adapter at bind time, so they must be
 * set before rows are bound, or the list refreshed after setting them.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.activity.AttendanceActivity;
import com.lanrono.passenger.entity.AttendanceItemEntity;
import com.lanrono.passenger.ui.view.MyListView;

import java.util.List;

public class SignAdapter extends CommonAdapter<AttendanceItemEntity> {
	private AttendanceActivity attendanceSignLister;
	private boolean distance;

	public SignAdapter(Context context, List<AttendanceItemEntity> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder helper, AttendanceItemEntity item) {
		TextView mAttendTitle = helper.getView(R.id.attend_title);
		mAttendTitle.setText(item.getSignRuleName());
		MyListView list = helper.getView(R.id.mListView);
		// A new nested adapter is built on every bind, including when a recycled row is bound
		// again.
		AttendanceAdapter adapter = new AttendanceAdapter(mContext,
				item.getWorkSignList(), R.layout.listview_sign_item);
		adapter.setSign(distance);
		adapter.setAttendanceSignLister(attendanceSignLister);
		list.setAdapter(adapter);
	}

	public void setAttendanceSignLister(
			AttendanceActivity attendanceSignLister) {
		this.attendanceSignLister = attendanceSignLister;
	}

	public void setDistance(boolean distance) {
		this.distance = distance;
	}

}
