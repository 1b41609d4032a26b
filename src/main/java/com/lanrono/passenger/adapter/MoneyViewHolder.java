/*
 * Caches a money row's four text views for reuse through MoneyAdapter's view tag.
 */
package com.lanrono.passenger.adapter;

import android.widget.TextView;

class MoneyViewHolder {
    TextView logDay;
    TextView logType;
    TextView moneyAccount;
    TextView logTime;
}
