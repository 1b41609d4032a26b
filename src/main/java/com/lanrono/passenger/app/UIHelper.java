/*
 * Static helpers that the passenger app's screens share: URL query parsing, the Umeng update
 * check, routing to activities by numeric state codes, notifications, dial and SMS intents, unit
 * conversion, MD5 hashing and logout. The home/company and location helpers build a payload with
 * DriverConnect, post it through ParamRequest and handle the reply in an anonymous JSONObserver
 * that parses a ReturnMode. On success, the home/company helpers cache results in PreferencesUtils
 * under "home" or "company". The update check keeps its state in the static fields mustUpdate and
 * mupdateInfo, which its listeners read when results and button clicks arrive later. isFastClick
 * shares one lastClickTime among all callers.
 */
package com.lanrono.passenger.app;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.lanrono.passenger.R;
import com.lanrono.passenger.activity.AddRouteActivity;
import com.lanrono.passenger.activity.AuthenticationEmailActivity;
import com.lanrono.passenger.activity.BaseWebViewActivity;
import com.lanrono.passenger.activity.DriverInfoActivity;
import com.lanrono.passenger.activity.EnterpriseAuthenticActivity;
import com.lanrono.passenger.activity.EnterpriseAuthenticationActivity;
import com.lanrono.passenger.activity.EnterpriseAuthenticationState;
import com.lanrono.passenger.activity.EvaluationActivity;
import com.lanrono.passenger.activity.InvitationCodeActivity;
import com.lanrono.passenger.activity.MainPageActivity;
import com.lanrono.passenger.activity.PinCheSuccessActivity;
import com.lanrono.passenger.activity.RegisterUserInfoActivity;
import com.lanrono.passenger.activity.UserAuthenticationActivity;
import com.lanrono.passenger.activity.UserCenterWorkLineActivity;
import com.lanrono.passenger.activity.WelcomePageActivity;
import com.lanrono.passenger.activity.WorkMatchingActivity;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.Location;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.MySocket;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.EventData;
import com.lanrono.passenger.entity.HomeCompany;
import com.lanrono.passenger.entity.PassengerEnterpriseInfo;
import com.lanrono.passenger.entity.PushMsgInfo;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.NetManager;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.server.DownManager;
import com.lanrono.passenger.ui.view.LoadingDialog;
import com.lanrono.passenger.util.ImageUtils;
import com.lanrono.passenger.util.PreferencesUtils;
import com.lanrono.passenger.util.UmengUpdateUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.igexin.sdk.PushManager;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UI界面相关工具類
 */
public class UIHelper {

    private static UIHelper mInstance;
    /**
     * Millisecond time of the last click that isFastClick accepted. Its start value of zero makes
     * the first call return false, because the gap from zero is far above 500 ms.
     */
    private static long lastClickTime = 0;
    /**
     * Built once when the class loads, from the external storage root. It ends with a slash, so
     * file names can be appended directly. mCheckPath creates this folder.
     */
    public static final String VOICE_PATH = Environment
            .getExternalStorageDirectory() + "/pinche/passenger/voice/";
    /**
     * Online-config key. Its value is read in UmengUpdate as a comma-separated list of version
     * entries and compared with the local versionName.
     */
    public static final String FORCING_UPDATE_PASSENGER = "ForcingUpdatePassenger_Android";

    public static final int LOCATION_CREATE_ORDER = 1;

    public static final int LOCATION_ORDER_PAY = 3;

