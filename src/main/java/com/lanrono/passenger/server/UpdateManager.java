/*
 * Downloads an APK on a background thread into a folder on external storage, reporting progress to
 * an UpdateCallback and to a status-bar notification through a Handler. The download thread writes
 * the shared fields progress, tmpFileSize and apkFileSize and posts a message per read, and the
 * Handler reads those fields when it runs, so several messages can show the same latest value.
 * Callers construct the manager, which creates the folders, call downloadPackage with a URL, may
 * set cancellation with cancelDownload, and can later call update to open the installer for the
 * saved file.
 */
package com.lanrono.passenger.server;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.util.FileUtils;
import com.lanrono.passenger.util.TimeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

public class UpdateManager {
    /**
     * Static and shared by all instances: each downloadPackage overwrites it, and installApk,
     * update and the Handler all build the file path from its current value.
     */
    public static String UPDATE_SAVENAME = "down.apk";
    public static String UPDATE_DOWNURL;
    private static final int UPDATE_DOWNLOADING = 2;
    private static final int UPDATE_DOWNLOAD_COMPLETED = 4;
    private static final int UPDATE_CHECKCOMPLETED = 1;
    private static final int UPDATE_DOWNLOAD_CANCELED = 5;
    private static final int UPDATE_DOWNLOAD_ERROR = 3;


    int progress;
    /**
     * Set by cancelDownload and checked by the download loop once per 512-byte buffer.
     */
    Boolean canceled;
    private File SDPATH = Environment.getExternalStorageDirectory();
    Context mContext;
    final String savefolder = SDPATH + "/pinche/download/";
    UpdateCallback callback;
    String apkFileSize;
    String tmpFileSize;
    /**
     * Notification ID; downloadPackage replaces it with the current time cast to int, which keeps
     * only the low 32 bits of the milliseconds.
     */
    int mNotif = 1;
    NotificationManager mNotificationManager = null;
    NotificationCompat.Builder builder;

