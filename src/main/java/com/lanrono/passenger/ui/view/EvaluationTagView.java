/*
 * Lays out evaluation tags as TextViews that wrap onto new lines, keeping each tag's check and
 * delete flags on the entity objects themselves. setEvaluationTagList stores the list and rebuilds
 * one child per tag. A click changes the flags in onTagClick and restyles the children by index,
 * so child i must match list entry i. onMeasure and onLayout walk the children with the same
 * wrapping rule and spacing: the first sizes the group, the second places the tags. getSelectList
 * and getAllTagList read the list back as comma-joined text.
 */
package com.lanrono.passenger.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrono.passenger.entity.FixedEvaluation.GetLabelDataListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价标签的流式布局：标签一行排不下时换行。
 * 可点击时，没有设置监听则点击切换标签的选中状态（getSelectList取选中的标签）；
 * 设置了监听时，第一次点击标记为可删除并回调onSelect，再次点击回调onDelete。
 * 差评（lowScore）的选中标签用灰蓝色，其余用主色；不可点击时所有标签都用选中的颜色。
 */
public class EvaluationTagView extends ViewGroup {

	private static final int COLOR_GOOD = Color.parseColor("#e52f17");
	private static final int COLOR_LOW = Color.parseColor("#6b8bb5");
	private static final int COLOR_NORMAL = Color.parseColor("#999999");

	private List<GetLabelDataListEntity> mTagList = new ArrayList<GetLabelDataListEntity>();
	private boolean mLowScore;
	private boolean mClickable = true;
	private OnUserTagClickLister mListener;
	/**
	 * This 8dp gap is used both between tags on a line and between lines.
	 */
	private final int mSpacing;

	public EvaluationTagView(Context context) {
		this(context, null);
	}

	public EvaluationTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSpacing = (int) (8 * getResources().getDisplayMetrics().density);
	}

	public void setEvaluationTagList(boolean lowScore, List<GetLabelDataListEntity> list) {
		setEvaluationTagList(lowScore, list, true);
	}

	/**
	 * @param lowScore 差评标签
	 * @param list 标签
	 * @param isClick 标签是否可以点击
	 */
	public void setEvaluationTagList(boolean lowScore, List<GetLabelDataListEntity> list, boolean isClick) {
		mLowScore = lowScore;
		mClickable = isClick;
		// The given list itself is kept, so flag changes made by clicks land on the caller's
		// entity objects.
		mTagList = list == null ? new ArrayList<GetLabelDataListEntity>() : list;
		buildTags();
	}

	public void setOnUserTagClickLister(OnUserTagClickLister listener) {
		mListener = listener;
	}

	/**
	 * 选中的标签，以逗号分隔
	 */
	public String getSelectList() {
		StringBuilder sb = new StringBuilder();
		for (GetLabelDataListEntity tag : mTagList) {
			// Checked tags are joined in list order. When nothing is checked, the result is an
			// empty string.
			if (tag.isCheck()) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(tag.getContent());
			}
		}
		return sb.toString();
	}

	/**
	 * 全部标签，以逗号分隔
	 */
	public String getAllTagList() {
		StringBuilder sb = new StringBuilder();
		for (GetLabelDataListEntity tag : mTagList) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(tag.getContent());
		}
		return sb.toString();
	}

	private void buildTags() {
		// Removing the old children first leaves exactly one TextView per tag after each rebuild.
		removeAllViews();
		float density = getResources().getDisplayMetrics().density;
		for (final GetLabelDataListEntity tag : mTagList) {
			final TextView tv = new TextView(getContext());
			tv.setTextSize(13);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
			styleTag(tv, tag);
			// When not clickable, no click listener is attached, and styleTag gives every tag the
			// highlight colour.
			if (mClickable) {
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onTagClick(tag);
					}
				});
			}
			addView(tv);
		}
		requestLayout();
	}

	private void styleTag(TextView tv, GetLabelDataListEntity tag) {
		float density = getResources().getDisplayMetrics().density;
		// Tags only shown, not chosen, all take the highlight colour.
		int color = (tag.isCheck() || !mClickable) ? (mLowScore ? COLOR_LOW : COLOR_GOOD) : COLOR_NORMAL;
		// Each tag gets its own white rounded background, with a border of at least 1px in the
		// chosen colour.
		GradientDrawable bg = new GradientDrawable();
		bg.setCornerRadius(12 * density);
		bg.setStroke((int) Math.max(1, density), color);
		bg.setColor(Color.WHITE);
		tv.setBackgroundDrawable(bg);
		tv.setTextColor(color);
		// A tag marked for deletion shows a cross after its text.
		tv.setText(tag.isDelete() ? tag.getContent() + " \u00d7" : tag.getContent());
	}

	private void onTagClick(GetLabelDataListEntity tag) {
		// Without a listener, a click toggles the check flag. With a listener, clicks alternate
		// isDelete: onSelect is called when it becomes true, and onDelete when it goes back to
		// false.
		if (mListener == null) {
			tag.setIsCheck(!tag.isCheck());
		} else if (tag.isDelete()) {
			tag.setIsDelete(false);
			mListener.onDelete(tag);
		} else {
			tag.setIsDelete(true);
			mListener.onSelect(tag);
		}
		// The listener may have replaced the list; redraw what this view holds now.
		for (int i = 0; i < getChildCount() && i < mTagList.size(); i++) {
			styleTag((TextView) getChildAt(i), mTagList.get(i));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			maxWidth = Integer.MAX_VALUE;
		}
		int contentWidth = maxWidth - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int lineHeight = 0;
		int height = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, contentWidth), MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// A child that does not fit starts a new line unless it is first on its line, so an
			// oversized tag sits alone on its line. Example: 300px content, 16px spacing and three
			// 120px tags. After two tags x is 272, and 272 + 120 > 300, so the third tag wraps.
			if (x > 0 && x + cw > contentWidth) {
				height += lineHeight + mSpacing;
				x = 0;
				lineHeight = 0;
			}
			x += cw + mSpacing;
			// x carries a trailing spacing, so subtracting it gives the right edge of the current
			// tag.
			widest = Math.max(widest, x - mSpacing);
			lineHeight = Math.max(lineHeight, ch);
		}
		height += lineHeight;
		// EXACTLY keeps the given width. Otherwise the width is the widest line plus padding,
		// capped by the spec size (unlimited when UNSPECIFIED).
		int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? maxWidth
				: Math.min(maxWidth, widest + getPaddingLeft() + getPaddingRight());
		setMeasuredDimension(w, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// This uses the same wrap test and spacing as onMeasure, so tags land on the lines that
		// were measured.
		int contentWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			if (x > 0 && x + cw > contentWidth) {
				y += lineHeight + mSpacing;
				x = 0;
				lineHeight = 0;
			}
			child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + cw, y + ch);
			x += cw + mSpacing;
			lineHeight = Math.max(lineHeight, ch);
		}
	}

	/**
	 * 标签点击回调
	 */
	public interface OnUserTagClickLister {
		void onDelete(GetLabelDataListEntity mTag);

		void onSelect(GetLabelDataListEntity mTag);
	}
}
