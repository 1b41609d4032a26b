/*
 * Holds views for both MainOrderAdapter layouts; only the inflated layout's fields are set, and
 * the rest stay null.
 */
package com.lanrono.passenger.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MainOrderViewHolder {
    TextView title;
    TextView startAddress;
    TextView endAddress;
    TextView startTime;
    TextView messageState;
    TextView unAuthenticationTitle;
    TextView unAuthenticationHint;
    ImageView untipImage;
}
