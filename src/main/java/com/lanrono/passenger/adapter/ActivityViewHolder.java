/*
 * Holds the views of one activity row, found once and then reused by MessageActivityAdapter
 * through the row's view tag.
 */
package com.lanrono.passenger.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.passenger.ui.view.BillowView;
import com.facebook.drawee.view.SimpleDraweeView;

class ActivityViewHolder {
    SimpleDraweeView imageView;
    TextView title;
    TextView content;
    TextView time;
    BillowView billowView;
    RelativeLayout relativeLayout;
}
