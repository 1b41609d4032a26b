/*
 * Wraps another ListAdapter and, for each row it returns, wires a toggle button to slide an
 * expandable area open or shut. getView gets the row from the wrapped adapter, then enableFor
 * matches the possibly recycled row to openItems and attaches the click handler, and animateView
 * runs the height animation. openItems, lastOpenPosition and lastOpen are shared by all rows,
 * which is how opening one row closes the previous one. onSaveInstanceState and
 * onRestoreInstanceState carry the open set and last position through SavedState, which packs the
 * bits into 32-bit ints.
 */
package com.lanrono.passenger.lib;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListAdapter;

import java.util.BitSet;

/**
 * 可展开的列表适配器：每行有一个切换按钮和一个可展开区域，点击按钮时该区域滑动展开或收起，
 * 同一时间只展开一行（展开另一行时先收起上一行）。展开状态可以随列表保存和恢复。
 */
public abstract class AbstractSlideExpandableListAdapter extends WrapperListAdapterImpl {

	/** 展开/收起动画的时长 */
	private static final int ANIMATION_DURATION = 330;

	/** 上一次展开的可展开区域 */
	private View lastOpen = null;
	/** 上一次展开的行，-1表示没有 */
	private int lastOpenPosition = -1;
	/** 每行是否展开 */
	private BitSet openItems = new BitSet();

	public AbstractSlideExpandableListAdapter(ListAdapter wrapped) {
		super(wrapped);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// The wrapped adapter builds or reuses the row first, and the expand wiring is then
		// applied to whatever view it returned.
		view = wrapped.getView(position, view, viewGroup);
		enableFor(view, position);
		return view;
	}

	/**
	 * 行中的切换按钮
	 */
	public abstract View getExpandToggleButton(View parent);

	/**
	 * 行中的可展开区域
	 */
	public abstract View getExpandableView(View parent);