    public UpdateManager(Context context, UpdateCallback cb, boolean checkBeta) {
        mContext = context;
        callback = cb;
        canceled = false;
        // Without mounted external storage the constructor only shows a toast and returns, so the
        // download folders are not created.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            AppContext.Toast(mContext, "未检测到SD卡,下载失败！");
            return;
        } else {
            FileUtils.createPath(SDPATH + "/pinche/");
            FileUtils.createPath(savefolder);
        }
    }

    /**
     * Opens the system package installer for the saved APK, or does nothing if that file is
     * absent.
     */
    private void installApk() {
        File apkfile = new File(savefolder, UPDATE_SAVENAME);
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        mContext.startActivity(i);
    }

    /**
     * A Handler built with no Looper argument binds to the thread that constructs UpdateManager,
     * so the callbacks and notification updates run on that thread.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_DOWNLOADING:
                    // The callback gets every progress message, but the notification is refreshed
                    // only on multiples of 5: progress 37 updates the callback only, while 40 also
                    // updates the bar.
                    callback.downloadProgressChanged(progress, tmpFileSize,
                            apkFileSize);
                    notificationInit();
                    if (progress % 5 == 0) {
                        builder.setProgress(100, progress, false);
                        builder.setContentText("下载进度：" + progress + "%");
                        // At 100 percent the bar is removed, and the notification becomes a
                        // tap-to-install entry titled with the archive's app label, or "下载完成" if
                        // the archive cannot be read.
                        if (progress == 100) {
                            builder.setProgress(0, 0, false);
                            File file = new File(savefolder, UPDATE_SAVENAME);
                            if (!file.exists()) {
                                // If the file is missing, the notification is left as it was and
                                // not re-posted.
                                break;
                            }
                            PackageManager pm = mContext.getPackageManager();
                            PackageInfo appInfo = pm.getPackageArchiveInfo(
                                    file.toString(), 1);
                            String title = "下载完成";
                            if (appInfo != null) {
                                title = pm.getApplicationLabel(appInfo.applicationInfo).toString();
                            }
                            builder.setSmallIcon(R.drawable.add_icon1);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(
                                    Uri.parse("file://" + file.toString()),
                                    "application/vnd.android.package-archive");
                            PendingIntent pendingIntent = PendingIntent
                                    .getActivity(mContext, 0, intent,
                                            PendingIntent.FLAG_UPDATE_CURRENT);
                            builder.setContentIntent(pendingIntent);
                            builder.setContentTitle(title);
                            builder.setContentText("任务完成,点击安装");
                        }
                        mNotificationManager.notify(mNotif, builder.build());
                    }
                    break;
                case UPDATE_DOWNLOAD_COMPLETED:
                    callback.downloadCompleted(true, "");
                    break;
                case UPDATE_DOWNLOAD_ERROR:
                    // msg.obj carries the exception message from the download thread, which can be
                    // null.
                    callback.downloadCompleted(false, (CharSequence) msg.obj);
                    // The builder exists here because downloadPackage calls notificationInit
                    // before the thread can post an error.
                    builder.setProgress(0, 0, false);
                    builder.setSmallIcon(R.drawable.transfer_progress_failed);
                    builder.setContentTitle("下载失败");
                    mNotificationManager.notify(mNotif, builder.build());
                    break;
                case UPDATE_DOWNLOAD_CANCELED:
                    callback.downloadCanceled();
                    break;
            }
        }
    };

    /**
     * Creates the notification manager and builder only once per instance and posts the initial
     * "正在下载" notification with a 0 of 100 bar; later calls leave the existing builder in place.
     */
    final void notificationInit() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            builder = new NotificationCompat.Builder(mContext);
            builder.setSmallIcon(R.drawable.download_icon);
            builder.setContentTitle("正在下载");
            builder.setProgress(100, 0, false);
            mNotificationManager.notify(mNotif, builder.build());
        }
    }

    public void cancelDownload() {
        canceled = true;
    }

    public void downloadPackage(String url) {
        mNotif = (int) System.currentTimeMillis();
        UPDATE_DOWNURL = url;
        String apkName = FileUtils.getFileName(url);
        String time = TimeUtils.getFormateDateAll();
        apkName += time;
        // The saved name is ParamRequest.encryption applied to the URL's file name joined with the
        // formatted current time, plus ".apk", so each download gets a fresh file name.
        UPDATE_SAVENAME = ParamRequest.encryption(apkName) + ".apk";
        System.out.println(url);
        notificationInit();
        AppContext.Toast(mContext, "任务正在后台下载中");
        new Thread() {
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    URL url = new URL(UPDATE_DOWNURL);
                    conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    // The reported length is the divisor for progress and is shown as the total
                    // size in MB.
                    int length = conn.getContentLength();
                    is = conn.getInputStream();
                    File file = new File(savefolder, UPDATE_SAVENAME);
                    // A leftover file with the same name is deleted so the new download starts
                    // from an empty file.
                    if (file.exists()) {
                        file.delete();
                    }
                    fos = new FileOutputStream(file);
                    int count = 0;
                    byte buf[] = new byte[512];
                    notificationInit();
                    do {
                        DecimalFormat df = new DecimalFormat("0.00");// 保留两位小数

                        int numread = is.read(buf);
                        if (numread > 0) {
                            count += numread;
                        }
                        apkFileSize = df.format((float) length / 1024 / 1024)
                                + "MB";
                        tmpFileSize = df.format((float) count / 1024 / 1024)
                                + "MB";
                        // Example: 2621440 bytes read of 5242880 gives (2621440 / 5242880) * 100 =
                        // 50, with sizes "2.50MB" and "5.00MB".
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        updateHandler.sendMessage(updateHandler
                                .obtainMessage(UPDATE_DOWNLOADING));
                        // read returns -1 at end of stream; the final progress message has already
                        // been sent at that point, and completion is reported after it.
                        if (numread <= 0) {
                            // 下载完成
                            updateHandler
                                    .sendEmptyMessage(UPDATE_DOWNLOAD_COMPLETED);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!canceled);// 点击取消就停止下载.
                    if (canceled) {
                        updateHandler
                                .sendEmptyMessage(UPDATE_DOWNLOAD_CANCELED);
                    }
                    // The streams are closed here and again in finally; a second close of these
                    // streams does no harm.
                    fos.close();
                    is.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    updateHandler.sendMessage(updateHandler
                            .obtainMessage(UPDATE_DOWNLOAD_ERROR,
                                    e.getMessage()));
                } catch (IOException e) {
                    e.printStackTrace();
                    updateHandler.sendMessage(updateHandler
                            .obtainMessage(UPDATE_DOWNLOAD_ERROR,
                                    e.getMessage()));
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException ignored) {
                    }
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException ignored) {
                    }
                    // Disconnecting releases the HTTP connection whether the download finished,
                    // was canceled or failed.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * Opens the installer for the file named by the current UPDATE_SAVENAME; if that file does not
     * exist, nothing happens.
     */
    public void update() {
        File file = new File(savefolder, UPDATE_SAVENAME);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        }
    }

    /**
     * Callbacks are delivered by updateHandler, so they run on the thread that constructed the
     * UpdateManager.
     */
    public interface UpdateCallback {
        /**
         * 检查新版本完成，在UI线程回调。 hasUpdate：是否有新版本 message：版本信息 downloadUrl：新版本的下载地址
         * newVer：新版本号
         */
        void checkUpdateCompleted(Boolean hasUpdate, CharSequence message,
                                  String downloadUrl, int newVer);

        /**
         * 下载进度改变，在UI线程回调。 progress：下载进度为0到100 tmpFileSize：已下载的文件大小 apkFileSize：新版本文件大小
         */
        void downloadProgressChanged(int progress, String tmpFileSize,
                                     String apkFileSize);

        /**
         * 下载成功完成，在UI线程回调。 sucess：是否成功 message：信息
         */
        void downloadCompleted(Boolean sucess, CharSequence message);

        /**
         * 下载被取消，在UI线程回调。
         */
        void downloadCanceled();
    }
}
