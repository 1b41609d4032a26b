/*
 * Keeps a process-wide stack of open activities so they can be finished one at a time or all
 * together to leave the app. Callers register activities through addActivity on the lazily created
 * singleton. finishActivity drops one entry and finishes that activity unless it is already
 * finishing. finishAllActivity finishes every tracked activity and then empties the stack. The
 * stack is static and is created only on the first add, so each method checks it for null first.
 */
package com.lanrono.passenger.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈（同一个Activity只保存一次）
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // contains compares with equals, so adding the same activity twice keeps one entry.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 结束指定的Activity，并移出堆栈
     */
    public void finishActivity(Activity activity) {
        if (activity != null && activityStack != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        if (activityStack == null) {
            return;
        }
        // 复制一份再遍历：finish 会经 onDestroy 回调 finishActivity 修改堆栈
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing after the loop drops any entries that the finish calls did not remove
        // themselves.
        activityStack.clear();
    }

    /**
     * 退出应用程序：关闭所有界面
     */
    public void AppExit(Context context) {
        try {
            finishAllActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
