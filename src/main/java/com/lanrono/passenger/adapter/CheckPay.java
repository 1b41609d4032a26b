/*
 * Confirmation dialog with two message lines and up to two buttons, whose labels come from the
 * constructor. Confirming sends message 200 to the given Handler and then cancels the dialog; the
 * cancel button only cancels. An empty cancel label hides that button and its divider, leaving a
 * single confirm button.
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

public class CheckPay extends Dialog {

    public Context mContext;
    private TextView mMessage;
    private TextView mMessageLine2;
    /**
     * The public button views stay null until onCreate runs on the first show.
     */
    public RelativeLayout mSure;
    LinearLayout lWidthly;
    Handler mhandler;
    private TextView cancelmsg;
    private String cancel, sure;
    private String newlinestr;
    public RelativeLayout mCancel;
    public String mOrder;
    private TextView suremsg;

    /**
     * str fills the first message line and str2 the second. cancel and sure are the button labels;
     * cancel must be non-null because onCreate calls equals on it.
     */
    public CheckPay(Context context, String str, String str2, int themeResId,
                    Handler mhandler, String cancel, String sure) {
        super(context, themeResId);
        this.mContext = context;
        this.mOrder = str;
        this.mhandler = mhandler;
        this.cancel = cancel;
        this.sure = sure;
        this.newlinestr = str2;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lay_pay);
        mMessage = (TextView) findViewById(R.id.id_message);
        mMessageLine2 = (TextView) findViewById(R.id.id_message_line2);
        mMessageLine2.setText(newlinestr);
        mMessage.setText(mOrder);
        mSure = (RelativeLayout) findViewById(R.id.id_sure);
        mCancel = (RelativeLayout) findViewById(R.id.id_cancel);

        cancelmsg = (TextView) findViewById(R.id.id_cancel_msg);
        cancelmsg.setText(cancel);
        if (cancel.equals("")) {
            cancelmsg.setVisibility(View.GONE);
        }

        if (cancel.equals("")) {
            findViewById(R.id.id_cancel).setVisibility(View.GONE);
            findViewById(R.id.viewline).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_cancel).setVisibility(View.VISIBLE);
            findViewById(R.id.viewline).setVisibility(View.VISIBLE);
        }

        suremsg = (TextView) findViewById(R.id.id_sure_msg);
        suremsg.setText(sure);
        lWidthly = (LinearLayout) findViewById(R.id.id_linearLayout_width);
        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                cancel();

            }
        });
        mSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The message is queued before cancel(), so any cancel listener fires after the
                // handler has been notified.
                mhandler.sendEmptyMessage(200);
                cancel();
            }
        });
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lWidthly
                .getLayoutParams();
        // dialog takes 85% of the window width, capped at 1200px
        int dialogdisplayW = (int) (UIHelper.getWindowWidth(mContext) * 0.85);
        // A 1080px window gives 918px, while a 1600px window gives 1360px, which is cut to 1200px.
        // The params object is changed in place before the first layout pass.
        params.width = dialogdisplayW > 1200 ? 1200 : dialogdisplayW;

    }

}
