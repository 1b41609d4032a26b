/*
 * Offers a dialog that shares a fixed invitation web page through the WeChat SDK, either to a chat
 * session or to the timeline. The constructor creates and registers the IWXAPI handle. onCreate
 * inflates the layout, wires the buttons and records the dialog in the static mShare, which
 * getShareWeixin reuses while the context stays the same. Each share button clears
 * AppConfig.ShareWeiXin and calls shareToWeixin, which builds a webpage message with a thumbnail
 * from bmpToByteArray and an id from buildTransaction before sending it. Back key presses are
 * consumed, so only the back or cancel views close the dialog.
 */
package com.lanrono.passenger.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppConfig;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class ShareWeiXin extends Dialog {
	ViewSwitcher mViewSwitCher;
	private Button haoyou, pengyou;
	private ImageView cancel;
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private IWXAPI api;
	private Context mContext;
	private View mView;
	/**
	 * Shared instance tied to the context it was built with; both getShareWeixin and onCreate
	 * assign it.
	 */
	public static ShareWeiXin mShare;
	private boolean issharefrist = true;

	public ShareWeiXin(Context context, int theme) {
		super(context, theme);
		api = WXAPIFactory.createWXAPI(context.getApplicationContext(),
				APP_ID, false);
		// 将应用的appId注册到微信
		api.registerApp(APP_ID);
		mContext = context;
	}

	Button back, next;

	/**
	 * Encodes the bitmap as PNG, which is lossless, so the quality argument 4 has no effect. With
	 * needRecycle true the bitmap is recycled after encoding, and the caller must not draw it
	 * afterwards. The byte count is printed to standard output.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 4, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			// Closing a ByteArrayOutputStream does nothing, and toByteArray has already copied the
			// bytes, so a failure here cannot change the result.
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(result.length);
		return result;
	}

	/**
	 * Appends the current time in milliseconds to the type: "webpage" at 1234 ms gives
	 * "webpage1234", and a null type gives only the digits. Two calls with the same type get the
	 * same id if they fall in the same millisecond.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Later calls with the same context get the same dialog; a different context gets a new one.
	 */
	public static ShareWeiXin getShareWeixin(Context context) {
		if (mShare == null || mShare.mContext != context) {
			mShare = new ShareWeiXin(context, R.style.MyProgressDialog);
		}
		return mShare;
	}

	/**
	 * Builds and sends one share request: true targets the timeline scene and false a chat
	 * session. The thumbnail is decoded again on every call and is not recycled.
	 */
	final void shareToWeixin(boolean isTimelineCb) {

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://wxfx.carpool.example/hb.php";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "我用易行很久了，邀请你一起来。";

		msg.description = "我是易行达人，使用易行马上有车，感觉棒棒，邀请你一起来。";

		Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.wxpay_default);

		msg.thumbData = bmpToByteArray(thumb, false);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;

		api.sendReq(req);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater flater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = flater.inflate(R.layout.share_weixin, null);
		// Makes the inflated content fill the dialog window in both directions.
		setContentView(mView, new WindowManager.LayoutParams(
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT));
		mViewSwitCher = (ViewSwitcher) mView
				.findViewById(R.id.viewswitcher_moneydetail);
		pengyou = (Button) mView.findViewById(R.id.btn_sharepyq);
		haoyou = (Button) mView.findViewById(R.id.btn_sharefriend);
		cancel = (ImageView) mView.findViewById(R.id.img_cancel);
		next = (Button) mView.findViewById(R.id.next_view);
		back = (Button) mView.findViewById(R.id.back_view);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareWeiXin.this.dismiss();
			}
		});
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches the ViewSwitcher to its second child.
				mViewSwitCher.setDisplayedChild(1);
			}
		});

		pengyou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is cleared before every share, on both the timeline and chat buttons.
				AppConfig.ShareWeiXin = false;
				shareToWeixin(true);

			}
		});
		haoyou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppConfig.ShareWeiXin = false;
				shareToWeixin(false);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareWeiXin.this.dismiss();
			}
		});
		// Makes this dialog the shared instance when it is created, so getShareWeixin returns it
		// even if the constructor built it directly.
		mShare = ShareWeiXin.this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key press stops the system back button from dismissing the dialog;
		// all other keys go to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
