/*
 * Collects server action names and page addresses used by the app's networking and web screens.
 * HOST and the addresses built on AppConfig.getURL_HTTP() are read once when the class is
 * initialized, so later changes to that value do not update them. Most entries are final
 * constants, while the fixed-demand names are plain mutable statics.
 */
package com.lanrono.passenger.net;

import com.lanrono.passenger.app.AppConfig;

public class URLs
{
    /**
     * Captured at class initialization; getHOST returns this stored copy, not a fresh AppConfig
     * value.
     */
    private static String HOST = AppConfig.getURL_HTTP();
    public final static String API_LOGIN = "login";
    public final static String API_SMS = "sms";
    public final static String API_CENTER = "center";
    public final static String NEWQUERYDRIVERTUISONG_V4 = "newquerydrivertuisong_v4";
    /**
     * Alias sharing the exact value of NEWQUERYDRIVERTUISONG_V4, so callers using either name send
     * the same action.
     */
    public final static String MATHING = NEWQUERYDRIVERTUISONG_V4;
    public final static String ORDERDADIANBYPASSENGER = "orderdadianbypassenger";
    public final static String MATCH_POINT = "matchpoint";

    /**
     * Not final, so any code can reassign this action name at runtime.
     */
    public static String QueryFixedDemand = "querfixeddemand";

    public static String ModifyFixeDisGuanBi = "modifyfixedisguanbi";

    public final static String URL_ABOUT = "http://203.0.113.10/more/about.aspx?app=true";
    public final static String URL_AGREEMENT = AppConfig.getURL_HTTP()
            + "/more/agreement.aspx?app=true";
    /**
     * Contains a %s placeholder meant for String.format with the city value.
     */
    public final static String MORE_URL = "http://203.0.113.10/h5/index.aspx?city=%s";

    public final static String PROTOCOL = "https://d.rideshare.example/app/page/template/together.aspx?app=1";
    public final static String USER_SPECIFICATION = "http://d.rideshare.example/app/page/template/superride.aspx?app=1";
    public final static String AWARD = AppConfig.getURL_HTTP() + "/service/award.html";
    public final static String MONEY = AppConfig.getURL_HTTP() + "/service/money.html";
    public final static String DOWN = AppConfig.getURL_HTTP() + "/download.aspx?isApp=true";

    public static String getHOST()
    {
        return HOST;
    }

}
