package com.welmenix.bocop.caipiao.code.refresh;

import android.view.View;

/**
 * Handler
 * 
 */
public interface PtrHandler {

	/**
	 * Check can do refresh or not. For example the content is empty or the
	 * first child is in view.
	 * 
	 * @param frame
	 * @param content
	 *            The real content view, the content view's children, not
	 *            include the header and refresh view
	 * @param header
	 * @return
	 */
	public boolean checkCanDoRefresh(final PtrFrameLayout frame,
			final View content, final View header);

	/**
	 * When refresh begin
	 * 
	 * @param frame
	 */
	public void onRefreshBegin(final PtrFrameLayout frame);
}
