/*
 * Inflates the enterprise contacts layout and attaches departmentAdapter to its department list
 * view. A row tap is answered with a long toast showing the row's position. On attach, the host
 * activity is kept as an EnterpriseContactsSelect.
 */
package com.lanrono.passenger.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.EnterpriseUserAdapter;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseUserFragment extends Fragment implements AdapterView.OnItemClickListener {

	private View enterpriseContactsView;
	private ListView enterpriseContactsListView;
	private EnterpriseUserAdapter departmentAdapter;

	private EnterpriseContactsFragment.EnterpriseContactsSelect enterpriseContactsSelect;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface makes this cast throw; the error is
			// printed and the field stays null.
			enterpriseContactsSelect = (EnterpriseContactsFragment.EnterpriseContactsSelect) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the layout is inflated unattached and returned as the fragment's view.
		enterpriseContactsView = View.inflate(getActivity(),
				R.layout.enterprise_contacts, null);
		enterpriseContactsListView = (ListView) enterpriseContactsView
				.findViewById(R.id.enterprise_contacts_listview);
		List<String> list=new ArrayList<>();
		list.add("测试1");
		list.add("测试2");
		list.add("测试3");
		list.add("测试4");
		list.add("测试5");
		list.add("测试6");	
		enterpriseContactsListView.setAdapter(departmentAdapter);
		enterpriseContactsListView.setOnItemClickListener(this);
		return enterpriseContactsView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is the zero-based row index in the list view.
		Toast.makeText(getActivity(), "点击"+position, Toast.LENGTH_LONG).show();
	}

}