	private void enableFor(View parent, final int position) {
		View more = getExpandToggleButton(parent);
		final View itemToolbar = getExpandableView(parent);
		// Rows lacking either view are returned untouched, so a subclass can return null for rows
		// that should not expand.
		if (more == null || itemToolbar == null) {
			return;
		}
		itemToolbar.measure(parent.getWidth(), parent.getHeight());
		// A recycled row shows the state of the row it now stands for.
		ViewGroup.LayoutParams lp = itemToolbar.getLayoutParams();
		if (openItems.get(position)) {
			itemToolbar.setVisibility(View.VISIBLE);
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			itemToolbar.setVisibility(View.GONE);
		}
		itemToolbar.setLayoutParams(lp);
		// lastOpen must point at the view that now shows the open position. If this recycled view
		// used to be lastOpen but now shows another row, the reference is dropped so a later close
		// does not animate the wrong row.
		if (position == lastOpenPosition) {
			lastOpen = itemToolbar;
		} else if (lastOpen == itemToolbar) {
			lastOpen = null;
		}

		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				itemToolbar.clearAnimation();
				// Any running animation is stopped first, and then the on-screen visibility
				// decides the direction: a GONE area opens and a VISIBLE one closes.
				boolean open = itemToolbar.getVisibility() != View.VISIBLE;
				if (open) {
					openItems.set(position);
					// Only one row stays open: the last one is closed first.
					if (lastOpenPosition != -1 && lastOpenPosition != position) {
						openItems.clear(lastOpenPosition);
						// The old view is animated only if it is still bound somewhere. Clearing
						// its bit is enough otherwise, because enableFor renders it closed the
						// next time it is bound.
						if (lastOpen != null && lastOpen != itemToolbar) {
							animateView(lastOpen, false);
						}
					}
					lastOpen = itemToolbar;
					lastOpenPosition = position;
				} else {
					openItems.clear(position);
					if (lastOpenPosition == position) {
						lastOpen = null;
						lastOpenPosition = -1;
					}
				}
				animateView(itemToolbar, open);
			}
		});
	}

	/**
	 * 展开（open为true）或收起target
	 */
	private void animateView(final View target, final boolean open) {
		target.clearAnimation();
		// Width is capped at the parent's width and height is left unbounded, so getMeasuredHeight
		// gives the full natural height to animate to or from.
		target.measure(View.MeasureSpec.makeMeasureSpec(((View) target.getParent()).getWidth(),
				View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int fullHeight = target.getMeasuredHeight();
		final ViewGroup.LayoutParams lp = target.getLayoutParams();
		if (open) {
			lp.height = 0;
			target.setVisibility(View.VISIBLE);
		}
		Animation anim = new Animation() {
			@Override
			protected void applyTransformation(float t, Transformation tr) {
				// Height follows the interpolated time t. With fullHeight 120 px, opening gives 0,
				// 60 and 120 at t = 0, 0.5 and 1, and closing gives 120, 60 and 0.
				lp.height = (int) (fullHeight * (open ? t : 1 - t));
				if (t >= 1f) {
					// At the end the height returns to WRAP_CONTENT so later content changes size
					// the view normally. A closing view is hidden at the same moment, so the
					// restored height never shows.
					lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					if (!open) {
						target.setVisibility(View.GONE);
					}
				}
				target.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				// Reports that this animation changes the view's bounds, as the per-frame height
				// steps do.
				return true;
			}
		};
		anim.setDuration(ANIMATION_DURATION);
		target.startAnimation(anim);
	}

	/**
	 * 收起上一次展开的行
	 *
	 * @return 有展开的行并已收起时为true
	 */
	public boolean collapseLastOpen() {
		// Returns false when nothing is open. A view that is no longer visible is not animated,
		// but the state is still cleared.
		if (lastOpenPosition == -1) {
			return false;
		}
		openItems.clear(lastOpenPosition);
		if (lastOpen != null && lastOpen.getVisibility() == View.VISIBLE) {
			animateView(lastOpen, false);
		}
		lastOpen = null;
		lastOpenPosition = -1;
		return true;
	}

	public Parcelable onSaveInstanceState(Parcelable parcelable) {
		SavedState ss = new SavedState(parcelable);
		ss.lastOpenPosition = this.lastOpenPosition;
		// The same BitSet object is stored rather than a copy. It becomes ints only when the state
		// is written to a Parcel.
		ss.openItems = this.openItems;
		return ss;
	}

	public void onRestoreInstanceState(SavedState state) {
		if (state != null) {
			this.lastOpenPosition = state.lastOpenPosition;
			// A null set becomes an empty one, so later get and set calls need no null checks.
			// lastOpen is cleared because rows are rebound by the next getView calls.
			this.openItems = state.openItems == null ? new BitSet() : state.openItems;
			this.lastOpen = null;
		}
	}

	/**
	 * 列表状态加上展开状态
	 */
	static class SavedState extends View.BaseSavedState {
		BitSet openItems = null;
		int lastOpenPosition = -1;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			lastOpenPosition = in.readInt();
			int[] words = in.createIntArray();
			openItems = new BitSet();
			// Each int holds 32 positions: bit b of word i is position i*32+b. For example, word 1
			// with bit 3 set restores position 35.
			for (int i = 0; i < words.length; i++) {
				for (int b = 0; b < 32; b++) {
					if ((words[i] & (1 << b)) != 0) {
						openItems.set(i * 32 + b);
					}
				}
			}
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(lastOpenPosition);
			BitSet bits = openItems == null ? new BitSet() : openItems;
			// Allocates just enough words to hold the highest set bit. A length of 35 gives
			// (35+31)/32 = 2 words, and an empty set gives 0 words.
			int[] words = new int[(bits.length() + 31) / 32];
			for (int i = bits.nextSetBit(0); i >= 0; i = bits.nextSetBit(i + 1)) {
				// Position 35 sets bit 3 of word 1, which matches the reading loop in the Parcel
				// constructor.
				words[i / 32] |= 1 << (i % 32);
			}
			out.writeIntArray(words);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}
