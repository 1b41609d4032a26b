/*
 * Caches the two text views of one address row for reuse.
 */
package com.lanrono.passenger.adapter;

import android.widget.TextView;

class AddressViewHolder {
    TextView addressName;
    TextView cityName;
}
