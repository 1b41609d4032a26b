/*
 * Base class for the app's screens. onCreate sets up analytics, registers the activity with
 * AppManager, the default EventBus and MySocket.ehList, and then calls initContentView, initView,
 * initPresenter and initViewData in that order, so a subclass must set its content before looking
 * up views. The class also builds the toolbar title and an optional right-hand action mirrored by
 * a menu item, and shows and hides a loading overlay with a retry error view. It manages a
 * non-cancelable loading dialog, forwards socket, network and timeout messages to a
 * subclass-supplied Handler, and turns EventBus flags into finishing the screen or showing push
 * dialogs; onDestroy undoes the registrations.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.app.AppManager;
import com.lanrono.passenger.app.ChannelUtil;
import com.lanrono.passenger.conect.MySocket;
import com.lanrono.passenger.entity.EventData;
import com.lanrono.passenger.entity.PushMsgInfo;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.MyMessage;
import com.lanrono.passenger.ui.view.LoadingDialog;
import com.lanrono.passenger.ui.view.ProgressWheel;
import com.lanrono.passenger.view.BaseView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * Activity基类
 */

public abstract class BaseActivity extends AppCompatActivity implements MyMessage, BaseView {

    /**
     * Receives what = type from onMessage, what = 0 from onNetChange and what = 404 from the
     * timeout thread; every sender skips the message while this is null.
     */
    public Handler mConnectHandler;
    public LoadingDialog mLoadingDialog;
    /**
     * Created in onCreate but not started here; cancelDialog and onDestroy stop it.
     */
    public LoginOutTimeProcess mSocketOutTimeProcess;
    /**
     * Main-thread handler used to delay hiding the loading overlay; onDestroy sets it to null.
     */
    public Handler mProgreHandler;
    /**
     * Analytics page name reported in onResume and onPause; it is "BaseActivity" unless
     * setPageName changes it.
     */
    public String mPageName = BaseActivity.class.getSimpleName();
    Context mContext;
    Toolbar toolbar;
    private TextView mTitleTextView;
    private TextView mRightTextView;
    /**
     * Null until onCreateOptionsMenu runs, so setTitle also keeps the right text in rigthText for
     * the menu to apply later.
     */
    MenuItem titleBar;
    RelativeLayout loadingView;
    /*
     * 隐藏右边按钮
     */
    boolean isHideRight;
    ProgressWheel progressWheel; //视图相关

    /**
     * While false, flag 2002 finishes this screen.
     */
    private boolean isLogin = false;
    /**
     * Set in onResume and cleared only when this activity starts another one; push dialogs are
     * shown only while it is true.
     */
    private boolean isonResume = false;

    private MaterialDialog pushDialog;
    private String rigthText;

    /**
     * Once set, flag 2011 pushes are not shown on this screen.
     */
    private boolean isWorkMatChing = false;

    /**
     * 设置接收长连接消息的 Handler（onMessage / onNetChange / 超时 404 都发给它）
     */
    public void setmConnectHandler(Handler mConnectHandler) {
        this.mConnectHandler = mConnectHandler;
    }

    public void setIsWorkMatch() {
        isWorkMatChing = true;
    }

    /**
     * Delegates with no right action, which marks the right item hidden; any exception is
     * swallowed.
     */
    public void setTitle(@NonNull String title) {

        try {
            if (toolbar != null)
                toolbar.setTitle(title);
            setTitle(title, null, null);
        } catch (Exception e) {

        }
    }

    public void setIsHideRight(boolean isHideRight) {
        this.isHideRight = isHideRight;
    }

