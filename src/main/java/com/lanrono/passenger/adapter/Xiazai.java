/*
 * Dialog with a progress bar, two text views and a cancel button. The constructor keeps the
 * context and text. onCreate inflates the layout, widens the root panel to 83.3% of the activity
 * width, sets progress to 0 of 100 and shows the text. The getters hand the views to the caller
 * for updates, and return null until onCreate has run, which Android does when the dialog is first
 * shown.
 */
package com.lanrono.passenger.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.UIHelper;

public class Xiazai extends Dialog {
    private LinearLayout about;
    private Button quxiao;
    private Context context;
    private int xia;

    public TextView getBaifen() {
        return baifen;
    }

    public TextView getDaxiao() {
        return daxiao;
    }

    public ProgressBar getmProgress() {
        return mProgress;
    }

    public TextView baifen;
    public TextView daxiao;
    public ProgressBar mProgress;

    private String titleStr;
    private String textStr;

    public Xiazai(Context context, int theme, int xia, String text) {
        super(context, theme);
        this.context = context;
        this.xia = xia;
        this.textStr = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdialog_xiazai);
        quxiao = (Button) findViewById(R.id.mdialog_quxiao);
        daxiao = (TextView) findViewById(R.id.faultexplain_strtv);
        baifen = (TextView) findViewById(R.id.baifenbi);
        mProgress = (ProgressBar) findViewById(R.id.progressBar1);

        LinearLayout aboutLy = (LinearLayout) findViewById(R.id.mdialog_parentpanel);
        LinearLayout.LayoutParams aboutPm = (LinearLayout.LayoutParams) aboutLy
                .getLayoutParams();
        // An activity 1080 px wide gives 899 px, since the product is truncated.
        aboutPm.width = (int) (UIHelper.getActivityWidth(context) * 0.833);
        aboutLy.setLayoutParams(aboutPm);
        mProgress.setMax(100);
        mProgress.setProgress(0);
        daxiao.setText(textStr + "");

        quxiao.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
