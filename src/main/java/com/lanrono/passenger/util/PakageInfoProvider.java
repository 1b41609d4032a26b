/*
 * Lists the apps installed on the device that are not system apps, using the context given to the
 * constructor. Each entry is the app label, package name and version name joined by colons.
 */
package com.lanrono.passenger.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机上安装的应用信息
 */
public class PakageInfoProvider {

    private Context mContext;

    public PakageInfoProvider(Context context) {
        this.mContext = context;
    }

    /**
     * 用户自己安装的应用（不含系统应用），每项 "应用名:包名:版本名"
     */
    public List<String> getAppInfo() {
        List<String> appInfos = new ArrayList<String>();
        try {
            PackageManager pm = mContext.getPackageManager();
            List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
            for (PackageInfo info : packageInfos) {
                ApplicationInfo appInfo = info.applicationInfo;
                if (appInfo == null || (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                // A null versionName appears in the entry as the text null.
                appInfos.add(appInfo.loadLabel(pm) + ":" + info.packageName + ":" + info.versionName);
            }
        } catch (Exception e) {
            // Any failure is only logged, and the entries gathered so far are still returned, so
            // callers never see an exception.
            e.printStackTrace();
        }
        return appInfos;
    }
}
