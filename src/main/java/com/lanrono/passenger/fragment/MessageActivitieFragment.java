/*
 * Shows a paged list of activity messages fetched with the "getadbypassenger" request. The
 * fragment is its own NetWorkListener, so the first load, pull-to-refresh and footer-click loads
 * all end in success or failure. The page field tracks the next page: a first-page response
 * replaces the list and adapter, while later pages are appended to the same list. Clicking an item
 * sends a one-time "readadbypassenger" request for unread entries and opens its link in a web
 * view. The unread count is reported to the host activity through MessageNewCallBack.
 */
package com.lanrono.passenger.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrono.passenger.R;
import com.lanrono.passenger.activity.BaseWebViewActivity;
import com.lanrono.passenger.adapter.MessageActivitieAdatper;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.MessageAdEntity;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.ui.view.ProgressWheel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageActivitieFragment extends Fragment implements OnRefreshListener, OnItemClickListener, NetWorkListener {


    /**
     * Set in onAttach from the host activity; it stays null when the cast fails, and every
     * unread-count report is then skipped.
     */
    MessageFragment.MessageNewCallBack messageNewCallBack;
    MessageAdEntity messageMode;
    private LinearLayout view;
    SwipeRefreshLayout swip_refresh;
    private MessageActivitieAdatper orderAdapter;
    private List<MessageAdEntity.ActiveListEntity> orderList;
    /**
     * Passed with footer-click loads; the first load and refresh send 2 directly.
     */
    int orderMode = 2;
    /**
     * Next page to request; while it is 1, the next successful response replaces the whole list.
     */
    int page = 1;
    private View nodata;

    /**
     * Unread count taken from the first page's getIsActive and lowered after each successful
     * mark-read.
     */
    int readNumber = 0;


    /**
     * True after a full page of 20, meaning the footer may request another page.
     */
    boolean isMoreOrdeList = false;
    /**
     * Set while a footer load is pending and cleared in both success and failure, so a second
     * footer click cannot start a parallel request.
     */
    boolean isLoadingMore = false;
    /**
     * IDs whose mark-read request was sent; add returns false for a repeat, so a row clicked twice
     * sends one request, and failure removes the ID so a later click retries.
     */
    private final Set<Object> readIds = new HashSet<Object>();
    private ListView mRecyclerView;
    private View footView;
    private TextView footViewText;
    private ProgressWheel progressBar;

    /**
     * Clears the more-pages flag and hides the footer and its spinner.
     */
    private void noMoreData() {
        isMoreOrdeList = false;
        progressBar.stopSpinning();
        footViewText.setText("已经加载完");
        progressBar.setVisibility(View.GONE);
        footView.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the callback throws here; the exception is swallowed
            // and the callback stays null.
            messageNewCallBack = (MessageFragment.MessageNewCallBack) activity;
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset so the response is handled as a first page.
        page = 1;
        ParamRequest request = new ParamRequest();
        request.getNetWorkAction("getadbypassenger", NewMyData.getFixedPassengerOrderList(page, 2), this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_orderinfo_layout,
                container, false);
        // Inflated once here, but it is attached to the list only after the first non-empty page
        // arrives.
        footView = View.inflate(getActivity(), R.layout.listview_foot_progress, null);
        footViewText = (TextView) footView.findViewById(R.id.progress_text);
        progressBar = (ProgressWheel) footView.findViewById(R.id.progressBar);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoadingMore) {
                    return;
                }
                if (isMoreOrdeList) {
                    isLoadingMore = true;
                    swip_refresh.setRefreshing(true);
                    ParamRequest request = new ParamRequest();
                    request.getNetWorkAction("getadbypassenger", NewMyData.getFixedPassengerOrderList(page, orderMode), MessageActivitieFragment.this);
                } else {
                    Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mRecyclerView = (ListView) rootView.findViewById(R.id.order_listview);
        mRecyclerView.setSelector(getResources().getDrawable(R.drawable.auchor_selector));
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.bg_gray));

        swip_refresh = (SwipeRefreshLayout) rootView
                .findViewById(R.id.swip_refresh);
        swip_refresh.setOnRefreshListener(this);
        swip_refresh.setColorSchemeColors(getResources().getColor(
                R.color.title_color));
        mRecyclerView.setOnItemClickListener(this);
        nodata = rootView.findViewById(R.id.nodata);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orderAdapter != null) {
            orderAdapter.removeBoillowView();
        }
        orderAdapter = null;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            final MessageAdEntity.ActiveListEntity entity = orderList.get(i);
            if (entity != null) {
                // A request is sent only when getIsRead is nonzero and the ID is not yet in
                // readIds.
                if (entity.getIsRead() != 0 && readIds.add(entity.getID())) {
                    ParamRequest request = new ParamRequest();
                    request.getNetWorkAction("readadbypassenger", NewMyData.getReadAdByPassenger(entity.getID()), new NetWorkListener() {
                        @Override
                        public void success(ReturnMode mode) {
                            if (messageNewCallBack != null) {
                                // Each confirmed read lowers the count; for example, 3 unread
                                // becomes 2 and the new-message flag stays true, while 1 becomes 0
                                // and it turns false.
                                readNumber--;
                                messageNewCallBack.onNewMessage(1, readNumber > 0);
                            }
                        }

                        @Override
                        public void failure(String message) {
                            readIds.remove(entity.getID());
                        }
                    });
                }

                // The link opens straight away, without waiting for the mark-read request.
                if (entity.getHrefUrl() != null) {
                    Intent intent = new Intent(getActivity(), BaseWebViewActivity.class);
                    intent.putExtra("url", entity.getHrefUrl());
                    startActivity(intent);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        setOrderMode(orderMode);
    }

    /**
     * Restarts from page 1; success then replaces the list, adapter and unread count.
     */
    public void setOrderMode(int code) {
        this.page = 1;
        ParamRequest request = new ParamRequest();
        request.getNetWorkAction("getadbypassenger", NewMyData.getFixedPassengerOrderList(page, 2), this);
    }

    public void setView(LinearLayout view) {
        this.view = view;
    }


    @Override
    public void success(ReturnMode mode) {
        isLoadingMore = false;
        // The refresh spinner stops on every response, including ones that report failure.
        swip_refresh.setRefreshing(false);
        if (mode.isSuccess()) {
            // The response data is parsed from its string form into MessageAdEntity.
            messageMode = MyData.getPerson(mode.getData().toString().trim(), MessageAdEntity.class);

            List<MessageAdEntity.ActiveListEntity> list = messageMode.getActiveList();


            // Only first-page responses reset the unread count from the server.
            if (page == 1 && messageNewCallBack != null) {
                readNumber = messageMode.getIsActive();
                messageNewCallBack.onNewMessage(1, readNumber > 0);
            }

            // a full page of 20 means more may follow
            if (page == 1 && list != null) {
                // Example: a first page of 20 sets page to 2 and shows the footer, while a first
                // page of 7 calls noMoreData and page stays 1.
                if (list.size() > 0) {
                    if (list.size() == 20) {
                        isMoreOrdeList = true;
                        page++;
                        footView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        noMoreData();
                    }
                    nodata.setVisibility(View.GONE);
                    orderList = list;
                    // Refreshes also pass through here, so the check keeps the footer from being
                    // added a second time.
                    if (mRecyclerView.getFooterViewsCount() <= 0) {
                        mRecyclerView.addFooterView(footView);
                    }
                    // Each first-page load builds a fresh adapter over the new list.
                    orderAdapter = new MessageActivitieAdatper(getActivity(), orderList, R.layout.item_message_activitie);
                    mRecyclerView.setAdapter(orderAdapter);

                } else {
                    // An empty first page only shows the no-data view; the previous list and
                    // adapter stay as they were.
                    nodata.setVisibility(View.VISIBLE);
                }
            } else if (list != null) {
                if (list.size() == 20) {
                    page++;
                    isMoreOrdeList = true;
                } else {
                    noMoreData();
                }
                // orderList is the same list object the adapter reads, so appending and then
                // notifying makes the new rows appear.
                orderList.addAll(list);
                if (orderAdapter != null) {
                    orderAdapter.notifyDataSetChanged();
                }
            } else {
                // Reached when the list is null on any page, including the first.
                noMoreData();
            }
        }
    }

    @Override
    public void failure(String message) {
        // Page is unchanged after a failure, so the next footer click requests the same page
        // again.
        isLoadingMore = false;
        try {
            swip_refresh.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
