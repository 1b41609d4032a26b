/*
 * Dialog with two WeChat share targets. Tapping one builds a web-page message from the ShareData,
 * with the app icon as thumbnail, and sends it through the WeChat SDK to the timeline or to a chat
 * session; then the dialog closes. The constructor registers the app ID, and onCreate lays out and
 * sizes the content. onCreate also stores the dialog in mShare, which the tap and back-key
 * handlers use to dismiss it.
 */
package com.lanrono.passenger.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.entity.ShareData;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class PopularizeShareWeiXin extends Dialog
{
	/**
	 * Null until onCreate finishes; the handlers only run after that, so they can dismiss through
	 * it.
	 */
	public PopularizeShareWeiXin mShare;
	private Context mContext;
	// 设置APP_ID为自已申请的APP_ID
	public final String APP_ID = "YOUR_WECHAT_APP_ID";
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api = WXAPIFactory.createWXAPI(
			AppContext.mConext.getApplicationContext(), APP_ID, false);

	private LinearLayout pengyou;
	private LinearLayout haoyou;

	private View mView;

	private ShareData url;

	public PopularizeShareWeiXin(Context context, ShareData url)
	{
		super(context, R.style.ActivityDialogStyle);
		// Registration happens once per dialog, before any share request.
		api.registerApp(APP_ID);
		this.mContext = context;
		this.url = url;

	}
	/**
	 * Encodes as PNG, which is lossless, so Android ignores the quality value 4. The source bitmap
	 * is recycled only when needRecycle is true; shareToWeixin passes false.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) { 
	      ByteArrayOutputStream output = new ByteArrayOutputStream(); 
	      bmp.compress(Bitmap.CompressFormat.PNG, 4, output); 
	      if (needRecycle) 
	    	  bmp.recycle(); 

	      byte[] result = output.toByteArray(); 
	      try { 
	    	  output.close(); 
	      } catch (Exception e) { 
	    	  e.printStackTrace(); 
	      } 

	      return result; 
	} 
	/**
	 * The transaction id is the type followed by the current millisecond count, or just the count
	 * when type is null.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	final void shareToWeixin(final boolean isTimeLine) {

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url.getURL();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// The timeline uses the description as the title and the title as the description; a chat
		// session uses them as given.
		msg.title = isTimeLine? url.getDescription() : url.getTitle();
		msg.description = isTimeLine ? url.getTitle() : url.getDescription();
		Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(),
	             R.drawable.icon);
	    msg.thumbData = bmpToByteArray(thumb,false);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// True sends to the timeline; false sends to a chat session.
		req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Requires the dialog's context to be an Activity, or the cast throws ClassCastException.
		WindowManager mWM = ((Activity) mContext).getWindowManager();
		int width = mWM.getDefaultDisplay().getWidth();
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView =mInflater.inflate(R.layout.dialog_popularize_shareweixin, null);

		// Pads 10% of the screen width on each side; a width of 1080 px gives 108 px.
		mView.setPadding((int) (width * 0.1), 0, (int) (width * 0.1), 0);
		setContentView(mView);
		pengyou = (LinearLayout) mView
				.findViewById(R.id.ll_weixin_share_pengyou);
		haoyou = (LinearLayout) mView
				.findViewById(R.id.ll_weixin_share_haoyou);

		LinearLayout mLinearLayout = (LinearLayout) mView
				.findViewById(R.id.ll_weixin_share_content);
		LinearLayout.LayoutParams Params = (LinearLayout.LayoutParams) mLinearLayout
				.getLayoutParams();
		// The content is 80% of the window width, capped at 400dp. For example, a 1080 px window
		// gives 864 px, which becomes 800 px if 400dp converts to 800 px.
		float w = (float) (UIHelper.getWindowWidth(mContext) * 0.8);
		if (w > UIHelper.dip2px(400, mContext))
		{
			w = UIHelper.dip2px(400, mContext);
		}
		Params.width = (int) w;
		mLinearLayout.setLayoutParams(Params);

		pengyou.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Sets the shared flag before the request is sent.
				AppConfig.ShareWeiXin = true;
				shareToWeixin(true);
				mShare.dismiss();
			}
		});
		haoyou.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				AppConfig.ShareWeiXin = true;
				shareToWeixin(false);
				mShare.dismiss();
			}

		});

		// Assigned last, after both listeners exist; they only read it when tapped.
		mShare = this;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// A back-key press dismisses the dialog and consumes the event; every other key goes to
		// the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			{
				mShare.dismiss();

				return true;

			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
