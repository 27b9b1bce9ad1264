/*
 * Runs the first step of changing the trading password: a text field collects the characters while
 * six TextViews show one character each, and tapping any box refocuses the field and raises the
 * keyboard. Every text change redraws the boxes through setPassword. When the text reaches exactly
 * six characters, the fragment posts userId and pwd to the verify URL via Volley. A result code of
 * "0" hides the keyboard and replaces this view with MoreSetJiaoYiPwd02Fragment, forwarding the
 * incoming "more_update_jiaoyi_pwd" argument when it is non-empty; other codes show the server's
 * message.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.bean.ResultBean;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MoreUpdateJiaoYiPwd01Fragment extends BaseNoBottomFragment
		implements TextWatcher {
	/**
	 * Inflated root; its Context builds the Volley queue inside the watcher.
	 */
	private View view;
	/**
	 * Argument read under "more_update_jiaoyi_pwd"; it stays null when the fragment has no
	 * arguments and is passed to the next step only if non-empty.
	 */
	private String mMoreUpdate;
	/**
	 * Passed back into Utils.dialogShow on each verification and replaced by what it returns;
	 * dismissed in both Volley callbacks.
	 */
	private Dialog mLoadingDialog;
	private EditText more_insert_pwd;
	// 6个密码框
	private TextView payBox1, payBox2, payBox3, payBox4, payBox5, payBox6;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(
				R.layout.fragment_more_pwdupdate, null);
		init(view);
		return view;
	}

	@Override
	protected void initView(View view) {

		// 获取传入的参数
		Bundle data = getArguments();
		if (data != null) {
			mMoreUpdate = data.getString("more_update_jiaoyi_pwd");
		}

		// 弹出软键盘
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		// Two watchers end up on this field, the fragment itself here and tw below. Both redraw
		// the boxes on each change, and only tw sends the request.
		more_insert_pwd = (EditText) view.findViewById(R.id.more_insert_pwd);
		more_insert_pwd.addTextChangedListener(this);
		payBox1 = (TextView) view.findViewById(R.id.pay_box1);
		payBox2 = (TextView) view.findViewById(R.id.pay_box2);
		payBox3 = (TextView) view.findViewById(R.id.pay_box3);
		payBox4 = (TextView) view.findViewById(R.id.pay_box4);
		payBox5 = (TextView) view.findViewById(R.id.pay_box5);
		payBox6 = (TextView) view.findViewById(R.id.pay_box6);

		// All six boxes share one listener, so a tap on any of them routes input back to the
		// single field.
		payBox1.setOnClickListener(setPwdListener);
		payBox2.setOnClickListener(setPwdListener);
		payBox3.setOnClickListener(setPwdListener);
		payBox4.setOnClickListener(setPwdListener);
		payBox5.setOnClickListener(setPwdListener);
		payBox6.setOnClickListener(setPwdListener);
		TextWatcher tw = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				setPassword(s.toString());
				// Fires on each change that leaves exactly six characters, so deleting one
				// character and retyping it sends another verification; shorter or longer text
				// sends nothing.
				if (("" + s).length() == 6) {
					// 验证交易密码
					mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
					mLoadingDialog.show();

					// Get a RequestQueue
					RequestQueue queue = Volley.newRequestQueue(view.getContext());

					final String url = RoDaoAddress.verifyTradingPwd();

					Map<String, String> params = new HashMap<String, String>();
					params.put("userId", FrameworkApplication.mSharedPUtil.getUserId());
					params.put("pwd", more_insert_pwd.getText().toString());

					// A non-null JSON body makes Volley send this as a POST, and its callbacks
					// arrive on the main thread.
					JsonObjectRequest stringRequest = new JsonObjectRequest(url, new JSONObject(params), new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							VolleyLog.v("RD:", "验证交易密码Json:" + response.toString());
							System.out.println("验证交易密码Json:" + response.toString());
							ResultBean resultBean = new ResultBean();

							resultBean = resultBean.parseJSON(response);

							// Only "0" counts as success; the failure branch shows resultMsg from
							// the server rather than a fixed text.
							if (resultBean.resultCode.equals("0")) {
								//成功
								// 隐藏键盘
								Utils.hideKeyBoard(getActivity(),
										more_insert_pwd);
								MoreSetJiaoYiPwd02Fragment mujypwd = new MoreSetJiaoYiPwd02Fragment();
								// TextUtils.isEmpty treats null and "" alike, so the next fragment
								// gets no arguments at all when this one received none.
								if (!TextUtils.isEmpty(mMoreUpdate)) {
									Bundle setData = new Bundle();
									setData.putString("more_update_jiaoyi_pwd", mMoreUpdate);
									mujypwd.setArguments(setData);
								}
								replaceView(mujypwd);

							} else {
								//失败
								Utils.dialogShowNoTitleOk(getActivity(),
										resultBean.resultMsg).show();
							}
							// Runs after both branches, closing the dialog on every server reply.
							mLoadingDialog.dismiss();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.e("Error: ", error.getMessage());
							mLoadingDialog.dismiss();
							Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！").show();
						}
					});
					// 10,000 ms initial timeout with one retry; the retry's timeout grows by the
					// default backoff multiplier.
					stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					queue.add(stringRequest);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		more_insert_pwd.addTextChangedListener(tw);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void initData() {

	}

	// 输入密码监听触发
	private OnClickListener setPwdListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// requestFocus has no effect on a view that is not focusable, so focusability is set
			// first.
			more_insert_pwd.setFocusable(true);
			more_insert_pwd.setFocusableInTouchMode(true);
			more_insert_pwd.requestFocus();
			String code = more_insert_pwd.getText().toString();
			// Moves the cursor to the end so new input is appended after the characters already
			// shown in the boxes.
			if (!TextUtils.isEmpty(code)) {
				more_insert_pwd.setSelection(code.length());
			}
			// 弹出键盘
			Utils.showKeyBoard(getActivity(), more_insert_pwd);
		}
	};

	@Override
	protected void setTitleFragment(HeadFragment headFragment,
			View.OnClickListener clickListener) {

		// 标题
		headFragment.setTitle(R.drawable.back, "修改交易密码", View.GONE,
				new OnClickListener() {
					// Back hides the keyboard and then finishes the whole host activity rather
					// than only leaving this fragment.
					@Override
					public void onClick(View v) {
						// 隐藏键盘
						Utils.hideKeyBoard(getActivity(), more_insert_pwd);
						getActivity().finish();
					}
				});
	}

	/**
	 * 设置密码
	 * 
	 * @param pwd
	 *            ：密码
	 */
	private void setPassword(String pwd) {
		// Maps lengths 0 to 6 onto the boxes: the character at index i goes to box i+1 and boxes
		// past the length are cleared. For example, "12" puts "1" in box 1 and "2" in box 2 and
		// empties boxes 3 to 6. A length above six matches no branch and leaves the boxes as they
		// were.
		Log.e("TAG", "pwd length = " + pwd.length());
		if (pwd.length() == 0) {
			payBox1.setText("");
			payBox2.setText("");
			payBox3.setText("");
			payBox4.setText("");
			payBox5.setText("");
			payBox6.setText("");
		} else if (pwd.length() == 1) {
			payBox1.setText(pwd.toString());
			payBox2.setText("");
			payBox3.setText("");
			payBox4.setText("");
			payBox5.setText("");
			payBox6.setText("");
		} else if (pwd.length() == 2) {
			payBox1.setText(pwd.toString().substring(0, 1));
			payBox2.setText(pwd.toString().substring(1, 2));
			payBox3.setText("");
			payBox4.setText("");
			payBox5.setText("");
			payBox6.setText("");
		} else if (pwd.length() == 3) {
			payBox1.setText(pwd.toString().substring(0, 1));
			payBox2.setText(pwd.toString().substring(1, 2));
			payBox3.setText(pwd.toString().substring(2, 3));
			payBox4.setText("");
			payBox5.setText("");
			payBox6.setText("");
		} else if (pwd.length() == 4) {
			payBox1.setText(pwd.toString().substring(0, 1));
			payBox2.setText(pwd.toString().substring(1, 2));
			payBox3.setText(pwd.toString().substring(2, 3));
			payBox4.setText(pwd.toString().substring(3, 4));
			payBox5.setText("");
			payBox6.setText("");
		} else if (pwd.length() == 5) {
			payBox1.setText(pwd.toString().substring(0, 1));
			payBox2.setText(pwd.toString().substring(1, 2));
			payBox3.setText(pwd.toString().substring(2, 3));
			payBox4.setText(pwd.toString().substring(3, 4));
			payBox5.setText(pwd.toString().substring(4, 5));
			payBox6.setText("");
		} else if (pwd.length() == 6) {
			payBox1.setText(pwd.toString().substring(0, 1));
			payBox2.setText(pwd.toString().substring(1, 2));
			payBox3.setText(pwd.toString().substring(2, 3));
			payBox4.setText(pwd.toString().substring(3, 4));
			payBox5.setText(pwd.toString().substring(4, 5));
			payBox6.setText(pwd.toString().substring(5, 6));
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	/**
	 * This fragment is added as a watcher on more_insert_pwd in initView, and its only work there
	 * is redrawing the boxes.
	 */
	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		setPassword(arg0.toString());
	}
}
