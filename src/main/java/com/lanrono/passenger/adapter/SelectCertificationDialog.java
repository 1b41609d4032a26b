/*
 * Dialog listing the given strings with select passed to UserItemAdapter as the selected marker.
 * Tapping a row dismisses the dialog and reports that item's integer value through the shared
 * SelectNumber callback. setSelect must come before the dialog is created.
 */
package com.lanrono.passenger.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanrono.passenger.R;

import java.util.List;

public class SelectCertificationDialog extends Dialog implements AdapterView.OnItemClickListener {
	private Context mContext;
	private ListView mSelectNumberList;
	private SelectAddRoutNumber.SelectNumber mSelectNumber;
	private UserItemAdapter routNumberAdapter;
	private List<String> mNumberList;
	private int select;

	public SelectCertificationDialog(Context context, SelectAddRoutNumber.SelectNumber selectNumber, List<String> mNumberList) {
		super(context, R.style.AlertDialog);
		this.mContext = context;
		this.mSelectNumber = selectNumber;
		this.mNumberList = mNumberList;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.number_list);
		mSelectNumberList = (ListView) findViewById(R.id.number_list);
		routNumberAdapter = new UserItemAdapter(mContext,mNumberList, R.layout.user_item, "" + select);
		mSelectNumberList.setAdapter(routNumberAdapter);
		mSelectNumberList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		dismiss();
		// Each item must be numeric text: unlike SelectAddRoutNumber there is no index fallback,
		// so other text throws NumberFormatException.
		mSelectNumber.setRoutPeopleNumber(Integer.valueOf(mNumberList.get(arg2)));
	}

	public void setSelect(int select) {
		this.select = select;
	}

}
