/*
 * Receives broadcasts from the Getui push SDK and branches on the integer stored under the
 * "action" extra. The 10001 branch reads the task and message IDs and acknowledges the message
 * through PushManager. It then opens MainPageActivity and logs any payload. No other action does
 * more than read from the bundle.
 */
package com.lanrono.passenger.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanrono.passenger.activity.MainPageActivity;
import com.igexin.sdk.PushManager;

public class PushDemoReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
			
			// The activity is launched whether or not a payload arrived, and only after the
			// feedback call has returned.
			Intent dialogNotificationIntent = new Intent(context, MainPageActivity.class);
			// 从广播中启动Activity需要新任务标志
			dialogNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    context.startActivity(dialogNotificationIntent);
			if (payload != null) {
				// The bytes are decoded with the platform's default charset.
				String data = new String(payload);

				Log.d("GetuiSdkDemo", "Got Payload:" + data);
			}
			break;

		case 10002:
			// 获取ClientID(CID)
			bundle.getString("clientid");
			
			break;

		default:
			break;
		}
	}

}
