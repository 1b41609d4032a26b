/*
 * Downloads an APK over HTTP on a background thread into a folder on external storage. Progress
 * goes both to an UpdateCallback and to a status-bar notification. The worker thread only writes
 * shared fields (progress and the size strings) and posts message codes to updateHandler. The
 * Handler, built with no looper argument, runs the callback and notification work on the thread
 * that created this object. The URL and save name are static, so the latest downloadPackage call
 * decides which file installApk and update open.
 */
package com.lanrono.passenger.server;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

public class DownManager {
  UpdateCallback callback;
  /**
   * Message codes sent from the download thread to updateHandler; the check-completed and canceled
   * codes reach the handler but trigger nothing there.
   */
  private static final int UPDATE_CHECKCOMPLETED = 1;
  private static final int UPDATE_DOWNLOADING = 2;
  private static final int UPDATE_DOWNLOAD_ERROR = 3;
  private static final int UPDATE_DOWNLOAD_COMPLETED = 4;
  private static final int UPDATE_DOWNLOAD_CANCELED = 5;
  private File SDPATH = Environment.getExternalStorageDirectory();// 文件夹
  /**
   * Static, and rewritten by downloadPackage, so all instances share the most recent file name;
   * installApk and update look for this name inside savefolder.
   */
  public static String UPDATE_SAVENAME = "down.apk";
  public static String UPDATE_DOWNURL;
  /**
   * Boxed flag read by the download loop after each write; cancelDownload and setCanceled set it
   * from outside that thread.
   */
  Boolean canceled;

  Context mContext;
  /**
   * Built from SDPATH during field initialisation, so it is already set when the constructor runs.
   */
  final String savefolder = SDPATH + "/pinche/download/";// 文件夹
  /**
   * Last percentage passed to the callback; the handler drops progress messages that carry the
   * same percentage.
   */
  int progreNumber = 0;
  /**
   * Notification id, replaced in downloadPackage by the current time cast to int, so each download
   * gets its own notification.
   */
  int mNotif = 1;
  NotificationManager mNotificationManager = null;
  NotificationCompat.Builder builder;
  String apkFileSize;
  String tmpFileSize;
  int progress;

  /**
   * When external storage is not mounted, a toast is shown and the folders are not created, but
   * the context and callback are already stored.
   */
  public DownManager(Context context, UpdateCallback callback, boolean isShow) {
    this.mContext = context;
    this.callback = callback;
    canceled = false;
    // 判断SD卡是否存在
    boolean sdCardExist = Environment.getExternalStorageState()
        .equals(android.os.Environment.MEDIA_MOUNTED);
    if (!sdCardExist) {
      AppContext.Toast(this.mContext, "未检测到SD卡,下载失败！");
      return;
    } else {
      FileUtils.createPath(SDPATH + "/pinche/");
      FileUtils.createPath(savefolder);
    }

  }


  /**
   * Creates the manager and builder at most once per instance and only above API level 14; on
   * older levels builder stays null, which the progress and completion paths check.
   */
  final void notificationInit() {
    if (Build.VERSION.SDK_INT > 14 && mNotificationManager == null) {
      mNotificationManager = (NotificationManager) mContext
          .getSystemService(Context.NOTIFICATION_SERVICE);
      builder = new NotificationCompat.Builder(mContext);
      builder.setSmallIcon(R.mipmap.ic_launcher);
      builder.setContentTitle("正在下载");
      builder.setProgress(100, 0, false);
      mNotificationManager.notify(mNotif, builder.build());
    }
  }

  public void cancelDownload() {
    canceled = true;
  }

