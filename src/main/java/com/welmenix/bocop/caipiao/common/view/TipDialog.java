/*
 * Shows a short tip message with a confirm button, plus a cancel button and divider line when a
 * non-empty cancel string is passed in. Both constructors set the layout, fix the window size,
 * bind views and then attach listeners, and either button only dismisses the dialog. The message
 * view is held in a static field, so setTip changes the text of whichever TipDialog was
 * constructed last and needs at least one to exist.
 */
package com.welmenix.bocop.caipiao.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.R;

public class TipDialog extends Dialog implements View.OnClickListener{
	
	
	private static TextView mContent;
	private TextView mCancel;
	private TextView mConfim;
	private Context mContext;
	/**
	 * Only its emptiness is read; null from the one-argument constructor and "" both give the
	 * single-button form.
	 */
	private String source;
	private View line;

	public TipDialog(Activity context) {
		super(context, R.style.tip_dialog);
		setContentView(R.layout.tip_dialog);
		this.mContext = context;
		this.setCancelable(true);
		setWindowSize(0.9f, 0.6f);
		
		findViewById();
		setListener();
		initData();
	}
	
	public TipDialog(Activity context,String cancel) {
		super(context, R.style.tip_dialog);
		setContentView(R.layout.tip_dialog);
		this.mContext = context;
		this.source = cancel;
		this.setCancelable(true);
		setWindowSize(0.9f, 0.6f);
		
		findViewById();
		setListener();
		initData();
	}
	
	/**
	 * 设置对话框的大小（固定为屏幕宽度的0.7、高度的0.25，参数未使用）
	 */
	@SuppressWarnings("deprecation")
	public void setWindowSize(float scaleWidth,float scaleHeight){
	        Window window = this.getWindow();

	        WindowManager.LayoutParams layoutParams = window.getAttributes();
	        
	        Display d =  this.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
	        // On a 1080 x 1920 display this yields a height of 480 and a width of 756 pixels,
	        // centred on screen; the deprecated Display getters are why the warning is suppressed.
	        layoutParams.height = (int)(d.getHeight()*0.25); // 高度设置为屏幕的0.25
		    layoutParams.width = (int)(d.getWidth()*0.7); // 宽度设置为屏幕的0.7
	        layoutParams.gravity = Gravity.CENTER;
	        
	        window.setAttributes(layoutParams);
	    }

	/**
	 * Runs after setContentView in both constructors; source must already be assigned, which is
	 * why the two-argument constructor stores it before this call.
	 */
	public void findViewById() {
		mContent = (TextView) this.findViewById(R.id.tip_text);
		mConfim = (TextView) this.findViewById(R.id.tip_confirm);
		mCancel = (TextView) this.findViewById(R.id.tip_cancel);
		line = this.findViewById(R.id.tip_line);
		if(TextUtils.isEmpty(source)){
			mCancel.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}else{
			mCancel.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		}
		
	}

	public void setListener() {
		mConfim.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	public void initData() {

	}

	public void show() {
		super.show();
	}

	public void close() {
	}

	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tip_cancel:
			this.dismiss();
			break;
		case R.id.tip_confirm:
			this.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Writes to the static view, so it targets the most recently constructed dialog whatever
	 * reference is used, and must not run before any TipDialog has been built while mContent is
	 * still null.
	 */
	public static void setTip(String tip){
		mContent.setText(tip);
	}


}
