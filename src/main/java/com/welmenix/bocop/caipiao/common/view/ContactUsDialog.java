/*
 * Shows a cancelable contact dialog with a call button and a cancel button. The constructor must
 * set the content view before findViewById() looks up both buttons, since setListener() uses those
 * lookups. It then sizes the window to 60% of the display width and 20% of its height.
 */
package com.welmenix.bocop.caipiao.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.R;

public class ContactUsDialog extends Dialog implements View.OnClickListener {

	private TextView mButton;
	private TextView ivClose;

	private Context mContext;

	public ContactUsDialog(Activity context) {
		super(context, R.style.style_dialog_address_selector);
		setContentView(R.layout.more_dialog);
		mContext = context;
		setCancelable(true);
		findViewById();
		setListener();
		initData();
		setWindowSize(0.6f, 0.2f);
	}

	/**
	 * This no-argument helper stores the two buttons; it is separate from
	 * Dialog.findViewById(int), which it calls.
	 */
	public void findViewById() {
		mButton = (TextView) findViewById(R.id.dialog_hujiao);
		ivClose = (TextView) findViewById(R.id.dialog_quxiao);
	
	}

	public void setListener() {
		mButton.setOnClickListener(this);
		ivClose.setOnClickListener(this);
	}

	public void initData() {

	}

	@Override
	public void show() {
		super.show();
	}

	public void close() {

	}

	public void setWindowSize(float scaleWidth, float scaleHeight) {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		Display d = getWindow().getWindowManager().getDefaultDisplay();
		layoutParams.height = (int) (d.getHeight() * scaleHeight);
		layoutParams.width = (int) (d.getWidth() * scaleWidth);
		layoutParams.gravity = Gravity.CENTER;
		window.setAttributes(layoutParams);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_quxiao:
			dismiss();
			break;
		// Starts a direct call to the fixed number through the Activity given to the constructor;
		// ACTION_CALL needs the CALL_PHONE permission, and the dialog stays open afterwards.
		case R.id.dialog_hujiao:
			Intent call = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:4000000000"));
			mContext.startActivity(call);
			break;
		default:
			break;
		}

	}
}
