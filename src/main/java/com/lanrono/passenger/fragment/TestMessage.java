/*
 * Shows a pull-to-refresh, paged list of fixed-passenger orders inside a RefreshDataListView that
 * the fragment inflates as its whole view. onCreateView builds the first request from page and
 * orderMode and hands the view a callback. The view calls that callback to parse each JSON
 * response into Order objects and to bind them. The OrderAdapter is created on the first load or
 * on a refresh, and otherwise only notified of changes.
 */
package com.lanrono.passenger.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.OrderAdapter;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.Order;
import com.lanrono.passenger.ui.view.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

public class TestMessage extends Fragment implements OnRefreshListener{


    private View footView;
    private TextView nodata;
    private LinearLayout view;
    private TextView footViewText;

    private ListView mRecyclerView;
    OrderAdapter orderAdapter;
    SwipeRefreshLayout swip_refresh;
    /**
     * Passed with page to NewMyData.getFixedPassengerOrderList to build the request parameters.
     */
    private int orderMode = 2;
    private int page = 1;
    private List<Order> orderList = new ArrayList<Order>();
    private boolean isMoreOrdeList = false;
    private ProgressWheel progressBar;
    RefreshDataListView<Order> refreshDataView;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView runs before onActivityCreated, so the first request is built from the
        // field's initial value of 1, not from this reset.
        page = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,final ViewGroup container, Bundle savedInstanceState) {

       refreshDataView = (RefreshDataListView<Order>) View.inflate(getActivity(), R.layout.view_refresh_data_listview,null);
       // The request parameters are built once here, and "pageIndex" is the parameter name the
       // view uses when it pages through results.
       refreshDataView.initPageList("pageIndex", NewMyData.getFixedPassengerOrderList(page,orderMode), "getfixedpassengerorderlist", new RefreshDataListView.RefreshDataList<Order>() {
            @Override
            public List<Order> getPersonsList(String json) {
                return MyData.getPersons(json,Order.class);
            }

            @Override
            public void setDataLists(final List<Order> datas,boolean isRefresh) {

                // For a load-more result only notify is called, so new rows appear only if datas
                // is the same list instance the adapter was first built with.
                if(orderAdapter!=null&&!isRefresh){
                    orderAdapter.notifyDataSetChanged();
                }else{
                    orderAdapter = new OrderAdapter(getActivity(),datas,refreshDataView.getRefreshListView());
                    refreshDataView.getRefreshListView().setAdapter(orderAdapter);
                }

            }

            @Override
            public void setNetWorkError(String msg) {

            }
        });

        return refreshDataView;
    }


    @Override
    public void onRefresh() {

    }

    public void setView(LinearLayout view) {
        this.view = view;
    }


}
