/*
 * Shows a lone spinning ProgressBar in a Dialog themed with the address-selector style.
 * setCancelable(false) also ignores the back key, so only an explicit dismiss closes it.
 */
package com.welmenix.bocop.caipiao.common.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.welmenix.bocop.caipiao.R;

/**
 * 加载中对话框：只显示一个转圈的ProgressBar，不能取消，由调用者dismiss。
 */
public class LoadingDialogView extends Dialog {

	public LoadingDialogView(Context context) {
		super(context, R.style.style_dialog_address_selector);
		setContentView(new ProgressBar(context));
		setCancelable(false);
	}
}
