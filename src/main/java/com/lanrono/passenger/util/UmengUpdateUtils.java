/*
 * Starts the update check as soon as it is constructed, by passing the context and callback to
 * UIHelper.UmengUpdate with null as the second argument. The result reaches the caller only
 * through UmengCallBack.
 */
package com.lanrono.passenger.util;

import android.content.Context;

import com.lanrono.passenger.app.UIHelper;

/**
 * 启动时检查更新（UIHelper.UmengUpdate），把结果告诉调用者
 */
public class UmengUpdateUtils {

    public interface UmengCallBack {
        /**
         * 有新版本（已弹出更新对话框）
         */
        void onNewUpdate();

        /**
         * 没有新版本，或没检查（如不在 Wi-Fi 下）
         */
        void onNotNewUpdate();
    }

    private UmengCallBack mCallBack;

    public UmengUpdateUtils(Context context, UmengCallBack callBack) {
        this.mCallBack = callBack;
        UIHelper.UmengUpdate(context, null, mCallBack);
    }
}
