/*
 * Receives broadcasts from the Getui push SDK and, for a payload push, acknowledges it, parses it
 * into a PushMsgInfo and handles it only when a user key is set and the message's user ID matches
 * the logged-in user. Instead of trusting the push alone, it asks the server for the passenger's
 * current state and only shows a driver notice and posts an EventBus event when that state matches
 * the push type. Driver-drop pushes are also throttled through a timestamp kept in preferences, so
 * repeated drops within 20 seconds produce one notice.
 */
package com.lanrono.passenger.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.EventData;
import com.lanrono.passenger.entity.PushMsgInfo;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.util.PreferencesUtils;
import com.igexin.sdk.PushManager;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    public static final String PUSH_MESSAGE_TYPE = "push_source";
    /**
     * Preference key holding the time, in milliseconds, of the last driver-drop push that was
     * allowed through the 20-second throttle.
     */
    public static final String PUSH_MESSAGE_TIME = "push_message_time";

    /**
     * Type codes compared with PushMsgInfo.getType() below; they are also turned into ints by
     * Integer.valueOf and passed to UIHelper.showNoticePushDriver.
     */
    public static final String PUSH_MESSAGE_CODE_DRIVER_CANCEL = "10008";
    public static final String PUSH_MESSAGE_CODE_DRIVER_ARRIVE = "10009";
    public static final String PUSH_MESSAGE_CODE_DRIVER_DROP = "10010";
    public static final String PUSH_MESSAGE_CODE_DRIVER_START = "10013";
    public static final String PUSH_MESSAGE_CODE_DRIVER_OVER = "10015";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Any exception in the handling, including a null extras bundle or a null payload, is
        // caught and printed, so the receiver never crashes the process.
        try {
            Bundle bundle = intent.getExtras();
            Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

            switch (bundle.getInt("action")) {
                case 10001:
                    // 获取透传（payload）数据
                    byte[] payload = bundle.getByteArray("payload");
                    String taskid = bundle.getString("taskid");
                    String messageid = bundle.getString("messageid");
                    // 第三方回执调用接口
                    PushManager.getInstance().sendFeedbackMessage(
                            context, taskid, messageid, 90001);
                    // Decodes the payload bytes with the platform default charset before
                    // PushMsgInfo parses the text.
                    String data = new String(payload);
                    // With an empty user key, no user is logged in, so the push is ignored.
                    if (!AppContext.getUserKey().equals("")) {
                        try {
                            //各种状态推送到达后直接处理

                            final PushMsgInfo info = new PushMsgInfo(data);
                            if (info.getUserID().equals(String.valueOf(AppContext.getUserid()))) {
                                if (info.getType().equals(PUSH_MESSAGE_CODE_DRIVER_DROP)) {
                                    //司机放弃接单 在20s内多次收到推送消息时 只显示一条用户通知
                                    long time = PreferencesUtils.getLongPreference(context, PUSH_MESSAGE_TIME, 0L);
                                    if (System.currentTimeMillis() - time > 20000) {
                                        PreferencesUtils.setLongPreference(context, PUSH_MESSAGE_TIME,
                                                System.currentTimeMillis());
                                    } else {
                                        // This break leaves the outer action switch, so no state
                                        // request is made for the throttled push.
                                        break;
                                    }
                                }

                                ParamRequest request = new ParamRequest();
                                // The push type decides what is shown only after the server
                                // confirms the state, so a push that arrives after the order has
                                // moved on is dropped.
                                request.getNetWorkAction("getpassengercurrentstate", NewMyData.getPassengerCurrentState(),
                                        new NetWorkListener() {
                                            @Override
                                            public void success(ReturnMode data) {
                                                try {
                                                    // A response without an integer "state" field throws
                                                    // JSONException, which is printed, and nothing is
                                                    // shown.
                                                    JSONObject json = new JSONObject(data.getData().toString());
                                                    int mState = json.getInt("state");
                                                    switch (info.getType()) {
                                                        case PUSH_MESSAGE_CODE_DRIVER_ARRIVE:// 司机到达
                                                            // Each case acts only when the server state equals
                                                            // the value checked here; any other state ignores
                                                            // the push.
                                                            if (mState == 2) {
                                                                UIHelper.showNoticePushDriver(context, info, Integer.valueOf(PUSH_MESSAGE_CODE_DRIVER_ARRIVE));
                                                                EventBus.getDefault().post(new EventData(2009, info));
                                                            }
                                                            break;
                                                        case PUSH_MESSAGE_CODE_DRIVER_CANCEL:// 司机取消
                                                            if (mState == 1) {
                                                                UIHelper.showNoticePushDriver(context, info, Integer.valueOf(PUSH_MESSAGE_CODE_DRIVER_CANCEL));
                                                                EventBus.getDefault().post(new EventData(2008, info));
                                                            }
                                                            break;
                                                        case PUSH_MESSAGE_CODE_DRIVER_START:// 开始行程
                                                            if (mState == 2) {
                                                                UIHelper.showNoticePushDriver(context, info, Integer.valueOf(PUSH_MESSAGE_CODE_DRIVER_START));
                                                                EventBus.getDefault().post(new EventData(2010, info));
                                                            }
                                                            break;
                                                        case PUSH_MESSAGE_CODE_DRIVER_DROP:// 司机放弃接单
                                                            if (mState == 1) {
                                                                // Since this case matched, info.getType() is the
                                                                // drop code here, so the notice gets the same number
                                                                // as the other cases would.
                                                                UIHelper.showNoticePushDriver(context, info, Integer.valueOf(info.getType()));
                                                                EventBus.getDefault().post(new EventData(2011, info));
                                                            }
                                                            break;
                                                        case PUSH_MESSAGE_CODE_DRIVER_OVER:
                                                            // Trip-over pushes only post the event; no user
                                                            // notice is shown.
                                                            if (mState == 3) {
                                                                EventBus.getDefault().post(new EventData(2012, info));
                                                            }
                                                            break;
                                                        default:
                                                            break;
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void failure(String desc) {

                                            }
                                        });

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case 10002:
                    // 获取ClientID(CID)
                    bundle.getString("clientid");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
