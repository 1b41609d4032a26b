/*
 * Runs the startup check on a background thread. It prepares the voice file directory and then
 * sets the launch screen's ready flag, which WelcomHandler polls before navigating. The activity
 * is held only weakly.
 */
package com.lanrono.passenger.activity;

import com.lanrono.passenger.app.UIHelper;

import java.lang.ref.WeakReference;

/**
 * 启动检查（后台线程）：建好语音文件目录，做完后把启动页标记为 ready
 */
class WelcomCheckTask implements Runnable {

    private final WeakReference<WelcomActivity> mActivity;

    WelcomCheckTask(WelcomActivity activity) {
        mActivity = new WeakReference<WelcomActivity>(activity);
    }

    @Override
    public void run() {
        try {
            UIHelper.mCheckPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        WelcomActivity activity = mActivity.get();
        if (activity != null) {
            activity.ready = true;
        }
    }
}
