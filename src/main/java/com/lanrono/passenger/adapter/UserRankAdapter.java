/*
 * Renders three kinds of UserRank rows in one adapter, chosen by rankFlag: 0 gives rank rows, 1
 * award rows and any other value (2 from the five-argument constructor) points rows. In each kind
 * the row at position 0 is a header: it keeps the layout's own text, shown bold in bltextColor,
 * while later rows take their text from the item. Rows are recycled by ViewHolder, so every bind
 * first calls restoreLayoutState, which saves the layout's text and colours in each view's tag on
 * first binding and puts them back. This keeps header styling out of data rows and the other way
 * round.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrono.passenger.R;

import java.util.List;

public class UserRankAdapter extends CommonAdapter<UserRankAdapter.UserRank> {
	/**
	 * When false, points rows use auth_rightlogo as their icon; when true, the icon shows whether
	 * the item is finished.
	 */
	private boolean isQiYeRenZheng;

	public UserRankAdapter(Context context, List<UserRank> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	/***
	 * 设置加粗
	 */
	private void setTextBold(TextView view) {
		try {
			view.getPaint().setFakeBoldText(true);
			view.setTextColor(mContext.getResources().getColor(
					R.color.bltextColor));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** Keeps the layout's text and colours from a view's first binding and puts them back. */
	private void restoreLayoutState(TextView view, boolean restoreText) {
		// The tag holds {text, ColorStateList}. convert calls this before any setText, so even
		// when a view is first bound as a data row, the saved text is still the layout's.
		Object[] state = (Object[]) view.getTag();
		if (state == null) {
			state = new Object[] { view.getText(), view.getTextColors() };
			view.setTag(state);
		}
		view.getPaint().setFakeBoldText(false);
		view.setTextColor((ColorStateList) state[1]);
		// Header rows pass true to get the layout text back; data rows pass false because they set
		// their own text right afterwards.
		if (restoreText) {
			view.setText((CharSequence) state[0]);
		}
	}

	@Override
	public void convert(ViewHolder helper, UserRank item) {
		// The whole rank branch sits in one try, so an exception part-way leaves the row only
		// partly updated, and the stack trace is printed.
		if (item.getRankFlag() == 0) {
			try {
				TextView mRankName = helper.getView(R.id.tv_rankname);
				TextView mRank = helper.getView(R.id.tv_rank);
				TextView mYaoQiu = helper.getView(R.id.tv_yaoqiu);
				if (helper.getPosition() == 0) {
					restoreLayoutState(mRankName, true);
					restoreLayoutState(mRank, true);
					restoreLayoutState(mYaoQiu, true);
					setTextBold(mRankName);
					setTextBold(mRank);
					setTextBold(mYaoQiu);
				} else {
					restoreLayoutState(mRankName, false);
					restoreLayoutState(mRank, false);
					restoreLayoutState(mYaoQiu, false);
					mRank.setText(item.getRank());
					mRankName.setText(item.getRankName());
					mYaoQiu.setText(item.getRankAddCondition());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (item.getRankFlag() == 1) {
				TextView jiangliname = helper.getView(R.id.tv_jiangli_name);
				TextView jiangliyaoqiu = helper.getView(R.id.tv_jiangli_yaoqiu);
				if (helper.getPosition() == 0) {
					restoreLayoutState(jiangliname, true);
					restoreLayoutState(jiangliyaoqiu, true);
					setTextBold(jiangliname);
					setTextBold(jiangliyaoqiu);
				} else {
					restoreLayoutState(jiangliname, false);
					restoreLayoutState(jiangliyaoqiu, false);
					jiangliname.setText(item.getAwardName());
					jiangliyaoqiu.setText(item.getAwardCondition());
				}
			} else {
				TextView jifenflag = helper.getView(R.id.tv_jifenflag);
				TextView jifenscore = helper.getView(R.id.tv_jifenscore);
				TextView jifenway = helper.getView(R.id.tv_jifenway);
				ImageView isfree = helper.getView(R.id.iv_free);
				if (helper.getPosition() == 0) {
					restoreLayoutState(jifenflag, true);
					restoreLayoutState(jifenscore, true);
					restoreLayoutState(jifenway, true);
					setTextBold(jifenflag);
					setTextBold(jifenscore);
					setTextBold(jifenway);
					// INVISIBLE hides the header icon but keeps its space in the layout.
					isfree.setVisibility(View.INVISIBLE);
				} else {
					restoreLayoutState(jifenflag, false);
					restoreLayoutState(jifenscore, false);
					restoreLayoutState(jifenway, false);
					// isFree decides only visibility; the background below is set whether or not
					// the icon is shown.
					isfree.setVisibility(item.isFree() ? View.VISIBLE
							: View.GONE);
					if (!isQiYeRenZheng) {
						isfree.setBackgroundResource(R.drawable.auth_rightlogo);
					} else {
						isfree.setBackgroundResource(item.isFinish() ? R.drawable.rule_finish
								: R.drawable.rule_unfinish);
					}
					// The row at position 1 always shows a visible rule_finish icon, whatever its
					// isFree, isFinish or isQiYeRenZheng values.
					if ((helper.getPosition() == 1)) {
						isfree.setVisibility(View.VISIBLE);
						isfree.setBackgroundResource(R.drawable.rule_finish);
					}
					jifenflag.setText(item.getJifenFlag());
					jifenscore.setText(item.getJifenScore());
					jifenway.setText(item.getJifenWay());
				}
			}
		}
	}

	public void setIsQiYeRenZheng(boolean qiyerenzheng) {
		this.isQiYeRenZheng = qiyerenzheng;

	}

	enum RankFlag {
		RANK, EXPLAIN, JIFEN;
	}

	/**
	 * One record type for all three row kinds; each constructor fills only its own kind's fields,
	 * and the rest stay null or false.
	 */
	public static class UserRank {
		private String Rank;
		private String RankName;
		private String RankAddCondition;
		private String awardName;
		private String awardCondition;
		private String JifenFlag;
		private String JifenScore;
		private String JifenWay;

		boolean isFinish;
		boolean isFree;

		private int RankFlag;

		/**
		 * Leaves RankFlag at 0, so an object built this way is rendered as a rank row.
		 */
		public UserRank() {

		}

		public UserRank(String awardName, String awardCondition) {
			this.RankFlag = 1;
			this.awardName = awardName;
			this.awardCondition = awardCondition;

		}

		/**
		 * c is the condition text that convert shows in tv_yaoqiu.
		 */
		public UserRank(String rank, String rankName, String c) {
			this.RankFlag = 0;
			this.Rank = rank;
			this.RankName = rankName;
			this.RankAddCondition = c;

		}

		/**
		 * isFree comes before isFinish in the arguments; the icon logic in convert reads both.
		 */
		public UserRank(String jifenFlag, String jifenScore, String jifenWay,
				boolean isFree, boolean isFinish) {
			this.RankFlag = 2;
			this.JifenFlag = jifenFlag;
			this.JifenScore = jifenScore;
			this.JifenWay = jifenWay;
			this.isFinish = isFinish;
			this.isFree = isFree;

		}

		public String getAwardCondition() {
			return awardCondition;
		}

		public String getAwardName() {
			return awardName;
		}

		public String getJifenFlag() {
			return JifenFlag;
		}

		public String getJifenScore() {
			return JifenScore;
		}

		public String getJifenWay() {
			return JifenWay;
		}

		public String getRank() {
			return Rank;
		}

		public String getRankAddCondition() {
			return RankAddCondition;
		}

		public int getRankFlag() {
			return RankFlag;
		}

		public String getRankName() {
			return RankName;
		}

		public boolean isFinish() {
			return isFinish;
		}

		public boolean isFree() {
			return isFree;
		}

		public void setAwardCondition(String awardCondition) {
			this.awardCondition = awardCondition;
		}

		public void setAwardName(String awardName) {
			this.awardName = awardName;
		}

		public void setIsFinish(boolean isFinish) {
			this.isFinish = isFinish;
		}

		public void setIsFree(boolean isFree) {
			this.isFree = isFree;
		}

		public void setJifenFlag(String jifenFlag) {
			JifenFlag = jifenFlag;
		}

		public void setJifenScore(String jifenScore) {
			JifenScore = jifenScore;
		}

		public void setJifenWay(String jifenWay) {
			JifenWay = jifenWay;
		}

		public void setRank(String rank) {
			Rank = rank;
		}

		public void setRankAddCondition(String rankAddCondition) {
			RankAddCondition = rankAddCondition;
		}

		/**
		 * Changes the branch convert takes: 0 is a rank row, 1 an award row, and any other value a
		 * points row.
		 */
		public void setRankFlag(int rankFlag) {
			RankFlag = rankFlag;
		}

		public void setRankName(String rankName) {
			RankName = rankName;
		}

	}

}
