// Stand-in for the Umeng online-parameter SDK (com.umeng.onlineconfig), which the analytics jar
// 6.0.1 no longer holds (MobclickAgent.updateOnlineConfig/getConfigParams are gone from it).
// No Umeng server is asked: the online parameters are Java system properties named
// "umeng.online.<key>" (e.g. umeng.online.ForcingUpdatePassenger_Android). updateOnlineConfig
// fetches them into the app's preferences, and getConfigParams reads the last fetched value.
package com.umeng.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Properties;

public class OnlineConfigAgent {

    private static final String PREFIX = "umeng.online.";

    private static final String PREFERENCES = "umeng_online_config";

    private static OnlineConfigAgent sInstance;

    private OnlineConfigAgent() {
    }

    public static synchronized OnlineConfigAgent getInstance() {
        if (sInstance == null) {
            sInstance = new OnlineConfigAgent();
        }
        return sInstance;
    }

    /**
     * Fetches the online parameters, replacing those fetched before.
     */
    public void updateOnlineConfig(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.clear();
        Properties properties = System.getProperties();
        for (String name : properties.stringPropertyNames()) {
            if (name.startsWith(PREFIX) && name.length() > PREFIX.length()) {
                editor.putString(name.substring(PREFIX.length()), properties.getProperty(name));
            }
        }
        editor.commit();
    }

    /**
     * The parameter key as last fetched, "" when it has none.
     */
    public String getConfigParams(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }
}
