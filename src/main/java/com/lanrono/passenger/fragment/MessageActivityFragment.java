/*
 * Shows paged activity messages in a pull-to-refresh list and tells the host, through
 * MessageNewCallBack with type 1, whether unread activity messages remain. Each parsed page resets
 * readNumber from the server's count. Tapping an unread item marks it read on the server, lowers
 * readNumber on success and reports again. A tapped item that has a link opens it in
 * BaseWebViewActivity.
 */
package com.lanrono.passenger.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.activity.BaseWebViewActivity;
import com.lanrono.passenger.adapter.MessageActivityAdapter;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.MessageAdEntity;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;

import java.util.List;

public class MessageActivityFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
		RefreshDataListView.RefreshDataList<MessageAdEntity.ActiveListEntity>, NetWorkListener {


	RefreshDataListView<MessageAdEntity.ActiveListEntity> refreshDataView;

	private MessageActivityAdapter orderAdapter;

	MessageFragment.MessageNewCallBack messageNewCallBack;

	/**
	 * Count behind the type 1 new-message flag; it is set from each parsed page and lowered by one
	 * for each successful mark-as-read.
	 */
	int readNumber=0;



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// A host that does not implement MessageNewCallBack leaves the field null and the
			// exception is silently dropped, so no counts are reported.
			messageNewCallBack=(MessageFragment.MessageNewCallBack) context;
		} catch (Exception e) {
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		 View view=inflater.inflate(R.layout.common_refresh_layout, container, false);
		refreshDataView=(RefreshDataListView<MessageAdEntity.ActiveListEntity>)view;
		refreshDataView.getRefreshListView().setSelector(getResources().getDrawable(R.drawable.message_selector));
		refreshDataView.setmNoDataViewBackGround(R.drawable.noxinxi);
		refreshDataView.setNoDataText(getString(R.string.string_no_mesage));
		refreshDataView.getRefreshListView().setOnItemClickListener(this);
		// Posting delays the first page request until after onCreateView has returned the view.
		refreshDataView.post(new Runnable() {
			@Override
			public void run() {
				refreshDataView.initPageList("pageIndex",
						NewMyData.getFixedPassengerOrderList(1, 2),
						"getadbypassenger",
						MessageActivityFragment.this);
			}
		});
		return view;
	}
	@Override
	public void onRefresh() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			MessageAdEntity.ActiveListEntity entity=(MessageAdEntity.ActiveListEntity) orderAdapter.getItem(position);
			 if(entity!=null){
				 // The read request runs asynchronously, so the link below opens whether or not
				 // marking succeeds.
				 if(entity.getIsRead()!=0)
				 {//未读
					new ParamRequest().getNetWorkAction("readadbypassenger", NewMyData.getReadAdByPassenger(entity.getID()), new NetWorkListener() {
						@Override
						public void success(ReturnMode returnMode) {
							if(messageNewCallBack!=null)
							{   readNumber--;
								messageNewCallBack.onNewMessage(1,readNumber>0?true:false);
							}
						}

						@Override
						public void failure(String error) {

						}
					});
				 }
				 if (entity.getHrefUrl() != null) {
						Intent intent=new Intent(getActivity(),BaseWebViewActivity.class);
						intent.putExtra("url", entity.getHrefUrl());
						startActivity(intent);
					}
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}


	@Override
	public void failure(String error) {

	}

	@Override
	public void success(ReturnMode returnMode) {

	}
	@Override
	public List<MessageAdEntity.ActiveListEntity> getPersonsList(String jsonStr) {
		MessageAdEntity mode= MyData.getPerson(jsonStr, MessageAdEntity.class);
		if(messageNewCallBack!=null)
		{
			     // readNumber is replaced, not added to, on every parsed page, so the last page's
			     // count wins.
			     readNumber=mode.getIsActive();
				messageNewCallBack.onNewMessage(1,readNumber>0?true:false);
		}
		return mode.getActiveList();
	}

	@Override
	public void setDataLists(List<MessageAdEntity.ActiveListEntity> orders,boolean isRefreshe) {
		// A refresh builds a new adapter over the given list. Later pages only notify it, relying
		// on the list the adapter already holds having grown.
		if (isRefreshe) {
			orderAdapter = new MessageActivityAdapter(getContext(), orders,R.layout.message_activity_item);
			refreshDataView.getRefreshListView().setAdapter(orderAdapter);
	     }
		else
		{
			orderAdapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void setNetWorkError(String error) {
		// Network errors from the paging view are shown as a toast.
		AppContext.Toast(getActivity(), error);
	}



}
