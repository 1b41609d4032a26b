/*
 * Lists the drivers a passenger has favourited or blacklisted, chosen by the likeflag extra, with
 * the size checks assuming pages of ten. updataList requests page pageIndex and marks a load as
 * pending. success replaces the list on page 1 or appends later pages, shows either the list or
 * the empty placeholder, and advances pageIndex while full pages keep arriving. Pull-to-refresh,
 * the adapter's delete callback and a matching event-bus message all restart from page 1, while
 * scrolling to the end or tapping the footer fetches the next page. On finish the count passed in
 * is returned to the caller under num.
 */
package com.lanrono.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.LikeBlackListAdapter;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.EventData;
import com.lanrono.passenger.entity.LikeBlackInfo;
import com.lanrono.passenger.entity.MarkBlack;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.ui.view.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

/***
 * 我的偏好收藏或黑名单列表
 *
 */
public class UserLikesActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,AdapterView.OnItemClickListener,NetWorkListener {

    /**
     * MARK_FLAG from UserLikeActivity selects favourites; any other value, including the default
     * 0, is treated as the blacklist.
     */
    private int likeFlag=0;
    private TextView likeTitle;
    private ListView likeListView;
    private LikeBlackListAdapter blackListAdapter;
    private RelativeLayout notDataView;
    private ImageView notDataImg;
    private TextView notDataTitle, notDataContent;
    /**
     * Next page to request. It starts at 1 and is incremented only after a full page arrives.
     */
    private int pageIndex=1;
    /**
     * Count passed in under num. It is handed to the adapter and returned by finish, and no shown
     * code reassigns it.
     */
    private int maxNumBer=0;
    /**
     * Callbacks from LikeBlackListAdapter, wired in success: numberDelete reloads from page 1 and
     * setNoData switches to the empty placeholder.
     */
    public interface  OnLikeSizeClick{
        public  void numberDelete();
        public void setNoData();
    }
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_like);
        likeFlag=getIntent().getIntExtra("likeflag",0);
        maxNumBer=getIntent().getIntExtra("num",0);
        // The right title text starts as 管理; onClick reads that text to learn the current delete
        // mode.
        setTitle(likeFlag==UserLikeActivity.MARK_FLAG ? "我的收藏":"黑名单","管理",this);

    }
    @Override
    public void initPresenter() {
        loadingView();
        pageIndex=1;
        updataList();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        likeTitle= (TextView) getView(R.id.like_s_notdata_title);
        likeTitle.setText(likeFlag==UserLikeActivity.MARK_FLAG?"收藏用户后,可获得该用户的优先拼车权":
                "加入黑名单,系统不在匹配你们的拼车需求");
        likeListView= (ListView) getView(R.id.like_s_lv);
        notDataView= (RelativeLayout) getView(R.id.my_message_notdata_v);
        notDataView.setVisibility(View.GONE);
        notDataImg= (ImageView) getView(R.id.my_message_notdata_iv);
        notDataTitle= (TextView) getView(R.id.my_message_notdata_title);
        notDataContent= (TextView) getView(R.id.my_message_notdata_content);

        // The footer holds the progress wheel and the load status text, and it is hidden once the
        // last page is in.
        footView= View.inflate(UserLikesActivity.this,R.layout.foot_more,null);
        progressBar= (ProgressWheel) footView.findViewById(R.id.customProgressWheel);
        footTextView= (TextView) footView.findViewById(R.id.customText);
        likeListView.addFooterView(footView);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // A footer tap loads more only while no request is pending and the list holds a
               // multiple of ten; it checks that size, not hasMore.
               if(!isLoading && likeBlackInfos.size()%10==0){
                   updataList();
               }
            }
        });
        likeListView.setOnItemClickListener(this);
        likeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acts only when scrolling stops with the last row, the footer, visible.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // With 20 rows and hasMore true, page 3 is fetched; at 24 rows the size check
                    // fails and no more loads start.
                    if (!isLoading && hasMore && likeBlackInfos.size() % 10 == 0)
                        updataList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        //监听加载数据
        swipeRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.like_swipe_ly);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
    }
    private View footView;
    private boolean isLoading=false;
    private boolean hasMore=true;
    ProgressWheel progressBar;
    TextView footTextView;

    /**
     * Hides the title bar, the right button and the list, and shows the placeholder with an image
     * and two texts chosen by likeFlag.
     */
    final void notDataView() {

        getTitleBar().setVisible(false);
        setIsHideRight(true);
        swipeRefreshLayout.setVisibility(View.GONE);
        notDataView.setVisibility(View.VISIBLE);
        likeTitle.setVisibility(View.GONE);
        notDataImg
                .setBackgroundResource(likeFlag==UserLikeActivity.MARK_FLAG ?
                        R.drawable.img_not_founds :
                        R.drawable.img_not_founds_);
        notDataTitle.setText(likeFlag==UserLikeActivity.MARK_FLAG ?
                "收藏用户后" :
                "加入黑名单");
        notDataContent
                .setText(likeFlag==UserLikeActivity.MARK_FLAG ?
                        "可获得该用户的优先拼车权" :
                        "系统不在匹配你们的拼车需求");

    }
    SwipeRefreshLayout swipeRefreshLayout;
    List<LikeBlackInfo> likeBlackInfos=new ArrayList<LikeBlackInfo>();
    final void updataList(){

        ParamRequest paramRequest=new ParamRequest();
        // Type 0 is sent for favourites and 1 for the blacklist. The refresh spinner and footer
        // wheel stay on until updateListFailure runs after a reply.
        paramRequest.getNetWorkAction("getpassengerfindcollectmodel",NewMyData.GetPassengerFindCollect(likeFlag==UserLikeActivity.MARK_FLAG?0:1,pageIndex),this);
        isLoading=true;
        swipeRefreshLayout.setRefreshing(true);
        progressBar.setVisibility(View.VISIBLE);
        footTextView.setText("正在加载数据");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_bar_Right:
                //管理 或者取消
                if(blackListAdapter!=null){
                    // The right text holds the mode: while it reads "管理" a click turns delete mode
                    // on and switches it to "取消", and the next click reverses both.
                    blackListAdapter.setIsDelect(!((TextView) v).getText().toString().equals("取消"));
                    if(((TextView) v).getText().toString().equals("取消")){
                        setRightMessage("管理");
                    }else {
                        setRightMessage("取消");
                    }
                    blackListAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getTitleBar().setVisible(false);
        return true;
    }
    @Override
    public void onRefresh() {
        // Resetting to page 1 makes success replace the list instead of appending to it.
        pageIndex=1;
        updataList();
    }
    /**
     * Called after both success and failure. After a one-second delay it hides the footer wheel
     * and stops the refresh spinner.
     */
    private void updateListFailure() {

        try {

            Handler res=new Handler();
            res.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        progressBar.setVisibility(View.INVISIBLE);
                        if(swipeRefreshLayout!=null)
                            swipeRefreshLayout.setRefreshing(false);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            },1000);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void onEventMainThread(EventData eventData) {
        super.onEventMainThread(eventData);
        // Only events flagged 2024 that carry a MarkBlack reload the list from page 1; other
        // events reach only the super call.
        if(eventData.flag==2024 && (eventData.data instanceof MarkBlack)){
            pageIndex=1;
            updataList();
        }
    }

    @Override
    public void finish() {
        // Every finish, including one from the back key, reports RESULT_OK with num set to
        // maxNumBer, and UserLikeActivity shows that value as its count.
        Intent markIntent=new Intent();
        markIntent.putExtra("num",maxNumBer);
        setResult(RESULT_OK,markIntent);
        super.finish();
    }

    @Override
    public void success(ReturnMode returnMode) {
        // isLoading is cleared first so the scroll or footer triggers can fetch again.
        isLoading=false;
        updateListFailure();

        List<LikeBlackInfo> likeBlackInfos1=MyData.getPersons(returnMode.getData().toString(),LikeBlackInfo.class);
        // Page 1 replaces the list; later pages append to it.
        if(pageIndex==1){
            likeBlackInfos=likeBlackInfos1;

        }else {
            likeBlackInfos.addAll(likeBlackInfos1);
        }
        if(likeBlackInfos!=null && likeBlackInfos.size()>0 && pageIndex ==1){
            stopLoadingView();
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            notDataView.setVisibility(View.GONE);
            likeTitle.setVisibility(View.VISIBLE);
            setIsHideRight(false);
            // This branch is entered only with pageIndex 1, so the else runs and a new adapter is
            // attached on every first-page load.
            if(blackListAdapter!=null && pageIndex!=1){
                blackListAdapter.notifyDataSetChanged();
            }else {
                blackListAdapter=new LikeBlackListAdapter(UserLikesActivity.this,likeBlackInfos,R.layout.item_like,maxNumBer);
                blackListAdapter.setOnLikeSizeClick(new OnLikeSizeClick() {
                    @Override
                    public void numberDelete() {
                        onRefresh();
                    }

                    @Override
                    public void setNoData() {
                        notDataView();
                    }
                });
                likeListView.setAdapter(blackListAdapter);
            }
        }else if(pageIndex ==1){
            stopLoadingView();
            getTitleBar().setVisible(false);
            notDataView();
        }else {
            // Later pages, empty or not, only refresh the existing adapter.
            blackListAdapter.notifyDataSetChanged();
        }

        // Pages of 10 and 10 give 20 rows, so hasMore is true and pageIndex becomes 3. A page of 4
        // gives 24 rows, or an empty page adds nothing, and loading stops.
        hasMore = likeBlackInfos1.size() > 0 && likeBlackInfos.size() % 10 == 0;
        if(hasMore){
            pageIndex++;

        }else {
            // The footer is hidden at once, and its text becomes 已加载完 a second later.
            footView.setVisibility(View.GONE);
            try{
                Handler res=new Handler();
                res.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        footTextView.setText("已加载完");
                    }
                },1000);
            }catch (Exception ex){ex.printStackTrace();}

        }

    }

    @Override
    public void failure(String msg) {
        isLoading=false;
        // A failure with nothing loaded yet shows the empty placeholder; rows already shown are
        // kept.
        if(likeBlackInfos==null||likeBlackInfos.size()==0)
            notDataView();
        updateListFailure();
    }

}
