/*
 * Turns vertical drags on its one scrollable child into pull-to-refresh gestures.
 * onInterceptTouchEvent watches moves and, through startPull, takes the gesture only when the
 * child is at the matching edge; onTouchEvent then sizes the header or footer tip from the finger
 * travel, and release either starts a refresh through the listener or hides the tip. mRefreshing,
 * set by a release that starts a refresh, blocks new pulls until the matching complete method is
 * called.
 */
package com.norrarix.shop.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical LinearLayout around one scrollable child (a ScrollView or a ListView, from XML).
 * Pulling down while the child is at its top shows a header and calls the header listener;
 * pulling up while it is at its bottom shows a footer and calls the footer listener.
 * onHeaderRefreshComplete()/onFooterRefreshComplete() hide them again.
 */
public class PullToRefreshView extends LinearLayout {

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private TextView mHeaderView;
	private TextView mFooterView;
	private View mTarget;
	private int mTouchSlop;
	// 松开后刷新所需的拉动距离，也是刷新时头部/尾部的高度
	private int mRefreshHeight;
	private float mDownY;
	private int mPullState = PULL_NONE;
	private int mPullDistance;
	private boolean mRefreshing;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 50 dp in pixels, rounded: at density 2 this is 100, so the finger must travel 200 px
		// past the slop to trigger a refresh.
		mRefreshHeight = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
		mHeaderView = createTipView();
		mFooterView = createTipView();
	}

	private TextView createTipView() {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.GRAY);
		tv.setTextSize(14);
		tv.setVisibility(GONE);
		return tv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The first XML child becomes the target; without one mTarget is null and setLayoutParams
		// throws.
		mTarget = getChildAt(0);
		// 子View占满头部和尾部之外的空间
		mTarget.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		// The header goes in at index 0 and the footer at the end, both zero-height and GONE until
		// a pull shows them.
		addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener onHeaderRefreshListener) {
		mOnHeaderRefreshListener = onHeaderRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener onFooterRefreshListener) {
		mOnFooterRefreshListener = onFooterRefreshListener;
	}

	/**
	 * Must be called once a header refresh finishes; until then startPull refuses every new pull.
	 */
	public void onHeaderRefreshComplete() {
		hideTip(mHeaderView);
		mRefreshing = false;
	}

	public void onFooterRefreshComplete() {
		hideTip(mFooterView);
		mRefreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// When startPull returns true the parent takes the rest of the gesture, so later moves
			// arrive in onTouchEvent.
			return startPull(ev.getY() - mDownY);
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
			mPullState = PULL_NONE;
			// Claiming ACTION_DOWN keeps the following moves coming here when no child took the
			// touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (mPullState == PULL_NONE) {
				startPull(dy);
			}
			if (mPullState == PULL_DOWN) {
				// Tip height is half the finger travel, which gives the pull resistance: dy 240
				// makes 120 px, past a 100 px refresh height, so the tip switches to its release
				// text.
				mPullDistance = (int) Math.max(0, dy / 2);
				showTip(mHeaderView, mPullDistance >= mRefreshHeight ? "松开刷新" : "下拉刷新");
			} else if (mPullState == PULL_UP) {
				mPullDistance = (int) Math.max(0, -dy / 2);
				showTip(mFooterView, mPullDistance >= mRefreshHeight ? "松开加载更多" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			release();
			return true;
		default:
			return true;
		}
	}

	/**
	 * 手指移动dy后是否开始拉动：子View在顶部且向下拉，或在底部且向上拉
	 */
	private boolean startPull(float dy) {
		if (mRefreshing || mTarget == null) {
			return false;
		}
		if (dy > mTouchSlop && isTargetAtTop()) {
			mPullState = PULL_DOWN;
		} else if (dy < -mTouchSlop && isTargetAtBottom()) {
			mPullState = PULL_UP;
		}
		if (mPullState != PULL_NONE) {
			// Moves the start point by the slop so the pull counts from where the slop was crossed
			// and the tip does not jump: with slop 16 and dy 20, the same finger position now
			// reads as 4.
			mDownY += dy > 0 ? mTouchSlop : -mTouchSlop;
			mPullDistance = 0;
			return true;
		}
		return false;
	}

	private void release() {
		// Decided from the distance of the last move, before either tip is changed.
		boolean refresh = mPullDistance >= mRefreshHeight;
		if (mPullState == PULL_DOWN) {
			if (refresh) {
				mRefreshing = true;
				// showTip reads mPullDistance for the height, so it is set to mRefreshHeight first
				// to hold the tip at full size while refreshing.
				mPullDistance = mRefreshHeight;
				showTip(mHeaderView, "正在刷新...");
				if (mOnHeaderRefreshListener != null) {
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				}
			} else {
				hideTip(mHeaderView);
			}
		} else if (mPullState == PULL_UP) {
			if (refresh) {
				mRefreshing = true;
				mPullDistance = mRefreshHeight;
				showTip(mFooterView, "正在加载...");
				if (mOnFooterRefreshListener != null) {
					mOnFooterRefreshListener.onFooterRefresh(this);
				}
			} else {
				hideTip(mFooterView);
			}
		}
		// Reset after every release, so the next gesture starts with no pull in progress whether
		// or not a refresh began.
		mPullState = PULL_NONE;
		mPullDistance = 0;
	}

	private void showTip(TextView tip, String text) {
		tip.setText(text);
		tip.getLayoutParams().height = mPullDistance;
		tip.setVisibility(VISIBLE);
		tip.requestLayout();
	}

	private void hideTip(TextView tip) {
		tip.setVisibility(GONE);
		tip.getLayoutParams().height = 0;
		tip.requestLayout();
	}

	private boolean isTargetAtTop() {
		if (mTarget instanceof AbsListView) {
			AbsListView list = (AbsListView) mTarget;
			// An empty list counts as at its top; otherwise the first item must be in the first
			// row and not scrolled above the top padding.
			return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		// Other children, such as a ScrollView, answer through canScrollVertically(-1).
		return !mTarget.canScrollVertically(-1);
	}

	private boolean isTargetAtBottom() {
		if (mTarget instanceof AbsListView) {
			AbsListView list = (AbsListView) mTarget;
			int count = list.getChildCount();
			// Mirror of the top check: the last item must be visible with its bottom no lower than
			// the bottom padding.
			return count == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
					&& list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
		}
		return !mTarget.canScrollVertically(1);
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
