/*
 * Forwards the pull-down check to ultra-ptr's own PtrDefaultHandler, which accepts this package's
 * PtrFrameLayout because it extends the library class.
 */
package com.welmenix.bocop.caipiao.code.refresh;

import android.view.View;

/**
 * 默认的下拉判断
 */
public abstract class PtrDefaultHandler {

	/**
	 * 内容已滚到顶部时可以下拉
	 */
	public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
		return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}
}
