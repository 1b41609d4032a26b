/*
 * Dialog that lists choices and, when one is tapped, dismisses itself and passes the choice to a
 * SelectNumber callback. Without a list it offers "1" to "4". setIsNotNumber and setSelect only
 * take effect if called before the dialog is created, because onCreate reads them once.
 */
package com.lanrono.passenger.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanrono.passenger.R;

import java.util.ArrayList;
import java.util.List;

public class SelectAddRoutNumber extends Dialog implements AdapterView.OnItemClickListener {
	private Context mContext;
	private SelectNumber mSelectNumber;
	private List<String> mNumberList;
	private boolean isNotNumber;
	private int select;

	public SelectAddRoutNumber(Context context, SelectNumber selectNumber) {
		super(context, R.style.AlertDialog);
		this.mContext = context;
		isNotNumber = false;
		this.mSelectNumber = selectNumber;
	}

	public SelectAddRoutNumber(Context context, List<String> list, SelectNumber selectNumber) {
		super(context, R.style.AlertDialog);
		this.mContext = context;
		this.mNumberList = list;
		this.mSelectNumber = selectNumber;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.number_list);
		ListView mNumberListView = (ListView) findViewById(R.id.number_list);
		if (mNumberList == null) {
			mNumberList = new ArrayList<String>();
			for (int i = 1; i < 5; i++) {
				mNumberList.add(String.valueOf(i));
			}
		}
		// The selected marker is the item text at select when isNotNumber is set, otherwise select
		// as text; e.g. select 2 gives mNumberList.get(2) or "2".
		mNumberListView.setAdapter(new UserItemAdapter(mContext, mNumberList, R.layout.user_item, isNotNumber ? mNumberList.get(select) : "" + select));
		mNumberListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		this.dismiss();

		// A numeric item is reported as its value, e.g. "3" gives 3. Non-numeric text throws, and
		// the tapped index is reported instead.
		try {
			mSelectNumber.setRoutPeopleNumber(Integer.valueOf(mNumberList.get(arg2)));
		} catch (NumberFormatException e) {
			mSelectNumber.setRoutPeopleNumber(arg2);
		}

	}

	public void setIsNotNumber(boolean isNotNumber) {
		this.isNotNumber = isNotNumber;
	}

	public void setSelect(int select) {
		this.select = select;
	}

	public interface SelectNumber {
		public void setRoutPeopleNumber(Object arg0);
	}

}
