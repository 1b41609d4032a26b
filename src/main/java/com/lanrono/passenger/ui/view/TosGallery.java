/*
 * Lays every adapter item out side by side from x=0 and scrolls the content so that the selected
 * child's centre meets the view's centre. buildChildren rebuilds all children on adapter changes
 * and sets mNeedCenter, and onLayout then jumps to the selection. onInterceptTouchEvent takes over
 * horizontal drags past the touch slop. onTouchEvent scrolls with the finger and, on release,
 * picks a target through selectAndSettle. selectAndSettle wraps or clamps the index, animates with
 * the Scroller that computeScroll steps each frame, and fires the listener only when the selection
 * changes.
 */
package com.lanrono.passenger.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的画廊：Adapter的每一项排成一行，选中项停在中间。拖动或快速滑动后停在最近的一项并选中它，
 * 点击某一项也选中它。每个子View的tag是它的子View序号（等于它在Adapter中的位置）。
 * setScrollCycle(true)时越过两端会回到另一端。
 */
public class TosGallery extends TosAdapterView<BaseAdapter> {

	private final Scroller mScroller;
	private final int mTouchSlop;
	private final int mMinFlingVelocity;
	private VelocityTracker mVelocityTracker;
	private float mLastX;
	private float mDownX;
	private boolean mDragging = false;
	private boolean mScrollCycle = true;
	/** 布局完成前设置的选中项，布局后滚到该项 */
	private boolean mNeedCenter = true;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			buildChildren();
		}

		@Override
		public void onInvalidated() {
			buildChildren();
		}
	};

	public TosGallery(Context context) {
		this(context, null);
	}

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		// A fling must be four times the system minimum before it skips an extra item.
		mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 4;
	}

	@Override
	public void setAdapter(BaseAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// A new adapter always starts at item 0, or at -1 when it is null or empty.
		mSelectedPosition = mAdapter != null && mAdapter.getCount() > 0 ? 0 : -1;
		buildChildren();
	}

	/**
	 * 每一项都建成子View，子View的tag是它的序号
	 */
	private void buildChildren() {
		removeAllViewsInLayout();
		if (mAdapter == null) {
			requestLayout();
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// No convertView is passed, so every rebuild creates fresh views for all items.
			View child = mAdapter.getView(i, null, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = generateDefaultLayoutParams();
			}
			child.setTag(i);
			// Adding in layout avoids a layout request per child; a single requestLayout follows
			// the loop.
			addViewInLayout(child, i, lp, true);
		}
		if (mSelectedPosition >= getChildCount()) {
			// Shrinking data moves the selection to the last item, or to -1 when none remain.
			mSelectedPosition = getChildCount() - 1;
		}
		mNeedCenter = true;
		requestLayout();
		invalidate();
	}

	public void setScrollCycle(boolean scrollCycle) {
		mScrollCycle = scrollCycle;
	}

	public boolean isScrollCycle() {
		return mScrollCycle;
	}

	@Override
	public View getSelectedView() {
		if (mSelectedPosition < 0 || mSelectedPosition >= getChildCount()) {
			return null;
		}
		return getChildAt(mSelectedPosition);
	}

	public void setSelection(int position) {
		setSelection(position, false);
	}

	/**
	 * 选中position并把它滚到中间，animate为true时平滑滚动
	 */
	public void setSelection(int position, boolean animate) {
		if (getChildCount() == 0) {
			return;
		}
		// Here out-of-range positions are clamped, not wrapped: 9 with five children selects 4.
		position = Math.max(0, Math.min(getChildCount() - 1, position));
		mSelectedPosition = position;
		// Before the first layout the child bounds are not final, so centring is left to onLayout.
		if (getWidth() == 0 || isLayoutRequested()) {
			// Children not laid out yet: onLayout centres it.
			mNeedCenter = true;
			requestLayout();
			return;
		}
		// Unlike selectAndSettle, this path does not notify the listener.
		scrollToChild(position, animate);
	}

	private int centerScrollXFor(int position) {
		View child = getChildAt(position);
		// Gives the scroll offset that centres a child: left 200 and right 300 in a 400px gallery
		// give 250-200=50.
		return (child.getLeft() + child.getRight()) / 2 - getWidth() / 2;
	}

	private void scrollToChild(int position, boolean animate) {
		int target = centerScrollXFor(position);
		// Stopping any running animation first keeps it from overriding the new target.
		mScroller.forceFinished(true);
		if (animate) {
			mScroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 250);
			invalidate();
		} else {
			scrollTo(target, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			// Posting another invalidate keeps computeScroll running each frame until the Scroller
			// finishes.
			postInvalidate();
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		// Params of another type are converted here, and only their width and height are kept.
		return new LayoutParams(p.width, p.height);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxH = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// A fixed width is measured exactly, while wrap or match width gets an unspecified
			// spec, so those children take their own width whatever the gallery's width is.
			int ws = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int hs = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
			child.measure(ws, hs);
			maxH = Math.max(maxH, child.getMeasuredHeight());
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(maxH + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = 0;
		int h = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			int top = (h - ch) / 2;
			child.layout(x, top, x + cw, top + ch);
			x += cw;
		}
		// Re-centres after new children, a deferred setSelection or a size change, but not
		// mid-drag, where it would jump under the finger.
		if ((mNeedCenter || changed) && !mDragging && mSelectedPosition >= 0 && getChildCount() > 0) {
			mNeedCenter = false;
			mScroller.forceFinished(true);
			scrollTo(centerScrollXFor(mSelectedPosition), 0);
		}
	}

	/**
	 * 离中心最近的子View
	 */
	private int childNearestCenter() {
		int center = getScrollX() + getWidth() / 2;
		int best = -1;
		int bestDist = Integer.MAX_VALUE;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child centres and center are both in content coordinates, since center adds the
			// scroll offset.
			int d = Math.abs((child.getLeft() + child.getRight()) / 2 - center);
			if (d < bestDist) {
				bestDist = d;
				best = i;
			}
		}
		return best;
	}

	private int childAt(float x) {
		// Touch x is in view coordinates, and adding the scroll offset maps it onto child bounds;
		// a tap on empty space gives -1.
		int sx = (int) x + getScrollX();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (sx >= child.getLeft() && sx < child.getRight()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 选中并滚到position，选中项变化时通知监听者
	 */
	private void selectAndSettle(int position) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		if (mScrollCycle) {
			// The double modulo keeps negatives in range: -1 with five items gives ((-1%5)+5)%5=4,
			// and 5 gives 0.
			position = ((position % count) + count) % count;
		} else {
			position = Math.max(0, Math.min(count - 1, position));
		}
		boolean changed = position != mSelectedPosition;
		mSelectedPosition = position;
		scrollToChild(position, true);
		if (changed) {
			fireSelected();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once movement passes the slop the gallery takes the gesture from its children.
			// mLastX is reset so scrolling starts from here instead of jumping by the slop.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				mLastX = ev.getX();
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mDownX = mLastX = ev.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				// Content moves opposite to the finger: dragging left 10px adds 10 to the scroll
				// offset.
				scrollBy((int) (mLastX - ev.getX()), 0);
				mLastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000);
				float v = mVelocityTracker.getXVelocity();
				int target = childNearestCenter();
				// A fast swipe moves one more item in its direction.
				if (Math.abs(v) > mMinFlingVelocity) {
					// A negative velocity means the finger moved left, so the item to the right of
					// the centre one is chosen.
					target += v < 0 ? 1 : -1;
				}
				if (!mScrollCycle) {
					target = Math.max(0, Math.min(getChildCount() - 1, target));
				}
				selectAndSettle(target);
			} else {
				int tapped = childAt(ev.getX());
				if (tapped >= 0) {
					selectAndSettle(tapped);
				}
			}
			mDragging = false;
			recycleTracker();
			break;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			recycleTracker();
			if (mSelectedPosition >= 0) {
				scrollToChild(mSelectedPosition, true);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void recycleTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * 画廊子View的布局参数
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int w, int h) {
			super(w, h);
		}
	}
}
