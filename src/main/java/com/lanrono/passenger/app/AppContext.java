/*
 * Application subclass that publishes its context through a static field at startup. Static
 * helpers read user data and the version through that field. The single long connection lives in
 * the static mSocket, shared by every screen, and Toast can be called from any thread.
 */
package com.lanrono.passenger.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lanrono.passenger.conect.MySocket;
import com.lanrono.passenger.util.ImagePipelineConfigFactory;
import com.lanrono.passenger.util.PreferencesUtils;

/**
 * 全局应用程序类：保存应用上下文、当前登录用户和唯一的长连接
 */
public class AppContext extends Application {

    /**
     * 应用上下文。ParamRequest、URLs、DriverConnect、WorkLineState 的静态初始化都会读取它，
     * 所以 onCreate 必须最先赋值。
     */
    public static Context mConext;

    /**
     * 唯一的长连接，null 表示未连接
     */
    public static MySocket mSocket;

    @Override
    public void onCreate() {
        mConext = getApplicationContext();
        super.onCreate();
        // 登录、注册页面在主页之前就显示 SimpleDraweeView
        Fresco.initialize(this, ImagePipelineConfigFactory.getImagePipelineConfig(this));
    }

    /**
     * 登录凭证（偏好 "mUserKey"），未登录时为 ""，从不返回 null
     */
    public static String getUserKey() {
        // A null from the preference helper is also mapped to "", so callers can compare without a
        // null check.
        String key = PreferencesUtils.getStringPreference(mConext, "mUserKey", "");
        return key == null ? "" : key;
    }

    /**
     * 用户id（偏好 "mUserId"），未登录时为 0
     */
    public static int getUserid() {
        return PreferencesUtils.getIntPreference(mConext, "mUserId", 0);
    }

    /**
     * 新建一条长连接（连接在后台线程里建立）
     */
    public static MySocket getSocket() {
        // Each call builds a new instance and leaves mSocket unchanged; storing it there is up to
        // the caller.
        return new MySocket();
    }

    /**
     * 请求里的版本字段 vision：应用的 versionName，读不到时为 "1.0"（与 MyData 的长连接报文一致）
     */
    public static String getPinchePackageName() {
        try {
            // Flags are 0; a lookup failure or a null versionName ends in "1.0".
            PackageInfo info = mConext.getPackageManager().getPackageInfo(
                    mConext.getPackageName(), 0);
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1.0";
    }

    /**
     * 短提示，可在任何线程调用
     */
    public static void Toast(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        // On the main thread the toast shows at once; from other threads it is posted to the main
        // looper, because a Toast needs a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
