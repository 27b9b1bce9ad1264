/*
 * Builds concrete requests on top of BaseRemoteRequest. Each public method first clears params,
 * then adds its named form fields in order, then starts a GET or POST with this class's own
 * activity field. That field is set through setActivity and is separate from the base class's
 * private one, which each start call overwrites with it. If setActivity was never called, null is
 * passed on. mContext is stored by one constructor but never read here.
 */
package com.welmenix.bocop.caipiao.framework.net;

import android.app.Activity;
import android.content.Context;

import com.welmenix.bocop.caipiao.framework.impl.NetworkResponseInterface;

import org.apache.http.message.BasicNameValuePair;

public class NetworkRequestManager extends BaseRemoteRequest {

	// 上下文
	private Context mContext = null;
	private Activity activity;

	public NetworkRequestManager() {
	}

	public NetworkRequestManager(Context mCtx) {
		mContext = mCtx;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 获取项目详细列表
	 */
	public void getProjectList(String url, NetworkResponseInterface callback) {
		// 初始化请求参数
		initParams();

		// No fields are added, so the GET carries only the URL and an empty params list.
		startRequestGet(url, callback, activity);
	}

	/**
	 * 创建记录
	 */
	public void createRecordInfo(String url, String project_id, String item_id, String unit_id, String request,
			String action, String action_result, String check_date, String person_id,
			NetworkResponseInterface callback) {
		// 初始化请求参数
		initParams();
		// Keys are sent exactly as written, and a null argument is still added as a pair with a
		// null value.
		params.add(new BasicNameValuePair("project_id", project_id));
		params.add(new BasicNameValuePair("item_id", item_id));
		params.add(new BasicNameValuePair("unit_id", unit_id));
		params.add(new BasicNameValuePair("request", request));
		params.add(new BasicNameValuePair("action", action));
		params.add(new BasicNameValuePair("action_result", action_result));
		params.add(new BasicNameValuePair("check_date", check_date));
		params.add(new BasicNameValuePair("person_id", person_id));
		startRequestPost(url, callback, activity);
	}

	/**
	 * 新增记录
	 */
	public void addRecordInfo(String url, String rid, String behavior_id, String action, String action_result,
			String value, String check_result, NetworkResponseInterface callback) {
		// 初始化请求参数
		initParams();
		params.add(new BasicNameValuePair("rid", rid));
		params.add(new BasicNameValuePair("behavior_id", behavior_id));
		params.add(new BasicNameValuePair("action", action));
		params.add(new BasicNameValuePair("action_result", action_result));
		params.add(new BasicNameValuePair("value", value));
		params.add(new BasicNameValuePair("check_result", check_result));
		startRequestPost(url, callback, activity);
	}

}
