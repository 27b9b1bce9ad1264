/*
 * A blocking HTTP client over HttpURLConnection. The GET and POST helpers form-encode parameters
 * in UTF-8 and share httpRequest, which sends the request and returns the whole response body as
 * UTF-8 text. Each outcome is also reported once through the callback: succeed for 200, failed
 * with the error body for other codes, error with the exception text on IOException, and
 * networkOff when there is no network. With an activity, callbacks go to its UI thread. Without
 * one, they run on the calling thread and the network check is skipped.
 */
package com.welmenix.bocop.caipiao.framework.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welmenix.bocop.caipiao.framework.impl.NetworkResponseInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * 同步的http请求：返回响应内容，并通过回调报告结果
 * (成功 succeed，非200 failed，异常 error，无网络 networkOff)；
 * 有activity时回调在界面线程执行
 */
public class BaseRequest {

	/**
	 * 10 seconds, applied to both connecting and each read.
	 */
	private static final int TIMEOUT = 10 * 1000;

	private NetworkResponseInterface callback;
	private Activity activity;

	public BaseRequest(NetworkResponseInterface callback, Activity activity) {
		this.callback = callback;
		this.activity = activity;
	}

	/**
	 * GET，参数拼在url后
	 */
	public String httpRequestForGet(String url, List<NameValuePair> params) {
		if (params != null && params.size() > 0) {
			// For example, params a=1 and b="x y" give url?a=1&b=x+y.
			url = url + "?" + URLEncodedUtils.format(params, "UTF-8");
		}
		return httpRequest(url, "GET", null);
	}

	/**
	 * POST，参数以表单提交
	 */
	public String httpRequestForPost(String url, List<NameValuePair> params) {
		// Null params still send a POST with an empty body, because a non-null body is what turns
		// on output below.
		String body = params == null ? "" : URLEncodedUtils.format(params, "UTF-8");
		return httpRequest(url, "POST", body);
	}

	private String httpRequest(String url, String method, String body) {
		// The connectivity check needs a Context, so it only runs when an activity was given.
		if (activity != null && !isNetworkConnected()) {
			report(0, null);
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// GET passes null, so no body is written.
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			// Non-200 codes read the error stream. When that stream is null, the result is an
			// empty string.
			InputStream in = code == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
			String result = in == null ? "" : read(in);
			// For example, a 500 response with body "busy" calls failed("busy") and still returns
			// "busy".
			report(code == HttpURLConnection.HTTP_OK ? 1 : 2, result);
			return result;
		} catch (IOException e) {
			// Null is returned both here and when offline, and only the callback tells the two
			// cases apart.
			report(3, e.toString());
			return null;
		} finally {
			if (conn != null) {
				// The finally block runs on every path, including after an exception.
				conn.disconnect();
			}
		}
	}

	private String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// All chunks are collected before decoding, so a UTF-8 character split across two
		// 1024-byte reads still decodes correctly.
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toString("UTF-8");
	}

	private boolean isNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo gives null, which counts as offline.
		return info != null && info.isAvailable();
	}

	/**
	 * 0 无网络，1 成功，2 失败，3 异常
	 */
	private void report(final int type, final String response) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// 0 maps to networkOff, 1 to succeed and 2 to failed. Any other value, here only
				// 3, maps to error.
				switch (type) {
				case 0:
					callback.networkOff();
					break;
				case 1:
					callback.succeed(response);
					break;
				case 2:
					callback.failed(response);
					break;
				default:
					callback.error(response);
					break;
				}
			}
		};
		if (activity != null) {
			// Called off the UI thread, the callback is queued and may run after httpRequest has
			// returned.
			activity.runOnUiThread(r);
		} else {
			// Without an activity, the callback runs synchronously on the caller's thread before
			// the result is returned.
			r.run();
		}
	}
}
