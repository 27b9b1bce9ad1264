/*
 * Shows short messages in a custom toast centred on the screen, reusing one static instance so
 * that each message updates the same toast. The layout is inflated once, with the context of the
 * first call, and the text is rendered as HTML.
 */
package com.welmenix.bocop.caipiao.common.utils;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welmenix.bocop.caipiao.R;

/**
 * android 自定义样式Toast
 */
public class SingleToast extends Toast 
{
	public static SingleToast toast;
	private TextView mTextView;

	private SingleToast(Context context)
	{
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_toast_message, null);
		mTextView=(TextView) view.findViewById(R.id.textView_message);
		// 设置显示的view
		setView(view);
		// 设置Toast显示的位置
		setGravity(Gravity.CENTER, 0, 0);
	}
	
	public void setText(String text) 
	{
		mTextView.setText(Html.fromHtml(text));
	}
	
	/**
	 * @param context
	 * @param message
	 *            显示吐司内容
	 */
	public static void show(Context context,String message)
	{
		// Null, empty and the text "null" are ignored; showandColor below has no such check.
		if(message!=null&&message.length()>0&&!message.equals("null"))
		{
			if (toast == null)
				toast = new SingleToast(context);
			toast.setText(message);
			toast.show();
		}
		
	}
	public static void showandColor(Context context,String message,String colortxt)
	{
			if (toast == null)
				toast = new SingleToast(context);
			toast.setText(message+"\n"+colortxt);
			toast.show();
		
	}
}
