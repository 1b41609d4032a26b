/*
 * Builds a RelativeLayout in code: a SwipeRefreshLayout wrapping a ListView with a footer, plus a
 * centred empty-state view, and pages through a JSON API for rows of type T. initPageList stores
 * the request template, API name, page-field name and a RefreshDataList callback, then loads page
 * 1. Later pages come from scrolling to the end or tapping the footer, and pull-to-refresh
 * restarts at page 1. Each request copies the template with the current page written in. success
 * hands the reply data to the callback's getPersonsList, and setListData merges the rows, reports
 * them back and advances page only on a full batch. isMoreing blocks overlapping requests.
 */
package com.lanrono.passenger.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.ui.view.ProgressWheel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RefreshDataListView<T> extends RelativeLayout implements
        SwipeRefreshLayout.OnRefreshListener,
        NetWorkListener {

    SwipeRefreshLayout swipeRefreshLayout;   //刷新
    private ListView refreshListView;        //加载列表

    private View listFootView;           //列表底部View
    private ProgressWheel footViewProgressBar;
    private TextView footViewText;

    private View mNoDataView;           //没有数据时候的View
    private ImageView mNoDataImagView;
    private TextView mNoDataTextView;


    /**
     * Parses reply rows and receives results and errors; when it is null, success changes nothing.
     */
    private RefreshDataList<T> mRefreshDataList;
    private NetWorkListener netWorkListener;

    /**
     * Replaced by reference on page 1, possibly with null, and appended to on later pages;
     * getListData recreates it when null.
     */
    public List<T> mListData = new ArrayList<>();
    /**
     * Page size: a batch of exactly this many rows, or a multiple, means more pages may exist.
     */
    private int maxPageNum = 10;
    /**
     * Set when a request is sent and cleared in success and failure.
     */
    private boolean isMoreing;              //true 正在加载



    private String pageIndexName; //请求页数名字
    private String apiName;//请求api名字
    private String httpData;//请求json数据
    /**
     * Next page to request; it advances only after a full batch, so it stays 1 after a short first
     * page.
     */
    int page = 1;//页数


    public RefreshDataListView(Context context) {
        super(context);
        init();
    }

    public RefreshDataListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    //初始化控件
    private void init() {
        //下拉刷新
        swipeRefreshLayout = new SwipeRefreshLayout(getContext());
        LayoutParams pullparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        swipeRefreshLayout.setLayoutParams(pullparams);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red));
        swipeRefreshLayout.setOnRefreshListener(this);

        //显示列表
        refreshListView = new ListView(getContext());
        LayoutParams listviewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        refreshListView.setLayoutParams(listviewParams);
        refreshListView.setBackgroundResource(R.color.layout_background);
        // The list sits inside the refresh layout so the pull gesture at the top of the list
        // triggers onRefresh.
        swipeRefreshLayout.addView(refreshListView);

        //=====================================底部加载视图=======================
        listFootView = View.inflate(getContext(),
                R.layout.listview_foot_view, null);
        footViewProgressBar = (ProgressWheel) listFootView.findViewById(R.id.progress_bar_wheel);
        footViewText = (TextView) listFootView.findViewById(R.id.foot_text_view);
        // page is 1 until a full first batch arrives, so before that a footer tap does nothing.
        footViewText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //重新请求数据
                if (page != 1) {
                    refreshListPage();
                }
            }
        });
        refreshListView.addFooterView(listFootView);

        //=====================================没有数据View=======================
        mNoDataView = View.inflate(getContext(),
                R.layout.no_net_data, null);
        mNoDataImagView = (ImageView) mNoDataView.findViewById(R.id.no_data_image_view);
        mNoDataTextView = (TextView) mNoDataView.findViewById(R.id.no_data_coupon_text_view);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mNoDataView.setLayoutParams(params);
        addView(mNoDataView);

        // Added after the empty view, so the refresh layout lies above it; setListData hides only
        // the inner list to reveal the empty view.
        addView(swipeRefreshLayout);

    }


    //============刷新刷新页数=================
    final void refreshListPage() {
        // Sends only when idle and either on page 1 or when the held rows are a non-zero multiple
        // of maxPageNum. With a page size of 10, 20 held rows send a request; 23 do not.
        if (!isMoreing) {
            if (getListData().size() % maxPageNum == 0 && getListData().size() > 0 || page == 1) {
                isMoreing = true;

                if (page == 1) {
                    // Only page-1 loads show the pull spinner; later pages use the footer's
                    // progress wheel.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                }
                ParamRequest request = new ParamRequest();
                // The template is parsed again on each call, so httpData stays unchanged and only
                // this copy carries the page number.
                JSONObject jsonObject = JSON.parseObject(httpData);
                // getString returns null for an absent key, so the template must already hold a
                // non-empty value under pageIndexName for the page to be written.
                if (!jsonObject.getString(pageIndexName).equals("")) {
                    jsonObject.put(pageIndexName, page);
                }
                String resultJSON = JSON.toJSONString(jsonObject);   //JSON数据字符串
                // Replies come back to this view with no request serial, so they are applied in
                // arrival order.
                request.getNetWorkAction(apiName, resultJSON, this);
                footViewProgressBar.setVisibility(View.VISIBLE);
                footViewText.setText("正在加载数据");
            }
        }
    }

    @Override
    public void failure(String errorMsg) {
        isMoreing = false;
        swipeRefreshLayout.setRefreshing(false);
        // Passing null on page 1 clears the list and shows the empty view; on later pages the rows
        // are kept and the footer is hidden, with page unchanged.
        setListData(null);
        if (mRefreshDataList != null) {
            mRefreshDataList.setNetWorkError(errorMsg);
        }
    }


    public List<T> getListData() {
        if (mListData == null) {
            mListData = new ArrayList<>();
        }
        return mListData;
    }


    public int getMaxPageNum() {
        return maxPageNum;
    }


    public ListView getRefreshListView() {
        return refreshListView;
    }

    /**
     * @param pageIndexName 请求页数名字
     * @param apiName       请求api名字
     * @param httpData      请求json数据
     */
    public void initPageList(@NonNull String pageIndexName, @NonNull String httpData, @NonNull String apiName, @NonNull RefreshDataList<T> refreshDataList) {
        this.pageIndexName = pageIndexName;
        this.httpData = httpData;
        this.apiName = apiName;
        this.mRefreshDataList = refreshDataList;
        // The spinner and page reset come before the first request; the scroll listener below is
        // attached only afterwards.
        swipeRefreshLayout.setRefreshing(true);
        page = 1;
        refreshListPage();
        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scrolling to the last row, which is the footer, loads more only once page has
                // moved past 1.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && page != 1) {
                    //进行增量更新
                    refreshListPage();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }


    //刷新
    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from page 1, unless a later page is still loading.
        if (isMoreing && page != 1) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Resetting page makes setListData replace rather than append; if a page-1 load is already
        // running, isMoreing makes refreshListPage ignore this call.
        page = 1;
        refreshListPage();
    }

    /**
     * With a page size of 10, a first batch of 10 replaces the list, tells the callback isPageOne
     * true and sets page to 2. A second batch of 3 is appended, leaves page at 2 and hides the
     * footer.
     */
    public void setListData(List<T> listData) {

        if (page == 1) {
            this.mListData = listData;
            if (listData != null && listData.size() > 0) {
                listFootView.setVisibility(VISIBLE);
                refreshListView.setVisibility(View.VISIBLE);
                mNoDataView.setVisibility(GONE);
            } else {
                listFootView.setVisibility(GONE);
                refreshListView.setVisibility(View.GONE);
                mNoDataView.setVisibility(VISIBLE);
            }
        } else if (listData != null) {
            this.mListData.addAll(listData);
        }


        // Null becomes an empty list so the callback and the size check below see zero rows.
        if (listData == null) {
            listData = new ArrayList<>();
        }

        if (mRefreshDataList != null) {
            // The callback receives only this batch, not the accumulated mListData.
            mRefreshDataList.setDataLists(listData, page == 1);
        }
        // The full-page test uses the batch size, not the accumulated total.
        if (listData.size() % maxPageNum == 0 && listData.size() > 0) {
            page += 1;
            footViewProgressBar.setVisibility(GONE);
            footViewText.setText("加载更多数据");
            listFootView.setVisibility(VISIBLE);
        } else {
            footViewProgressBar.setVisibility(GONE);
            footViewText.setText("已加载完");
            listFootView.setVisibility(GONE);
        }
    }


    /**
     * footViewProgressBar and footViewText still point into the footer being replaced, so
     * setListData keeps updating those views.
     */
    public void setListFootView(View listFootView) {
        if (refreshListView.getFooterViewsCount() > 0) {
            refreshListView.removeFooterView(this.listFootView);
        }
        this.listFootView = listFootView;
        refreshListView.addFooterView(this.listFootView);

    }

    /**
     * Affects both the request gate in refreshListPage and page advancing in setListData, so it
     * should be set before loading.
     */
    public void setMaxPageNum(int maxPageNum) {
        this.maxPageNum = maxPageNum;
    }


    public void setNoDataText(String textString) {
        mNoDataTextView.setText(textString);
    }

    /**
     * If inflation throws, the exception is swallowed before removeView runs, so the current empty
     * view stays in place.
     */
    public void setNoDataView(int newLayoutResId) {
        try {
            setNoDataView(View.inflate(getContext(), newLayoutResId, null));
        } catch (Exception e) {
            //没有加载进来
        }
    }

    /**
     * The new view goes in at index 0, beneath the refresh layout, and is stretched to fill;
     * mNoDataImagView and mNoDataTextView still point into the old view.
     */
    public void setNoDataView(View noNetDataView) {
        removeView(this.mNoDataView);
        this.mNoDataView = noNetDataView;
        this.mNoDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(this.mNoDataView, 0);

    }

    public void setmNoDataViewBackGround(int drawableResId) {
        mNoDataImagView.setVisibility(VISIBLE);
        mNoDataImagView.setBackgroundResource(drawableResId);
    }

    /**
     * Clears loading state and passes the data string on without consulting
     * returnMode.isSuccess().
     */
    @Override
    public void success(ReturnMode returnMode) {
        isMoreing = false;
        swipeRefreshLayout.setRefreshing(false);
        if (mRefreshDataList != null) {
            setListData(mRefreshDataList.getPersonsList(returnMode.getData().toString()));
        }
    }


    /**
     * getPersonsList turns a reply's data string into rows; setDataLists receives each batch with
     * a flag for page 1; setNetWorkError receives the failure message.
     */
    public interface RefreshDataList<T> {
        List<T> getPersonsList(String jsonString);

        void setDataLists(List<T> t, boolean isPageOne);

        void setNetWorkError(String errorMsg);
    }

}
