/*
 * Renders a list of strings and highlights the one equal to the post value given at construction.
 * That row gets explain_textcolor and a visible left image; every other row gets bltextColor and a
 * hidden image. setIsNumber switches the image drawable from the arrow to the checked one, and
 * only rows bound after the call show the change.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrono.passenger.R;

import java.util.List;

public class UserItemAdapter extends CommonAdapter<String> {

	public UserItemAdapter(Context context, List<String> datas, int layoutId,
			String post) {
		super(context, datas, layoutId);
		this.post = post;
	}

	private String post;
	private int isNumber = 0;

	@Override
	public void convert(ViewHolder helper, String item) {
		helper.setText(R.id.tv_usercenter_item, item);
		TextView title = helper.getView(R.id.tv_usercenter_item);
		ImageView leftimg = helper.getView(R.id.item_checked_image);
		if (isNumber == 1) {
			leftimg.setBackgroundResource(R.drawable.user_number_checked);
		} else {
			leftimg.setBackgroundResource(R.drawable.user_center_arrow);
		}
		// Matching is by string content: with post "B" and items A, B and C, only the second row
		// is highlighted.
		if (post.equals(item) || post == item) {
			title.setTextColor(mContext.getResources().getColor(
					R.color.explain_textcolor));
			leftimg.setVisibility(View.VISIBLE);
		} else {
			title.setTextColor(mContext.getResources().getColor(
					R.color.bltextColor));
			leftimg.setVisibility(View.GONE);
		}

	}

	/**
	 * A one-way switch, since nothing sets isNumber back to 0.
	 */
	public void setIsNumber() {
		this.isNumber = 1;
	}
}
