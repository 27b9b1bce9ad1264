/*
 * Runs a POST on a background thread. doInBackground creates a BaseRequest that holds the callback
 * and activity, and returns httpRequestForPost for the URL and the first params list. That string
 * reaches onPostExecute, which calls cancel(true) without invoking the callback, so the callback
 * is only handed to BaseRequest.
 */
package com.welmenix.bocop.caipiao.framework.net;

import android.app.Activity;
import android.os.AsyncTask;

import com.welmenix.bocop.caipiao.framework.impl.NetworkResponseInterface;

import java.util.List;

import org.apache.http.NameValuePair;

public class PostNetworkAsyncTask extends AsyncTask<List<NameValuePair>, Integer, String> {

	// 请求
	private BaseRequest baseRequest = null;
	// 响应回调
	private NetworkResponseInterface callback = null;

	private static String ActionName = null;
	// url
	private String url;

	private Activity activity;

	public PostNetworkAsyncTask(String url, NetworkResponseInterface callback, Activity activity) {
		super();
		this.url = url;
		this.callback = callback;
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		baseRequest = new BaseRequest(callback, activity);
		// Only params[0] is sent; any other lists passed to execute are ignored.
		return baseRequest.httpRequestForPost(url, params[0]);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		this.cancel(true);

	}
}
