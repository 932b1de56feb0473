/*
 * Lays out each child at the container's full size, stacked vertically, and moves between the
 * first two by scrolling the container itself. startDrag takes a vertical drag from the children
 * only when the current page is at its edge; onTouchEvent then follows the finger and, on release,
 * a Scroller animates to whichever page the drag reached. mCurrentPage is the single record of the
 * page, and every resting scroll position is mCurrentPage times the height.
 */
package com.norrarix.shop.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Holds two pages, each as tall as the container, one under the other. Dragging up past the
 * bottom of page 1 scrolls the container to page 2; dragging down at the top of page 2 returns to page 1.
 */
public class ScrollViewContainer extends ViewGroup {

	private Scroller mScroller;
	private int mTouchSlop;
	private int mCurrentPage;// 0:第一页 1:第二页
	private boolean mDragging;
	private float mDownY;

	public ScrollViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Every child is measured exactly as large as the container, whatever its own layout
		// params ask for.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = getHeight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, i * height, getWidth(), (i + 1) * height);
		}
		// After a size change with no animation running, snaps back to the current page's offset
		// so page 2 stays aligned, e.g. height 1000 gives scrollY 1000.
		if (changed && mScroller.isFinished()) {
			scrollTo(0, mCurrentPage * height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			return startDrag(ev.getY() - mDownY);
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mDragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (!mDragging) {
				startDrag(dy);
			}
			if (mDragging) {
				int y = (int) (mCurrentPage * getHeight() - dy);
				// Clamped to between 0 and one height, so the drag never passes page 1 or page 2:
				// on page 0 a finger 300 px up gives scrollY 300.
				scrollTo(0, Math.max(0, Math.min(getHeight(), y)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				int offset = getScrollY() - mCurrentPage * getHeight();
				// 拖动超过四分之一页就翻页，否则回到原页
				if (Math.abs(offset) > getHeight() / 4) {
					// With height 1000, an offset of 300 beats 250 and page 1 follows; a 200 px
					// pull down on page 2 gives offset -200, so the animation returns to 1000.
					mCurrentPage = offset > 0 ? 1 : 0;
				}
				mScroller.startScroll(0, getScrollY(), 0, mCurrentPage * getHeight() - getScrollY());
				// The Scroller only computes positions; the runnable applies them frame by frame.
				post(mScrollRunnable);
				mDragging = false;
			}
			return true;
		default:
			return true;
		}
	}

	/**
	 * 第一页到底后上拉，或第二页在顶部时下拉，开始拖动容器
	 */
	private boolean startDrag(float dy) {
		// No dragging without a second page or while a settle animation is still running.
		if (getChildCount() < 2 || !mScroller.isFinished()) {
			return false;
		}
		if (mCurrentPage == 0 && dy < -mTouchSlop && !getChildAt(0).canScrollVertically(1)) {
			mDragging = true;
		} else if (mCurrentPage == 1 && dy > mTouchSlop && !getChildAt(1).canScrollVertically(-1)) {
			mDragging = true;
		}
		if (mDragging) {
			mDownY += dy > 0 ? mTouchSlop : -mTouchSlop;
		}
		return mDragging;
	}

	/**
	 * 回到第一页（顶部按钮）
	 */
	public void showFirstPage() {
		// Stopping the Scroller also ends the frame runnable, whose next computeScrollOffset then
		// returns false.
		mScroller.forceFinished(true);
		mCurrentPage = 0;
		scrollTo(0, 0);
	}

	/**
	 * 松手后每帧滚动一步，直到停在当前页
	 */
	private Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
				// Reposts itself about every 16 ms until the Scroller reports it has finished.
				postDelayed(this, 16);
			}
		}
	};
}
