/*
 * Caches a notice row's three text views for reuse through MessageAdapter's view tag.
 */
package com.lanrono.passenger.adapter;

import android.widget.TextView;

class MessageViewHolder {
    TextView msg_title;
    TextView msg_time;
    TextView date;
}
