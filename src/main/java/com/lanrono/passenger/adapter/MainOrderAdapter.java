/*
 * Feeds a list of orders whose first element may carry a tip message instead. When the first
 * element's messageTip is non-empty, row 0 uses a tip layout with an icon, title and hint. Every
 * other row, and row 0 without a tip, uses the order layout. getItemViewType and getView test the
 * same condition, so a recycled view always carries the holder fields its layout needs.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.entity.MainOrder;
import com.lanrono.passenger.entity.UtilTypes;

import java.util.List;

public class MainOrderAdapter extends BaseAdapter {
    private Context context;
    private List<MainOrder> mainOrders;

    public MainOrderAdapter(Context context, List<MainOrder> mainOrders) {
        this.context = context;
        this.mainOrders = mainOrders;
    }

    @Override
    public int getCount() {
        return mainOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return mainOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 第一行的提示与订单行用不同布局，复用时不能混用
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a non-empty tip at position 0 gives type 0; an empty tip gives 1, and so does
        // any position above 0. getMessageTip() must not be null, since equals is called on it.
        return position == 0 && !mainOrders.get(0).getMessageTip().equals("") ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainOrderViewHolder mainOrderViewHolder = null;
        if (convertView == null) {
            mainOrderViewHolder = new MainOrderViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Same test as getItemViewType, so the inflated layout matches the view type the list
            // pools this view under.
            if (position == 0 && !mainOrders.get(0).getMessageTip().equals("")) {
                convertView = inflater.inflate(R.layout.adapter_main_ftop, null);
                mainOrderViewHolder.untipImage = (ImageView) convertView
                        .findViewById(R.id.adapter_main_ftop_state_image);
                mainOrderViewHolder.unAuthenticationHint = (TextView) convertView
                        .findViewById(R.id.adapter_main_ftop_state_tv);
                mainOrderViewHolder.unAuthenticationTitle = (TextView) convertView
                        .findViewById(R.id.adapter_main_ftop_title);
            } else {
                convertView = inflater.inflate(R.layout.adapter_main_order, null);
                mainOrderViewHolder.title = (TextView) convertView
                        .findViewById(R.id.adapter_main_order_title);
                mainOrderViewHolder.startAddress = (TextView) convertView
                        .findViewById(R.id.adapter_main_order_start);
                mainOrderViewHolder.endAddress = (TextView) convertView
                        .findViewById(R.id.adapter_main_order_arrive);
                mainOrderViewHolder.startTime = (TextView) convertView
                        .findViewById(R.id.adapter_main_order_time);
                mainOrderViewHolder.messageState = (TextView) convertView
                        .findViewById(R.id.adapter_main_order_state);
            }
            convertView.setTag(mainOrderViewHolder);
        } else {
            mainOrderViewHolder = (MainOrderViewHolder) convertView.getTag();
        }
        MainOrder mainOrder = mainOrders.get(position);
        if (position == 0 && !mainOrders.get(0).getMessageTip().equals("")) {
            Bitmap bitmap = null;
            // Checked in order, so a tip containing both 企业 and 实名 gets member_tip. With neither
            // word, only the background is set and no bitmap is assigned. The bitmap is decoded
            // again on every bind of this row.
            if (mainOrder.getMessageTip().contains("企业")) {
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.member_tip);
            } else if (mainOrder.getMessageTip().contains("实名")) {
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.realname_tip);
            } else {
                mainOrderViewHolder.untipImage
                        .setBackgroundResource(R.drawable.defauld_bg);
            }
            if (bitmap != null) {
                mainOrderViewHolder.untipImage.setImageBitmap(bitmap);
            }
            // The title is hidden for tips mentioning 登录 and shown for all others, so a recycled
            // tip view is always reset.
            if (mainOrder.getMessageTip().contains("登录")) {
                mainOrderViewHolder.unAuthenticationTitle.setVisibility(View.GONE);
            } else {
                mainOrderViewHolder.unAuthenticationTitle
                        .setVisibility(View.VISIBLE);
            }
            mainOrderViewHolder.unAuthenticationHint.setText(mainOrder
                    .getMessageTip());

        } else {
            // Only the order layout sets title, so binding is skipped if a holder from the tip
            // layout reaches this branch.
            if (mainOrderViewHolder.title != null) {

                // Row 0 without a tip is labelled 超级顺风车 and shows its getStateTip text; later rows
                // read 预约拼车, with the state mapped by UtilTypes.getState.
                mainOrderViewHolder.title.setText(position == 0 ? "超级顺风车" : "预约拼车");
                mainOrderViewHolder.startAddress
                        .setText(mainOrder.getStartAddress());
                mainOrderViewHolder.endAddress.setText(mainOrder
                        .getEndAddress());
                mainOrderViewHolder.startTime.setText(mainOrder.getStartTime());
                mainOrderViewHolder.messageState.setText(position == 0 ? mainOrder
                        .getStateTip() : UtilTypes.getState(mainOrder.getState()));
            }
        }
        return convertView;
    }
}
