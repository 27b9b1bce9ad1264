/*
 * WebView that overlays a 3dp horizontal ProgressBar as a child view and drives it from an
 * internal WebChromeClient. That client shows and advances the bar while a page loads and hides it
 * at 100. It then passes onProgressChanged and onReceivedTitle on to the client the caller
 * registered through setWebChromeClient, which only stores it. onScrollChanged moves the bar to
 * the current scroll offset so it stays at the top of the visible area.
 */
package com.welmenix.bocop.caipiao.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带细进度条的WebView，进度条跟随页面加载进度，加载完成后隐藏。
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

	private ProgressBar progressbar;
	/** 调用者设置的WebChromeClient，标题和进度转交给它 */
	private WebChromeClient mClient;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// AbsoluteLayout params place the bar at x 0, y 0 with a height of 3dp converted to
		// pixels.
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (3 * context.getResources().getDisplayMetrics().density), 0, 0));
		addView(progressbar);
		// Calling super bypasses the override below, which only records the caller's client
		// instead of installing it.
		super.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					progressbar.setVisibility(GONE);
				} else {
					progressbar.setVisibility(VISIBLE);
					progressbar.setProgress(newProgress);
				}
				if (mClient != null) {
					mClient.onProgressChanged(view, newProgress);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (mClient != null) {
					mClient.onReceivedTitle(view, title);
				}
			}
		});
	}

	/**
	 * 不替换内部的client(否则进度条不再更新)，只记下调用者的client。
	 */
	@Override
	public void setWebChromeClient(WebChromeClient client) {
		mClient = client;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// 进度条始终停在可见区域顶部
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
		// l and t are the scroll offsets, so placing the bar there keeps it at the top-left of the
		// viewport.
		lp.x = l;
		lp.y = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
