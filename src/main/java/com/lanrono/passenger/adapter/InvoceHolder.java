/*
 * Holds the five TextViews InvoiceAdapter refills for each invoice row.
 */
package com.lanrono.passenger.adapter;

import android.widget.TextView;

class InvoceHolder {
    TextView money;
    TextView title;
    TextView connent;
    TextView time;
    TextView state;
}
