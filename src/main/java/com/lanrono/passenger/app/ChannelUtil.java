/*
 * Reads the channel name from the manifest meta-data under CHANNEL_KEY and caches it in a static
 * field, so the package manager is asked only until a first call returns. A lookup failure, a
 * missing key or an empty value all fall back to DEFAULT_CHANNEL, which is cached the same way.
 */
package com.lanrono.passenger.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 渠道号：读取清单 meta-data "UMENG_CHANNEL"，供友盟统计使用
 */
public class ChannelUtil {

    public static final String CHANNEL_KEY = "UMENG_CHANNEL";
    public static final String DEFAULT_CHANNEL = "default";

    private static String mChannel;

    /**
     * 返回渠道号，清单里没有写时为 DEFAULT_CHANNEL
     */
    public static String getChannel(Context context) {
        if (mChannel != null) {
            return mChannel;
        }
        String channel = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get(CHANNEL_KEY) != null) {
                // String.valueOf also accepts non-string meta-data, so an integer value 123
                // becomes "123".
                channel = String.valueOf(meta.get(CHANNEL_KEY));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (channel == null || channel.equals("")) {
            channel = DEFAULT_CHANNEL;
        }
        mChannel = channel;
        return mChannel;
    }
}
