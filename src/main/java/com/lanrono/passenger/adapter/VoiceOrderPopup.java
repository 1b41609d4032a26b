/*
 * Records a spoken destination for a ride request. startRecord starts a SoundMeter writing to one
 * fixed file and polls its amplitude every 100 ms into a bar meter. stoprecod stops the recording,
 * dismisses the popup and checks the result. If the recording lasted at least one second, the file
 * exists and a pickup point is set, it uploads the audio with a "timely" demand. A reply carrying
 * a numeric demand id is pushed over the long connection when one exists, and then the waiting
 * screen opens. Without a started recording, stoprecod only dismisses.
 */
package com.lanrono.passenger.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrono.passenger.activity.DemandidLoadingActivity;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.MyLocationInfo;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.net.NetManager;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.util.SoundMeter;

import org.json.JSONObject;

import java.io.File;

/**
 * 语音叫车：按住按钮时弹出，录音并显示音量；松手后把录音作为目的地，从给定的上车地点发出即时需求，
 * 成功后进入等待接驾页面。录音不足一秒时不发送。
 */
public class VoiceOrderPopup extends PopupWindow {

	/** 录音的最短时长 */
	private static final long MIN_RECORD_TIME = 1000;
	/**
	 * Every recording uses this one file name inside UIHelper.VOICE_PATH.
	 */
	private static final String VOICE_NAME = "voice_order.amr";

	private Activity mActivity;
	private TextView mTipText;
	private VolumeView mVolumeView;
	private SoundMeter mSensor;
	private String mStartAddress;
	private double mStartLat;
	private double mStartLng;
	/**
	 * This holds the uptime at the start of recording; stoprecod subtracts it to get the length.
	 */
	private long mStartTime;
	private boolean isRecording = false;
	/**
	 * The handler is bound to the creating thread's looper, which runs the amplitude polling.
	 */
	private Handler mHandler = new Handler();

	/** 录音中每100毫秒读一次音量 */
	private Runnable mPollTask = new Runnable() {
		@Override
		public void run() {
			// The flag check ends the loop even if a run slips past removeCallbacks after
			// recording stops.
			if (isRecording && mSensor != null) {
				mVolumeView.setAmplitude(mSensor.getAmplitude());
				mHandler.postDelayed(this, 100);
			}
		}
	};

	public VoiceOrderPopup(Activity activity) {
		super(activity);
		this.mActivity = activity;
		float density = activity.getResources().getDisplayMetrics().density;

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int pad = (int) (20 * density);
		layout.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.parseColor("#cc000000"));
		bg.setCornerRadius(10 * density);
		layout.setBackgroundDrawable(bg);

		mVolumeView = new VolumeView(activity);
		layout.addView(mVolumeView, new LinearLayout.LayoutParams((int) (90 * density), (int) (60 * density)));
		mTipText = new TextView(activity);
		mTipText.setTextColor(Color.WHITE);
		mTipText.setTextSize(14);
		mTipText.setText("请说出您的目的地，松开发送");
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = (int) (12 * density);
		layout.addView(mTipText, lp);

