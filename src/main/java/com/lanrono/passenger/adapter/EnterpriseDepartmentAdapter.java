/*
 * Fills rows for a list of child departments through the convert callback of CommonAdapter. Each
 * row shows the department name and its employee count, which is turned into text by concatenating
 * it with an empty string.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.entity.ChildDepartmentListEntity;

import java.util.List;

public class EnterpriseDepartmentAdapter extends CommonAdapter<ChildDepartmentListEntity> {

    public EnterpriseDepartmentAdapter(Context context, List<ChildDepartmentListEntity> databeanList, int layoutId) {
        super(context, databeanList, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, ChildDepartmentListEntity item) {
        TextView departmentName = helper.getView(R.id.department_name);
        TextView departmentCount = helper.getView(R.id.department_number);
        departmentName.setText(item.getName());
        departmentCount.setText(item.getEmployeeCount()+"");

    }
}