    /**
     * Must be called after the content view is set, since it looks up R.id.toolbar_final and
     * installs it as the support action bar.
     */
    public void setTitle(@NonNull String title, String rigth, View.OnClickListener rigthListener) {
        rigthText = rigth;
        toolbar = (Toolbar) findViewById(R.id.toolbar_final);
        setSupportActionBar(toolbar);
        if (rigth == null || rigth.equals("")) {
            isHideRight = true;
        } else {
            if (titleBar != null) {
                titleBar.setVisible(true);
                titleBar.setTitle(rigth);
            }
        }
        try {
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                // The built-in title is turned off and the text goes to title_bar_title; the up
                // arrow is handled as android.R.id.home in onOptionsItemSelected.
                ab.setDisplayShowTitleEnabled(false);
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setTitle(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!title.equals("")) {
                toolbar.setTitle(title);
            }
            mTitleTextView = (TextView) findViewById(R.id.title_bar_title);
            setTitleMessage(title);
            // An empty string still reaches setRightMessage and makes title_bar_Right visible with
            // no text; only null skips this step.
            if (rigth != null) {
                setRightMessage(rigth, rigthListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows title_bar_Right, sets its text and attaches the listener; a layout without that view
     * throws, and the exception is printed.
     */
    private void setRightMessage(String src, View.OnClickListener ocl) {
        try {
            mRightTextView = (TextView) findViewById(R.id.title_bar_Right);
            mRightTextView.setVisibility(View.VISIBLE);
            setRightMessage(src);
            if (ocl != null) {
                mRightTextView.setOnClickListener(ocl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置右侧文字
     */
    public void setRightMessage(String src) {
        // Does nothing until setTitle has found the right view.
        if (mRightTextView != null) {
            mRightTextView.setText(src);
        }
    }

    /**
     * 导航条
     */

    public void setTitleMessage(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }


    /**
     * Looks up the overlay and wheel on first use, and hides the right menu item while loading; it
     * does nothing once the activity is finishing.
     */
    public void loadingView() {
        if (!isFinishing()) {
            if (null == loadingView) {
                loadingView = (RelativeLayout) findViewById(R.id.loadingView);
                progressWheel = (ProgressWheel) findViewById(
                        R.id.progress_wheel);
            }
            progressWheel.setVisibility(View.VISIBLE);
            progressWheel.spin();
            if (titleBar != null) {
                titleBar.setVisible(false);
            }
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    View errView;

    public void setErrLoading() {
        try {
            if (!isFinishing()) {
                if (null == loadingView) {
                    loadingView = (RelativeLayout) findViewById(R.id.loadingView);
                    progressWheel = (ProgressWheel) findViewById(
                            R.id.progress_wheel);
                }

                // The retry listener is attached only when errView is first found; a retry shows
                // the spinning overlay again and calls initViewData so the subclass reloads.
                if (null == errView) {
                    errView = findViewById(R.id.errView);
                    findViewById(R.id.err_report_loading)
                            .setOnClickListener(
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            errView.setVisibility(View.GONE);
                                            loadingView
                                                    .setVisibility(View.VISIBLE);
                                            progressWheel
                                                    .setVisibility(View.VISIBLE);
                                            progressWheel.spin();
                                            initViewData();
                                        }
                                    });
                }
                errView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                progressWheel.setVisibility(View.GONE);
                progressWheel.stopSpinning();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void hideTitleBackView() {
        try {
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayShowTitleEnabled(false);
                ab.setDisplayHomeAsUpEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.title_backView).setVisibility(View.GONE);
    }

    /**
     * Hides the overlay, stops the wheel and restores the right menu item unless isHideRight is
     * set.
     */
    private Runnable progreRunnable = new Runnable() {

        @Override
        public void run() {
            if (!isFinishing()) {
                if (null != loadingView) {
                    loadingView.setVisibility(View.GONE);
                }
                if (null != progressWheel) {
                    progressWheel.stopSpinning();
                }
                if (titleBar != null) {
                    if (!isHideRight) {
                        titleBar.setVisible(true);
                    }
                }
            }
        }
    };

    @Override
    public void stopLoadingView() {
        if (!isFinishing()) {
            if (null == loadingView) {
                loadingView = (RelativeLayout) findViewById(R.id.loadingView);
                progressWheel = (ProgressWheel) findViewById(
                        R.id.progress_wheel);

            }
            try {
                mProgreHandler.postDelayed(progreRunnable, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public void back(View view) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this precedes
        // initContentView.
        supportRequestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        // analytics 6.0.1 has no AnalyticsConfig.setChannel: the channel goes in with the start configuration.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, AnalyticsConfig.getAppkey(this), ChannelUtil.getChannel(this)));
        initContentView();
        // Each registration here is undone in onDestroy.
        AppManager.getAppManager().addActivity(this);
        EventBus.getDefault().register(this);
        mSocketOutTimeProcess = new LoginOutTimeProcess();
        mContext = getApplicationContext();
        MySocket.ehList.add(this);
        mProgreHandler = new Handler();
        // The subclass hooks run after the handler and timeout process exist, so initView may use
        // them; initViewData runs last.
        initView(savedInstanceState);
        initPresenter();
        initViewData();
    }

    /**
     * No-op by default; the error view's retry button calls it again.
     */
    public void initViewData() {
        //初始化 界面值
    }

    public abstract void initContentView();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initPresenter();


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
        isonResume = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Caches menu_base_text_right and, if setTitle already stored a non-empty right text,
        // shows it with that text; otherwise the item keeps the visibility given in the menu
        // resource.
        getMenuInflater().inflate(2131623937, menu);
        titleBar = menu.findItem(R.id.menu_base_text_right);
        if (rigthText != null && !rigthText.equals("")) {
            titleBar.setVisible(true);
            titleBar.setTitle(rigthText);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // All cleanup sits in one try, so an exception stops the remaining steps and is only
            // printed. Callbacks are removed before the handler is dropped, so a pending
            // progreRunnable cannot run after destroy.
            mProgreHandler.removeCallbacks(progreRunnable);
            try {
                mProgreHandler.removeCallbacksAndMessages(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mProgreHandler = null;
            progreRunnable = null;
            if (progressWheel != null) {
                progressWheel.stopSpinning();
                progressWheel = null;
            }
            EventBus.getDefault().unregister(this);
            System.gc();
            AppManager.getAppManager().finishActivity(this);
            MySocket.ehList.remove(this);
            mSocketOutTimeProcess.stop();
            cancelDialog();
            mSocketOutTimeProcess = null;
            mLoadingDialog = null;


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public void setPageName(String name) {
        mPageName = name;
    }


    /**
     * 接收消息
     */
    public void onMessage(int type, ReturnMode obj) {
        // The type becomes what and the ReturnMode becomes obj; Message.obtain reuses pooled
        // messages.
        Message m = Message.obtain();
        m.what = type;
        m.obj = obj;
        if (mConnectHandler != null)
            mConnectHandler.sendMessage(m);
    }

    /**
     * 网络通知消息
     */
    public void onNetChange(boolean netMobile) {
        Message m = Message.obtain();
        // Uses what = 0 with a Boolean obj, so a subclass handler must tell it apart from an
        // onMessage call with type 0.
        m.what = 0;
        m.obj = netMobile;
        if (mConnectHandler != null)
            mConnectHandler.sendMessage(m);

    }

    /**
     * 长连接时间超时
     */
    public class LoginOutTimeProcess implements Runnable {
        private Thread thread = null; //超时线程
        private long startTime = 0L; //保存的开始时间
        public volatile boolean running = false; //超时线程是否在运行

        /**
         * 子线程
         */
        @Override
        public void run() {
            while (running) {
                if (System.currentTimeMillis() - startTime > 15000) {
                    if (mConnectHandler != null)
                        mConnectHandler.sendEmptyMessage(404);
                }
                try {
                    Thread.sleep(10);
                } catch (Exception e) {

                }

            }

        }

        /**
         * running is set before the thread starts so the loop runs. A second call adds another
         * thread on the same flag and resets startTime, and one stop() ends both.
         */
        public void start() {
            thread = new Thread(this);
            running = true;
            startTime = System.currentTimeMillis();
            thread.start();
        }

        /**
         * The thread is not interrupted; it leaves the loop at its next check, about 10 ms later
         * at most.
         */
        public void stop() {
            running = false;
            thread = null;
            startTime = 0L;
        }

    }

    /**
     * 显示对话框
     */
    public void showDialog(String text) {
        // If a dialog is already showing, only its text changes; otherwise a new non-cancelable
        // dialog is built, and cancelDialog closes it.
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.setText(text);
                return;
            } else {
                mLoadingDialog = new LoadingDialog(this, text);
            }
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialog(Context cont, String text) {
        try {
            // Unlike the overload above, this one always replaces the dialog, using the given
            // context.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.cancel();
            }
            mLoadingDialog = new LoadingDialog(cont, text);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消对话框
     */
    public void cancelDialog() {
        // Also stops the timeout thread, so closing the dialog ends the 404 timer; exceptions are
        // ignored.
        try {
            if (mSocketOutTimeProcess != null
                    && mSocketOutTimeProcess.running) {
                mSocketOutTimeProcess.stop();
            }
            if (mLoadingDialog != null) {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.cancel();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 显示短提示
     */
    public void showToast(String text) {
        AppContext.Toast(getApplicationContext(), text);
    }

    /**
     * 显示短提示
     */
    public void showToast(int resId) {
        // getString throws for an unknown id, and the exception is caught and printed.
        try {
            showToast(getString(resId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按id获取控件
     */
    public <T extends View> T getView(int id) {
        // Unchecked cast: T comes from the caller's target type, and a mismatch throws
        // ClassCastException at the assignment.
        return (T) findViewById(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            // Forwards to title_bar_Right, so the listener given to setTitle handles both the view
            // and the menu item.
            case R.id.menu_base_text_right:
                findViewById(R.id.title_bar_Right).performClick();
                break;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Consumes back and goes through finish(), so the exit animation also applies to the back
        // key.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 跳转时附带切换动画
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Push dialogs stop appearing on this screen once it has opened another one, until
        // onResume sets the flag again.
        isonResume = false;
        overridePendingTransition(2130968601, 2130968602);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        isonResume = false;
        overridePendingTransition(2130968601, 2130968602);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(2130968603, 2130968604);
    }

    /**
     * Dispatch on the flag: 2000 always finishes; 2002 finishes unless logged in; while resumed,
     * 2008, 2009, 2010 and 2012 show dialog types 0, 1, 3 and 4. Flag 2011 shows type 2 only when
     * the screen is not work-matching and the data is a PushMsgInfo; the other branches cast
     * without a check.
     */
    public void onEventMainThread(EventData data) {
        if (data.flag == 2000) {
            finish();
        } else if (data.flag == 2002) {
            if (!isLogin) {
                finish();
            }
        } else if (data.flag == 2011) {
            if (isonResume) {
                if (!isWorkMatChing && data.getData() instanceof PushMsgInfo)
                    showPushInfoDialog(2, (PushMsgInfo) data.getData());
            }
        } else if (data.flag == 2008) {
            if (isonResume)
                showPushInfoDialog(0, (PushMsgInfo) data.getData());
        } else if (data.flag == 2009) {
            if (isonResume)
                showPushInfoDialog(1, (PushMsgInfo) data.getData());
        } else if (data.flag == 2010) {
            if (isonResume)
                showPushInfoDialog(3, (PushMsgInfo) data.getData());
        } else if (data.flag == 2012) {
            if (isonResume)
                showPushInfoDialog(4, (PushMsgInfo) data.getData());
        }
    }

    /**
     * Cancels any earlier push dialog first, so only one is shown at a time. Labels depend on
     * type: 2 gives "立即查看"/"稍后在看", 0 gives "知道了"/"忽略", 4 gives "确定" with an empty negative, and
     * the rest give "确定"/"取消". For example, flag 2009 becomes type 1, and its positive button
     * opens PinCheSuccessActivity.
     */
    private synchronized void showPushInfoDialog(final int type, PushMsgInfo obj) {
        try {
            if (pushDialog != null) {
                if (pushDialog.isShowing()) {
                    pushDialog.cancel();
                }
            }
            pushDialog = new MaterialDialog.Builder(this).theme(Theme.LIGHT).title("提醒")
                    .content(obj.getAccount())
                    .positiveText((type == 2 ? "立即查看" : type == 0 ? "知道了" : "确定")).negativeText(type == 2 ? "稍后在看" : (type == 4 ? "" : type == 0 ? "忽略" : "取消"))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            dialog.dismiss();
                        }

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            dialog.dismiss();
                            switch (type) {
                                case 0:
                                    EventBus.getDefault().post(new EventData(11111));
                                    break;
                                case 1:
                                    startActivity(new Intent(mContext, PinCheSuccessActivity.class));
                                    break;
                                case 2:
                                    // With isPinchePay set, this screen finishes instead of
                                    // opening WorkMatchingActivity.
                                    if (!isPinchePay) {
                                        startActivity(new Intent(mContext, WorkMatchingActivity.class));
                                    } else {
                                        finish();
                                    }
                                    break;
                                case 3:
                                    startActivity(new Intent(mContext, PinCheSuccessActivity.class));
                                    break;
                                case 4:
                                    // Opens evaluation in FIXED mode and then closes this screen.
                                    Intent intent = new Intent(mContext, EvaluationActivity.class);
                                    intent.putExtra(EvaluationActivity.EVALUATIONFLAG, EvaluationActivity.FIXED);
                                    startActivity(intent);
                                    finish();

                                    break;
                            }
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Changes only the positive action of the type 2 push dialog.
     */
    boolean isPinchePay = false;

    public void setIsPinchePay(boolean isPinchePay) {
        this.isPinchePay = isPinchePay;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public MenuItem getTitleBar() {
        return titleBar;
    }


}
