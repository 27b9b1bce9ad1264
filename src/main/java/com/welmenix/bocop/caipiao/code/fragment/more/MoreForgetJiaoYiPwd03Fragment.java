/*
 * Drives a six-digit password entry screen that confirms a new transaction password and submits it
 * to the server. A single EditText, more_insert_pwd, holds what the user types. onTextChanged
 * copies it one character per box into the six TextViews, and tapping any box puts focus back on
 * that field and opens the keyboard. The confirm button first requires exactly six characters and
 * then compares them with the "pwd" argument from the previous page. When they match,
 * getWangJiJYmima posts the user id and password with Volley and closes the activity if the server
 * returns resultCode "0".
 */
package com.welmenix.bocop.caipiao.code.fragment.more;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.bean.ResultBean;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;
import com.welmenix.bocop.caipiao.common.utils.ToastUtils;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *忘记交易密码  此页为第三页  
 *
 */
public class MoreForgetJiaoYiPwd03Fragment extends BaseNoBottomFragment implements TextWatcher {

	/**
	 * Root of the inflated layout. getWangJiJYmima also uses it as the context for its request
	 * queue.
	 */
	private View view;
	/**
	 * Holds the digits the user types. The six boxes only display them, and both the length check
	 * and the request body read this field.
	 */
	private EditText more_insert_pwd;
	private TextView more_update_pwd_ok;
	private TextView payBox1, payBox2, payBox3, payBox4, payBox5, payBox6;
	/**
	 * Shown while the request runs and dismissed in both response callbacks. Utils.dialogShow
	 * receives the previous instance each time.
	 */
	private Dialog mLoadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_more_setnewpwd1, null);
		init(view);
		return view;
	}

	@Override
	protected void initView(View view) {
		more_insert_pwd = (EditText) view.findViewById(R.id.more_insert_setpwd);
		more_update_pwd_ok = (TextView) view
				.findViewById(R.id.more_update_pwd_ok);
		// Focus is requested at once so typing goes to the input straight away, without first
		// tapping a box.
		more_insert_pwd.setFocusable(true);
		more_insert_pwd.setFocusableInTouchMode(true);
		more_insert_pwd.requestFocus();

		payBox1 = (TextView) view.findViewById(R.id.pay_box1);
		payBox2 = (TextView) view.findViewById(R.id.pay_box2);
		payBox3 = (TextView) view.findViewById(R.id.pay_box3);
		payBox4 = (TextView) view.findViewById(R.id.pay_box4);
		payBox5 = (TextView) view.findViewById(R.id.pay_box5);
		payBox6 = (TextView) view.findViewById(R.id.pay_box6);
		// All six boxes share one listener, because tapping any box means the same thing: go back
		// to the single input.
		payBox1.setOnClickListener(setPwdListener);
		payBox2.setOnClickListener(setPwdListener);
		payBox3.setOnClickListener(setPwdListener);
		payBox4.setOnClickListener(setPwdListener);
		payBox5.setOnClickListener(setPwdListener);
		payBox6.setOnClickListener(setPwdListener);
		// Registers this fragment as the TextWatcher, so every edit, including a setText from
		// code, redraws the boxes.
		more_insert_pwd.addTextChangedListener(this);

	}

	@Override
	protected void setListener() {
		more_update_pwd_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Length is checked before the comparison. For example, "12345" shows the length
				// message and the two entries are never compared.
				if (more_insert_pwd.getText().length() != 6) {
					Utils.dialogShowNoTitleOk(getActivity(), "您输入密码长度不对，请重新输入").show();
				} else if (more_insert_pwd.getText().toString().equals(getArguments().getString("pwd"))) {
					getWangJiJYmima();
				} else {
					Utils.dialogShowNoTitleOk(getActivity(), "您输入的两次密码不一致，请重新输入").show();
					// Clearing the field runs onTextChanged with an empty string, which empties
					// all six boxes.
					more_insert_pwd.setText("");
				}
			}
		});

	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment,
			View.OnClickListener clickListener) {
		headFragment.setTitle(R.drawable.back, "忘记交易密码", View.GONE, clickListener);

	}

	/**
	 * 接口介绍： 忘记交易密码接口请求服务器
	 */
	private void getWangJiJYmima() {
		// 提示加载动画准备
		mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
		mLoadingDialog.show();
		// A new queue is created for each submit, using the root view's context.
		RequestQueue requestQueue = Volley.newRequestQueue(view.getContext());
		Map<String, String> map = new HashMap<String, String>();

		// The request body has two fields: the stored user id and the confirmed six-digit
		// password.
		map.put("userId", FrameworkApplication.mSharedPUtil.getUserId());
		map.put("transactionPwd", more_insert_pwd.getText().toString());// 获取顾客
																		// 登记的
																		// 密码
		JsonObjectRequest stringRequest = new JsonObjectRequest(
				RoDaoAddress.modifyTradingPwd(), new JSONObject(map),
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// The response can arrive after the fragment has been detached, when
						// getActivity() would be null, so the handler returns early. In that case
						// the loading dialog is left as it is.
						if (!isAdded()) {
							return;
						}
						mLoadingDialog.dismiss();
						VolleyLog.v("RD:", "设置交易密码Json:" + response.toString());
						System.out.println("设置交易密码Json:" + response.toString());
						ResultBean lBean = new ResultBean();
						lBean.parseJSON(response);
						// Only "0" counts as success. Any other code, for example "1", shows the
						// server's resultMsg and keeps the page open so the user can try again.
						if (!lBean.resultCode.equals("0")) {
							Utils.dialogShowNoTitleOk(getActivity(), lBean.resultMsg).show();
							return;
						}
						// On success the hosting activity is finished, the keyboard is hidden and
						// a long toast confirms the reset.
						getActivity().finish();
						Utils.hideKeyBoard(getActivity(), more_insert_pwd);
						ToastUtils.showToast(getActivity(), "密码重设修改成功",
								Toast.LENGTH_LONG).show();

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.e("Error: ", error.getMessage());
						// The error is logged before the attachment check, so it is recorded even
						// when no dialog can be shown.
						if (!isAdded()) {
							return;
						}
						mLoadingDialog.dismiss();
						Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！")
								.show();

					}
				});
		// 超时设置
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				10000, 1, 1.0f));

		// add the request object to the queue to be executed
		requestQueue.add(stringRequest);
	}

	/**
	 * Shared click handler for the boxes. It moves focus and the cursor back to the input and
	 * raises the keyboard.
	 */
	private View.OnClickListener setPwdListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			more_insert_pwd.setFocusable(true);
			more_insert_pwd.setFocusableInTouchMode(true);
			more_insert_pwd.requestFocus();
			String code = more_insert_pwd.getText().toString();
			// The cursor moves to the end only when there is text, so new digits append. For "123"
			// the selection is set to 3.
			if (!TextUtils.isEmpty(code)) {
				more_insert_pwd.setSelection(code.length());
			}
			Utils.showKeyBoard(getActivity(), more_insert_pwd);
		}

	};

	/**
	 * Shows the first n characters in boxes 1 to n and clears the rest. For "4821" the boxes read
	 * 4, 8, 2, 1, empty, empty. A string longer than six matches no branch and leaves the boxes
	 * unchanged.
	 */
	private void setPassword(String code) {
		Log.e("TAG", "pwd length = " + code.length());
		// Length 0 is reached after the mismatch reset or when the last digit is deleted.
		if (code.length() == 0) {
			payBox1.setText("");
			payBox2.setText("");
			payBox3.setText("");
			payBox4.setText("");
			payBox5.setText("");
			payBox6.setText("");
		} else if (code.length() == 1) {
			payBox1.setText(code.toString());
			payBox2.setText("");
			payBox3.setText("");
			payBox4.setText("");
			payBox5.setText("");
			payBox6.setText("");
		} else if (code.length() == 2) {
			payBox1.setText(code.toString().substring(0, 1));
			payBox2.setText(code.toString().substring(1, 2));
			payBox3.setText("");
			payBox4.setText("");
			payBox5.setText("");
			payBox6.setText("");
		} else if (code.length() == 3) {
			payBox1.setText(code.toString().substring(0, 1));
			payBox2.setText(code.toString().substring(1, 2));
			payBox3.setText(code.toString().substring(2, 3));
			payBox4.setText("");
			payBox5.setText("");
			payBox6.setText("");
		} else if (code.length() == 4) {
			payBox1.setText(code.toString().substring(0, 1));
			payBox2.setText(code.toString().substring(1, 2));
			payBox3.setText(code.toString().substring(2, 3));
			payBox4.setText(code.toString().substring(3, 4));
			payBox5.setText("");
			payBox6.setText("");
		} else if (code.length() == 5) {
			payBox1.setText(code.toString().substring(0, 1));
			payBox2.setText(code.toString().substring(1, 2));
			payBox3.setText(code.toString().substring(2, 3));
			payBox4.setText(code.toString().substring(3, 4));
			payBox5.setText(code.toString().substring(4, 5));
			payBox6.setText("");
		} else if (code.length() == 6) {
			payBox1.setText(code.toString().substring(0, 1));
			payBox2.setText(code.toString().substring(1, 2));
			payBox3.setText(code.toString().substring(2, 3));
			payBox4.setText(code.toString().substring(3, 4));
			payBox5.setText(code.toString().substring(4, 5));
			payBox6.setText(code.toString().substring(5, 6));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Redraws the boxes from the whole current text rather than from the changed range, so any
	 * kind of edit ends in the same state.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		setPassword(s.toString());
	}
}
