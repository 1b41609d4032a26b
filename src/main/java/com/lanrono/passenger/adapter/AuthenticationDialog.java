/*
 * Two-choice dialog: one option opens EnterpriseAuthenticActivity with a type extra of 401 and
 * closes the dialog, the other only closes it. Views are looked up and wired in onCreate, after
 * the layout is set.
 */
package com.lanrono.passenger.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.activity.EnterpriseAuthenticActivity;

public class AuthenticationDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView viewTipAuthentication;
    private TextView viewTipExperience;


    public AuthenticationDialog(Context context) {
        super(context, R.style.checkdialog);
        this.context = context;
    }

    private void assignViews() {

        viewTipAuthentication = (TextView) findViewById(R.id.tip_authentication);
        viewTipExperience = (TextView) findViewById(R.id.tip_experience);
    }

    /**
     * Both choices dismiss the dialog. Only the authentication tip also starts the activity,
     * through the context passed to the constructor.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tip_authentication:

                Intent intent = new Intent(context, EnterpriseAuthenticActivity.class);
                intent.putExtra("type", 401);
                context.startActivity(intent);
                this.dismiss();
                break;
            case R.id.tip_experience:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before assignViews, since findViewById searches the dialog's
        // content and returns null without it.
        setContentView(R.layout.dialog_lay_experience);
        assignViews();
        viewTipAuthentication.setOnClickListener(this);
        viewTipExperience.setOnClickListener(this);
    }
}
