/*
 * Shows a confirm dialog with a main message, an optional second line and up to two buttons, all
 * taken from the constructor and bound to the layout in onCreate. Pressing the confirm area posts
 * message 200 to the supplied Handler and then closes the dialog, while the cancel area only
 * closes it. An empty second-line text hides that line, and an empty cancel label hides the cancel
 * area together with its divider. The content width is worked out as 85% of the window width,
 * capped at maxWidth.
 */
package com.lanrono.passenger.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.UIHelper;

public class DialogPushCheck extends Dialog {

    public RelativeLayout mSure;
    public RelativeLayout mCancel;
    public Context mContext;
    public String mOrder;
    Handler mhandler;
    private TextView mMessage;
    private TextView cancelmsg, suremsg;
    LinearLayout lWidthly;

    private String cancel, sure, newlinestr;
    private TextView mMessageLine2;
    /**
     * Upper limit for the width worked out in onCreate, in the same units that
     * UIHelper.getWindowWidth returns.
     */
    private final static int maxWidth=1200;

    /**
     * Only stores the arguments; views are looked up and filled in onCreate, so the texts take
     * effect when the dialog is first created. message is the main line, twomessage the second
     * line, and cancel and sure are the two button labels.
     */
    public DialogPushCheck(Context context, String message, String twomessage,
                           int themeResId, Handler handler, String cancel, String sure) {
        super(context, themeResId);
        this.mContext = context;
        this.mOrder = message;
        this.mhandler = handler;
        this.cancel = cancel;
        this.sure = sure;
        this.newlinestr=twomessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_push_check);
        mMessage = (TextView) findViewById(R.id.account_main_order);
        mMessageLine2 = (TextView) findViewById(R.id.account_main_order_line2);
        mMessageLine2.setText(newlinestr);
        if(null==mMessageLine2 || newlinestr.equals("")){
            mMessageLine2.setVisibility(View.GONE);
        }
        mMessage.setText(mOrder);
        mSure = (RelativeLayout) findViewById(R.id.account_main_sure_rl);
        mCancel = (RelativeLayout) findViewById(R.id.account_main_cancel_rl);
        cancelmsg = (TextView) findViewById(R.id.account_main_cancel_tv);
        cancelmsg.setText(cancel);
        if(cancel.equals("")){
            findViewById(R.id.account_main_cancel_rl).setVisibility(View.GONE);
            findViewById(R.id.account_main_cancel_line).setVisibility(View.GONE);
        }else {
            findViewById(R.id.account_main_cancel_rl).setVisibility(View.VISIBLE);
            findViewById(R.id.account_main_cancel_line).setVisibility(View.VISIBLE);
        }
        suremsg = (TextView) findViewById(R.id.account_main_sure_tv);
        suremsg.setText(sure);

        lWidthly = (LinearLayout) findViewById(R.id.width);


        mCancel.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancel();

            }
        });
        mSure.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The Handler gets what=200 before the dialog closes, so the caller learns of the
                // confirmation; the cancel button sends nothing.
                mhandler.sendEmptyMessage(200);
                cancel();

            }
        });

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) lWidthly.getLayoutParams();


        // Example: a window width of 1080 gives 918, which is kept; 1600 gives 1360, which is cut
        // to 1200.
        int dialogWidth = (int) (UIHelper.getWindowWidth(mContext) * 0.85);
        linearParams.width =  dialogWidth<=maxWidth?dialogWidth:maxWidth; // 控件的宽强制设


    }

}
