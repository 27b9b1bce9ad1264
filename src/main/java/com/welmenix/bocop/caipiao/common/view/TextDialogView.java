/*
 * Builds a general-purpose dialog with a title, optional content text and up to two buttons, from
 * values stored beforehand. The setters only record text, listeners and an icon id in fields.
 * onCreate then inflates the layout, and initView copies those fields into the views once. Dialog
 * runs onCreate when it is first created or shown, so the setters must be called before that
 * point; later calls leave the visible views unchanged.
 */
package com.welmenix.bocop.caipiao.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.R;

public class TextDialogView extends Dialog {
	View.OnClickListener okListener;
	View.OnClickListener cancelListener;
	CharSequence okText = "";         //默认为空字符
	CharSequence cancelText = "";     //默认为空字符      
	CharSequence titleText = "";      //默认为空字符
	CharSequence contentText;

	private LinearLayout contetnLinear;
	private TextView title_msg;
	private TextView content;
	private Button ok;
	private Button cancel;
	private int iconRes = -1;    //默认获取不到id,设置为-1
	TextView tv_middle_divider;
	Context context;

	public TextDialogView(Context context) {
		super(context);
	}

	public TextDialogView(Context context, int theme) {
		super(context, theme);
	}

	protected TextDialogView(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_dialog);
		initView();
		initInim();
	}

	private void initInim() {
		getWindow().setWindowAnimations(R.style.mydialogstyle);
	}

	private void initView() {
		title_msg = (TextView) findViewById(R.id.dialog_title_msg);
		content = (TextView) findViewById(R.id.dialog_content);
		cancel = (Button) findViewById(R.id.dialog_button_cancel_tv);
		ok = (Button) findViewById(R.id.dialog_button_ok_tv);
		tv_middle_divider = (TextView) findViewById(R.id.tv_middle_divider);
		contetnLinear = (LinearLayout) findViewById(R.id.dialog_content_linear);
		// Only a value above zero shows the divider; the -1 default and 0 both hide it.
		if(iconRes > 0){
			tv_middle_divider.setVisibility(View.VISIBLE);
		}else{
			tv_middle_divider.setVisibility(View.GONE);
		}

		title_msg.setText(titleText);

		// An empty okText leaves the ok button with whatever visibility the layout gives it and no
		// listener, while an empty cancelText below hides the cancel button outright.
		if (!TextUtils.isEmpty(okText)) {
			ok.setVisibility(View.VISIBLE);
			ok.setText(okText);
			ok.setOnClickListener(okListener);
		}

		if (!TextUtils.isEmpty(cancelText)) {
			cancel.setVisibility(View.VISIBLE);
			cancel.setText(cancelText);
			cancel.setOnClickListener(cancelListener);
		} else {
			cancel.setVisibility(View.GONE);
		}
		// A null contentText counts as empty for TextUtils.isEmpty, so the content container keeps
		// its layout visibility and no text is set.
		if (!TextUtils.isEmpty(contentText)) {
			contetnLinear.setVisibility(View.VISIBLE);
			content.setText(contentText);
		}
	}

	public void setIcon(int resId) {
		iconRes = resId;
	}

	public void setTitleMsg(CharSequence title) {
		titleText = title;
	}

	public void setContent(CharSequence content){
		this.contentText = content;
	}

	/**
	 * A null listener with non-empty text still shows the button, and clicks on it then do
	 * nothing.
	 */
	public void setPositiveButton(CharSequence text, View.OnClickListener listener){
		okText = text;
		okListener = listener;
	}

	public void setNegativeButton(CharSequence text, View.OnClickListener listener){
		cancelText = text;
		cancelListener = listener;
	}
}
