/*
 * A plain container of view references: a Fresco SimpleDraweeView, several LinearLayouts and
 * TextViews, an ImageView, a Button and a boolean flag that starts false. It has no methods, so
 * whoever fills it sets each field.
 */
package com.lanrono.passenger.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class Holder {
	SimpleDraweeView mDriverFace;
	LinearLayout mMain;
	LinearLayout driverinfo;
	LinearLayout info_area;
	LinearLayout includegone;
	TextView mDriverName;
	TextView mDrivetCarinfo;
	TextView mDrivetMoney;
	TextView mDrivetKm;
	TextView mDrivetPl1;
	TextView mDrivetPl2;
	TextView mDrivetPl3;
	TextView mDrivetPl4;
    TextView mDrivetPl5;
    TextView xiangying_time_tv;
    TextView success_percent_tv;
	ImageView mNaviImg;
	Button mCilckDriver;
	boolean isCilk = false;

}
