/*
 * ViewPager that turns its own pages, driven by one Handler message that reschedules itself.
 * startAutoScroll queues the first message. Each handled message scrolls one page and queues the
 * next one after interval. Detaching from the window removes the pending message, which ends the
 * chain.
 */
package com.welmenix.bocop.caipiao.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的ViewPager：startAutoScroll之后每隔interval毫秒翻到下一页，最后一页之后回到第一页。
 */
public class AutoScrollViewPager extends ViewPager {

	private static final int SCROLL_WHAT = 0;
	/** 翻页间隔(毫秒) */
	private long interval = 1500;

	/**
	 * The Handler is bound to the looper of the thread that creates the view.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SCROLL_WHAT) {
				scrollOnce();
				sendEmptyMessageDelayed(SCROLL_WHAT, interval);
			}
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The new interval takes effect when the next message is queued, and a message already waiting
	 * keeps its old delay.
	 */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	/**
	 * 延迟delayTimeInMills毫秒后开始自动翻页；再次调用时重新计时，不会叠加。
	 */
	public void startAutoScroll(int delayTimeInMills) {
		handler.removeMessages(SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		// With no adapter or a single page nothing moves, but the handler still reschedules.
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		// The index wraps around: with 3 pages, index 2 goes to 0 instead of 3.
		setCurrentItem(next >= adapter.getCount() ? 0 : next, true);
	}

	@Override
	protected void onDetachedFromWindow() {
		// 页面移除后不再翻页
		handler.removeMessages(SCROLL_WHAT);
		super.onDetachedFromWindow();
	}
}
