/*
 * An update prompt inflated from dialog_update. The constructor binds the version, size and log
 * views into static fields and attaches the caller's listener to the OK button. The static
 * setNewVerson then fills those views, adding label prefixes to version and size. A dialog must be
 * constructed before setNewVerson is called, otherwise the fields are still null.
 */
package com.welmenix.bocop.caipiao.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.R;

/**
 * 版本更新对话框，点“立即更新”调用传入的listener。
 */
public class UpdateDialog extends Dialog {

	/**
	 * Static, so setNewVerson() writes into the dialog constructed most recently (the one shown).
	 */
	private static TextView mVersion;
	private static TextView mSize;
	private static TextView mLog;

	public UpdateDialog(Context context, View.OnClickListener listener) {
		super(context, R.style.tip_dialog);
		setContentView(R.layout.dialog_update);
		mVersion = (TextView) findViewById(R.id.update_version);
		mSize = (TextView) findViewById(R.id.update_size);
		mLog = (TextView) findViewById(R.id.update_log);
		Button update = (Button) findViewById(R.id.update_ok);
		// Only the OK button gets a listener. Any closing of the dialog on that tap is left to the
		// caller's listener.
		update.setOnClickListener(listener);
	}

	/**
	 * 设置新版本号、安装包大小和更新内容
	 */
	public static void setNewVerson(String version, String size, String log) {
		mVersion.setText("最新版本：" + version);
		mSize.setText("新版本大小：" + size);
		mLog.setText(log);
	}
}
