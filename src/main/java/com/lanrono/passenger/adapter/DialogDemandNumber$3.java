package com.lanrono.passenger.adapter;

import android.view.View;
import android.widget.TextView;

import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.ui.view.TosAdapterView;
import com.lanrono.passenger.ui.view.TosAdapterView.OnItemSelectedListener;

/**
 * Enlarges and recolours the newly selected item, and returns its two neighbours to size 13 and
 * the normal colour.
 */
class DialogDemandNumber$3 implements TosAdapterView.OnItemSelectedListener {
	final DialogDemandNumber dialog;

	DialogDemandNumber$3(DialogDemandNumber owner) {
		this.dialog = owner;
	}

	@Override
	public void onItemSelected(TosAdapterView<?> adapterView, View view,
			int position, long id) {
		((TextView) view)
				.setTextSize(UIHelper.getDpNum(dialog.mContext, 20));
		((TextView) view).setTextColor(dialog.mContext.getResources()
				.getColor(2131492873));
		// The tag is parsed as the child index. The two bounds checks keep the neighbour lookups
		// within 0 to childCount - 1.
		int index = Integer.parseInt(view.getTag().toString());
		// num comes from the label text, so label "3" gives num 3.
		dialog.num = Integer
				.parseInt(((TextView) view).getText().toString());
		if (index < adapterView.getChildCount() - 1) {
			((TextView) adapterView.getChildAt(index + 1))
					.setTextSize(UIHelper.getDpNum(dialog.mContext, 13));
			((TextView) adapterView.getChildAt(index + 1))
					.setTextColor(dialog.mContext.getResources().getColor(
							2131492916));
		}
		if (index > 0) {
			((TextView) adapterView.getChildAt(index - 1))
					.setTextColor(dialog.mContext.getResources().getColor(
							2131492916));
			((TextView) adapterView.getChildAt(index - 1))
					.setTextSize(UIHelper.getDpNum(dialog.mContext, 13));
		}
	}

	@Override
	public void onNothingSelected(TosAdapterView<?> adapterView) {
	}
}
