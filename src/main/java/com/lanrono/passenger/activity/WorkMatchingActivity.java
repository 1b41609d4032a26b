/*
 * Runs the matching screen: a pulsing wait animation runs while the presenter fetches matches, and
 * each presenter callback then waits 4 s on handlerStopAnimation before showing a driver list, an
 * empty-result state or a city statistics panel. The list and empty cases take two hops: a delayed
 * Runnable, then a message with what 2 or 1 that dispatchMessage handles. A route change (result
 * 2001) or an event with flag 2011 restarts matching, sets isPushFlag so the next dispatch skips
 * its own handling, and drops every pending step. Picking a driver opens PinCheSuccessActivity,
 * and an OK result from it closes this screen.
 */
package com.lanrono.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.PopularizeShareWeiXin;
import com.lanrono.passenger.adapter.WorkMatchAdapter;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.entity.EventData;
import com.lanrono.passenger.entity.PushDriverInfo;
import com.lanrono.passenger.entity.ShareData;
import com.lanrono.passenger.entity.WorkMathData;
import com.lanrono.passenger.presenter.WorkMathPresenterImpl;
import com.lanrono.passenger.view.WorkMathView;

import java.util.ArrayList;
import java.util.List;

/**
 * work pinche work match activity
 */
public class WorkMatchingActivity extends BaseActivity implements View.OnClickListener
        , AdapterView.OnItemClickListener,
        WorkMathView {
    /**
     * Extra key sent to the route screen; its value is WORK_MATCHING_VALUE.
     */
    public static final String WORK_MATCHING = "WorkMatching";
    /**
     * 2001 has three roles here: the request code for route selection, the extra value sent with
     * that request, and the event flag that closes this screen.
     */
    public static final int WORK_MATCHING_VALUE = 2001;
    /**
     * Child 0 is shown while waiting; child 1 is shown when a list or city panel result arrives.
     */
    ViewSwitcher mMatchingViewSwitcher;
    ImageView mMatchingAnimationImage, mMatchingAnimationImage1,
            mMatchingAnimationImage2, mMatchingAnimationImage3; // 匹配动画
    ListView mMatchingResultListView; // 匹配成功的列表
    WorkMatchAdapter mWorkMatchAdapter;
    /**
     * Replaced wholesale by showMathResults; onItemClick indexes it by list position.
     */
    List<PushDriverInfo> mPushDriverInfos = new ArrayList<>();
    /**
     * Set after a restart; the next dispatchMessage call clears it instead of handling its what
     * value.
     */
    boolean isPushFlag = false;

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and every delayed step runs on the UI thread.
     */
    public Handler handlerStopAnimation = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            // super runs a posted Runnable before the checks below, so a Runnable's dispatch also
            // consumes isPushFlag; its what is 0, so it matches neither branch.
            super.dispatchMessage(msg);
            if (isPushFlag) {
                isPushFlag = false;
            } else {
                // what 1 means no results: the wait animation stops, the wait views and the four
                // rings are cleared and hidden, and the return view is shown, while the switcher
                // stays on child 0.
                if (msg.what == 1) {
                    stopAnimationMatching();
                    AnimationUtils.loadAnimation(WorkMatchingActivity.this, R.anim.ceshi_alpha_close);
                    findViewById(R.id.main_no_coupons_less).clearAnimation();
                    findViewById(R.id.main_no_coupons_less).setVisibility(View.GONE);
                    findViewById(R.id.fragment_available_coupons_return).setVisibility(View.VISIBLE);
                    findViewById(R.id.fragment_available_coupons_return).clearAnimation();
                    findViewById(R.id.fragment_available_coupons_current).setBackgroundResource(R.mipmap.bg_gray);
                    mMatchingAnimationImage.clearAnimation();
                    mMatchingAnimationImage1.clearAnimation();
                    mMatchingAnimationImage2.clearAnimation();
                    mMatchingAnimationImage3.clearAnimation();
                    findViewById(R.id.imga).clearAnimation();
                    findViewById(R.id.imga).setVisibility(View.GONE);
                    mMatchingAnimationImage.setVisibility(View.GONE);
                    mMatchingAnimationImage1.setVisibility(View.GONE);
                    mMatchingAnimationImage2.setVisibility(View.GONE);
                    mMatchingAnimationImage3.setVisibility(View.GONE);
                } else if (msg.what == 2) {
                    // what 2 means matches were found: child 1 is shown with the list and the
                    // adapter built in showMathResults.
                    mMatchingViewSwitcher.setDisplayedChild(1);
                    mMatchingResultListView.setVisibility(View.VISIBLE);
                    findViewById(R.id.work_matching_locatin).setVisibility(View.GONE);
                    mMatchingResultListView.setAdapter(mWorkMatchAdapter);
                    stopAnimationMatching();
                }
            }
        }
    };
    /**
     * Assigned in initPresenter; later clicks, results and events call it.
     */
    private WorkMathPresenterImpl workMathPresenter;

    /**
     * Stores the list at once but builds the adapter and sends what 2 only after 4 s; for example,
     * a reply at t=0 shows the list at about t=4 s. Nothing is scheduled while the activity is
     * finishing.
     */
    @Override
    public synchronized void showMathResults(final List<PushDriverInfo> datas) {
        if(!isFinishing()){
            mPushDriverInfos = datas;
            handlerStopAnimation.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Built with the application context, unlike the adapter created in initView.
                    mWorkMatchAdapter = new WorkMatchAdapter(getApplicationContext(), mPushDriverInfos, R.layout.item_workline_match_sccess_0906);
                    // Checked again because the activity may have begun finishing during the 4 s
                    // wait.
                    if(!isFinishing())
                        handlerStopAnimation.sendEmptyMessage(2);
                }
            }, 4 * 1000);
        }
    }

    /**
     * Posts the named noResults Runnable after 4 s. A new match start cancels it together with
     * every other pending step.
     */
    @Override
    public synchronized void showNoResults() {
        if(!isFinishing())
            handlerStopAnimation.postDelayed(noResults, 4 * 1000);
    }

    @Override
    public void selectDriverSure() {

    }

    /**
     * Shows the city panel instead of a list. After 4 s it stops the animation, moves to child 1
     * with the list hidden and fills in both counts. All of this work runs inside the Runnable,
     * which super executes before the isPushFlag check, so the flag does not suppress it.
     */
    @Override
    public void setWorkMathData(final WorkMathData workMathData) {
        if (isFinishing()) return;
        handlerStopAnimation.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isFinishing()) {
                    stopAnimationMatching();
                    mMatchingViewSwitcher.setDisplayedChild(1);
                    mMatchingResultListView.setVisibility(View.GONE);
                    setCityUnOpen(workMathData.getFinishers());
                    // 设置城市开通提示
                    setCityUserCount(workMathData.getCityUserCount());
                    // 设置城市开人数提示
                    findViewById(R.id.work_matching_locatin).setVisibility(View.VISIBLE);
                    // 设置超区的查看分享
                }
            }
        }, 4 * 1000);
    }

    /**
     * Shows cityName as the title and passes the share text and this activity as listener, as
     * initContentView does.
     */
    @Override
    public void setMathTitle(String cityName) {
        setTitle(cityName, getString(R.string.title_share), this);
    }

    @Override
    public void setShareData(ShareData shareData) {
        // Any exception while building or showing the share dialog ends in a toast.
        try {
            new PopularizeShareWeiXin(this, shareData).show();
        } catch (Exception e) {
            showToast("打开出错");
        }

    }

    /**
     * @content 完成的人数统计
     */
    final void setCityUnOpen(int finishers) {
        // The finishers count fills the resource string's format argument, and the result is
        // parsed as HTML, so any markup in the resource is rendered.
        TextView textView = (TextView) getView(R.id.work_matching_locatin_text);
        textView.setText(Html.fromHtml(getString(R.string.work_matching_locatin, finishers)));
    }

    /**
     * Same formatting as setCityUnOpen, applied to the city user count.
     */
    final void setCityUserCount(int CityUserCount) {
        TextView textView1 = (TextView) getView(R.id.work_matching_locatin_city_text);
        textView1.setText(Html.fromHtml(getString(R.string.work_matching_locatin_user, CityUserCount)));
    }

    /**
     * Resets the screen to the waiting state on child 0, then starts a looping 1200 ms pulse on
     * the main ring and a looping fade on two views. It runs at start-up and on every restart.
     */
    private void startMatchingAnimation() {
        // 开始匹配动画
        Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.ceshi_alpha_open);
        alphaAnimation.setDuration(0);

        findViewById(R.id.fragment_available_coupons_return).setVisibility(View.GONE);
        findViewById(R.id.main_no_coupons_less).setVisibility(View.VISIBLE);
        findViewById(R.id.imga).setVisibility(View.VISIBLE);
        findViewById(R.id.fragment_available_coupons_current).setBackgroundResource(R.mipmap.bg_gray);
        mMatchingAnimationImage.setVisibility(View.VISIBLE);
        mMatchingAnimationImage1.setVisibility(View.VISIBLE);
        mMatchingAnimationImage2.setVisibility(View.VISIBLE);
        mMatchingAnimationImage3.setVisibility(View.VISIBLE);
        // 设置匹配等待界面
        mMatchingViewSwitcher.setDisplayedChild(0);

        AnimationSet animatorSet = new AnimationSet(true);
        // Scales from 21% to 150% of the view's size around its centre; combined with the 1→0
        // fade, the ring grows while it vanishes.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.21f, 1.5f, 0.21f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f); // 放大缩小
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);// 透明度渐变
        animation.setDuration(1200);// 设置动画显示时间
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        // -1 is Animation.INFINITE, so the pulse runs until stopAnimationMatching clears it.
        animation.setRepeatCount(-1);
        animation.setInterpolator(new LinearInterpolator());

        //将alphaAnimation对象添加到动画集合中
        animatorSet.addAnimation(animation);

        scaleAnimation.setDuration(1200);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillEnabled(true);
        scaleAnimation.setRepeatCount(-1);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        animatorSet.addAnimation(scaleAnimation);
        animatorSet.setFillAfter(true);
        animatorSet.setFillEnabled(true);
        // Only the main ring is animated; the other three rings are just made visible, with the
        // faint alpha set in initView.
        mMatchingAnimationImage.startAnimation(animatorSet); // 开始匹配动画
        // Fade from 1 to 0 every 1200 ms for the many_people and car_poor views.
        AnimationSet alphaset = new AnimationSet(true);
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(1.0f, 0.0f);// 透明度渐变
        alphaAnimation1.setFillAfter(true);
        alphaAnimation1.setRepeatCount(-1);
        alphaAnimation1.setDuration(1200);// 设置动画显示时间
        alphaAnimation1.setFillEnabled(true);
        alphaAnimation1.setInterpolator(new LinearInterpolator());
        //将alphaAnimation对象添加到动画集合中
        alphaset.addAnimation(alphaAnimation1);

        alphaset.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationSet set = new AnimationSet(true);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);// 透明度渐变
                alphaAnimation.setFillAfter(true);
                alphaAnimation.setDuration(300);// 设置动画显示时间
                alphaAnimation.setInterpolator(new LinearInterpolator());
                set.addAnimation(alphaAnimation);
                alphaAnimation.setFillEnabled(true);
                findViewById(R.id.many_people).startAnimation(set);
                findViewById(R.id.car_poor).startAnimation(set);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // A single set instance drives both views.
        findViewById(R.id.many_people).startAnimation(alphaset);
        findViewById(R.id.car_poor).startAnimation(alphaset);
    }

    @Override
    public void startAnimationMatching() {
    }

    @Override
    public void stopAnimationMatching() {
        findViewById(R.id.many_people).clearAnimation();
        findViewById(R.id.car_poor).clearAnimation();
        mMatchingAnimationImage.clearAnimation();
    }

    @Override
    public void initContentView() {
        // Inflates the layout whose ids initView and the handler look up.
        setContentView(R.layout.activity_matching_layout_0905);
        setTitle(getString(R.string.work_title), getString(R.string.title_share), this);
        setIsWorkMatch();
    }

    @Override
    public void initPresenter() {
        // The presenter gets this activity and reports back through its WorkMathView methods.
        workMathPresenter = new WorkMathPresenterImpl(this);
        // 获取上班匹配结果
        workMathPresenter.getMatchingList();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mMatchingViewSwitcher = (ViewSwitcher) findViewById(R.id.work_matching_viewswitcher);
        mMatchingAnimationImage = (ImageView) findViewById(R.id.lv_matching_animationimage);
        // Makes the main ring a square as wide as the window, centred in its RelativeLayout
        // parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UIHelper.getWindowWidth(this), UIHelper.getWindowWidth(this));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mMatchingAnimationImage.setLayoutParams(layoutParams);
        findViewById(R.id.matching_share).setOnClickListener(this);
        // An exception in this block is swallowed, so the ring assignments after the failing line
        // are skipped.
        try {
            mMatchingAnimationImage1 = (ImageView) findViewById(R.id.lv_matching_animationimage1);
            // Drawable alpha runs from 0 to 255, so 20, 15 and 10 leave the outer rings about 8%,
            // 6% and 4% opaque.
            mMatchingAnimationImage1.getBackground().setAlpha(20);
            mMatchingAnimationImage2 = (ImageView) findViewById(R.id.lv_matching_animationimage2);
            mMatchingAnimationImage2.getBackground().setAlpha(15);
            mMatchingAnimationImage3 = (ImageView) findViewById(R.id.lv_matching_animationimage3);
            mMatchingAnimationImage3.getBackground().setAlpha(10);
        } catch (Exception e) {

        }
        // 获取匹配结果列表
        mMatchingResultListView = (ListView) findViewById(R.id.lv_matching_result);
        mMatchingResultListView.setOnItemClickListener(this);
        // Starts with the empty list so the ListView has an adapter before any result arrives;
        // showMathResults later replaces it.
        mWorkMatchAdapter = new WorkMatchAdapter(this, mPushDriverInfos, R.layout.item_workline_match_sccess_0906);
        mMatchingResultListView.setAdapter(mWorkMatchAdapter);
        startMatchingAnimation(); // 匹配动画
    }

    // 匹配成功页面的操作

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any exception while building the intent, such as a position beyond the current list,
        // ends in a toast.
        try {
            // 进入拼车成功页面
            Intent intent = new Intent(this, PinCheSuccessActivity.class);
            intent.putExtra("push_driver_id", mPushDriverInfos.get(position).getChildTravelID());
            intent.putExtra("push_driver_id_money", mPushDriverInfos.get(position).getFixedMoney());
            intent.putExtra(PinCheSuccessActivity.SELECTLINEPATH, PinCheSuccessActivity.MAPVIEW_SELECTLINE_PATH);
            // 传递司机信息
            Bundle bundle = new Bundle();
            // Passes the whole selected PushDriverInfo as a Serializable under "mode", alongside
            // its id and fixed price.
            bundle.putSerializable("mode", mPushDriverInfos.get(position));
            intent.putExtras(bundle);
            // Request code 2000; an OK result finishes this screen in onActivityResult.
            startActivityForResult(intent, 2000);
        } catch (Exception e) {
            showToast("选择请重新打开界面");
        }
    }

    /**
     * @param requestCode 请求码
     * @param resultCode  返回结果是否成功
     * @param data        返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2000:
                if (resultCode == RESULT_OK) {
                    // 结束当前匹配界面
                    finish();
                }
                break;
            // After a route change: re-request matches, restart the animation, mark the next
            // dispatch to be skipped and drop any pending result steps.
            case WORK_MATCHING_VALUE:// 2001 修改线路后返回
                if (resultCode == RESULT_OK) {
                    mMatchingViewSwitcher.setDisplayedChild(0);
                    // 获取上班匹配结果
                    workMathPresenter.getMatchingList();
                    startMatchingAnimation();
                    isPushFlag = true;
                    handlerStopAnimation.removeCallbacksAndMessages(null);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens route selection; its result returns as request WORK_MATCHING_VALUE and
            // restarts matching in onActivityResult.
            case R.id.fragment_user_carb_fabu:
                // 选择上班线路
                Intent intent = new Intent(getApplicationContext(), UserCenterWorkLineActivity.class);
                intent.putExtra(WORK_MATCHING, WORK_MATCHING_VALUE);
                startActivityForResult(intent, WORK_MATCHING_VALUE);
                break;
            // Both the title bar's right button and the share button ask the presenter for
            // share-city data.
            case R.id.title_bar_Right:
            case R.id.matching_share:
                workMathPresenter.getShareCity();
                break;
        }
    }

    @Override
    public void onEventMainThread(EventData eventData) {
        super.onEventMainThread(eventData);
        // Flag 2001 closes the screen. Flag 2011 restarts matching the same way as a route change,
        // except for the explicit switcher reset, which startMatchingAnimation performs anyway.
        if (eventData.flag == WORK_MATCHING_VALUE) {// 2001
            // 关闭当前界面
            finish();
        } else if (eventData.flag == 2011) {
            // 刷新
            workMathPresenter.getMatchingList();
            startMatchingAnimation();
            isPushFlag = true;
            handlerStopAnimation.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // On the back key: if a nonzero push_source extra was given, the main page is started
        // before default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && getIntent().getIntExtra("push_source", 0) != 0) {
            startActivity(new Intent(this, MainPageActivity.class));
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @content 未匹配的界面显示时间控制
     */
    private Runnable noResults = new Runnable() {
        @Override
        public void run() {
            // Sends what 1 at once; the 4 s delay comes from showNoResults.
            if(!isFinishing())
                handlerStopAnimation.sendEmptyMessage(1);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending Runnables and messages are dropped before the handler field is cleared.
        handlerStopAnimation.removeCallbacksAndMessages(null);
        handlerStopAnimation = null;
    }

    /**
     * Title-bar back: after BaseActivity's handling, opens the main page when the activity was
     * launched with a nonzero push_source, as onKeyDown does.
     */
    @Override
    public void back(View view) {
        super.back(view);
        if (getIntent().getIntExtra("push_source", 0) != 0) {
            startActivity(new Intent(this, MainPageActivity.class));
        }
    }
}
