/*
 * Shows a paged list of travel records inside a pull-to-refresh view, using the "flag" argument to
 * choose what the request asks for. RefreshDataListView drives the paging: this fragment starts it
 * with a request and an action name, turns each JSON page into AddUpdateTemporary items in
 * getPersonsList, and receives them in setDataLists. EventBus events with flag 2025 or 2026 reload
 * the list. When flag is 1, a tapped record opens AddUpdateTemporaryActivity for editing.
 */
package com.lanrono.passenger.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.activity.AddUpdateTemporaryActivity;
import com.lanrono.passenger.adapter.CommutingRecordAdapter;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.AddTemporary;
import com.lanrono.passenger.entity.AddUpdateTemporary;
import com.lanrono.passenger.entity.EventData;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

public class CommutingRecordFragment extends Fragment implements AdapterView.OnItemClickListener, RefreshDataListView.RefreshDataList<AddUpdateTemporary> {

    RefreshDataListView<AddUpdateTemporary> refreshDataView;

    private CommutingRecordAdapter commutingRecordAdapter;

    /**
     * Defaults to 1 but is replaced from the arguments in onCreateView, so the fragment must be
     * created with a Bundle holding an int "flag".
     */
    int flag = 1;

    @Override
    public List<AddUpdateTemporary> getPersonsList(String jsonStr) {
        // Each page's JSON is parsed as a whole AddTemporary, and only its list is handed back.
        AddTemporary temporary = MyData.getPerson(jsonStr, AddTemporary.class);
        return temporary.getList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        refreshDataView = (RefreshDataListView<AddUpdateTemporary>) inflater.inflate(R.layout.common_refresh_layout, container, false);
        refreshDataView.setmNoDataViewBackGround(R.drawable.noxianlu);
        refreshDataView.setNoDataText("暂无行程记录");
        refreshDataView.getRefreshListView().setSelector(getResources().getDrawable(R.drawable.notification_selector));
        refreshDataView.getRefreshListView().setDividerHeight(0);
        flag = getArguments().getInt("flag");
        // Posting queues the first page load on the view's message loop, so it runs after
        // onCreateView has returned the view.
        refreshDataView.post(new Runnable() {
            @Override
            public void run() {
                refreshDataView.initPageList("pageIndex", NewMyData.getEnterprisetravelist(flag), "enterprisetravelist", CommutingRecordFragment.this);
            }
        });
        refreshDataView.getRefreshListView().setOnItemClickListener(this);
        // The guard avoids a second registration if the view is rebuilt while the fragment stays
        // attached; onDetach undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return refreshDataView;
    }

    @Override
    public void setNetWorkError(String error) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventData event) {

        try {
            // Both event flags lead to the same full reload; any exception from it is printed and
            // dropped.
            if (event.flag == 2025) {
                refreshDataView.onRefresh();
            } else if (event.flag == 2026) {
                refreshDataView.onRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= refreshDataView.getListData().size()) {//底部分页刷新位置
            return;
        }
        if (flag == 1) {//仅flag为1时可跳转编辑
            Intent intent = new Intent(getActivity(), AddUpdateTemporaryActivity.class);
            intent.putExtra(AddUpdateTemporaryActivity.TEMPORARY_FLAG, AddUpdateTemporaryActivity.UPDATE_TEMPORARY);
            Bundle bundle = new Bundle();
            // The tapped record is sent as a Serializable extra under "temporary_update", together
            // with the UPDATE_TEMPORARY mode, so the editor receives that record.
            bundle.putSerializable("temporary_update", (Serializable) refreshDataView.getListData().get(position));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }


    @Override
    public void setDataLists(List<AddUpdateTemporary> temporaries, boolean isRefreshe) {
        try {
            // A refresh builds a fresh adapter around the given list. A later page only calls
            // notifyDataSetChanged, so its rows appear only if they were added to the list the
            // adapter already holds.
            if (isRefreshe) {
                //初始化设置列表数据
                commutingRecordAdapter = new CommutingRecordAdapter(getActivity(), temporaries, R.layout.commuting_record_item);
                refreshDataView.getRefreshListView().setAdapter(commutingRecordAdapter);
            } else {
                //要更新数据就调用adapter里notifyDataSetChanged()方法
                commutingRecordAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
