/*
 * Binds a list of invoice records to rows. Each inflated row's five TextViews are looked up once,
 * stored in the view's tag, and refilled on every getView from the record at that position, with
 * the open flag turned into a status label.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.entity.InvoceMode;

import java.util.List;

public class InvoiceAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, not copied, so changes to the caller's list show after
     * notifyDataSetChanged.
     */
    private List<InvoceMode> list;

    public InvoiceAdapter(Context context, List<InvoceMode> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvoceHolder invoceHolder = null;
        if (convertView == null) {
            // Inflated with no parent; the holder is built only here, and later binds of this view
            // read it back from the tag.
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.adapter_invoice_view, null);
            invoceHolder = new InvoceHolder();
            invoceHolder.money = (TextView) convertView
                    .findViewById(R.id.adapter_inovce_money_tv);
            invoceHolder.title = (TextView) convertView
                    .findViewById(R.id.adapter_inovce_title_tv);
            invoceHolder.connent = (TextView) convertView
                    .findViewById(R.id.adapter_inovce_connent_tv);
            invoceHolder.time = (TextView) convertView
                    .findViewById(R.id.adapter_inovce_time_tv);
            invoceHolder.state = (TextView) convertView
                    .findViewById(R.id.adapter_inovce_state_tv);
            convertView.setTag(invoceHolder);
        } else {
            invoceHolder = (InvoceHolder) convertView.getTag();
        }
        InvoceMode invoceMode = list.get(position);
        invoceHolder.money.setText(invoceMode.getMoney());
        invoceHolder.title.setText(invoceMode.getTitle());
        invoceHolder.connent.setText(invoceMode.getContent());
        invoceHolder.time.setText(invoceMode.getOpenTime());
        // Maps "0" to 开票中 and "1" to 已开票; any other value, including an empty string, shows 未知.
        // equals is called on the returned flag, so a null flag throws.
        if (invoceMode.getIsOpen().equals("0")){
            invoceHolder.state.setText("开票中");
        }else if (invoceMode.getIsOpen().equals("1")){
            invoceHolder.state.setText("已开票");
        }else {
            invoceHolder.state.setText("未知");
        }
        return convertView;
    }
}
