/*
 * Pull-to-refresh layout that installs the library's PtrClassicDefaultHeader on construction, both
 * as the header view and as a UI handler, so the header follows pull and refresh state changes.
 */
package com.welmenix.bocop.caipiao.code.refresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * 带默认头部（箭头、文字、更新时间）的下拉刷新布局
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

	public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getContext());
		setHeaderView(header);
		addPtrUIHandler(header);
	}
}
