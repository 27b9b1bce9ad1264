package com.welmenix.bocop.caipiao.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmenix.bocop.caipiao.WebViewActivity;

/**
 * 页面跳转
 */
public class BrowserUtils {
	/**
	 * 
	 * 页面跳转
	 * 
	 * @param act
	 * @param v
	 * @param url
	 * @param forResult 是否以 startActivityForResult 启动
	 */
	public static void startBrowser(Activity act, View v, String url,boolean forResult) {
		// The intent is built from the view's context, but started through act, so v must be
		// non-null even when act alone would do.
		Intent intent = new Intent(v.getContext(), WebViewActivity.class);													// 启动另一个界面
		intent.putExtra("url", url);
		if(forResult){
			// Request code 1 is what onActivityResult in act will see for this browser launch.
			act.startActivityForResult(intent,1);
		}else{
			act.startActivity(intent);
		}
		
	}
}
