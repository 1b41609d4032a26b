/*
 * Binds one cooperation review per row of a CommonAdapter list: avatar, name, score, a formatted
 * post time and, when present, the review text. Tapping the avatar opens the person's info screen
 * through UIHelper. The call it makes depends on the adapter-wide userFlag, which callers may
 * change with setUserFlag.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.entity.CooperateEntity;
import com.lanrono.passenger.ui.view.ScoreView;
import com.lanrono.passenger.util.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CoordinateAdapter extends CommonAdapter<CooperateEntity.Cooperate> {

	/**
	 * Defaults to 2, so until setUserFlag is called a click uses the three-argument start call
	 * with 2; only a value of 1 switches to the two-argument form.
	 */
	int userFlag = 2;

	public CoordinateAdapter(Context context, List<CooperateEntity.Cooperate> mDatas,
			int mLayoutId) {
		super(context, mDatas, mLayoutId);
	}

	@Override
	public void convert(ViewHolder holder, final CooperateEntity.Cooperate item) {

		SimpleDraweeView sdvUserHead = (SimpleDraweeView) holder
				.getView(R.id.sdv_user_head);
		// Reads the adapter's field rather than the flag value, so a later setUserFlag still changes
		// which start call a click makes.
		sdvUserHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (userFlag == 1) {
					UIHelper.startDriverInfoActivity(
							item.getPassengerID(),
							mContext);
				} else {
					UIHelper.startDriverInfoActivity(
							item.getPassengerID(),
							mContext, userFlag);
				}
			}
		});

		TextView tvUserName = (TextView) holder
				.getView(R.id.tv_cooperate_username);
		final ScoreView scoreView = (ScoreView) holder
				.getView(R.id.view_coordinate_socre);
		TextView textView = (TextView) holder
				.getView(R.id.tv_coordinate_post_time);
		TextView evaluation_tv = (TextView) holder
				.getView(R.id.tv_cooperate_evalutatoncontent);
		sdvUserHead.setImageURI(Uri.parse(item.getHead()));
		tvUserName.setText(item.getName());
		scoreView.setSocre(item.getScore());
		textView.setText(TimeUtils.getUserPingJia(item.getCreateTime()));
		// An empty review hides its view with GONE so the row leaves no blank gap; the VISIBLE
		// branch is needed because a reused row may have been hidden for an earlier item.
		if (!item.getEvaluationContent().equals("")) {
			evaluation_tv.setVisibility(View.VISIBLE);
			evaluation_tv.setText(item.getEvaluationContent());
		} else {
			evaluation_tv.setVisibility(View.GONE);
		}

	}

	public void setUserFlag(int userFlag) {
		this.userFlag = userFlag;
	}

}