  // 处理下载进度、完成和失败的通知
  Handler updateHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {

      switch (msg.what) {
        case UPDATE_CHECKCOMPLETED:

          break;
        case UPDATE_DOWNLOAD_CANCELED:
          break;
        case UPDATE_DOWNLOADING:
          // Many reads map to the same integer percent, so only a change goes on. For a
          // 5,242,880-byte file, each 512-byte read adds about 0.01%, so roughly a hundred reads
          // share one value.
          if (progreNumber != progress) {
            progreNumber = progress;
            callback.downloadProgressChanged(progress, tmpFileSize,
                apkFileSize);
            try {
              notificationInit();
              if (builder != null) {
                // The notification is refreshed only on even percentages, halving the notify calls
                // while the callback still sees every change.
                if (progress % 2 == 0) {
                  builder.setProgress(100, progress, false);
                  builder.setContentText("下载进度：" + progress + "%");
                  mNotificationManager.notify(mNotif, builder.build());
                }
              }

            } catch (Exception e1) {
              e1.printStackTrace();
            }
          }
          break;
        case UPDATE_DOWNLOAD_COMPLETED:
          // The final 100% report and the install notification run 100 ms after the completion
          // message, on this same handler.
          postDelayed(new Runnable() {
            @Override
            public void run() {

              callback.downloadProgressChanged(100, tmpFileSize,
                  apkFileSize);
              try {
                // If the notification was never built or the file is missing, no install prompt
                // appears, although the callback has already received 100.
                if (builder == null)
                  return;
                builder.setProgress(0, 0, false);
                File apkfile = new File(savefolder, UPDATE_SAVENAME);
                if (!apkfile.exists())
                  return;

                PackageManager pMgr = mContext.getPackageManager();
                AppConfig.error("下载完成", apkfile.toString());
                // Reads the label from the archive itself so the notification shows the app's
                // name; if the file cannot be parsed as a package, the generic finished title is
                // used.
                PackageInfo packageInfo = pMgr.getPackageArchiveInfo(
                    apkfile.toString(), PackageManager.GET_ACTIVITIES);
                String fileTitle;
                if (packageInfo != null) {
                  ApplicationInfo appInfo = packageInfo.applicationInfo;
                  fileTitle = appInfo.loadLabel(pMgr).toString();
                } else {
                  fileTitle = "下载完成";
                }
                builder.setSmallIcon(R.mipmap.ic_launcher_small);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(
                    Uri.parse("file://" + apkfile.toString()),
                    "application/vnd.android.package-archive");
                // Tapping the notification opens the installer for the file: URI;
                // FLAG_UPDATE_CURRENT makes a pending intent with the same request code 0 take
                // this intent's data.
                PendingIntent pend = PendingIntent.getActivity(
                    mContext, 0, i,
                    PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pend);
                builder.setContentTitle(fileTitle);
                builder.setContentText("任务完成,点击安装");
                AppConfig.error("下载完成", apkfile.toString());
                mNotificationManager.notify(mNotif, builder.build());

              } catch (Exception e1) {
                e1.printStackTrace();
              }
            }
          }, 100);

          break;
        case UPDATE_DOWNLOAD_ERROR:

          try {
            // The callback is called first, so it still runs even if the notification steps below
            // throw because builder or the manager is null.
            callback.downloadError();
            builder.setProgress(0, 0, false);
            builder.setSmallIcon(R.mipmap.jjbf);
            builder.setContentTitle("下载失败");
            mNotificationManager.notify(mNotif, builder.build());

          } catch (Exception e) {
            e.printStackTrace();
          }

          break;

      }
    }
  };

  /**
   * 下载 apk
   *
   * @param url
   */
  public void downloadPackage(String url) {
    mNotif = (int) System.currentTimeMillis();
    UPDATE_DOWNURL = url;
    // The saved name is the URL's file name passed through ParamRequest.encryption plus ".apk";
    // the thread deletes any existing file with that name before writing.
    UPDATE_SAVENAME = FileUtils.getFileName(url);
    UPDATE_SAVENAME = ParamRequest.encryption(UPDATE_SAVENAME) + ".apk";
    System.out.println(url);
    // Built here, before the thread starts, so the 0% notification appears at once.
    notificationInit();
    AppContext.Toast(mContext, "任务正在后台下载中");
    new Thread() {
      @Override
      public void run() {
        HttpURLConnection conn = null;
        InputStream ins = null;
        FileOutputStream fos = null;
        try {
          // The thread reads the static URL and save name at this point, not values captured when
          // downloadPackage was called.
          URL url2 = new URL(DownManager.UPDATE_DOWNURL);
          conn = (HttpURLConnection) url2
              .openConnection();
          conn.connect();
          int length = conn.getContentLength();
          ins = conn.getInputStream();
          File file = new File(savefolder, DownManager.UPDATE_SAVENAME);
          // 存在自动删除
          if (file.exists()) {
            file.delete();
          }
          fos = new FileOutputStream(file);
          byte[] buffer = new byte[512];
          int count = 0;
          DecimalFormat df = new DecimalFormat("0.00");
          // Example: a content length of 5,242,880 bytes formats as "5.00MB".
          apkFileSize = df.format(length / 1024f / 1024f) + "MB";
          notificationInit();
          do {
            int numread = ins.read(buffer);
            count += numread;
            tmpFileSize = df.format(count / 1024f / 1024f) + "MB";
            // Example: 2,621,440 bytes read of 5,242,880 gives 0.5 × 100 = 50.
            progress = (int) (((float) count / length) * 100); // 更新进度
            updateHandler.sendMessage(updateHandler
                .obtainMessage(UPDATE_DOWNLOADING));
            // A read of zero or less counts as the end: completion is posted and nothing more is
            // written.
            if (numread <= 0) {
              updateHandler
                  .sendEmptyMessage(UPDATE_DOWNLOAD_COMPLETED);
              break;
            }
            // 写入文件
            fos.write(buffer, 0, numread);
            // Cancel is checked after each write, so at most one more 512-byte block reaches the
            // file after the flag is set.
            if (canceled) {

              break;
            }
          } while (!canceled);// 点击取消就停止下载
          // A canceled download leaves the partial file on disk and posts the cancel code, which
          // the handler ignores; downCanceled is not called here.
          if (canceled) {
            updateHandler.sendEmptyMessage(UPDATE_DOWNLOAD_CANCELED);
          }
          fos.close();
          ins.close();
        } catch (MalformedURLException e) {
          e.printStackTrace();
          // The exception text is attached as the message object, but the error case in the
          // handler only uses the code.
          updateHandler.sendMessage(updateHandler.obtainMessage(
              UPDATE_DOWNLOAD_ERROR, e.getMessage()));
        } catch (IOException e) {
          e.printStackTrace();
          updateHandler.sendMessage(updateHandler.obtainMessage(
              UPDATE_DOWNLOAD_ERROR, e.getMessage()));
        } finally {
          // The streams and connection are released here on every path, including the error paths;
          // exceptions from closing are ignored.
          try {
            if (fos != null) fos.close();
          } catch (IOException ignored) {
          }
          try {
            if (ins != null) ins.close();
          } catch (IOException ignored) {
          }
          if (conn != null) conn.disconnect();
        }
      }
    }.start();
  }

  /**
   * Does nothing if the current save file is missing; the context must be able to start an
   * activity directly, since no task flag is added.
   */
  public void installApk() {
    File apkfile = new File(savefolder, UPDATE_SAVENAME);
    if (!apkfile.exists()) {
      return;
    }
    // 通过Intent安装APK文件
    Intent i = new Intent(Intent.ACTION_VIEW);
    i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
        "application/vnd.android.package-archive");
    mContext.startActivity(i);
  }

  /**
   * Called on updateHandler's thread. downloadProgressChanged receives the percent and formatted
   * sizes, for example 50, "2.50MB", "5.00MB".
   */
  public interface UpdateCallback {

    public void downloadProgressChanged(int progress, String currentSize,
                                        String allSize);

    // 下载有错误发生

    public void downloadError();

    public void downCanceled();// 下载取消

  }

  /**
   * Besides setting the loop's flag, cancelAll removes every notification the app has posted, not
   * only this download's.
   */
  public void setCanceled(Boolean canceled) {
    this.canceled = canceled;
    if (mNotificationManager != null)
      mNotificationManager.cancelAll();
  }

  //如果存在就是直接更新
  public void update() {

    // Same lookup as installApk: only the file named by the current UPDATE_SAVENAME in savefolder
    // is opened.
    File f = new File(savefolder, UPDATE_SAVENAME);
    if (!f.exists())
      return;

    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.parse("file://" + f.toString()),
        "application/vnd.android.package-archive");
    mContext.startActivity(intent);

  }
}
