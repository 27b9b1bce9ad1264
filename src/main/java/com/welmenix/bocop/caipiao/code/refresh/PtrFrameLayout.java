/*
 * Subclass of ultra-ptr's PtrFrameLayout that accepts this package's PtrHandler type.
 */
package com.welmenix.bocop.caipiao.code.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * ultra-ptr 的下拉刷新布局，接受本包的 {@link PtrHandler}
 */
public class PtrFrameLayout extends in.srain.cube.views.ptr.PtrFrameLayout {

	public PtrFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPtrHandler(final PtrHandler handler) {
		// Wraps the handler in a library PtrHandler whose two callbacks forward to it. Each
		// callback passes this layout as the frame, so the handler receives this package's type.
		super.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame,
					View content, View header) {
				return handler.checkCanDoRefresh(PtrFrameLayout.this, content, header);
			}

			@Override
			public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
				handler.onRefreshBegin(PtrFrameLayout.this);
			}
		});
	}
}
