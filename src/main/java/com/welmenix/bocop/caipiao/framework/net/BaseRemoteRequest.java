/*
 * Base for request builders: a subclass resets and fills the shared params list, then starts a GET
 * or POST AsyncTask with the URL, callback and activity. The list object itself is passed to
 * execute. The newest task of each kind is kept in a static field that all instances share.
 */
package com.welmenix.bocop.caipiao.framework.net;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.welmenix.bocop.caipiao.framework.impl.NetworkResponseInterface;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

// remote request
public class BaseRemoteRequest implements Runnable {
	// handle result
	private NetworkResponseInterface callback = null;
	// http参数
	protected List<NameValuePair> params = null;

	private Activity activity;

	public BaseRemoteRequest() {
		params = new ArrayList<NameValuePair>();
	}

	// 初始化参数
	protected void initParams() {
		Log.e("执行", "initParams");
		// Clearing the existing list keeps the same reference in params, so subclasses can add to
		// it directly; only a null list is replaced.
		if (params == null) {
			// 参数
			params = new ArrayList<NameValuePair>();
		} else {
			params.clear();
		}
	}

	// 提交服务
	protected void startRequestGet(String url, NetworkResponseInterface callback, Activity act) {

		this.activity = act;

		this.callback = callback;

		getAsyncTask = new GetNetworkAsyncTask(url, this.callback, activity);
		getAsyncTask.execute(params);
	}

	public static GetNetworkAsyncTask getAsyncTask = null;

	public static PostNetworkAsyncTask postAsyncTask = null;

	// 提交服务
	protected void startRequestPost(String url, NetworkResponseInterface callback, Activity act) {

		this.activity = act;

		this.callback = callback;

		// post
		postAsyncTask = new PostNetworkAsyncTask(url, this.callback, activity);
		Log.e("9999", params.toString());
		postAsyncTask.execute(params);

	}

	@Override
	public void run() {
		Toast.makeText(activity, "~~~~~~", Toast.LENGTH_SHORT).show();
	}

	protected String formatString(String str) {
		// Turns null, "" and the literal text "null" into "". For example, "null" becomes "" and
		// "abc" is returned unchanged.
		if (str == null || "".equals(str) || "null".equals(str)) {
			str = "";
		}
		return str;
	}

}
