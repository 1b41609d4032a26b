/*
 * Reacts to connectivity broadcasts by telling every listener in MySocket.ehList whether a network
 * is available, and by opening or closing the shared sockets. With a network present, the work
 * runs only if at least netWorkConnectNumber seconds have passed since the time stored under
 * "net_work" in preferences, and that time is then updated. It then opens AppContext.mSocket for a
 * logged-in user if none exists. With no active network, it closes both socket holders and clears
 * AppContext.mSocket.
 */
package com.lanrono.passenger.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.MySocket;
import com.lanrono.passenger.interfa.MyMessage;
import com.lanrono.passenger.util.PreferencesUtils;

public class MyReceiver extends BroadcastReceiver {
  // 自定义action
  public static final String SOCKET_MESSAGE = "com.lanrono.passenger.server";
  private ConnectivityManager connectivityManager;
  private NetworkInfo info;
  private static final String TAG = "MyReceiver";
  /**
   * Minimum gap, in seconds, between handled reconnect events; 4 gives 4,000 ms in the check
   * below.
   */
  private int netWorkConnectNumber = 4;
  public static int order = 0;

  @Override
  public void onReceive(Context context, Intent intent) {

    // Other actions are ignored; getAction must not be null for this comparison.
    if (intent.getAction().equals(
        ConnectivityManager.CONNECTIVITY_ACTION)) {
      Log.d(TAG, "connect err");
      connectivityManager = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      info = connectivityManager.getActiveNetworkInfo();
      if (info != null && info.isAvailable()) {
        Log.d(TAG, "Restarting the connection");
        String name = info.getTypeName();
        //延迟处理
        long netWork = PreferencesUtils.getLongPreference(context,
            "net_work", 1);
        AppConfig.error("计数器", netWorkConnectNumber + "");

        // Example: stored time 10,000 and now 13,500 gives 3,500 ms, under 4,000, so the event is
        // skipped and the stored time stays 10,000.
        if (System.currentTimeMillis() - netWork >= netWorkConnectNumber * 1000) {

          PreferencesUtils.setLongPreference(context, "net_work",
              System.currentTimeMillis());

          for (MyMessage eh : MySocket.ehList) {
            eh.onNetChange(true);
          }
          // Needs both a non-empty user key and no existing socket before getSocket is called.
          if (!AppContext.getUserKey().equals("") && AppContext.mSocket == null) {
            AppContext.mSocket = AppContext.getSocket();
          }
          Log.d(TAG, "The network name：" + name);
        }

        return;
      } else {
        // 否则断开连接
        if (AppContext.mSocket != null)
          AppContext.mSocket.close();
        for (MyMessage eh : MySocket.ehList) {
          eh.onNetChange(false);
        }
        // If any close throws, the remaining closes are skipped, but AppContext.mSocket is set to
        // null on both paths.
        try {
          MySocket.mSocket.close();
          MySocket.reader.close();

          MySocket.out.close();
          AppContext.mSocket = null;
        } catch (Exception e) {
          AppContext.mSocket = null;
        }
        Log.d(TAG, "No NetWork....");
        return;
      }
    }
  }
}