    public static final String CUSTOMER_SERVICE_PHONE = "4000000000";
    /**
     * Returns the text after the first '?', or null when there is none. "a.html?x=1&y=2" splits
     * into ["a.html","x=1&y=2"] and returns "x=1&y=2". "a.html?" splits into ["a.html"] only and
     * gives null, as does any trimmed URL of length 0 or 1. With a second '?', only the piece
     * between the first and second is returned.
     */
    private static String TruncateUrlPage(String strURL) {
        String strAllParam = null;
        String[] arrSplit = null;

        strURL = strURL.trim();
        arrSplit = strURL.split("[?]");
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                }
            }
        }
        return strAllParam;
    }

    /**
     * Turns the query into a map with lowercased keys and values kept as written. For example,
     * "p?Id=7&flag" gives {id=7, flag=""}. When there is no query it returns an empty map, not
     * null. Pieces are not URL-decoded. A repeated key keeps its last value, because put
     * overwrites.
     */
    public static Map<String, String> URLRequest(String strURL) {
        Map<String, String> mapRequest = new HashMap<String, String>();
        String[] arrSplit = null;
        String strUrlParam = TruncateUrlPage(strURL);
        if (strUrlParam == null) {
            return mapRequest;
        }
        arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = null;
            arrSplitEqual = strSplit.split("[=]");
            // A value that itself holds '=' is cut there, since only the second piece is stored:
            // "a=b=c" stores a→b.
            if (arrSplitEqual.length > 1) {
                mapRequest.put(arrSplitEqual[0].toLowerCase(), arrSplitEqual[1]);

            } else {
                // Empty pieces, such as the one between "&&", split to [""] and are skipped, so no
                // "" key is added.
                if (!arrSplitEqual[0].equals("")) {
                    mapRequest.put(arrSplitEqual[0].toLowerCase(), "");
                }
            }
        }
        return mapRequest;
    }

    public static String UrlPage(String strURL) {
        String strPage = null;
        String[] arrSplit = null;

        strURL = strURL.trim().toLowerCase();
        arrSplit = strURL.split("[?]");
        if (strURL.length() > 0) {
            if (arrSplit.length > 1) {
                if (arrSplit[0] != null) {
                    strPage = arrSplit[0];
                }
            }
        }
        return strPage;
    }

    /**
     * Starts true. UmengUpdate clears it when an entry in the forced-update config contains the
     * local version name, and the dialog-button listener reads it later.
     */
    static boolean mustUpdate = true;
    /**
     * Runs the same check with no result callback.
     */
    public static void UmengUpdate(final Context context, final LoadingDialog dialog) {
        UmengUpdate(context, dialog, null);
    }

    /**
     * 检查更新；callBack 不为 null 时告诉它结果（有新版本 / 没有）
     */
    public static void UmengUpdate(final Context context, final LoadingDialog dialog, final UmengUpdateUtils.UmengCallBack callBack) {

        UmengUpdateAgent.update(context);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setDeltaUpdate(true);
        // The online config is refreshed before the forced-update value is read. An empty value
        // skips the version comparison entirely, so neither mustUpdate nor the preference is
        // touched.
        OnlineConfigAgent.getInstance().updateOnlineConfig(context);
        String value = OnlineConfigAgent.getInstance().getConfigParams(context, FORCING_UPDATE_PASSENGER);
        if (!value.equals("")) {
            String localVersion = null;
            try {
                PackageInfo packageInfo2 = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                localVersion = packageInfo2.versionName;
                // Each comma-separated entry is tested with contains. With config "1.2.0,1.3.0"
                // and local "1.3.0", the second entry matches and clears mustUpdate. When nothing
                // matches, AppConfig.forcingupdate is stored as 1.
                String[] vs = value.split(",");
                for (String v : vs) {
                    if (v.contains(localVersion)) {
                        mustUpdate = false;
                        break;
                    }
                }
                if(mustUpdate){
                    PreferencesUtils.setIntPreference(context,AppConfig.forcingupdate,1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Receives the check result. It closes the loading dialog if it is showing, keeps the
        // response for the dialog listener, and shows the custom update dialog on status 0. On
        // status 1 it shows the "没有更新" toast, but only when a dialog was passed in.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                }
                // Kept in a static field so that the separate dialog-button listener can reopen
                // the agent's dialog with this same response.
                mupdateInfo = updateInfo;
                switch (updateStatus) {
                    case 0: // has update
                        showUpdateDialog(updateInfo, context);

                        break;
                    case 1: // has no update
                        if (dialog != null) {
                            AppContext.Toast(context, "没有更新");
                        }
                        break;
                    default:

                }
                // The callback gets onNewUpdate only for status 0. Every other status, including 1
                // and any unlisted value, goes to onNotNewUpdate.
                if (callBack != null) {
                    if (updateStatus == 0) {
                        callBack.onNewUpdate();
                    } else {
                        callBack.onNotNewUpdate();
                    }
                }
            }
        });


        // When the agent's dialog reports status 6 and mustUpdate is still true, it shows the
        // agent's dialog again with the stored mupdateInfo, plus a toast. Every other status does
        // nothing.
        UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
            @Override
            public void onClick(int status) {
                switch (status) {
                    case 6:
                        if (mustUpdate) {
                            UmengUpdateAgent.showUpdateDialog(context, mupdateInfo);
                            AppContext.Toast(context, "非常抱歉，您需要更新应用才能继续使用");
                        }
                        break;
                }
            }
        });
    }
    /**
     * The latest response from onUpdateReturned. It is null until the first result arrives, and
     * the status-6 branch reads it.
     */
    static UpdateResponse mupdateInfo;

    /**
     * Shows a non-cancelable dialog whose single button, placed on the negative slot, opens a
     * progress dialog and starts downloading updateInfo.path through DownManager.
     */
    static void showUpdateDialog(final UpdateResponse updateInfo, final Context context) {
        // The field logging is wrapped, so any exception it throws is printed and the update
        // dialog below is still shown.
        try {
            AppConfig.error("", updateInfo.new_md5);
            AppConfig.error("", updateInfo.origin);
            AppConfig.error("", updateInfo.proto_ver);
            AppConfig.error("", updateInfo.updateLog);
            AppConfig.error("", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        new MaterialDialog.Builder(context).theme(Theme.LIGHT)
                .title("检测到新版本" + updateInfo.version)

                .negativeText("立即更新")
                .cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        Toast.makeText(context, "立即更新", Toast.LENGTH_LONG).show();
                        // A determinate, non-cancelable progress dialog with a maximum of 100 and
                        // min/max shown, matching the percent values that downloadProgressChanged
                        // passes in.
                        final MaterialDialog downDialog = new MaterialDialog.Builder(context)
                                .title("正在下载")
                                .theme(Theme.LIGHT)
                                .cancelable(false)
                                .progress(false, 100, true)
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        super.onNegative(dialog);
                                        Toast.makeText(context, "阿娜胡子那个", Toast.LENGTH_LONG).show();
                                    }
                                })
                                .show();
                        try {
                            DownManager downManager = new DownManager(context, new DownManager.UpdateCallback() {
                                @Override
                                public void downCanceled() {

                                }

                                @Override
                                public void downloadError() {

                                }

                                @Override
                                public void downloadProgressChanged(int percent, String completedFormat, String totalFormat) {

                                    AppConfig.error("尽", percent + "");
                                    // At 100 percent, the negative button label is changed both on
                                    // the shown dialog and on its builder to "安装". The bar is then
                                    // set to the percent on every call.
                                    if (percent == 100) {
                                        downDialog.setActionButton(DialogAction.NEGATIVE, "安装");
                                        downDialog.getBuilder().negativeText("安装");
                                    }
                                    downDialog.setProgress(percent);
                                }
                            }, true);
                            downManager.downloadPackage(updateInfo.path);
                        } catch (Exception e) {
                            e.printStackTrace();
                            downDialog.dismiss();
                        }
                    }
                })
                .content(updateInfo.updateLog).show();
    }

    /**
     * 确定/取消对话框，按钮事件交给 callback
     */
    public static MaterialDialog getShowDialog(Context context, String msg, String title, String yes, String no,
                                               MaterialDialog.ButtonCallback callback) {
        // The dialog is shown before it is returned, so callers get a visible dialog that they can
        // dismiss later. The buttons' meaning is left entirely to callback.
        return new MaterialDialog.Builder(context).theme(Theme.LIGHT)
                .title(title)
                .content(msg)
                .positiveText(yes)
                .negativeText(no)
                .callback(callback)
                .show();
    }

    /**
     * Picks the screen by state: 3020 opens registration info, 3021 the enterprise state screen,
     * 3022 and 3035 the main page, and 3033 and 3034 the add-route screen. The state is put in the
     * intent and also saved to preferences under the same "register_state" key.
     */
    public static void startRegisterActivity(Context context, int state) {
        Intent intent = new Intent();
        switch (state) {
            case 3020:
                intent.setClass(context, RegisterUserInfoActivity.class);
                break;
            case 3021:
                intent.setClass(context, EnterpriseAuthenticationState.class);
                break;
            case 3022:
                intent.setClass(context, MainPageActivity.class);
                break;

            case 3033:
            case 3034:
                intent.setClass(context, AddRouteActivity.class);
                break;
            case 3035:
                intent.setClass(context, MainPageActivity.class);
                break;
        }
        intent.putExtra("register_state", state);
        PreferencesUtils.setIntPreference(context, "register_state", state);
        context.startActivity(intent);
    }

    /**
     * Fills the local HomeCompany first, then posts the same fields. Only after a successful reply
     * is that object cached as JSON, under "home" for type 1 or "company" for type 2. Other types
     * are posted but not cached.
     */
    public static void addhomecompany(final Context con, String cityid, String address, String smalladdress, String lng, String lat, int addresstype) {
        final HomeCompany homeCompany = new HomeCompany();
        NetManager.JSONObserver obs = new NetManager.JSONObserver() {
            @Override
            public void success(JSONObject json) {
                ReturnMode retmode = MyData.getPerson(json.toString(), ReturnMode.class);
                if (retmode.isSuccess()) {
                    if (homeCompany.getAddresstype() == 1) {
                        String jsApiList = JSON.toJSONString(homeCompany);
                        PreferencesUtils.setStringPreferences(con, "home", jsApiList);
                    } else if (homeCompany.getAddresstype() == 2) {
                        String jsApiList = JSON.toJSONString(homeCompany);
                        PreferencesUtils.setStringPreferences(con, "company", jsApiList);
                    }

                }
            }

            @Override
            public void success(String result) {

            }

            @Override
            public void failure(String result) {

            }

            @Override
            public void start() {

            }
        };

        // These setters run before the post is sent, so the observer's success handler serializes
        // a fully filled object.
        homeCompany.setAddress(address);
        homeCompany.setAddresstype(addresstype);
        homeCompany.setCity(cityid);
        homeCompany.setLat(lat);
        homeCompany.setLng(lng);
        homeCompany.setSmalladdress(smalladdress);
        new ParamRequest().okHttpPost(con, "addhomecompany", DriverConnect.addhomecompany(cityid, address, smalladdress, lng, lat, addresstype), obs);
    }

    /**
     * Fetches the saved addresses and overwrites the "home" and "company" preferences with each
     * entry of type 1 or 2. If two entries share a type, the later one wins. On failure nothing is
     * written, so the old cached values stay.
     */
    public static void getHomeCompany(final Context con) {
        NetManager.JSONObserver obs = new NetManager.JSONObserver() {
            @Override
            public void success(JSONObject json) {
                ReturnMode retmode = MyData.getPerson(json.toString(), ReturnMode.class);
                if (retmode.isSuccess()) {


                    // The reply's data field is turned back into a string and parsed as a list of
                    // HomeCompany.
                    Object jsondata = retmode.getData();
                    String msgdata = jsondata.toString();
                    List<HomeCompany> list = MyData.getPersons(msgdata.trim(), HomeCompany.class);
                    for (HomeCompany homeCompany : list) {
                        if (homeCompany.getAddresstype() == 1) {
                            String jsApiList = JSON.toJSONString(homeCompany);
                            PreferencesUtils.setStringPreferences(con, "home", jsApiList);
                        } else if (homeCompany.getAddresstype() == 2) {
                            String jsApiList = JSON.toJSONString(homeCompany);
                            PreferencesUtils.setStringPreferences(con, "company", jsApiList);
                        }
                    }

                }
            }

            @Override
            public void success(String result) {

            }

            @Override
            public void failure(String result) {

            }

            @Override
            public void start() {

            }
        };

        new ParamRequest().okHttpPost(con, "gethomecompany", DriverConnect.gethomecompany(), obs);
    }

    /**
     * Requests a location fix. When the fix arrives, it posts the passenger's latitude and
     * longitude for orderid and type, together with the current user key and id from AppContext.
     */
    public static void passengerDotLatLng(final Context context, final int orderid, final int type) {
        //进行定位
        Location.MyLocation myLocation = new Location.MyLocation() {
            @Override
            public void location(AMapLocation AMapLocation) {
                NetManager.JSONObserver obs = new NetManager.JSONObserver() {
                    @Override
                    public void success(JSONObject json) {
                        ReturnMode modes = MyData.getPerson(json.toString(), ReturnMode.class);
                        if (modes.isSuccess()) {

                        }
                    }

                    @Override
                    public void success(String result) {

                    }

                    @Override
                    public void failure(String result) {

                    }

                    @Override
                    public void start() {

                    }
                };

                ParamRequest param = new ParamRequest();
                String key = AppContext.getUserKey();
                int userid = AppContext.getUserid();
                String json = DriverConnect.OrderDaDianByPassenger(key, userid, orderid, AMapLocation.getLatitude(), AMapLocation.getLongitude(), type);
                param.okHttpPost(context, "orderdadianbypassenger", json, obs);
            }
        };
        Location loc = Location.getLocation(context);
        // The post happens inside the callback above, so nothing is sent until getLocationInfo
        // delivers a location.
        loc.getLocationInfo(myLocation, false);
    }



    /**
     * Opens the messaging app addressed to number through an smsto: URI. NEW_TASK lets a
     * non-activity context start it. Any failure is only printed.
     */
    public static void sendSMS(String number, Context act) {
        try {
            Intent mmsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
            mmsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            act.startActivity(mmsIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the dialer with the number filled in; it does not place the call. A number that
     * already contains "tel" is used as it is; otherwise "tel:" is prefixed, so "138" becomes
     * "tel:138". If this fails, a toast is shown on AppContext.mConext.
     */
    public static void startPhone(Context cn, String number) {
        String uri;
        try {
            if (!number.contains("tel")) {
                uri = "tel:" + number;
            } else {
                uri = number;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            cn.startActivity(intent);
        } catch (Exception e) {
            AppContext.Toast(AppContext.mConext, "手机不支持电话拨打");
        }
    }


    /**
     * Opens DriverInfoActivity in DRIVER_INFO mode for driverId. NEW_TASK lets a non-activity
     * context start it.
     */
    public static void startDriverInfoActivity(int driverId, Context context) {
        Intent intent = new Intent(context, DriverInfoActivity.class);
        intent.putExtra("info_driver_id", driverId);
        intent.putExtra(DriverInfoActivity.INFO_FLAG, DriverInfoActivity.DRIVER_INFO);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same launch as the overload above, but with the PASSENGER_INFO flag.
     */
    public static void startDriverInfoActivity(int driverId, Context context, int type) {
        Intent intent = new Intent(context, DriverInfoActivity.class);
        intent.putExtra("info_driver_id", driverId);
        intent.putExtra(DriverInfoActivity.INFO_FLAG, DriverInfoActivity.PASSENGER_INFO);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 屏幕宽度（像素）
    public static int getWindowWidth(Context context) {
        return getWindowManager(context).getDefaultDisplay().getWidth();
    }

    // 屏幕高度（像素）
    public static int getWindowHeigth(Context context) {
        Display d = getWindowManager(context).getDefaultDisplay();
        return d.getHeight();
    }

    // Window对象，获取手机显示相关参数
    private static WindowManager getWindowManager(Context context) {
        // The cast requires an Activity context, so getWindowWidth and getWindowHeigth only work
        // when given an Activity.
        WindowManager myWindowManager = ((Activity) context)
                .getWindowManager();
        return myWindowManager;
    }

    /**
     * Reads the width from resource display metrics, so unlike getWindowWidth it accepts any
     * context.
     */
    public static int getActivityWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }


    /**
     * Returns the orderId value as text, or "" when the key is missing or null. A numeric 42 comes
     * back as "42".
     */
    public static String getMyOrder(String json) {
        com.alibaba.fastjson.JSONObject object = JSON.parseObject(json.toString());
        Object orderId = object.get("orderId");
        if (orderId == null) {
            return "";
        }
        return orderId.toString();
    }

    /**
     * Multiplies by density and adds 0.5 before truncating, which rounds to the nearest pixel: 15
     * dp at density 1.5 is 22.5, plus 0.5 gives 23.
     */
    public static int dip2px(float dpValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Truncates instead of rounding, so the result can be one pixel under dip2px: 15 dp at density
     * 1.5 gives 22 here and 23 there.
     */
    public static int getDpNum(Context context, int num) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, num, context.getResources().getDisplayMetrics());
    }

    /**
     * Converts with scaledDensity, so the result follows the user's font-size setting. The
     * fraction is truncated.
     */
    public static int getSpNum(Context context, int num) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, num, context.getResources().getDisplayMetrics());
    }

    /**
     * Blocks the calling thread for ms milliseconds. If interrupted, it prints the exception and
     * returns early.
     */
    public static void delay(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the ten-minute marks from the tens digit of num up to 50. num 23 gives count 4 and
     * ["20","30","40","50"]. num 0 gives all six marks, starting at "0".
     */
    public static String[] getDateMinutes(int num) {
        int count = 6 - num / 10;
        String[] as = new String[count];

        for (int i = 0; i < as.length; i++) {
            as[i] = "" + (10 * (6 - count + i));
        }

        return as;
    }

    public static Bitmap getDrawableBitmap(Context context, int rid) {
        Resources res = context.getResources();
        Bitmap bmp = BitmapFactory.decodeResource(res, rid);
        return bmp;
    }

    /**
     * Posts a high-priority, public, full-screen-capable notification that opens cn with
     * push_source=1. Because of FLAG_CANCEL_CURRENT with request code 0, an earlier pending intent
     * is replaced and the newest extras apply. id is the notification id, so a repeated id
     * replaces the earlier notice.
     */
    public static void showNoticerBase(String text, String title, String content, Class cn, Context context, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_dot_start);
        Intent intentl = new Intent(context, cn);
        intentl.putExtra("push_source", 1);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentl, PendingIntent.FLAG_CANCEL_CURRENT);

        // The large icon is scaled to a 36 dp square, using dip2px for the pixel size.
        int dimension = UIHelper.dip2px(36, context);
        bitmap = ImageUtils.zoomBitmap(bitmap, dimension, dimension);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setLargeIcon(bitmap);

        // From Lollipop on, notification_icon is the small icon; older versions use the map dot
        // drawable.
        Notification notification = builder.setSmallIcon(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.notification_icon : R.drawable.map_dot_start)

                .setTicker(text)
                .setContentTitle(title)
                .setContentText(content)
                .setFullScreenIntent(pendingIntent, true)
                .setPriority(Notification.PRIORITY_HIGH)//悬浮出来
                .setVisibility(Notification.VISIBILITY_PUBLIC)//锁屏可显示
                .setAutoCancel(false)
                .setContentIntent(pendingIntent)
                .build();
        // Flags are assigned after build(), so this assignment replaces the builder's flags.
        // Tapping therefore dismisses the notice despite setAutoCancel(false). FLAG_SHOW_LIGHTS is
        // added afterwards with a green LED, 300 ms on and 500 ms off.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 300; //闪烁时间，单位毫秒
        notification.ledOffMS = 500; //闪烁时间，单位毫秒
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notificationManager.notify(id, notification);
    }

    /**
     * While MySocket.ehList has entries it only logs and shows nothing. Otherwise it maps type
     * 10008 to the main page, 10009 and 10013 to PinCheSuccessActivity and 10010 to
     * WorkMatchingActivity. Any other type shows nothing. The type is also the notification id, so
     * each type keeps a single notice.
     */
    public static void showNoticePushDriver(Context context, PushMsgInfo mode, int type) {
        if (MySocket.ehList.size() > 0) {
            AppConfig.error("12", "re");
        } else {
            Class cn = null;
            switch (type) {
                case 10008:
                    cn = MainPageActivity.class;
                    break;
                case 10009:
                    cn = PinCheSuccessActivity.class;
                    break;
                case 10010:
                    cn = WorkMatchingActivity.class;
                    break;
                case 10013:
                    cn = PinCheSuccessActivity.class;
                    break;
            }

            if (cn != null) {
                // The ticker joins title and account text, while the title and body show them
                // separately.
                showNoticerBase(mode.getTitle() + mode.getAccount(), mode.getTitle(), mode.getAccount(), cn, context, type);

            }
        }
    }

    /**
     * Posts a fixed-text notice that opens WorkMatchingActivity. It is keyed by orderid, so each
     * order replaces only its own notice. Unlike showNoticerBase, it sets no full-screen intent,
     * priority or visibility.
     */
    public static void showNoticePushDriverCancel(Context context, int orderid) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_dot_start);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, WorkMatchingActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);

        int dimension = UIHelper.dip2px(36, context);
        bitmap = ImageUtils.zoomBitmap(bitmap, dimension, dimension);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setLargeIcon(bitmap);
        Notification notification = builder.setSmallIcon(R.drawable.map_dot_start)
                .setTicker("你的上班线路，有顺路的司机可以拼车")
                .setContentTitle("你的上班线路")
                .setContentText("有顺路的司机可以拼车")
                .setAutoCancel(false)
                .setContentIntent(pendingIntent)
                .build();
        // As in showNoticerBase, assigning the flags after build makes the notice auto-cancel on
        // tap, with sound, vibration and a green blinking LED.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 300; //闪烁时间，单位毫秒
        notification.ledOffMS = 500; //闪烁时间，单位毫秒
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notificationManager.notify(orderid, notification);
    }

    /**
     * Returns true when either the GPS or the network location provider is enabled, and false only
     * when both are off.
     */
    public static final boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS定位或网络定位任一开启即可
        boolean gpsmode = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gpsmode) {
            return gpsmode;
        } else if (network) {
            return network;
        }
        return false;
    }

    /**
     * Maps a state to a screen. States 4 and 5 both open AddRouteActivity and are told apart by
     * the extra that startFixedState adds. Values from 100 up come from enterpriseState + 100 in
     * startFixedActivity. Unknown states fall back to WorkMatchingActivity, so the result is never
     * null.
     */
    public static Class getStartFixedActivity(int state) {
        Class cn = null;
        switch (state) {
            case 1:
                cn = WorkMatchingActivity.class;
                break;
            case 2:
                cn = PinCheSuccessActivity.class;
                break;
            case 3:
                cn = EvaluationActivity.class;
                break;
            case 4:
                cn = AddRouteActivity.class;
                break;
            case 5:
                cn = AddRouteActivity.class;
                break;
            case 6:
                cn = UserCenterWorkLineActivity.class;
                break;
            case 7:
                cn = UserCenterWorkLineActivity.class;
                break;
            case 8:
                cn = UserAuthenticationActivity.class;
                break;
            case 9:
                cn = EnterpriseAuthenticationActivity.class;
                break;
            case 10:
                cn = InvitationCodeActivity.class;
                break;
            case 100:
                cn = EnterpriseAuthenticActivity.class;
                break;
            case 101:
                cn = AuthenticationEmailActivity.class;
                break;
            case 102:
            case 103:
            case 105:
                cn = EnterpriseAuthenticationActivity.class;
                break;
            default:
                cn = WorkMatchingActivity.class;
        }

        return cn;
    }

    /**
     * Reads "state" from the reply data and opens its screen directly, unless the state is 9. For
     * 9 it first fetches the enterprise audit info and routes by enterpriseState + 100, passing
     * that info along. For example, enterpriseState 1 gives 101, which opens
     * AuthenticationEmailActivity. Data that is not JSON or lacks "state" leads to no navigation.
     */
    public static void startFixedActivity(final Context context, ReturnMode mode) {
        try {
            JSONObject data = new JSONObject(mode.getData().toString());
            final int state = data.getInt("state");

            if (state != 9) {
                startFixedState(context, state, null);
            } else {
                new ParamRequest().getNetWorkAction("getpassengerenterpriseauditing",
                        NewMyData.getPassengerCurrentState(), new NetWorkListener() {
                            @Override
                            public void success(ReturnMode result) {

                                PassengerEnterpriseInfo info = MyData.getPerson(result.getData().toString(), PassengerEnterpriseInfo.class);
                                startFixedState(context, info.getEnterpriseState() + 100, info);
                            }

                            // A failed audit fetch only shows its message as a toast and opens no
                            // screen.
                            @Override
                            public void failure(String msg) {
                                AppContext.Toast(context, msg);
                            }
                        });

            }

        } catch (JSONException e) {

        }
    }

    /**
     * For state 4 it adds ADD_UPDATE = UPDATE_ON_POINT, and for state 5 UPDATE_OFF_POINT.
     * Enterprise info, when given, is attached as a Serializable under "mode". Every launch
     * carries evaluationflag 2001.
     */
    static void startFixedState(Context context, int state, Object info) {
        Intent intent = new Intent(context, getStartFixedActivity(state));
        if (state == 4) {
            intent.putExtra(AddRouteActivity.ADD_UPDATE, AddRouteActivity.UPDATE_ON_POINT);
        } else if (state == 5) {
            intent.putExtra(AddRouteActivity.ADD_UPDATE, AddRouteActivity.UPDATE_OFF_POINT);
        }
        if (info != null) {
            if (info instanceof PassengerEnterpriseInfo) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("mode", (PassengerEnterpriseInfo) info);
                intent.putExtras(bundle);
            }
        }
        intent.putExtra("evaluationflag", 2001);
        context.startActivity(intent);


    }


    /**
     * Creates a new Typeface from the asset font on each call. Nothing is cached here.
     */
    public static Typeface getTextTypeface(Context con) {
        final Typeface typeface = Typeface.createFromAsset(con.getAssets(), "fonts/HelveticaNeueLight.otf");
        return typeface;
    }

    /**
     * Reports whether File.exists finds the data directory for packageName at that fixed path.
     */
    public static boolean isInstallByread(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * 检查当前网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Decided by the active network's isAvailable, not by isConnected. A null active network
        // means false.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isAvailable()) {
            // 当前网络是连接的
            return true;
        }
        return false;
    }

    /**
     * 配置WebView
     *
     * @param mWeb
     */
    public static void addWebViewSettings(WebView mWeb) {
        // Turns on JavaScript, DOM storage, database and app cache, a wide viewport and overview
        // fit. The cache mode set last wins: LOAD_NO_CACHE when isNetConnected reports a network,
        // otherwise LOAD_CACHE_ELSE_NETWORK. Connectivity is checked only once, at configuration
        // time.
        WebSettings ws = mWeb.getSettings();
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setJavaScriptEnabled(true);
        ws.setSaveFormData(false);
        ws.setBlockNetworkImage(false);
        ws.setAppCacheEnabled(true);

        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        if (isNetConnected(AppContext.mConext)) {

            ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {

            ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
    }

    /**
     * Passes the int under "base_url". BaseWebViewActivity decides which page it loads.
     */
    public static void startBaseWebView(Context context, int baseURL) {
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra("base_url", baseURL);
        context.startActivity(intent);
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * characters. Each byte is shifted into 0–255 and padded to two digits, so -1 becomes 255,
     * "ff", and 10 becomes "0a". It returns "" only when MD5 is unavailable.
     */
    public static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer("");
            for (int i = 0; i < messageDigest.length; i++) {
                int b = messageDigest[i];
                if (b < 0) {
                    b += 256;
                }
                if (b < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(b));
            }
            return (hexString.toString());

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return ("");
    }

    /**
     * Gives "" for null or "". Text longer than len keeps its first len characters plus "..". With
     * len 11, a 15-character name becomes 13 characters.
     */
    private static String getMaxString(String text, int len) {
        if (text == null || text.equals("")) {
            text = "";
        } else {
            if (text.length() > len) {

                text = text.substring(0, len) + "..";
            }
        }


        return text;
    }

    /**
     * Caps map labels at 11 characters before the ".." suffix.
     */
    public static String getMaxMapViewtext(String text) {
        return getMaxString(text, 11);
    }

    /**
     * Reads the secure setting "mock_location", treating a missing value as 0, which means false.
     */
    public static boolean getMockLocation(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "mock_location", 0) != 0;
    }

    /**
     * Creates VOICE_PATH, including its parent folders, when it does not exist yet.
     */
    public static void mCheckPath() {

        File file  = new File(VOICE_PATH);
        if(!file.exists()){
            file.mkdirs();
        }
    }
    /**
     * Unbinds the push alias, closes the socket if one exists, posts EventData 2000 on EventBus,
     * and opens the welcome page in a new task, with exit=1000 when isExit is true. The alias is
     * unbound first, using AppContext.getUserid(), before the stored user data, key and id are
     * cleared at the end.
     */
    public static void appIsExitLogin(Context con,boolean isExit){
        PushManager.getInstance().unBindAlias(con,  AppContext.getUserid()+ "", false);
        if (AppContext.mSocket != null) {
            AppContext.mSocket.close();
        }
        EventBus.getDefault().post(new EventData(2000));
        Intent intent = new Intent(con, WelcomePageActivity.class);
        if(isExit){
            intent.putExtra("exit", 1000);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        con.startActivity(intent);

        PreferencesUtils.setStringPreferences(con, "userData", "");
        PreferencesUtils.setStringPreferences(con, "mUserKey", "");
        PreferencesUtils.setIntPreference(con, "mUserId", 0);
    }
    /**
     * Returns true when called within 500 ms of the last accepted click. A rejected click does not
     * move lastClickTime: taps at 0, 400 and 700 ms give false, true, false, since 700 ms have
     * passed since the accepted tap. synchronized keeps the read and update together across
     * threads.
     */
    public synchronized static boolean isFastClick() {
        boolean flag;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) < 500) {
            flag = true;
        } else {
            lastClickTime = currentClickTime;
            flag = false;
        }
        return flag;
    }

    /**
     * Opens the location-source settings screen. If no activity handles it, the same intent is
     * retried with the general settings action, and a second failure is ignored.
     */
    public static void openGPS(Context con) {

        Intent GPSIntent = new Intent();
        GPSIntent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
        GPSIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            con.startActivity(GPSIntent);
        } catch (ActivityNotFoundException ex) {
            // Fall back to the general settings screen
            GPSIntent.setAction(
                    android.provider.Settings.ACTION_SETTINGS);
            try {
                con.startActivity(GPSIntent);
            } catch (Exception e) {
            }
        }
    }
}
