/*
 * Holds the views of one ride row, found once when the row is inflated and stored as its tag.
 */
package com.lanrono.passenger.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrono.passenger.util.RoundAngleImageView;

class RideViewHolder {

	TextView time, startplace, user_info, endplace;
	RoundAngleImageView head;	
	LinearLayout infoArea;
	LinearLayout imageArea;
	LinearLayout buttonArea;
	Button call;

}
