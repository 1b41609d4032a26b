/*
 * Shows paged notices in a pull-to-refresh list, started with NewMyData.getNoticeList(1) and the
 * action "getnoticebypassenger". Each parsed page tells the host through MessageNewCallBack, with
 * type 0, whether unread notices exist, based on that page's unread count. Taps on notices do
 * nothing.
 */
package com.lanrono.passenger.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.MessageAdapter;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.MessageAdEntity;

import java.util.List;

public class MessageFragment extends Fragment implements AdapterView.OnItemClickListener,RefreshDataListView.RefreshDataList<MessageAdEntity.NoticeList> {

    RefreshDataListView<MessageAdEntity.NoticeList> refreshDataView;


    private MessageAdapter orderAdapter;

    /**
     * Replaced by every parsed page, so it always holds the most recent response.
     */
    private MessageAdEntity messageMode;


    private MessageNewCallBack messageNewCallBack;
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	try {
    		// If the host does not implement MessageNewCallBack, the cast throws silently and no
    		// unread flag is reported.
    		messageNewCallBack=(MessageNewCallBack) activity;
		} catch (Exception e) {
		}
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        refreshDataView=(RefreshDataListView<MessageAdEntity.NoticeList>)inflater.inflate(R.layout.common_refresh_layout, container, false);
        refreshDataView.getRefreshListView().setSelector(getResources().getDrawable(R.drawable.message_selector));
        refreshDataView.setmNoDataViewBackGround(R.drawable.noxinxi);
        refreshDataView.setNoDataText("暂未收到通知");
        // The first load is posted so it runs after the view has been returned from onCreateView.
        refreshDataView.post(new Runnable() {
			@Override
			public void run() {
				refreshDataView.initPageList("pageIndex", NewMyData.getNoticeList(1), "getnoticebypassenger", MessageFragment.this);
			}
		});
        return refreshDataView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {


    }

	@Override
	public List<MessageAdEntity.NoticeList> getPersonsList(String jsonStr) {
		
		messageMode= MyData.getPerson(jsonStr, MessageAdEntity.class);
		if(messageNewCallBack!=null)
    	{
    		// Example: an unread count of 3 reports true, and 0 reports false.
    		messageNewCallBack.onNewMessage(0,messageMode.getIsNotReaderMsg()>0?true:false);	
    	}
		return messageMode.getNoticeList();
	}

	@Override
	public void setDataLists(List<MessageAdEntity.NoticeList> orders, boolean isRefreshe) {
		// A refresh makes a new adapter over the list; later pages only call notifyDataSetChanged
		// on the existing one.
		if (isRefreshe) {
			orderAdapter = new MessageAdapter(getActivity(), orders);
			refreshDataView.getRefreshListView().setAdapter(orderAdapter);
        }
		else
		{orderAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setNetWorkError(String error) {
		
	}

	/**
	 * Implemented by the host activity; MessageFragment reports type 0 and MessageActivityFragment
	 * type 1 through it.
	 */
	public interface MessageNewCallBack {

		/**
		 * 
		 * @param type
		 * 0 通知
		 * 1 活动消息
		 * @param isNew
		 * 是否有新的消息
		 */
		void onNewMessage(int type,boolean isNew);
	}

}
