/*
 * Splash screen. onCreate sets the layout, marks firstLaunch, creates a WelcomHandler and starts
 * WelcomCheckTask on a new thread. onResume then posts an empty message to the handler: after 2000
 * ms when firstLaunch is true, otherwise at once. startActivity, startActivityForResult and finish
 * are overridden to add slide animations. showLocationMockDialog asks the user to turn off mock
 * locations, and its positive button opens the system developer settings.
 */
package com.lanrono.passenger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.lanrono.android.R;
import com.lanrono.passenger.util.PrefsHelper;
import com.lanrono.passenger.widget.PromptDialogBuilder;

public class WelcomActivity extends Activity
{

	Context context;

	/**
	 * Any exception while building or showing the dialog is printed, and no dialog appears.
	 */
	public void showLocationMockDialog()
	{
		try
		{
			PromptDialogBuilder builder = new PromptDialogBuilder(context);
			builder.setMessage("请关闭位置模拟,才可以进入软件");
			builder.setTitle("提醒！");
			builder.setPositiveButton("打开设置", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// Opens the developer options screen, where the mock location setting lives.
					context.startActivity((new Intent(
							Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)));
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{

					dialog.dismiss();

				}
			});
			builder.create().show();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void finish()
	{
		super.finish();
		// The closing animation slides right, the opposite direction of the left slide used when
		// starting activities.
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);

	}

	volatile boolean ready;

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.welcome);
		firstLaunch = true;
		context = this;

		PrefsHelper.getString(context, "mUserKey", "");
		handler = new WelcomHandler(this);
		// The check task runs off the main thread; the delayed message from onResume goes to the
		// handler created just above.
		new Thread(new WelcomCheckTask(this)).start();
	}

	private Handler handler;
	boolean firstLaunch = false;

	@Override
	protected void onResume()
	{
		super.onResume();
		if (firstLaunch)
		{
			// Example: on first launch the message arrives 2000 ms after the screen resumes.
			handler.sendMessageDelayed(Message.obtain(), 2000);
		} else
		{
			handler.sendMessageDelayed(Message.obtain(), 0);
		}
	}

	@Override
	public void startActivity(Intent intent)
	{
		super.startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);

	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode)
	{
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

}
