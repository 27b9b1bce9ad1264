/*
 * Shows a Toast and returns it, so the caller can keep it, for example to cancel it.
 */
package com.welmenix.bocop.caipiao.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具
 */
public class ToastUtils {

	/**
	 * 显示并返回Toast
	 */
	public static Toast showToast(Context context, String text, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
		return toast;
	}
}
