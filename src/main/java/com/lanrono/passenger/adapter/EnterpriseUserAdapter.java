/*
 * Fills employee rows through the convert callback of CommonAdapter, showing an avatar built from
 * name and head, the name, and the text from getEdyName. Each row's call area and message area
 * pass the employee's mobile number to UIHelper to start a phone call or an SMS. Exceptions thrown
 * by those calls are caught and printed rather than passed on.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.entity.EmployeeByDepartmentIDPagerListEntity;
import com.lanrono.passenger.ui.view.EnterpriseGroupView;

import java.util.List;

public class EnterpriseUserAdapter extends CommonAdapter<EmployeeByDepartmentIDPagerListEntity> {

    public EnterpriseUserAdapter(Context context, List<EmployeeByDepartmentIDPagerListEntity> databeanList, int layoutId) {
        super(context, databeanList, layoutId);
    }

    @Override
    public void convert(ViewHolder helper,  final EmployeeByDepartmentIDPagerListEntity item) {
        EnterpriseGroupView enterpriseName = helper.getView(R.id.enterprise_head);
        TextView companyTV=  helper.getView(R.id.company_tev);
        TextView enterpriseUser = helper.getView(R.id.enterprise_user);
        LinearLayout userCall = helper.getView(R.id.enterprise_call);
        LinearLayout userSendMessage = helper.getView(R.id.send_message);
        enterpriseName.initName(item.getName(),item.getHead());
        companyTV.setText(item.getName());
        enterpriseUser.setText(item.getEdyName());
        // New listeners are set on every bind and replace those of the recycled row, so each click
        // uses the item this row shows now.
        userSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UIHelper.sendSMS(item.getMobile(), mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        userCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UIHelper.startPhone(mContext, item.getMobile());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
