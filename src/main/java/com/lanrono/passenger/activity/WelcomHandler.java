/*
 * Main-thread handler that routes the launch screen. Each message checks the ready flag set by
 * WelcomCheckTask and re-posts itself every 100 ms until the flag is true. It then either shows
 * the mock-location dialog or opens the home page or the welcome page, chosen by the stored user
 * key. Messages that arrive after the activity is gone or finishing are dropped.
 */
package com.lanrono.passenger.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.util.PrefsHelper;

import java.lang.ref.WeakReference;

/**
 * 启动页的跳转：启动检查（WelcomCheckTask）做完后，开着位置模拟就提示关闭，否则已登录（存有
 * "mUserKey"）进入首页 MainPageActivity，未登录进入欢迎页 WelcomePageActivity，并关闭启动页。
 */
class WelcomHandler extends Handler {

    /**
     * 启动检查还没做完时，隔这么久再看
     */
    private static final long WAIT_READY = 100;

    private final WeakReference<WelcomActivity> mActivity;

    WelcomHandler(WelcomActivity activity) {
        // Binding to the main looper makes startActivity and the dialog run on the UI thread
        // wherever the handler is built.
        super(Looper.getMainLooper());
        mActivity = new WeakReference<WelcomActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        WelcomActivity activity = mActivity.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!activity.ready) {
            // For example, if the check finishes at 250 ms, the polls at 0, 100 and 200 ms
            // re-post, and the poll at about 300 ms navigates.
            sendMessageDelayed(Message.obtain(), WAIT_READY);
            return;
        }
        // 从设置回来时 onResume 会再发一次消息，重新检查
        if (UIHelper.getMockLocation(activity.context)) {
            activity.showLocationMockDialog();
            return;
        }
        Intent intent;
        // Any non-empty stored key counts as logged in, and a missing key reads as "".
        if (!PrefsHelper.getString(activity.context, "mUserKey", "").equals("")) {
            intent = new Intent(activity, MainPageActivity.class);
        } else {
            intent = new Intent(activity, WelcomePageActivity.class);
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
