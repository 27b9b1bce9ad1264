/*
 * A ListView with pull-to-refresh and load-more, both driven from onTouchEvent. A header text view
 * of height 0 grows as the user drags down at the top of the list. On release it either starts a
 * refresh, held at mRefreshHeight while onRefresh runs, or collapses back to 0. An upward drag
 * that ends with the last item visible, or a tap on the footer text, starts a load through
 * onLoadMore. mPullRefreshing and mPullLoading block repeat triggers until the caller calls
 * stopRefresh or stopLoadMore.
 */
package com.welmenix.bocop.caipiao.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 顶部拉过一定高度后松手调用onRefresh；拉到底部向上拉或点击底部“查看更多”调用onLoadMore。
 */
public class XListView extends ListView {

	/** 下拉时头部高度只跟随手指距离的一部分 */
	private static final float OFFSET_RADIO = 1.8f;

	private LinearLayout mHeaderView;
	private TextView mHeaderText;
	private TextView mFooterText;
	/** 头部拉到这个高度以上松手即刷新 */
	private int mRefreshHeight;
	private int mHeaderHeight = 0;
	/**
	 * -1 means no position is tracked. It is reset on release, so the first move of a gesture
	 * without a DOWN seeds it.
	 */
	private float mLastY = -1;
	/**
	 * Set once any move in the gesture went upward, and read on release to decide on load-more.
	 */
	private boolean mPullUp;
	/**
	 * While empty, the header shows only the state text with no update-time line.
	 */
	private String mTime = "";

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = true;
	private boolean mPullLoading = false;
	private IXListViewListener mListViewListener;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60dp converted to pixels. A header released above this height starts a refresh.
		mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);

		// 头部：外层LinearLayout按内部TextView给定的高度显示，高度为0时不可见
		mHeaderView = new LinearLayout(context);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		// Height 0 hides the header. setHeaderHeight later changes this same LayoutParams height.
		mHeaderView.addView(mHeaderText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// The header is added without data and as not selectable, so it does not act like a list
		// item. The footer at 340 is added the same way.
		addHeaderView(mHeaderView, null, false);
		setHeaderText("下拉刷新");

		LinearLayout footerView = new LinearLayout(context);
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setPadding(0, padding, 0, padding);
		mFooterText.setText("查看更多");
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footerView.addView(mFooterText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footerView, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Collapses a header that may already be pulled out.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Hiding the footer also removes the tap target, and startLoadMore returns early while
		// loading is disabled.
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 头部显示的上次刷新时间 */
	public void setRefreshTime(String time) {
		mTime = time;
		setHeaderText(mPullRefreshing ? "正在刷新..." : "下拉刷新");
	}

	public void stopRefresh() {
		// Acts only while a refresh runs, so extra calls change nothing.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderText("下拉刷新");
			setHeaderHeight(0);
		}
	}

	/**
	 * 加载完成。page是调用者刚请求完的页码(UsersPurchasedFragment传start_num，0为第一页)，
	 * 列表只退出加载状态，是否还有下一页由调用者用setPullLoadEnable决定。
	 */
	public void stopLoadMore(int page) {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterText.setText("查看更多");
		}
	}

	private void setHeaderText(String state) {
		// With a time set, the header shows two lines: the state, then the last-update line.
		mHeaderText.setText(mTime.length() > 0 ? state + "\n最近更新：" + mTime : state);
	}

	private void setHeaderHeight(int height) {
		// Upward drags can make the computed height negative, so it is clamped at 0.
		mHeaderHeight = Math.max(height, 0);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderText.getLayoutParams();
		lp.height = mHeaderHeight;
		mHeaderText.setLayoutParams(lp);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		setHeaderText("正在刷新...");
		// The header is held at exactly the threshold height while the refresh runs.
		setHeaderHeight(mRefreshHeight);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Tapping the footer and pulling up both call this, so the flag keeps a second load from
		// starting while one runs.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterText.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			// getRawY is in screen coordinates, so the delta does not change as the list scrolls
			// or the header resizes.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (deltaY < 0) {
				mPullUp = true;
			}
			// Pulling applies only when the header row is first visible and either the header is
			// already out, so upward moves shrink it, or the move is downward.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (mHeaderHeight > 0 || deltaY > 0)) {
				// 顶部下拉：拉出头部
				setHeaderHeight(mHeaderHeight + (int) (deltaY / OFFSET_RADIO));
				setHeaderText(mHeaderHeight > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
				// setSelection(0) keeps the header in view. Returning true skips ListView's
				// handling, so the list does not scroll during the pull.
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松手
			mLastY = -1;
			// A pulled-out header takes precedence over load-more. Because the test is strictly
			// greater, a header released exactly at mRefreshHeight collapses. The load-more branch
			// compares against getCount, which includes the header and footer, so it needs the
			// footer visible.
			if (mHeaderHeight > 0 && !mPullRefreshing) {
				if (mEnablePullRefresh && mHeaderHeight > mRefreshHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			} else if (mPullUp && getLastVisiblePosition() == getCount() - 1) {
				// 到底部后继续上拉
				startLoadMore();
			}
			break;
		}
		// Everything except consumed pull moves reaches ListView, so normal scrolling and item
		// clicks still work.
		return super.onTouchEvent(ev);
	}

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
