/*
 * Feedback screen. initData requests the current user's past feedback and shows it in a ListView,
 * and the submit button posts the typed opinion. Both calls send a JSON object holding userId,
 * plus opinionContent on submit, to an RoDaoAddress URL through a new Volley queue with the same
 * retry policy. A submit answered with resultCode "0" clears the input and reloads the list, and
 * every failure is reported in an OK-only dialog. setListener and initData depend on the views
 * found in initView.
 */
package com.welmenix.bocop.caipiao.code.fragment.more;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.adapter.MyFeedbackAdapter;
import com.welmenix.bocop.caipiao.code.bean.MyFeedbackBean;
import com.welmenix.bocop.caipiao.code.bean.ResultBean;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @类名称 ：MoreMyFeedbackFragment
 * @类描述 ：更多-意见反馈fragment，提交意见并列出我的反馈
 */
public class MoreMyFeedbackFragment extends BaseNoBottomFragment {

	private EditText feedback_content;
	private TextView feedback_submit;
	private ListView my_feedback_list;

	private Dialog mLoadingDialog;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_more_feedback, null);
		init(view);
		return view;
	}

	@Override
	protected void initView(View view) {
		feedback_content = (EditText) view.findViewById(R.id.feedback_content);
		feedback_submit = (TextView) view.findViewById(R.id.feedback_submit);
		my_feedback_list = (ListView) view.findViewById(R.id.my_feedback_list);
	}

	@Override
	protected void setListener() {
		// 提交按钮
		feedback_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check trims, so whitespace-only input is rejected, but sendFeedback sends
				// the untrimmed text.
				if (TextUtils.isEmpty(feedback_content.getText().toString().trim())) {
					Utils.dialogShowNoTitleOk(getActivity(), "请输入您的意见或建议").show();
				} else {
					sendFeedback();
				}
			}
		});
	}

	@Override
	protected void initData() {
		getMyFeedback();
	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment,
			View.OnClickListener ButtonOnClickListener) {
		headFragment.setTitle(R.drawable.back, "意见反馈", View.GONE, ButtonOnClickListener);
	}

	/**
	 * 提交意见，成功后清空输入并刷新我的反馈
	 */
	private void sendFeedback() {
		// The loading dialog is shown only for submit and is dismissed in both the success
		// callback and the error callback.
		mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
		mLoadingDialog.show();
		// Each call creates its own RequestQueue from the view's context.
		RequestQueue mQueue = Volley.newRequestQueue(view.getContext());
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", FrameworkApplication.mSharedPUtil.getUserId());
		map.put("opinionContent", feedback_content.getText().toString());// 意见内容
		JsonObjectRequest request = new JsonObjectRequest(RoDaoAddress.feedback(),
				new JSONObject(map), new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						System.out.println("意见反馈Json:" + response.toString());
						mLoadingDialog.dismiss();
						ResultBean RB = new ResultBean();
						RB = RB.parseJSON(response);
						// Only "0" counts as success. Any other code shows the server's resultMsg
						// and leaves the typed text in place.
						if (RB.resultCode.equals("0")) {
							Utils.hideKeyBoard(getActivity(), feedback_content);
							feedback_content.setText("");
							Utils.dialogShowNoTitleOk(getActivity(), "提交成功，感谢您的反馈").show();
							// Reloading after a successful submit makes the new entry appear in
							// the list.
							getMyFeedback();
						} else {
							Utils.dialogShowNoTitleOk(getActivity(), RB.resultMsg).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.e("Error: ", error.getMessage());
						mLoadingDialog.dismiss();
						Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！").show();
					}
				});
		// The first attempt times out after 10 s, and one retry is allowed. A backoff multiplier
		// of 1 doubles the retry's timeout to 20 s.
		request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
		mQueue.add(request);
	}

	/**
	 * 获取我的反馈列表
	 */
	private void getMyFeedback() {
		RequestQueue mQueue = Volley.newRequestQueue(view.getContext());
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", FrameworkApplication.mSharedPUtil.getUserId());
		JsonObjectRequest request = new JsonObjectRequest(RoDaoAddress.myFeedback(),
				new JSONObject(map), new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						System.out.println("我的反馈Json:" + response.toString());
						MyFeedbackBean bean = new MyFeedbackBean();
						// 列表为空时parseJSON返回null
						bean = bean.parseJSON(response);
						// A new adapter is set on every load, so a reload replaces the whole list.
						// A null bean passes a null list to MyFeedbackAdapter.
						my_feedback_list.setAdapter(new MyFeedbackAdapter(
								bean == null ? null : bean.myFeedBackList, getActivity()));
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.e("Error: ", error.getMessage());
						// No loading dialog is shown for the list request, so there is nothing to
						// dismiss here.
						Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！").show();
					}
				});
		request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
		mQueue.add(request);
	}

}
