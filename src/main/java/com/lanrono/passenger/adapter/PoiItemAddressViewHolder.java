/*
 * Holds the three text views of one address row, kept as the row's tag.
 */
package com.lanrono.passenger.adapter;

import android.widget.TextView;

class PoiItemAddressViewHolder
{
	TextView addressName;

	TextView cityName;

	TextView nowlocal;
}
