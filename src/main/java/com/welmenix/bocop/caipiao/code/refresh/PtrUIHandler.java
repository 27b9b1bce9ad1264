package com.welmenix.bocop.caipiao.code.refresh;

/**
 * Ptr ui handler which call the UI to change views to UI when ptr status
 * changed
 * 
 */
public interface PtrUIHandler {

	/**
	 * When the content view has reached top and refresh has been completed
	 * View will be reset.
	 * 
	 * @param frame
	 */
	public void onUIReset(PtrFrameLayout frame);

	/**
	 * prepare for loading
	 * 
	 * @param frame
	 */
	public void onUIRefreshPrepare(PtrFrameLayout frame);

	/**
	 * perform refreshing UI
	 */
	public void onUIRefreshBegin(PtrFrameLayout frame);

	/**
	 * perform UI after refresh
	 */
	public void onUIRefreshComplete(PtrFrameLayout frame);

	/**
	 * perform position change. You can change the header, content, etc. or the
	 * regions according to the moving offset.
	 * 
	 * @param frame
	 *            Ptr Frame
	 * @param isUnderTouch
	 *            Is touch on during moving
	 * @param status
	 *            Status: Prepare for refresh, complete(return to header), begin
	 *            refresh
	 * @param ptrIndicator
	 *            Ptr Indicator contains all data of current offset of moving.
	 */
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch,
			byte status, PtrIndicator ptrIndicator);

}
