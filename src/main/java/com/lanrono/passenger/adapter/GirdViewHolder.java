/*
 * Caches a cell's label view and the color resource chosen at its last bind.
 */
package com.lanrono.passenger.adapter;

import android.widget.TextView;

class GirdViewHolder {
	TextView evaluation;
	int isClor;
}
