/*
 * Shows weekday choices as check boxes, each with a check image that is visible only while its
 * entry is selected, and getSelectText joins the selected names. The row at position 7 is styled
 * apart, with 14 sp text in textcolor. Every other row gets back the size and colours saved in the
 * check box tag on its first binding, so a recycled view from row 7 does not keep that style.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.entity.UserWeekLike;

import java.util.List;

public class UserWeekLikeAdapter extends CommonAdapter<UserWeekLike> {

	public UserWeekLikeAdapter(Context context, List<UserWeekLike> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder helper, UserWeekLike item) {
		CheckBox week = helper.getView(R.id.regis_like_week);
		ImageView checked = helper.getView(R.id.regis_check);
		week.setChecked(item.isSelect());
		week.setText(item.getWeekName());
		checked.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
		if (week.getTag(R.id.regis_like_week) == null) {
			// getTextSize returns pixels, which is why the restore below uses COMPLEX_UNIT_PX,
			// while the plain setTextSize(14) is read as sp.
			week.setTag(R.id.regis_like_week, new Object[] { week.getTextSize(), week.getTextColors() });
		}
		if (helper.getPosition() == 7) {
			week.setTextSize(14);
			week.setTextColor(mContext.getResources().getColor(
					R.color.textcolor));
		} else {
			Object[] defaults = (Object[]) week.getTag(R.id.regis_like_week);
			week.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) defaults[0]);
			week.setTextColor((ColorStateList) defaults[1]);
		}
	}

	@Override
	public UserWeekLike getItem(int position) {

		return super.getItem(position);
	}

	/***
	 * 获取选中的数据
	 */
	public String getSelectText() {

		// Comma-joins the names of selected entries in list order, with no trailing comma. Entries
		// A, B and C with A and C selected give "A,C", and with none selected the result is an
		// empty string.
		String week = "";
		for (int i = 0; i < mDatas.size(); i++) {
			if (mDatas.get(i).isSelect()) {
				if (week.length() != 0) {
					week += ",";
				}
				week += mDatas.get(i).getWeekName();

			}

		}
		return week;
	}
}