		LinearLayout root = new LinearLayout(activity);
		root.setGravity(Gravity.CENTER);
		root.addView(layout);
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The finger stays on the button underneath, so the popup takes no touches.
		setTouchable(false);
		setFocusable(false);
	}

	/**
	 * 开始录音
	 *
	 * @param sensor 录音器
	 * @param startAddress 上车地点
	 * @param startLat 上车地点纬度
	 * @param startLng 上车地点经度
	 */
	public void startRecord(SoundMeter sensor, String startAddress, double startLat, double startLng) {
		this.mSensor = sensor;
		this.mStartAddress = startAddress;
		this.mStartLat = startLat;
		this.mStartLng = startLng;
		// The directory is ensured before the recorder gets a path inside it.
		UIHelper.mCheckPath();
		mSensor.start(getVoiceFile().getAbsolutePath());
		// Timing starts after start() returns, so recorder setup is not counted toward the
		// one-second minimum.
		mStartTime = SystemClock.uptimeMillis();
		isRecording = true;
		mHandler.post(mPollTask);
	}

	private File getVoiceFile() {
		return new File(UIHelper.VOICE_PATH, VOICE_NAME);
	}

	/**
	 * 停止录音并关闭弹窗；录音够长时发出语音需求
	 */
	public void stoprecod() {
		if (!isRecording) {
			dismiss();
			return;
		}
		isRecording = false;
		mHandler.removeCallbacks(mPollTask);
		mSensor.stop();
		dismiss();
		// For example, releasing after 800 ms gives 800 < 1000, which shows the too-short toast
		// and sends nothing.
		long time = SystemClock.uptimeMillis() - mStartTime;
		File voice = getVoiceFile();
		if (time < MIN_RECORD_TIME || !voice.exists()) {
			AppContext.Toast(mActivity, "说话时间太短");
			return;
		}
		// A latitude or longitude of zero or below counts as no pickup point having been chosen.
		if (mStartLat <= 0 || mStartLng <= 0) {
			AppContext.Toast(mActivity, "请先选择上车地点");
			return;
		}
		sendVoiceDemand(voice);
	}

	/**
	 * 上传录音，发出即时需求
	 */
	private void sendVoiceDemand(File voice) {
		String city = MyLocationInfo.getInfo().getCity();
		// The start is longitude then latitude; the destination is the recording, so its
		// coordinates are 0.
		String param = DriverConnect.getTimely(AppContext.getUserid() + "",
				mStartAddress == null ? "" : mStartAddress, mStartLng + "", mStartLat + "", "",
				city == null ? "" : city, voice.getName(), "0", "0", 0, 0, 1, 0);
		ParamRequest request = new ParamRequest();
		// The recording is attached under the part name "toAudio", next to the form parameters.
		request.setUpImgPath("toAudio", voice);
		// The activity is captured for the callbacks, which run after the popup has already been
		// dismissed.
		final Context context = mActivity;
		request.okHttpPost(context, "timely", param, new NetManager.JSONObserver() {

			@Override
			public void start() {
			}

			@Override
			public void success(String msg) {
				// A reply that does not arrive as a JSON object is treated as a failed send.
				AppContext.Toast(context, "发送失败");
			}

			@Override
			public void success(JSONObject json) {
				ReturnMode mode = MyData.getPerson(json.toString(), ReturnMode.class);
				if (mode == null || !mode.isSuccess()) {
					AppContext.Toast(context, mode == null ? "发送失败" : mode.getMsg());
					return;
				}
				int demandId;
				try {
					// The data has to parse as an integer id, such as "1024". Null data or any
					// other text ends with the failure toast.
					demandId = Integer.parseInt(mode.getData().toString());
				} catch (Exception e) {
					AppContext.Toast(context, "发送失败");
					return;
				}
				// Push the demand to the drivers around, as the typed demand does.
				if (AppContext.mSocket != null) {
					AppContext.mSocket.send(MyData.pushdriver(AppContext.getUserKey(), demandId + ""));
				}
				Intent intent = new Intent(context, DemandidLoadingActivity.class);
				intent.putExtra("id", demandId);
				intent.putExtra("value", 0);
				intent.putExtra("fromLat", mStartLat + "");
				intent.putExtra("fromLng", mStartLng + "");
				// The waiting screen receives the new id, a value of 0, and the pickup coordinates
				// as strings.
				context.startActivity(intent);
			}

			@Override
			public void failure(String msg) {
				AppContext.Toast(context, msg);
			}
		});
	}

	@Override
	public void dismiss() {
		// The poll is cancelled on every dismiss, including one not triggered by stoprecod, so the
		// meter stops updating once the popup is gone.
		mHandler.removeCallbacks(mPollTask);
		super.dismiss();
	}

	/**
	 * 音量条：按音量点亮若干竖条
	 */
	private static class VolumeView extends View {
		private static final int BARS = 7;
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private double mAmplitude = 0;

		VolumeView(Context context) {
			super(context);
		}

		void setAmplitude(double amplitude) {
			mAmplitude = amplitude;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Seven bars and six equal gaps share 13 slots: at 91 px wide each bar is 7 px, and
			// bar i starts at 14·i px.
			float barW = getWidth() / (BARS * 2f - 1);
			// getAmplitude reports about 0 to 12; every bar stands for part of that range.
			int lit = (int) Math.min(BARS, Math.round(mAmplitude / 12.0 * BARS));
			for (int i = 0; i < BARS; i++) {
				// Bar i is (i+1)/7 of the view's height and is drawn up from the bottom, which
				// forms a rising staircase.
				float h = getHeight() * (i + 1) / (float) BARS;
				float left = i * barW * 2;
				mPaint.setColor(i < lit ? Color.WHITE : Color.parseColor("#55ffffff"));
				canvas.drawRect(left, getHeight() - h, left + barW, getHeight(), mPaint);
			}
		}
	}
}
