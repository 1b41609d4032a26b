/*
 * Holds a name and a city text view for one row.
 */
package com.lanrono.passenger.adapter;

import android.widget.TextView;

class AddresssViewHolder {
    TextView addressName;
    TextView cityName;
}
