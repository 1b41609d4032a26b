// Stand-in for the Umeng update SDK (com.umeng.update). No update server is asked: it finds a
// newer version only when a setting names one, as Java system properties:
//   umeng.update.version  versionName of the newer version (found when higher than the installed one)
//   umeng.update.path     URL of its apk
//   umeng.update.log, umeng.update.md5, umeng.update.proto_ver  optional texts of the answer
// Otherwise the check answers "no update" (status 1).
package com.umeng.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static UmengUpdateListener sUpdateListener;

    private static UmengDialogButtonListener sDialogListener;

    /** Look for updates only over Wi-Fi. */
    private static boolean sUpdateOnlyWifi = true;

    /**
     * Accept a patch instead of the whole apk. The settings name whole apks only, so it is kept
     * and changes nothing.
     */
    private static boolean sDeltaUpdate = true;

    /**
     * Looks for a newer version. The answer goes to the update listener afterwards, on the main
     * thread (so a listener set right after this call still hears it).
     */
    public static void update(Context context) {
        final Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int status;
                UpdateResponse response = null;
                if (sUpdateOnlyWifi && !isWifi(appContext)) {
                    status = 2;
                } else {
                    response = findUpdate(appContext);
                    status = response != null ? 0 : 1;
                }
                if (sUpdateListener != null) {
                    sUpdateListener.onUpdateReturned(status, response);
                }
            }
        });
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        sUpdateOnlyWifi = onlyWifi;
    }

    public static void setDeltaUpdate(boolean deltaUpdate) {
        sDeltaUpdate = deltaUpdate;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sUpdateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        sDialogListener = listener;
    }

    /**
     * Asks whether to update to updateInfo: "立即更新" opens the apk address (status 5), "忽略该版"
     * gives 6, "以后再说" or cancelling gives 7; the dialog listener hears the status.
     */
    public static void showUpdateDialog(final Context context, final UpdateResponse updateInfo) {
        if (updateInfo == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + updateInfo.version)
                .setMessage(updateInfo.updateLog)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openApk(context, updateInfo.path);
                        dialogClicked(5);
                    }
                })
                .setNegativeButton("忽略该版", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogClicked(6);
                    }
                })
                .setNeutralButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogClicked(7);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialogClicked(7);
                    }
                })
                .show();
    }

    private static void dialogClicked(int status) {
        if (sDialogListener != null) {
            sDialogListener.onClick(status);
        }
    }

    /** Hands the apk address to the phone (a browser or download manager fetches it). */
    private static void openApk(Context context, String path) {
        if (path == null || path.length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** The newer version the settings name, or null. */
    private static UpdateResponse findUpdate(Context context) {
        String version = System.getProperty("umeng.update.version", "").trim();
        String path = System.getProperty("umeng.update.path", "").trim();
        if (version.length() == 0 || path.length() == 0) {
            return null;
        }
        String installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            installed = null;
        }
        if (installed != null && compareVersions(version, installed) <= 0) {
            return null;
        }
        UpdateResponse response = new UpdateResponse();
        response.version = version;
        response.path = path;
        response.origin = path;
        response.updateLog = System.getProperty("umeng.update.log", "");
        response.new_md5 = System.getProperty("umeng.update.md5", "");
        response.proto_ver = System.getProperty("umeng.update.proto_ver", "");
        return response;
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" is after "1.9"); a part that is no
     * number compares as text.
     */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i].trim() : "0";
            String y = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
